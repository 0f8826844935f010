package unnamed;

final class DelayedLoginThread extends Thread {

    DelayedLoginThread(String accountName) {
        this.accountName = accountName;
    }
    private final String accountName;
    public final void run() {
        Object mutex = null;
        // The loaded class object doubles as a shared lock, so login and reconnect threads never
        // run at the same time.
        if (Util.midletClass == null) {
            mutex = Util.midletClass = Util.loadClass("nd");
        } else {
            mutex = Util.midletClass;
        }
        synchronized (mutex) {
            try {
                try {
                    // Short pause before the status change, then the request runs.
                    Thread.sleep(100L);
                } catch (Exception e) {
                }
                Analytics.setStatus(7);
                new SetStatusRequest(accountName).execute();
                AppState.setImei(accountName);
                try{MainTabScreen2.getInstance().homeItem.mailTab.refresh();}catch (Exception ex) {}
                try {
                    Thread.sleep(1000l);
                } catch (Exception e) {
                }
                // The error is read before the longer wait, so a failure arriving during the wait
                // is not reported.
                Exception error =Analytics.getInstance().getError() ;
                try {
                    Thread.sleep(2500l);
                } catch (Exception e) {
                }
                if(error!=null){
                   Analytics.report(5, Strings.get((short)18));
                }
                else Analytics.setStatus(3);
            } catch (Exception e) {
                // Any unexpected failure is reported the same way as a request error.
                Analytics.report(5, Strings.get((short)18));
            }
        }
    }
}
