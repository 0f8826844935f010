/*
 * Background task that asks the service to add the profile's user as a friend, ignoring request
 * errors. It then stops the progress indicator, shows a success or failure message depending on
 * friendAdded, and returns to the home screen.
 */
package unnamed;

final class SyncTask2 extends Task {
    private final ProfileScreen host;

    SyncTask2(ProfileScreen screen) {
        super((byte) 0);
        this.host = screen;
    }

    protected final Object execute() {
        FriendAddRequest request = new FriendAddRequest(ProfileScreen.getUserId(host));
        try {
            request.execute();
        } catch (Exception e) {
        }
        AppContext.instance.gameState.stop();
        if (request.friendAdded) {
            ServiceBase.getInstance().handleEvent("", Strings.getString((short) 54), 2, (byte) 11, null);
            MainCanvas.getInstance().goHome();
        } else {
            ServiceBase.getInstance().handleEvent("", Strings.getString((short) 53), 1, (byte) 11, null);
            MainCanvas.getInstance().goHome();
        }
        return null;
    }
}
