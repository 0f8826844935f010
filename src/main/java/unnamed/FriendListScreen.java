/*
 * A searchable friend list screen. An AutoCompleter ties the search text field to a PageScroller
 * that shows rows from a MultiMap keyed by display name, with a search button and a nine-patch
 * header strip above them. Friend vectors given to setFriends become FriendItem rows, built at
 * once when the screen is ready and otherwise deferred until attach. showOnline and showOffline
 * swap the filter row, and the online flag decides whether attach and detach set or clear the
 * footer.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import mobi.jalrevel.facebook.midlet.Midlet;

public final class FriendListScreen extends BaseScreen2 {
	private AutoCompleter listController;
	private PageScroller toolbar;
	private TextInputField2 searchField;

	private MultiMap listModel;
	private ImageWidget searchButton;
	/**
	 * Volatile, so a change from showOnline or showOffline on another thread is seen by attach and
	 * detach.
	 */
	private volatile boolean online = true;
	private NinePatchImage header;
	/**
	 * Set by setFriends when the screen is not ready yet; attach clears it and builds the list.
	 */
	private boolean pendingRefresh = false;

	public FriendListScreen(ErrorHandler errHandler) {
		super(errHandler);
		this.listModel = new MultiMap();
		this.toolbar = new PageScroller((byte) 0);
		this.searchField = new TextInputField2(Strings.get((short) 7), 1,
				Midlet.unselectedSkinPath, Midlet.selectedSkinPath);
		this.searchField.setHint(Strings.get((short) 7));
		this.listController = new AutoCompleter(this.searchField, this.toolbar,
				this.listModel);
		// The default extras hold a single SeparatorItem. useFullFilters puts a ListReturnAction
		// in front of it, and useDefaultFilters restores this default.
		this.listController.extras = (new LayoutUtil[] { new SeparatorItem() });
		this.searchButton = new ImageWidget(errHandler,
				"button/ricerca.png");
		this.searchButton.actionId = 1111;
		this.searchButton.loadDisabledImage("button/ricerca_disabled.png");
		Image left = ImageLoader.loadImage("status/status_m.png");
		Image right = ImageLoader.loadImage("status/status_r.png");
		// The left image is passed for both the first and the second part, and status_r only for
		// the third.
		this.header = new NinePatchImage(left, left, right);
	}

	/**
	 * Clears children and adds all four components again on each call, so repeated layouts never
	 * duplicate them. The search field is sized first because the button's x depends on the
	 * field's width: the button starts at the field's right edge minus one margin.
	 */
	protected final void layoutGame() {
		this.children.clear();
		this.header.setX(this.bounds.originX);
		this.header.setY(this.bounds.originY + LayoutConfig.getGap());
		this.header
				.setLength(this.bounds.width - BaseScreen2.frameDelay);
		this.searchField.setX(this.bounds.originX + BaseScreen2.frameDelay);
		this.searchField.setBounds(this.getInnerWidth()
				- this.searchButton.getWidth2(),
				this.searchButton.getHeight2());
		// Subtraction binds tighter than the shift, so this centres the field in the header. For
		// example, a header 40 high and a field 30 high give an offset of 5.
		this.searchField.setY(this.header.getY()
				+ (this.header.getHeight() - this.searchField.getHeight() >> 1));
		this.searchButton.setX(this.searchField.getX()
				+ this.searchField.getWidth2() - LayoutConfig.getMargin());
		this.searchButton.setY(this.searchField.getY());
		this.toolbar.setX(this.bounds.originX + BaseScreen2.frameDelay);
		// In this layout the list starts below the header by header.getRightWidth(), while
		// layoutPreview uses one LayoutConfig gap instead.
		this.toolbar.setY(this.header.getY() + this.header.getHeight()
				+ this.header.getRightWidth());
		// setTop gets the canvas height that remains below the toolbar's y.
		this.toolbar.setTop(MainCanvas.getInstance().getHeight()
				- this.toolbar.getY());
		this.toolbar.setFocusIndex(this.getInnerWidth());
		this.toolbar.setViewSize(this.toolbar.getWidth(), this.toolbar
				.getHeight());
		// Focus moves through a single column: search field, then button, then list.
		this.getFocusManager().linkGrid(
				new BaseComponent[][] { { this.searchField },
						{ this.searchButton }, { this.toolbar } });
		this.addChild(this.header);
		this.addChild(this.searchField);
		this.addChild(this.toolbar);
		this.addChild(this.searchButton);
	}

	/**
	 * Identical to layoutGame except for the gap between the header and the list.
	 */
	protected final void layoutPreview() {
		this.children.clear();
		this.header.setX(this.bounds.originX);
		this.header.setY(this.bounds.originY + LayoutConfig.getGap());
		this.header
				.setLength(this.bounds.width - BaseScreen2.frameDelay);
		this.searchField.setX(this.bounds.originX + BaseScreen2.frameDelay);
		this.searchField.setBounds(this.getInnerWidth()
				- this.searchButton.getWidth2(),
				this.searchButton.getHeight2());
		this.searchField.setY(this.header.getY()
				+ (this.header.getHeight() - this.searchField.getHeight() >> 1));
		this.searchButton.setX(this.searchField.getX()
				+ this.searchField.getWidth2() - LayoutConfig.getMargin());
		this.searchButton.setY(this.searchField.getY());
		this.toolbar.setX(this.bounds.originX + BaseScreen2.frameDelay);
		this.toolbar.setY(this.header.getY() + this.header.getHeight()
				+ LayoutConfig.getGap());
		this.toolbar.setTop(MainCanvas.getInstance().getHeight()
				- this.toolbar.getY());
		this.toolbar.setFocusIndex(this.getInnerWidth());
		this.toolbar.setViewSize(this.toolbar.getWidth(), this.toolbar
				.getHeight());
		this.getFocusManager().linkGrid(
				new BaseComponent[][] { { this.searchField },
						{ this.searchButton }, { this.toolbar } });
		this.addChild(this.header);
		this.addChild(this.searchField);
		this.addChild(this.toolbar);
		this.addChild(this.searchButton);
	}

	public final void attach() {
		// Pending queued image requests are dropped whenever this screen is attached.
		ActionQueue.getInstance().clearQueue();
		if (!this.online) {
			MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short) 46));
		}
		super.attach();
		// a list handed over while hidden is shown now
		if (this.pendingRefresh) {
			this.pendingRefresh = false;
			this.populateList();
		}
	}

	public final void detach() {
		// The footer is cleared only when offline mode set it, which mirrors attach.
		this.toolbar.releaseFocus();
		if (!this.online) {
			MainCanvas.getInstance().getMenuModel().setFooter(null);
		}
	}

	public final void handleCommand(String cmd) {
		// Both commands are matched against localized strings and cast display to ItemListScreen,
		// so for these two commands display must be one.
		if (Strings.get((short) 46).equals(cmd)) {
			((ItemListScreen) super.display).loadItems();
		} else if (Strings.get((short) 109).equals(cmd)) {
			((ItemListScreen) super.display).loadByName(this.searchField
					.getText(), true);
		} else {
			super.handleCommand(cmd);
		}
	}

	/**
	 * isKeyHeld forwards to onKeyPressed, wasKeyPressed to onKeyReleased, and wasKeyReleased to
	 * onKeyRepeated. Codes -1 and -2 go to the focus manager only here; in the other two methods
	 * they reach the search field.
	 */
	public final boolean isKeyHeld(int key) {
		if ((key == -3) || (key == -4) || (key == -5) || (key == -1)
				|| (key == -2)) {
			return this.getFocusManager().isLinkedDown(key);
		} else {
			return this.searchField.onKeyPressed(key);
		}
	}

	public final boolean wasKeyPressed(int key) {
		if ((key == -3) || (key == -4) || (key == -5)) {
			return this.getFocusManager().isLinkedUp(key);
		} else {
			return this.searchField.onKeyReleased(key);
		}
	}

	public final boolean wasKeyReleased(int key) {
		if ((key == -3) || (key == -4) || (key == -5)) {
			return this.getFocusManager().hasLinked(key);
		} else {
			return this.searchField.onKeyRepeated(key);
		}
	}

	private Vector friends;
	private boolean append;
	private PreparedItem loadingState = new SeparatorItem2(
			titleKey, false);

	/**
	 * When data is true, new rows are added after the existing ones; when false, the model is
	 * cleared first.
	 */
	public final void setFriends(Vector dataList, boolean data) {
		this.friends = dataList;
		this.append = data;
		if (super.ready) {
			this.populateList();
		} else {
			this.pendingRefresh = true;
		}
	}

	private void populateList() {
		// The search field gets an empty input before the model is rebuilt.
		this.searchField.handleInput("");
		Enumeration enm = this.friends.elements();
		UserProfile2 fr;
		FriendItem li;
		if (!this.append)
			this.listModel.clear();
		while (enm.hasMoreElements()) {
			fr = (UserProfile2) enm.nextElement();
			String key = fr.getDisplayName();
			li = new FriendItem(fr);
			this.listModel.add(key, li);
		}
		// The controller receives the same model object again after every rebuild.
		this.listController.setIndex(this.listModel);
	}

	public final void replaceFriends(Vector friendList) {
		// The extras are reset to their default before the list is replaced.
		this.useDefaultFilters();
		this.setFriends(friendList, false);
	}

	public final String getSearchText() {
		return this.searchField.getText();
	}

	/**
	 * showOnline and showOffline swap the list's header row and the "back" soft key (right) that
	 * reloads the list.
	 */
	public final void showOnline() {
		this.online = true;
		this.loadingState = new SeparatorItem2(titleKey,
				true);
		// Both states build a new SeparatorItem2 with true, while the field starts with false
		// until one of them is called.
		this.listController.setFilter(this.loadingState);
		MainCanvas.getInstance().getMenuModel().setFooter(null);
	}

	public final void showOffline() {
		this.online = false;
		this.loadingState = new SeparatorItem2(searchKey,
				true);
		this.listController.setFilter(this.loadingState);
		MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short) 46));
	}

	public final void showEmptyList() {
		this.listModel.clear();
		this.listModel.add("", new TextRow(Strings
				.get((short) 101)));
		this.listController.setIndex(this.listModel);
	}

	/**
	 * Same as showEmptyList but with a different message, and it also passes an empty input to the
	 * search field.
	 */
	public final void showEmptyMessage() {
		this.listModel.clear();
		this.listModel.add("", new TextRow(Strings
				.get((short) 102)));
		this.listController.setIndex(this.listModel);
		this.searchField.handleInput("");
	}

	public final void useFullFilters() {
		this.listController.extras = (new LayoutUtil[] {
				new ListReturnAction(), new SeparatorItem() });
	}

	public final void useDefaultFilters() {
		this.listController.extras = (new LayoutUtil[] { new SeparatorItem() });
	}

	/**
	 * Both keys are read once when the class loads and are not looked up again.
	 */
	private static final String titleKey = Strings
			.get((short) 120);
	private static final String searchKey = Strings
			.get((short) 121);
}
