/*
 * Performs an account status change off the calling thread. It locks the object held in
 * RequestRouter.midletClass, storing nd.class there on first use, and ReconnectThread takes the
 * same lock. Under the lock it posts state 7, sends a SetStatusRequest, records the status in
 * AppState and closes the home message view. It then reports message 18 if Analytics holds an
 * error, or state 3 if it does not.
 */
package unnamed;

final class DelayedLoginThread extends Thread {

    DelayedLoginThread(String accountName) {
        this.accountName = accountName;
    }
    private final String accountName;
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
                new SetStatusRequest(accountName).execute();
                AppState.setUserStatus(accountName);
                // A failure while closing the message view is ignored, so it cannot stop the
                // status report.
                try{MainTabScreen2.getInstance().homeItem.messageView.onExit();}catch (Exception ex) {}
                try {
                    Thread.sleep(1000l);
                } catch (Exception e) {
                }
                // The error is read after a one-second wait, but it is acted on only after 2.5
                // more seconds.
                Exception error =Analytics.getInstance().getLastError() ;
                try {
                    Thread.sleep(2500l);
                } catch (Exception e) {
                }
                if(error!=null){
                   Analytics.postMessage(5, Strings.get((short)18));
                }
                else Analytics.postState(3);
            } catch (Exception e) {
                Analytics.postMessage(5, Strings.get((short)18));
            }
        }
    }
}
