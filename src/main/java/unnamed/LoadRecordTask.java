/*
 * Background task that loads one record from ResourceCache and hands the profile, its status and
 * the cached text to a ProfileScreen, each callback tagged with the slot the task was built for.
 * Each step has its own try, so one failing step does not stop the later ones.
 */
package unnamed;

final class LoadRecordTask extends Task
{
    private final long recordId;
    private final ProfileScreen sink;
    private final int slot;

    LoadRecordTask(long recordId, ProfileScreen sink, int slot) {
        super((byte) 0);
        this.recordId = recordId;
        this.sink = sink;
        this.slot = slot;
    }

    protected final Object execute() {
        UserProfile2 profile = null;

        try {
            profile = ResourceCache.getInstance().getRecord(this.recordId);
            this.sink.onProfileLoaded(profile, this.slot);
        } catch (Exception e) {
        }

        try {
            // If loading failed, profile is null here and the resulting exception is caught, so
            // only this step is skipped.
            StatusData status = profile.getStatus();
            this.sink.onStatusLoaded(status, this.slot);
        } catch (Exception e) {
        }

        try {
            String text = ResourceCache.getInstance().getText(this.recordId);
            this.sink.onAvatarUrl(text, this.slot);
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path out of the last step, including the early return.
            AppContext.instance.gameState.stop();
        }

        return null;
    }
}
