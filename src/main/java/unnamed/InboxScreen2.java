/*
 * Screen that shows a paged list with one FriendItem per UserProfile2, followed by a closing
 * SeparatorItem. setItems fills the list at once when the screen is ready; otherwise it sets
 * pending so that attach fills it later. attach also installs a footer command, and handleCommand
 * recognises that command by the same string. The two layout methods place the list identically,
 * below a gap from the screen bounds.
 */
package unnamed;

public final class InboxScreen2 extends BaseScreen2 implements ResultListener {
	private PageScroller list;
	private UserProfile2[] items = null;
	private boolean pending = false;

	public InboxScreen2(FriendListUpdater manager) {
		super(manager);
		list = new PageScroller((byte) 0);
		getFocusManager().linkRow(new BaseComponent[] {list});
		getFocusManager().focus(list);
		getFocusManager().focus(list);
		addChild(list);
	}

	public final void clear() {
		list.clearPages();
		AppContext.instance.requestRepaint();
	}

	public final void setItems(UserProfile2[] items) {
		this.items = items;
		// ready is inherited; until it is set, the items are only stored and loading waits for
		// attach.
		if (ready) {
			loadMessages();
		} else {
			// Deferred until the screen is entered
			pending = true;
		}
	}

	/**
	 * Pages are appended to whatever the list already holds. A null items array throws at the
	 * length read and is swallowed by the generic catch.
	 */
	private void loadMessages() {
		try {
			int count = items.length;
			// The shared action queue is emptied before the new pages are added.
			ActionQueue.getInstance().clearQueue();

			for (int i = 0; i < count; i++) {
				FriendItem item = new FriendItem(items[i]);
				list.addPage(item);
			}
			list.addPage(new SeparatorItem());
		} catch (Exception ex) {
			// Only a cache download failure reports an error and returns home; any other exception
			// just ends the load quietly.
			if (ex instanceof CacheDownloadException) {
				ReturnAction myAct = new ReturnAction();
				ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, myAct);
				AppContext.instance.goHome();
			}
			return;
		} finally {
			// Runs on success and on both failure paths, so the screen always repaints.
			AppContext.instance.requestRepaint();
		}
	}

	public final synchronized void attach() {
		// The footer label is string 46, the same one handleCommand compares against.
		MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short) 46));
		super.attach();
		// The pending flag is cleared before loading, so each deferred setItems causes one load.
		if (pending) {
			pending = false;
			loadMessages();
		}
	}

	public final void detach() {
		MainCanvas.getInstance().getMenuModel().setFooter(null);
		list.releaseFocus();
	}

	public final void handleCommand(String cmd) {
		if (Strings.get((short) 46).equals(cmd)) {
			ActionQueue2.getInstance().showSceneB();
		} else {
			super.handleCommand(cmd);
		}
	}

	public final void onResult(BaseComponent sender, int result) {}

	public final void layoutPreview() {
		list.setX(bounds.originX + BaseScreen2.frameDelay);
		list.setY(bounds.originY + LayoutConfig.getGap());
		// The list's top value is the canvas height left below the list's Y position.
		list.setTop(MainCanvas.getInstance().getHeight() - list.getY());
		list.setFocusIndex(getInnerWidth());
		list.setViewSize(list.getWidth(), list.getHeight());
	}

	public final void layoutGame() {
		list.setX(bounds.originX + BaseScreen2.frameDelay);
		list.setY(bounds.originY + LayoutConfig.getGap());
		list.setTop(MainCanvas.getInstance().getHeight() - list.getY());
		list.setFocusIndex(getInnerWidth());
		list.setViewSize(list.getWidth(), list.getHeight());
	}
}
