/*
 * Declares a single accessor returning a session Controller.
 */
package unnamed;

public interface SessionProvider {
    Controller getSession();
}
