/*
 * Reports the connection state after a short pause, holding the same RequestRouter.midletClass
 * lock as DelayedLoginThread. It posts state 7, reads Analytics' last error and waits 2.5 seconds,
 * then posts message 18 on an error or state 3 otherwise.
 */
package unnamed;

final class ReconnectThread extends Thread {

    public final void run() {
        Object mutex = null;
        if (RequestRouter.midletClass == null) {
            mutex = RequestRouter.midletClass = nd.class;
        } else {
            mutex = RequestRouter.midletClass;
        }
        synchronized (mutex) {
            try {
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                }
                Analytics.postState(7);
                Exception error =Analytics.getInstance().getLastError();
                try {
                    Thread.sleep(2500l);
                } catch (Exception e) {
                }
                if(error!=null){
                   Analytics.postMessage(5, Strings.get((short)18));
                }
                else Analytics.postState(3);
            } catch (Exception e) {
                // Unlike DelayedLoginThread, a failure here still ends in state 3.
                Analytics.postState(3);
            }
        }
    }
}
