/*
 * Shows a titled, scrollable list of rows built from an array of event ids, with a footer command
 * that sends the parent StreamScreen to its message view. Callers fill eventIds from outside and
 * rebuildList turns it into rows. When the screen is not ready, callers set pendingRefresh
 * instead, and attach rebuilds the list on the next show. The two layout methods place the title
 * and the list and give the list focus.
 */
package unnamed;

public final class EventListScreen extends BaseScreen2 implements ResultListener {
  private PageScroller menu;
  private TruncatedLabel title;
  private ErrorHandler parent;
  /**
   * Set by callers that change eventIds while the screen is not ready; attach clears it and
   * rebuilds once.
   */
  public boolean pendingRefresh = false;
  public long[] eventIds;
  
  public EventListScreen(ErrorHandler parent) {
    super(parent); this.parent = parent;
    this.menu = new PageScroller((byte)0);
    this.title = new TruncatedLabel(Strings.get((short)30), Fonts.fontItalic);
  }
  
  /**
   * A null or empty eventIds yields a single placeholder row; otherwise there is one AvatarRow per
   * id, so three ids give three rows. A SeparatorItem is always appended last, and then a repaint
   * is requested.
   */
  public final void rebuildList() {
    this.menu.clearPages();

    if (this.eventIds != null) {
      if (this.eventIds.length == 0) {
        this.menu.addPage(new TextRow(Strings.get((short)116)));
      } else {
        for (int i = 0; i < this.eventIds.length; i++) {
          AvatarRow item = new AvatarRow(this.eventIds[i]);
          this.menu.addPage(item);
        } 
      } 
    } else {
      this.menu.addPage(new TextRow(Strings.get((short)116)));
    } 

    this.menu.addPage(new SeparatorItem());
    AppContext.instance.requestRepaint();
  }
  
  public final synchronized void attach() {
    // The footer label is also the command string that handleCommand matches.
    MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short)46));
    super.attach();

    if (this.pendingRefresh) {
      this.pendingRefresh = false;
      rebuildList();
    } 
  }

  
  public final void detach() {
    MainCanvas.getInstance().getMenuModel().setFooter(null);
    this.menu.releaseFocus();
  }

  
  public final void handleCommand(String command) {
    // parent must be a StreamScreen at runtime here, or the casts below throw.
    if (Strings.get((short)46).equals(command)) {
      ((StreamScreen)this.parent).navigateTo(((StreamScreen)this.parent).messageView);
    } else {
      super.handleCommand(command);
    } 
  }

  
  public final void onResult(BaseComponent sender, int code) {}

  
  public final void layoutPreview() {
    this.title.setX(this.bounds.originX + 4);
    this.title.setY(this.bounds.originY + 4);
    
    this.menu.setX(this.bounds.originX + frameDelay);
    this.menu.setY(this.bounds.originY + this.title.getHeight2() + 4);
    this.menu.setTop(MainCanvas.getInstance().getHeight() - this.menu.getHeight());
    this.menu.setFocusIndex(getInnerWidth());
    
    this.menu.setViewSize(this.menu.getWidth2(), this.menu.getHeight2());
    
    addChild(this.menu);
    addChild(this.title);
    
    getFocusManager().linkRow(new BaseComponent[] { this.menu });
    getFocusManager().focus(this.menu);
    getFocusManager().focus(this.menu);
  }

  
  public final void layoutGame() {
    this.title.setX(this.bounds.originX + 4);
    this.title.setY(this.bounds.originY + 4);
    
    this.menu.setX(this.bounds.originX + frameDelay);
    this.menu.setY(this.bounds.originY + this.title.getHeight2() + 4);
    this.menu.setTop(MainCanvas.getInstance().getHeight() - this.menu.getHeight());
    this.menu.setFocusIndex(getInnerWidth());
    
    this.menu.setViewSize(this.menu.getWidth2(), this.menu.getHeight2());
    
    addChild(this.menu);
    addChild(this.title);
    
    getFocusManager().linkRow(new BaseComponent[] { this.menu });
    getFocusManager().focus(this.menu);
    getFocusManager().focus(this.menu);
  }
}
