/*
 * Background task that fills the owner MenuScreen's container with one FriendRequestsScreen per
 * pending id. It first tries a count fetch when AppState holds no ids. It ends by stopping
 * gameState, requesting a repaint and returning null.
 */
package unnamed;

final class LoadEventsTask extends Task {
  private final MenuScreen owner;
  
  LoadEventsTask(MenuScreen owner) {
    super((byte)0);
    this.owner = owner;
  }

  
  protected final Object execute()
  {
    long[] eids = null;
    // The NotificationCounter fetch is tried only when no ids are held; its failure is ignored,
    // and the check below decides what is shown.
    if (AppState.getInstance().eventSink == null || AppState.getInstance().eventSink.ids == null) {
      try {
        NotificationCounter counter = new NotificationCounter();
        counter.fetch();
        ((StreamScreen)((BaseScreen2)this.owner).display).refreshCounter();
      }
      catch (Exception ex) {}
    }

    if (AppState.getInstance().eventSink != null && AppState.getInstance().eventSink.ids != null) {
      eids = AppState.getInstance().eventSink.ids;
    }
    
    if (eids != null) {
      
      try { ResourceCache.getInstance().preloadRecords(eids); }
      catch (Exception ex) {}

      
      // An empty array adds the placeholder without clearing existing pages, unlike the non-empty
      // branch.
      if (eids.length == 0) {
        this.owner.container.addPage(new TextRow(Strings.get((short)116)));
      } else {
        owner.items = new FriendRequestsScreen[eids.length];
        owner.container.clearPages();
        for (int i = 0; i < eids.length; i++) {
          owner.items[i] = new FriendRequestsScreen(eids[i]);
          owner.container.addPage(owner.items[i]);
        } 
      } 
    } else {
      this.owner.container.addPage(new TextRow(Strings.get((short)116)));
    } 

    this.owner.container.addPage(new SeparatorItem());

    AppContext.instance.gameState.stop();
    AppContext.instance.requestRepaint();

    return null;
  }
}
