package unnamed;

final class ReconnectThread extends Thread {

    public final void run() {
        Object mutex = null;
        if (Util.midletClass == null) {
            mutex = Util.midletClass = Util.loadClass("nd");
        } else {
            mutex = Util.midletClass;
        }
        synchronized (mutex) {
            try {
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                }
                Analytics.setStatus(7);
                // The error is read before waiting; status 3 is set only when none was recorded.
                Exception error =Analytics.getInstance().getError();
                try {
                    Thread.sleep(2500l);
                } catch (Exception e) {
                }
                if(error!=null){
                   Analytics.report(5, Strings.get((short)18));
                }
                else Analytics.setStatus(3);
            } catch (Exception e) {
                // Unlike the login thread, a failure here still ends in status 3 rather than a
                // report.
                Analytics.setStatus(3);
            }
        }
    }
}
