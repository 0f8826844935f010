package unnamed;

import java.util.Vector;

/**
 * The birthdays view of the News Feed, opened by the birthdays button of the ButtonBar: one
 * BirthdayItem for each friend whose birthday is in the next days (StreamScreen.getResultItems(),
 * sorted). While firstLoad is set the list is (re)built on the next show by a SessionCloseTask,
 * which loads the items first; "back" returns to the feed.
 */
public final class ThreadListScreen extends BaseScreen2 {
	private PageScroller container;

	public boolean firstLoad = true;

	public ThreadListScreen(ErrorHandler display) {
		super(display);
		container = new PageScroller((byte) 0);
	}

	/**
	 * Rebuilds the list from the stream's result items; an empty or missing list shows a single
	 * text row.
	 */
	public final void loadItems() {
		// Cleared first so that repeated loads do not duplicate rows.
		container.clearPages();
		// The screen must have been built with a StreamScreen, or the cast throws.
		Vector refs = ((StreamScreen) display).getResultItems();
		if (refs == null || refs.size() == 0) {
			container.addPage(new TextRow(Strings.get((short) 115)));
		} else {
			for (int i = 0; i < refs.size(); i++) {
				container.addPage(new BirthdayItem((SortableRef) refs.elementAt(i)));
			}
		}
		// Appended in both cases, also after the single text row.
		container.addPage(new SeparatorItem());
		// The rebuilt list appears only after this repaint.
		AppContext.instance.requestRepaint();
	}

	public final synchronized void attach() {
		MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short) 46));
		super.attach();
		// firstLoad is not cleared here; while it stays true every attach starts another load.
		if (firstLoad) {
			AppContext.instance.gameState.setText(Strings.get((short) 43));
			AppContext.instance.gameState.start();
			ThreadPool.submit(new SessionCloseTask(this));
		}
	}

	public final void detach() {
		MainCanvas.getInstance().getMenuModel().setFooter(null);
		container.releaseFocus();
	}

	public final void handleCommand(String command) {
		// Matched by its text, the same string as the footer label set in attach().
		if (Strings.get((short) 46).equals(command)) {
			display.setPendingController(((StreamScreen) display).messageView);
		} else {
			super.handleCommand(command);
		}
	}

	/**
	 * The preview uses the same layout as the full screen.
	 */
	protected final void layoutPreview() {
		layoutGame();
	}

	protected final void layoutGame() {
		container.setX(bounds.originX + frameDelay);
		container.setY(bounds.originY + LayoutConfig.getGap());
		// The scroller gets the canvas height left below its top.
		container.setTop(MainCanvas.getInstance().getHeight() - container.getY());
		container.setFocusIndex(getInnerWidth());
		container.setViewSize(container.getWidth(), container.getHeight2());
		// The scroller is the only focusable row.
		getFocusManager().linkRow(new BaseComponent[] { container });
		getFocusManager().focus(container);
		addChild(container);
	}
}
