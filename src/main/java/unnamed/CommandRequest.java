/*
 * Abstract API request whose subclasses must also handle string commands.
 */
package unnamed;

public abstract class CommandRequest extends ApiRequest {
   public abstract void handleCommand(String command);
}
