/*
 * Keeps an inbox list model in step with the shared action queue's current listener: when the
 * queue flags a change, or when the listener's name differs from the last one shown, it resolves
 * every listener id to a cached profile and hands the result to the list. Both paths run under the
 * instance lock and share the loading flag, which makes a nested call during a rebuild skip the
 * lookup. The list is cleared before the lookup and filled once it ends.
 */
package unnamed;

public final class FriendListUpdater extends ErrorHandler implements InputHandler2 {
    private InboxScreen2 menuModel;
    /**
     * Name of the listener whose ids were last loaded; compared against the current name to detect
     * a switch.
     */
    private volatile String lastTitle = "";
    private boolean loading;
    private ActionQueue2 sourceData;
    private UserProfile2[] items;

    public FriendListUpdater() {
        this.menuModel = new InboxScreen2(this);
        this.addController(this.menuModel);
    }

    public final void onChanged() {
        // Fetched before taking the lock and kept in a field for the steps below.
        this.sourceData = ActionQueue2.getInstance();
        synchronized (this) {
            // A set flag forces a reload even when the name is unchanged, and is cleared once the
            // reload ends.
            if (this.sourceData.flagD) {
                this.menuModel.clear();

                if (!this.loading) {
                    this.loading = true;
                    this.items = new UserProfile2[this.sourceData.listener.allIds.length];
                    UserProfile2 placeholder = new UserProfile2();
                    int found = 0;
                    int missing = 0;

                    int i;
                    UserProfile2 profile;
                    for (i = 0; i < this.sourceData.listener.allIds.length; ++i) {
                        try {
                            // Ids whose lookup throws CacheDownloadException are skipped without
                            // being counted as missing; profiles named with the error message are
                            // counted but not listed.
                            profile = ResourceCache.getInstance().getRecord(this.sourceData.listener.allIds[i]);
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
                    if (found < this.sourceData.listener.allIds.length) {
                        placeholder.clear();
                        placeholder.name = ErrorHandler.errorMessageO + " (" + missing + ")";
                        // Example: five ids with three resolved, one error-named and one failing
                        // download give found 3, a placeholder reading the error message with (1),
                        // and a four-element array. When every id resolves no placeholder is added
                        // and the array keeps its full length.
                        UserProfile2[] trimmed = new UserProfile2[found + 1];

                        for (i = 0; i < found; ++i) {
                            trimmed[i] = this.items[i];
                        }

                        trimmed[found] = placeholder;
                        this.items = trimmed;
                    }

                    this.lastTitle = this.sourceData.listener.name;
                    this.sourceData.flagD = false;
                    this.loading = false;
                    this.menuModel.clear();
                    this.menuModel.setItems(this.items);
                }
            } else if (!this.sourceData.listener.name.equals(this.lastTitle)) {
                this.menuModel.clear();

                if (!this.loading) {
                    this.loading = true;
                    this.items = new UserProfile2[this.sourceData.listener.allIds.length];
                    UserProfile2 placeholder = new UserProfile2();
                    int found = 0;
                    int missing = 0;

                    int i;
                    UserProfile2 profile;
                    for (i = 0; i < this.sourceData.listener.allIds.length; ++i) {
                        try {
                            profile = ResourceCache.getInstance().getRecord(this.sourceData.listener.allIds[i]);
                            if (profile.getDisplayName().equals(ErrorHandler.errorMessageO)) {
                                ++missing;
                            } else {
                                this.items[found++] = profile;
                            }
                        } catch (CacheDownloadException e) {
                            ;
                        }
                    }

                    if (found < this.sourceData.listener.allIds.length) {
                        placeholder.clear();
                        placeholder.name = ErrorHandler.errorMessageO + " (" + missing + ")";
                        UserProfile2[] trimmed = new UserProfile2[found + 1];

                        for (i = 0; i < found; ++i) {
                            trimmed[i] = this.items[i];
                        }

                        trimmed[found] = placeholder;
                        this.items = trimmed;
                    }

                    // Recording the name stops the next call from reloading the same listener.
                    this.lastTitle = this.sourceData.listener.name;
                    this.loading = false;
                    this.menuModel.clear();
                    this.menuModel.setItems(this.items);
                }
            }

        }
    }
}
