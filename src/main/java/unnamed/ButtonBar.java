package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The row under "Notifications" in the News Feed: a friend requests button ("1 friend request",
 * "{0} friend requests") that opens the friend requests view, and a birthdays button (cake icon)
 * that opens the birthdays view. A button is shown while its count is not 0 (-1 = not known yet);
 * getOwner() tells whether any is, and StreamScreen.refreshCounter updates the counts.
 */
public final class ButtonBar extends LayoutUtil implements ResultListener {
	/** Pending friend requests, -1 when not known. */
	public int count;
	/** Upcoming birthdays, -1 when not known yet. */
	public int requestedCount;
	public boolean hasAddButton;
	public boolean hasBirthdayButton;
	private final ImageWidget addButton;
	private final ImageWidget birthdayButton;
	private ImageWidget[] buttons = new ImageWidget[0];

	public ButtonBar(NotificationCounter counter, int birthdays) {
		try {
			// A null counter or id list leaves the count unknown (-1).
			count = counter.ids.length;
		} catch (Exception e) {
			count = -1;
		}
		requestedCount = birthdays;
		// Unknown (-1) counts are not 0, so their buttons show.
		hasAddButton = count != 0;
		hasBirthdayButton = requestedCount != 0;

		addButton = new ImageWidget(this, "button/buttonContestuale.png", (Sprite) null);
		addButton.loadFocusedImage("button/buttonContestuale_Selected.png");
		addButton.loadPressedImage("button/buttonContestuale_Pressed.png");

		birthdayButton = new ImageWidget(this, "button/buttonContestuale.png", ImageLoader.loadSprite("icon/compleanno.png"));
		birthdayButton.loadFocusedImage("button/buttonContestuale_Selected.png");
		birthdayButton.loadPressedImage("button/buttonContestuale_Pressed.png");
	}

	/**
	 * Whether the bar shows any button.
	 */
	public final boolean getOwner() {
		return hasAddButton || hasBirthdayButton;
	}

	/**
	 * The requests text, on two lines when it is wider than the button.
	 */
	private Sprite requestsLabel() {
		String text;
		if (count == 1) {
			text = Strings.get((short) 76);
		} else if (count > 1) {
			text = Strings.get((short) 77, String.valueOf(count));
		} else {
			// Count 0 or -1: the plural text with an empty number, trimmed.
			text = Strings.get((short) 77, "").trim();
		}
		TruncatedLabel label = new TruncatedLabel(text, Fonts.fontList);
		int buttonWidth = ImageLoader.loadImage("button/buttonContestuale.png").getWidth();
		if (label.getWidth2() <= buttonWidth) {
			return label;
		}
		// Too wide for one line: wrapped to at most two lines, 8 pixels narrower than the button.
		TextBlock block = new TextBlock(buttonWidth - 8, Fonts.fontList);
		block.setLineCount(2);
		block.setWrapText(true);
		block.setAlignment((short) 2);
		block.setText(text);
		return block;
	}

	protected final void layoutContent(int width) {
		this.width = width;
		if (hasAddButton && hasBirthdayButton) {
			buttons = new ImageWidget[] { addButton, birthdayButton };
		} else if (hasAddButton) {
			buttons = new ImageWidget[] { addButton };
		} else if (hasBirthdayButton) {
			buttons = new ImageWidget[] { birthdayButton };
		} else {
			buttons = new ImageWidget[0];
		}
		// Rebuilt on every layout, shown or not, so the text follows the current count.
		addButton.setBaseDecor(requestsLabel());

		int buttonsWidth = 0;
		for (int i = 0; i < buttons.length; i++) {
			buttonsWidth += buttons[i].getWidth2();
		}
		// Even spacing: width 240 with two 80-pixel buttons gives gap 26, buttons at x 26 and 132.
		int gap = (width - buttonsWidth) / (buttons.length + 1);
		int x = gap;
		int bottom = 0;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setX(x);
			buttons[i].setY(4);
			x += buttons[i].getWidth2() + gap;
			bottom = LayoutUtil.extendToBottom(bottom, buttons[i]);
		}
		setHeight(bottom + 5);

		if (buttons.length > 0) {
			// Read before relinking, so focus stays on the birthday button across layouts while it
			// is shown; otherwise the first button takes it.
			BaseComponent focused = getFocusManager().getFocused();
			getFocusManager().linkColumn(buttons);
			getFocusManager().focus(focused == birthdayButton && hasBirthdayButton ? birthdayButton : buttons[0]);
		}
	}

	protected final void drawContent(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth2(), getHeight2());
		g.setColor(0xCCCCCC);
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].paint(g);
		}
	}

	protected final void clearContent() {
	}

	/**
	 * The buttons open their view of the News Feed (the only stream that has them).
	 */
	public final void onResult(BaseComponent sender, int action) {
		// Assumes the bar sits in the News Feed, the home stream.
		StreamScreen feed = MainTabScreen2.getInstance().homeItem;
		if (sender == addButton) {
			// Flags the requests view for reload before it is made pending.
			feed.contactsView.needsReload = true;
			feed.setPendingController(feed.contactsView);
		} else if (sender == birthdayButton) {
			feed.setPendingController(feed.photosView);
		}
	}
}
