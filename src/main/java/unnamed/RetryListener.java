/*
 * On resume, schedules a ReleaseTask2 for this listener to run after 5500 milliseconds; pause does
 * nothing.
 */
package unnamed;

final class RetryListener implements Lifecycle {

    final StreamScreen client;

    RetryListener(StreamScreen client) {
        this.client = client;
    }

    public final void pause() {
    }

    public final void resume() {
        ReleaseTask2 releaseTask2 = new ReleaseTask2(this);
        ThreadPool.schedule(releaseTask2, 5500L);
    }
}
