/*
 * Loads one cached profile by id and passes its record, status and avatar text to a profile
 * screen, each step guarded on its own so one failure does not block the next.
 */
package unnamed;

final class LoadItemTask extends Task
{
    LoadItemTask(long profileId, ProfileScreen targetUI, StreamScreen loadingScreen)
    {
        super((byte) 0);
        itemId = profileId;
        consumer = targetUI;
        owner = loadingScreen;
    }
    protected final Object execute()
    {
        UserProfile2 profile = null;
        try {
            profile = ResourceCache.getInstance().getRecord(itemId);
            consumer.onProfileLoaded(profile, -1);
        } catch (Exception ex) {
        }
        try {
            // A failed record lookup leaves profile null, so this step throws and is skipped.
            StatusData status = profile.getStatus();
            consumer.onStatusLoaded(status, -1);
        } catch (Exception ex) {
        }
        try {
            String avatar = ResourceCache.getInstance().getText(itemId);
            consumer.onAvatarUrl(avatar, -1);
        } catch (Exception ex) {
            return null;
        } finally
        {
           // Runs even after the catch returns.
           AppContext.instance.gameState.stop();
           owner.detachConsumer(consumer);
           owner.attachConsumer(consumer);
        }
        return null;
    }
    private final StreamScreen owner;
    private final ProfileScreen consumer;
    private final long itemId;
}
