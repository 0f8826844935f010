/*
 * Polls ScreenHost.isReady every 250 ms for at most 27 tries, about seven seconds, then notifies
 * the owner of state 1 whether or not it became ready.
 */
package unnamed;

final class StartupThread extends Thread {
    private final ScreenHost owner;

    StartupThread(ScreenHost screenhost) {
        this.owner = screenhost;
    }

    public final void run() {
        int num = 0;

        while (!ScreenHost.isReady()) {
            if (++num > 27) {
                break;
            }
            try {
                Thread.sleep((long) 250);
                System.out.println("asd");
            } catch (Exception exception) {
            }
        }

        this.owner.notifyState((short) 1);
    }
}
