/*
 * Holds the list of friend profiles for the friend-selection screen and feeds it to MainScreen4.
 * onShow resets the selection when ActionQueue2's flag is raised and loads the list if it has not
 * been loaded. loadAlbums either submits a background CacheLoader when no friend ids are known, or
 * builds the list from ResourceCache records by id. applyPendingController then gives the list to
 * the screen, which rebuilds now or on its next attach.
 */
package unnamed;

import java.util.Vector;

public final class MainDisplay extends ErrorHandler {
  MainScreen4 mainScreen;
  Vector albums;
  boolean loadingAlbums;
  boolean albumsLoaded;

  public MainDisplay() {
    this.albums = new Vector();
    this.mainScreen = new MainScreen4(this);
    this.addController(this.mainScreen);
  }

  /**
   * When ActionQueue2 raises flagE, the loaded state and the checked counter are reset and the
   * flag is cleared, so the list is reloaded just once per request.
   */
  public final void onShow() {
    if (ActionQueue2.getInstance().flagE) {
      this.albumsLoaded = false;
      FriendListItem.checkedCount = 0;
      this.mainScreen.enableContextButton();
      ActionQueue2.getInstance().flagE = false;
    }
    if (!this.albumsLoaded) {
      this.loadAlbums();
    }
  }

  /**
   * If the screen is not ready yet, needsReload makes MainScreen4.attach rebuild the rows later.
   */
  public final void applyPendingController() {
    final MainScreen4 mainScreen4 = this.mainScreen;
    final Vector albumList = this.albums;
    mainScreen4.albumList = albumList;
    if (((Controller)mainScreen4).ready) {
      mainScreen4.rebuildAlbums();
      return;
    }
    mainScreen4.needsReload = true;
  }

  /**
   * The loadingAlbums flag stops a second load from starting while one is running; in the cached
   * branch it is cleared again in finally.
   */
  private synchronized void loadAlbums() {
    if (!this.loadingAlbums) {
      this.loadingAlbums = true;
      // Without friendIds the list is fetched in the background with a progress text shown;
      // otherwise profiles are read from the cache.
      if (AppState.getInstance().friendIds == null) {
        final CacheLoader cacheLoader = new CacheLoader(this, new FriendsRequest());
        AppContext.instance.gameState.setText(Strings.get((short)43));
        AppContext.instance.gameState.start();
        ThreadPool.submit(cacheLoader);
      }
      else {
        try {
          // Ids with no cached record are skipped, so the list can be shorter than friendIds.
          this.albums.removeAllElements();
          final long[] friendIds = AppState.getInstance().friendIds;
          for (int i = 0; i < friendIds.length; ++i) {
            final UserProfile2 record = ResourceCache.getInstance().getRecord(friendIds[i]);
            if (record != null) {
              this.albums.addElement(record);
            }
          }
        }
        catch (Exception ex) {
          // After an error the list is still marked loaded and handed to the screen with whatever
          // records were collected.
          showLoadError();
        }
        finally {
          AppContext.instance.gameState.stop();
          this.loadingAlbums = false;
        }
        this.albumsLoaded = true;
        this.applyPendingController();
      }
    }
  }

  /**
   * Reports message 18 through ServiceBase with a ReloadListener2 and then returns the canvas to
   * its home screen.
   */
  static void showLoadError() {
    final ReloadListener2 reloadListener2 = new ReloadListener2();
    ServiceBase.getInstance().handleEvent("", Strings.get((short)18), 1, (byte)11, reloadListener2);
    MainCanvas.getInstance().goHome();
  }
}
