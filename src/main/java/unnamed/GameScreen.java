/*
 * Photo album screen built on one PageScroller, which shows one of two ItemList panels and starts
 * on the menu panel. setItems fills the scroller with a header, rows of up to three photos and a
 * trailing separator. attach and detach add and remove a footer label and a menu command around
 * the base listener registration.
 */
package unnamed;

import java.util.Vector;

public final class GameScreen extends BaseScreen2 {

	public PageScroller scene = new PageScroller((byte) 0);
	private ItemList menuPanel = new ItemList();
	private ItemList boardPanel = new ItemList();

	public GameScreen(final ErrorHandler display) {
		super(display);
		scene.setPageState(menuPanel);
	}

	/**
	 * Indexes other than 0 and 1 change nothing and trigger no repaint.
	 */
	public final void showPanel(final int index) {
		if (index == 0) {
			scene.setPageState(menuPanel);
			AppContext.instance.requestRepaint();
		}
		else if (index == 1) {
			scene.setPageState(boardPanel);
			AppContext.instance.requestRepaint();
		}
	}

	/**
	 * Runs after BaseScreen2.layout has refreshed frameDelay, so the left margin follows the
	 * current scale. layoutPreview places the scene the same way.
	 */
	protected final void layoutGame() {
		scene.setY(bounds.originY + LayoutConfig.getGap());
		scene.setX(bounds.originX + BaseScreen2.frameDelay);
		scene.setFocusIndex(getInnerWidth());
		scene.setTop(bounds.height - LayoutConfig.getGap());
		scene.setViewSize(scene.getWidth2(), scene.getHeight2());
		getFocusManager().linkRow(new BaseComponent[] { scene });
		getFocusManager().focus(scene);
		addChild(scene);
	}

	protected final void layoutPreview() {
		scene.setY(bounds.originY + LayoutConfig.getGap());
		scene.setX(bounds.originX + BaseScreen2.frameDelay);
		scene.setFocusIndex(getInnerWidth());
		scene.setTop(bounds.height - LayoutConfig.getGap());
		scene.setViewSize(scene.getWidth2(), scene.getHeight2());
		getFocusManager().linkRow(new BaseComponent[] { scene });
		getFocusManager().focus(scene);
		addChild(scene);
	}

	public final void attach() {
		MainCanvas.getInstance().menuBar.getItem().setFooter(Strings.get((short) 46));
		MainCanvas.getInstance().getMenuModel().add(Strings.get((short) 45));
		super.attach();
	}

	public final void detach() {
		MainCanvas.getInstance().menuBar.getItem().setFooter(null);
		MainCanvas.getInstance().getMenuModel().remove(Strings.get((short) 45));
		scene.releaseFocus();
	}

	/**
	 * For 7 photos the loop adds rows 0, 1 and 2 holding 3, 3 and 1 photos. Each row array has
	 * length 3 with unused slots left null, and items_in_row tells PhotoRowView how many slots are
	 * set. An empty vector gives only the header and the separator.
	 */
	public final void setItems(final Vector data) {
		int item_count, items_in_row, row_index = 0;
		short photos_read = 0;

		scene.releaseFocus();
		scene.clearPages();

		item_count = data.size();
		scene.addPage(new AlbumTableItem(Strings.get((short) 56)));
		for (int i = 0; i < data.size(); row_index++) {
			items_in_row = Math.min(3, item_count - photos_read);
			FileNode[] row_data = new FileNode[3];
			for (int j = 0; j < items_in_row; j++, photos_read++) {
				FileNode photo = (FileNode) data.elementAt(i);
				row_data[j] = photo;
				i++;
			}

			scene.addPage(new PhotoRowView(super.display, row_index, row_data, items_in_row));
		}
		scene.addPage(new SeparatorItem());
	}

	/**
	 * Unmatched commands go to BaseScreen2, so the shared commands still work here.
	 */
	public final void handleCommand(final String cmd) {
		if (cmd.equals(Strings.get((short) 46))) {
			super.display.setPendingController(((MainScreen) super.display).getPhotoView());
		}
		else if (cmd.equals(Strings.get((short) 45))) {
			PhotoRowView.reset();
			((MainScreen) super.display).loadUserInfo();
		}
		else {
			super.handleCommand(cmd);
		}
	}

}
