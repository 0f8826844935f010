/*
 * Swaps its own menu model into the canvas while attached and puts the earlier model back on
 * detach. attach builds that menu with a title and footer, and when needsReload is set it starts a
 * LoadEventsTask behind the shared progress indicator. The command matching the title string
 * starts a SyncEventsTask the same way, and the footer command hands control to the stream's
 * message view. Both layout methods place the single scroller under the screen bounds, size it to
 * the canvas height left below it, and focus it.
 */
package unnamed;

public final class MenuScreen extends BaseScreen2 implements ResultListener {
	public PageScroller container;

	/**
	 * Checked and cleared by attach, so each time the flag is set only one load is started.
	 */
	public boolean needsReload = false;

	private ItemModel menuLayer;
	private Menu mainView;
	FriendRequestsScreen[] items;

	/**
	 * Create menu view.
	 * 
	 * @param handler
	 *            Error handler.
	 */
	public MenuScreen(ErrorHandler handler) {
		super(handler);
		container = new PageScroller((byte) 0);

		{
			final TextBlock textBlock = new TextBlock(56, Fonts.fontDefault);
			textBlock.setText(Strings.get((short) 28));
			textBlock.setAlignment((short) 2);
			textBlock.setLineSpacing(-3);
		}
	}

	/**
	 * Display the loader screen.
	 */
	private synchronized void showLoader() {
		final SyncEventsTask task = new SyncEventsTask(this, this);
		AppContext.instance.gameState.setText(Strings.get((short) 43));
		AppContext.instance.gameState.start();
		ThreadPool.submit(task);
	}

	public void onResult(BaseComponent source, int commandId) {

	}

	public synchronized void attach() {
		// The current model is saved before it is replaced; mainView is only set here, so detach
		// restores whatever the last attach saved.
		mainView = MainCanvas.getInstance().getMenuModel();
		menuLayer = new ItemModel();
		MainCanvas.getInstance().setMenuModel(menuLayer);
		menuLayer.setType(34);
		menuLayer.setTitle(Strings.get((short) 28));
		menuLayer.setFooter(Strings.get((short) 46));

		// Sync the events if needed.
		if (needsReload) {
			// Cleared before submitting so a later attach does not queue a second load for the
			// same request.
			needsReload = false;
			LoadEventsTask task = new LoadEventsTask(this);
			AppContext.instance.gameState.setText(Strings.get((short) 43));
			AppContext.instance.gameState.start();
			ThreadPool.submit(task);
		}
		super.attach();
	}

	public void detach() {
		MainCanvas.getInstance().setMenuModel(mainView);
		container.releaseFocus();
	}

	public void handleCommand(String command) {
		if (Strings.get((short) 46).equals(command)) {
			// The cast assumes the display is a StreamScreen and throws ClassCastException
			// otherwise.
			StreamScreen screen = (StreamScreen) super.display;
			super.display.setPendingController(screen.messageView);
			return;
		} else if (Strings.get((short) 28).equals(command)) {
			showLoader();
			return;
		}
		// Commands other than the footer and title strings fall through to the base handling.
		super.handleCommand(command);
	}

	public void layoutPreview() {
		container.setX(bounds.originX + frameDelay);
		container.setY(bounds.originY + LayoutConfig.getGap());
		container.setTop(MainCanvas.getInstance().getHeight() - container.getY());
		container.setFocusIndex(getInnerWidth());
		container.setViewSize(container.getWidth(), container.getHeight2());
		getFocusManager().linkRow(new BaseComponent[] { container });
		getFocusManager().focus(container);
		addChild(container);
	}

	/**
	 * Same placement as layoutPreview.
	 */
	public void layoutGame() {
		container.setX(bounds.originX + frameDelay);
		container.setY(bounds.originY + LayoutConfig.getGap());
		container.setTop(MainCanvas.getInstance().getHeight() - container.getY());
		container.setFocusIndex(getInnerWidth());
		container.setViewSize(container.getWidth(), container.getHeight2());
		getFocusManager().linkRow(new BaseComponent[] { container });
		getFocusManager().focus(container);
		addChild(container);
	}
}
