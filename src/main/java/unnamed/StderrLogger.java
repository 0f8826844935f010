/*
 * A Transport that prints each sent line to System.err and ignores failures; open returns a new
 * logger and withSize ignores its sizes.
 */
package unnamed;

///////////////////////////////////////////////////////////////////
// Logger che stampa solo su stderr
///////////////////////////////////////////////////////////////////
final class StderrLogger implements Transport {
    public StderrLogger() {}
    public final void send(String tag) {
        try { System.err.println(tag); } catch (Exception e) { }
    }
    public final Transport open() { return new StderrLogger(); }
    public final Transport withSize(int w, int h) { return this; }
}
