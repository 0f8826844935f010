package unnamed;

public final class FriendListUpdater extends ErrorHandler implements InputHandler2 {
    private InboxScreen2 menuModel;
    private volatile String lastTitle = "";
    private boolean loading;
    private ActionQueue2 sourceData;
    private UserProfile2[] items;

    public FriendListUpdater() {
        this.menuModel = new InboxScreen2(this);
        this.addController(this.menuModel);
    }

    public final void refresh() {
        this.sourceData = ActionQueue2.getInstance();
        synchronized (this) {
            if (this.sourceData.needsReload) {
                this.menuModel.clear();

                if (!this.loading) {
                    this.loading = true;
                    this.items = new UserProfile2[this.sourceData.listener.userIds.length];
                    UserProfile2 placeholder = new UserProfile2();
                    int found = 0;
                    int missing = 0;

                    int i;
                    UserProfile2 profile;
                    for (i = 0; i < this.sourceData.listener.userIds.length; ++i) {
                        try {
                            profile = ResourceCache.getInstance().getRecord(this.sourceData.listener.userIds[i]);
                            if (profile.getDisplayName().equals(ErrorHandler.errorMessageO)) {
                                ++missing;
                            } else {
                                this.items[found++] = profile;
                            }
                        } catch (CacheDownloadException e) {
                            ;
                        }
                    }

                    // Collapse the unresolved entries into a single placeholder with their count
                    if (found < this.sourceData.listener.userIds.length) {
                        placeholder.clear();
                        placeholder.name = ErrorHandler.errorMessageO + " (" + missing + ")";
                        UserProfile2[] trimmed = new UserProfile2[found + 1];

                        for (i = 0; i < found; ++i) {
                            trimmed[i] = this.items[i];
                        }

                        trimmed[found] = placeholder;
                        this.items = trimmed;
                    }

                    this.lastTitle = this.sourceData.listener.title;
                    this.sourceData.needsReload = false;
                    this.loading = false;
                    this.menuModel.clear();
                    this.menuModel.setItems(this.items);
                }
            } else if (!this.sourceData.listener.title.equals(this.lastTitle)) {
                this.menuModel.clear();

                if (!this.loading) {
                    this.loading = true;
                    this.items = new UserProfile2[this.sourceData.listener.userIds.length];
                    UserProfile2 placeholder = new UserProfile2();
                    int found = 0;
                    int missing = 0;

                    int i;
                    UserProfile2 profile;
                    for (i = 0; i < this.sourceData.listener.userIds.length; ++i) {
                        try {
                            profile = ResourceCache.getInstance().getRecord(this.sourceData.listener.userIds[i]);
                            if (profile.getDisplayName().equals(ErrorHandler.errorMessageO)) {
                                ++missing;
                            } else {
                                this.items[found++] = profile;
                            }
                        } catch (CacheDownloadException e) {
                            ;
                        }
                    }

                    if (found < this.sourceData.listener.userIds.length) {
                        placeholder.clear();
                        placeholder.name = ErrorHandler.errorMessageO + " (" + missing + ")";
                        UserProfile2[] trimmed = new UserProfile2[found + 1];

                        for (i = 0; i < found; ++i) {
                            trimmed[i] = this.items[i];
                        }

                        trimmed[found] = placeholder;
                        this.items = trimmed;
                    }

                    this.lastTitle = this.sourceData.listener.title;
                    this.loading = false;
                    this.menuModel.clear();
                    this.menuModel.setItems(this.items);
                }
            }

        }
    }
}
