/*
 * Background task that sends each row's choice from items, updates AppState and picks the next
 * view. Rows set to 1 are sent with 1 and counted, rows set to 2 are sent with 0, and all other
 * rows stay pending. The first unconfirmed reply stops the loop with an error and shows the
 * message view. Otherwise the pending ids shrink to the remaining ones, added ids are reloaded and
 * appended to friendIds, and the display shows them in settingsView or else shows the message
 * view.
 */
package unnamed;

final class SyncEventsTask extends Task {
  private final MenuScreen owner;
  private final MenuScreen items;
  
  SyncEventsTask(MenuScreen items, MenuScreen owner) {
    super((byte)0);
    this.items = items;
    this.owner = owner;
  }

  protected final Object execute() {
    short addCount = 0;
    short removeCount = 0;
    FriendConfirmRequest response = null;
    long[] happened = null;
    
    try
    {
      int i;
      for (i = 0; i < items.items.length; i++) {
        
        // Index 1 counts toward addCount, index 2 counts toward nothing, and any other index
        // counts toward removeCount, so the second pass can size its arrays exactly.
        if (items.items[i].getSelectedIndex() == 1) {
          response = new FriendConfirmRequest(1, items.items[i].requesterId);
          response.send();
          if (response.confirmed)
          { addCount++;
          }
          else
          {
            AppContext.instance.gameState.stop();
            ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte)11, null);
            AppContext.instance.goHome();
            break;
          } 
          
          continue;
        } 
        if (items.items[i].getSelectedIndex() == 2) {
          response = new FriendConfirmRequest(0, items.items[i].requesterId);
          response.send();
          if (response.confirmed) { continue; }
          
          AppContext.instance.gameState.stop();
          ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte)11, null);
          AppContext.instance.goHome();
          break;
        } 
        
        removeCount++;
      } 
      
      // Only the break paths leave an unconfirmed response, and they have already stopped
      // gameState and gone home.
      if (response != null && !response.confirmed) {
        ((BaseScreen2)owner).display.setPendingController(((StreamScreen)((BaseScreen2)owner).display).messageView);
        return null;
      } 

      // Selections 1, 2 and 0 for ids a, b and c give happened = {a} and remaining = {c}; b is
      // dropped from both.
      happened = new long[addCount];
      long[] remaining = new long[removeCount];

      int j = 0;
      int k = 0;

      for (i = 0; i < items.items.length; i++) {
        if (items.items[i].getSelectedIndex() == 1) {
          happened[j] = items.items[i].requesterId;
          j++;
        } else if (items.items[i].getSelectedIndex() != 2) {
          remaining[k] = items.items[i].requesterId; k++;
        } 
      } 
      AppState.getInstance().eventSink.ids = remaining;

      for (i = 0; i < happened.length; i++) {
        ResourceCache.getInstance().evictRecord(happened[i]);
      }
      
      ResourceCache.getInstance().preloadRecords(happened);

      // append the newly accepted ids to the known ones
      if (AppState.getInstance().friendIds != null) {
        if (addCount > 0) {
          // Three known ids and two added ones give idx a length of 5, with the added ids in slots
          // 3 and 4.
          long[] idx = new long[AppState.getInstance().friendIds.length + addCount];
          System.arraycopy(AppState.getInstance().friendIds, 0, idx, 0, AppState.getInstance().friendIds.length);

          int src = 0;
          for (int n = 0; n < AppState.getInstance().friendIds.length; n++) {}
          for (k = AppState.getInstance().friendIds.length; k < idx.length; k++) {
            idx[k] = happened[src];
            src++;
          } 
          
          AppState.getInstance().friendIds = idx;
          AppState.getInstance().activated = true;
        } 
      } else {
        AppState.getInstance().friendIds = happened;
        AppState.getInstance().activated = true;
      } 

      if (((StreamScreen)((BaseScreen2)this.items).display).streamType == 0) {
        ((StreamScreen)((BaseScreen2)this.items).display).refreshCounter();
      }
    }
    catch (Exception ex) {}

    AppContext.instance.gameState.stop();

    // If happened was never built, for example because an exception came first, the message view
    // is shown.
    if (happened != null && happened.length > 0) {
      StreamScreen dialog = ((StreamScreen)((BaseScreen2)owner).display);
      dialog.settingsView.eventIds = happened;
      // When settingsView is not ready, pendingRefresh makes its attach rebuild the list.
      if (dialog.settingsView.ready) {
        dialog.settingsView.rebuildList();
      } else {
        dialog.settingsView.pendingRefresh = true;
      } 
      dialog.setPendingController(dialog.settingsView);
    } else {
      ((BaseScreen2)owner).display.setPendingController(((StreamScreen)((BaseScreen2)owner).display).messageView);
    } 

    return null;
  }
}
