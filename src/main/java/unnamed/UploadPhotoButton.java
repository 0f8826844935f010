/*
 * Screen holding a single PageScroller, which it sizes, adds and focuses at layout; while attached
 * it also adds the menu entry Strings.getString(45). Choosing that entry calls loadContent on the
 * owning MainScreen. A result equal to UserListItem.DEFAULT_COLOR, the action id of a row's
 * context button, calls loadUserInfo.
 */
package unnamed;

public final class UploadPhotoButton extends BaseScreen2 implements ResultListener {
    public PageScroller view = new PageScroller((byte) 0);
    public Sprite uploadIcon;
    public short slot;

    public UploadPhotoButton(ErrorHandler errorHandler, short slot) {
        super(errorHandler);
        this.slot = slot;
        this.uploadIcon = ImageLoader.loadSprite("button/contents/upload_foto.png");
    }

    /**
     * Places the view at the bounds origin plus frameDelay and one gap down, and gives it the
     * canvas height left below that; layoutPreview does the same.
     */
    protected final void layoutGame() {
        this.view.setX(super.bounds.originX + super.frameDelay);
        this.view.setY(super.bounds.originY + LayoutConfig.getGap());
        this.view.setTop(MainCanvas.getInstance().getHeight() - this.view.getY());
        this.view.setFocusIndex(this.getInnerWidth());
        this.view.setViewSize(this.view.getWidth2(), this.view.getHeight2());
        this.addChild(this.view);
        // The view is the only entry in its focus row and receives focus.
        this.getFocusManager().linkRow(new BaseComponent[]{this.view});
        this.getFocusManager().setSkipped(this.view);
        this.getFocusManager().focus(this.view);
    }

    protected final void layoutPreview() {
        this.view.setX(super.bounds.originX + super.frameDelay);
        this.view.setY(super.bounds.originY + LayoutConfig.getGap());
        this.view.setTop(MainCanvas.getInstance().getHeight() - this.view.getY());
        this.view.setFocusIndex(this.getInnerWidth());
        this.view.setViewSize(this.view.getWidth2(), this.view.getHeight2());
        this.addChild(this.view);
        this.getFocusManager().linkRow(new BaseComponent[]{this.view});
        this.getFocusManager().setSkipped(this.view);
        this.getFocusManager().focus(this.view);
    }

    public final void attach() {
        MainCanvas.getInstance().getMenuModel().add(Strings.getString((short)45));
        super.attach();
    }

    /**
     * Removes the same menu string that attach added and returns focus to the view.
     */
    public final void detach() {
        MainCanvas.getInstance().getMenuModel().remove(Strings.getString((short)45));
        this.getFocusManager().focus(this.view);
    }

    public final void handleCommand(String command) {
        if(Strings.getString((short)45).equals(command)) {
            ((MainScreen)super.display).loadContent();
        } else {
            super.handleCommand(command);
        }
    }

    public final void onResult(BaseComponent component, int result) {
        if(result == UserListItem.DEFAULT_COLOR) {
            ((MainScreen)super.display).loadUserInfo();
        }
    }
}
