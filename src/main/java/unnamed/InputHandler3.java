/*
 * Paintable that can also be given a text string through handleInput.
 */
package unnamed;

public interface InputHandler3 extends Paintable {
    void handleInput(String text);
}
