package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Soft-key bar with three buttons and an optional list of items that
 * opens above the bar from the left button.
 */
public final class Layout extends MenuBar {


	private ItemModel model;

	
	
	private Sprite selectedItemBackground;

	private TruncatedLabel footerLabel;
	private TruncatedLabel detailLabel;
	private TruncatedLabel titleLabel;
	private Sprite itemBackground;
	private Sprite scrollUpIcon;
	private Sprite scrollDownIcon;
	private Sprite rightButton;
	private Sprite centerButton;
	private Sprite leftButton;

	/**
	 * Item type whose left button opens the list.
	 */
	private int listType = 18;
	/**
	 * Item type whose left button fires the title action.
	 */
	private int titleActionType = 34;
	
	public static FontMetrics itemFont = FontMetrics.current;
	public static FontMetrics labelFont = FontMetrics.current;
	
	public static int buttonOffset = 0;
	public static int firstRowOffset = 3;
	public static int secondRowOffset = 3;
	public static int thirdRowOffset = 3;
	public static int itemTextOffset = 0;
	public static int headerOffset = 3;
	public static int firstLineOffset = 0;
	public static int valueOffset = 0;

	
	/**
	 * Index of the item under the pointer when pressed, or -1.
	 */
	private int pressedIndex = -1;
	
	private static Layout instance;
	
	public static Layout getInstance()
	{
		if(instance == null)
			instance = new Layout();
		
		return instance;
	}

	
	/**
	 * Default constructor.
	 */
	protected Layout() {
		super();
		
	}

	/**
	 * 
	 * Initializing the layout.
	 * 
	 * 
	 * @param leftButton
	 * @param centerButton
	 * @param rightButton
	 * @param scrollDownIcon
	 * @param scrollUpIcon
	 * @param itemBackground
	 * @param selectedItemBackground
	 */
	public static void layout(Sprite leftButton, Sprite centerButton,
			Sprite rightButton,Sprite scrollDownIcon, Sprite scrollUpIcon, 
			Sprite itemBackground, Sprite selectedItemBackground) {
		
		Layout instance = getInstance();
		
		instance.leftButton = leftButton;
		instance.centerButton = centerButton;
		instance.rightButton = rightButton;
		
		instance.scrollDownIcon = scrollDownIcon;
		instance.scrollUpIcon = scrollUpIcon;
		
		instance.itemBackground = itemBackground;
		instance.selectedItemBackground = selectedItemBackground;
		
		// The bar's height is taken from the left button alone, and all three buttons share its y,
		// so the buttons are expected to be equally tall.
		instance.height = instance.leftButton.getHeight2();
		
		// This pins the bar to the bottom of the canvas. paint() and the pointer handlers use the
		// sprites set here, so layout() must run before them.
		int y = AppContext.instance.getHeight() - instance.leftButton.getHeight2();
		
		instance.leftButton.setY(y);
		instance.leftButton.setX(0);
		
		instance.centerButton.setY(y);
		instance.centerButton.setX(instance.leftButton.getX()
				+ instance.leftButton.getWidth2());
		
		instance.rightButton.setY(y);	
		instance.rightButton.setX(instance.centerButton.getX()
				+ instance.centerButton.getWidth2());
		
		
		//---------items-------//
		
		instance.selectedItemBackground.setX(instance.leftButton.getX() + buttonOffset);
		
		instance.itemBackground.setX(instance.leftButton.getX() + buttonOffset);
		
		instance.scrollDownIcon.setX(instance.leftButton.getX() + buttonOffset);
		
		instance.scrollUpIcon.setX(instance.leftButton.getX() + buttonOffset);
		
		
		// The buttons sit side by side from x = 0, so the bar is as wide as their three widths
		// added together.
		instance.width = instance.leftButton.getWidth2()
				+ instance.centerButton.getWidth2() 
				+ instance.rightButton.getWidth2();
		
		
		//------------alignment----------//
		
		y = instance.leftButton.getY() + ((instance.leftButton.getHeight2() - labelFont.getAscent()) >> 1);

		// The y above centres the font ascent inside the button. For example, a 30px button and a
		// 12px ascent give y = top + 9, and each label then adds its own row offset.
		instance.titleLabel = new TruncatedLabel("", labelFont);
		instance.titleLabel.setMaxWidth(instance.leftButton.getWidth2());
		instance.titleLabel.setY(y + firstRowOffset);

		instance.detailLabel = new TruncatedLabel("", labelFont);
		instance.detailLabel.setMaxWidth(instance.centerButton.getWidth2());
		instance.detailLabel.setY(y + secondRowOffset);
		
		instance.footerLabel = new TruncatedLabel("", labelFont);
		instance.footerLabel.setMaxWidth(instance.rightButton.getWidth2());
		instance.footerLabel.setY(y + thirdRowOffset);

	}

	public final void paint(Graphics g) {
		
		if (model == null || !model.visible) {
			
			return;
		}

		leftButton.paint(g);
		centerButton.paint(g);
		rightButton.paint(g);
		

		// This tests the literal 18, the same value listType starts with, so the two must be
		// changed together.
		if (model.type == 18) {// list type: the left button shows the label
			
			
			// While the list is open, only the title is drawn on the bar, and the description and
			// footer are hidden.
			if (model.scrollable) {
				
				titleLabel.setText(model.label);
				LayoutHelper.alignCenterHorizontal(titleLabel, leftButton);
				titleLabel.setX(titleLabel.getX() + firstLineOffset);
				titleLabel.paint(g);
				

			} else {
				
				titleLabel.setText(model.label);
				LayoutHelper.alignCenterHorizontal(titleLabel, leftButton);
				titleLabel.setX(titleLabel.getX() + firstLineOffset);
				titleLabel.paint(g);
				


				if (model.description != null) {
					
					detailLabel.setText(model.description);
					LayoutHelper.alignCenterHorizontal(detailLabel, centerButton);
					detailLabel.setX(detailLabel.getX());
					detailLabel.paint(g);
					
				}

				
				if (model.footer != null) {
					
					footerLabel.setText(model.footer);
					LayoutHelper.alignCenterHorizontal(footerLabel, rightButton);
					footerLabel.setX(footerLabel.getX() + valueOffset);
					footerLabel.paint(g);
				}

			}

		} else {

			//other types: title, description and footer each on its own button
			
			if (model.title != null) {

				titleLabel.setText(model.title);
				LayoutHelper.alignCenterHorizontal(titleLabel, leftButton);
				titleLabel.setX(titleLabel.getX() + firstLineOffset);
				titleLabel.paint(g);				
				
			}

			
			if (model.description != null) {
				detailLabel.setText(model.description);
				LayoutHelper.alignCenterHorizontal(detailLabel, centerButton);
				detailLabel.setX(detailLabel.getX());
				detailLabel.paint(g);
			}

			
			
			if (model.footer != null) {
				
				footerLabel.setText(model.footer);
				LayoutHelper.alignCenterHorizontal(footerLabel, rightButton);
				footerLabel.setX(footerLabel.getX() + valueOffset);
				footerLabel.paint(g);
			}
		}

		//the open list is drawn upwards from the bar, like a drop-down
		
		if (model.scrollable) {
			// The list grows upwards. The scroll-up icon sits just above the bar, item 0 sits
			// directly above that icon, and each later item sits one row higher. For example, a
			// bar at y = 290, a 10px icon and headerOffset 3 give icon y = 283, and with 20px rows
			// item 0 lands at 263.
			int y = leftButton.getY() - scrollUpIcon.getHeight2() + headerOffset;
            scrollUpIcon.setY(y);
			scrollUpIcon.paint(g);

			for (int index = 0, max = model.items.size; index < max; index++) {
				y -= selectedItemBackground.getHeight2();
				String itemText;
				// The index prefix matches the digit shortcut in onKeyPressed, which only reaches
				// items 0 to 9.
				if(model.editable)
					itemText = index + " " + model.getItem(index);
				else
					itemText = model.getItem(index);
				final TruncatedLabel itemLabel = new TruncatedLabel(itemText, itemFont);
				itemLabel.setX(itemTextOffset + 0);
				itemLabel.setY(y + (itemLabel.getHeight2() >> 1));

				// A selectedIndex of -1 highlights no row.
				if (index == model.selectedIndex) {
					selectedItemBackground.setY(y);
					selectedItemBackground.paint(g);
				} else {
					itemBackground.setY(y);
					itemBackground.paint(g);
				}
				itemLabel.paint(g);
				
			}
			
			scrollDownIcon.setY(y - scrollDownIcon.getHeight2());
			scrollDownIcon.paint(g);
		}
		
		

	}


	/**
	 * Key event is processed here.
	 */
	public final boolean onKeyPressed(int keyCode) {
		
		// Without a listener, no key is consumed, even while the list is open.
		if(this.model == null || model.listener == null)
			return false;
		
		boolean status = false;
		
		//while the list is open, every key goes to the list
		if (model.scrollable) {
			
			if (keyCode == -7) {// right soft key, close the list
				model.scrollable = false;
			} else if (keyCode == -1) {// next item, drawn above

				// "Next" moves up because later items are drawn higher. It stops at the last item,
				// and from -1 it moves to item 0.
				if (model.selectedIndex < model.items.size - 1)
					model.selectedIndex++;
			} else if (keyCode == -2) {// previous item
				if (model.selectedIndex > 0)
					model.selectedIndex--;
			} else if (keyCode == -5 || keyCode == 0) {// ok
				if (model.selectedIndex >= 0)
					model.listener.handleCommand(model.getItem(model.selectedIndex));
				// unload menu bar
				model.scrollable = false;
			} else {

				
				// quick selection by the number shown before each item
				if (model.editable && (keyCode >= '0') && (keyCode <= '9')
						&& keyCode - '0' < model.items.size) {
					model.listener.handleCommand(model.getItem(keyCode - '0'));
					// unload menu bar
					model.scrollable = false;
				}

			}
			
			// Every key is consumed while the list is open, even keys that do nothing.
			return true;
		}

		
		// The label texts read here are the ones set by the last paint(), not taken directly from
		// the model.
		if ((keyCode == -5 || keyCode == 0)
				/* select action */
				&& model.description != null) {
			model.listener.handleCommand(detailLabel.getText());
			status = true;

		} else if (keyCode == -7/* right action */
				&& model.footer != null) {
			
			model.listener.handleCommand(footerLabel.getText());
			status = true;
		} else if (keyCode == -6/* left action */) {// title

			// Left always reports handled, even when the type matches neither titleActionType nor
			// listType. Opening the list starts with no item selected.
			if (model.type == titleActionType && model.title != null) {
				model.listener.handleCommand(titleLabel.getText());
			} else if (model.type == listType){
				model.scrollable = true;
				model.selectedIndex = -1;
			}
			status = true;
		}
		
		return status;
	}


	public final Menu getItem() {
		return model;
	}

	public final void setItem(Menu item) {
		// Any Menu that is not an ItemModel makes this cast throw ClassCastException.
		this.model = (ItemModel) item;
	}

	/**
	 * Pointer press. While the list is open, a press on a row remembers it for the drag and
	 * release handlers, and a press anywhere else closes the list. On the bar, a press fires the
	 * same action as the matching soft key.
	 */
	public final boolean isBefore(int x, int y) {
		if (model == null || !model.visible) {

			return false;
		} else if (model.scrollable) {
			// close menu
			int index = indexAt(x, y);
			if (index >= 0) {
				// item selected
				pressedIndex = index;
				model.selectedIndex = index;
			} else {
				model.scrollable = false;
				pressedIndex = -1;
				model.selectedIndex = -1;
			}
			return true;
		} else if (Config
				.isPointInside(leftButton, x, y)) {
			// fire left button action
			return onKeyPressed(-6);
		} else if (Config.isPointInside(
				centerButton, x, y)) {
			// fire center button action
			return onKeyPressed(0);
		} else if (Config.isPointInside(
				rightButton, x, y)) {
			// fire right button action
			return onKeyPressed(-7);
		} else {

			return false;
		}
	}

	/**
	 * Pointer drag. The selection stays only while the pointer is over the row where the press
	 * began, and it drops to -1 as soon as the pointer leaves that row.
	 */
	public final boolean isAfter(int x, int y) {
		if (model == null || !model.visible) {
			return false;
		}
		
		if (model.scrollable) {
			// handle selection, we are scrolling the menu

			int index = indexAt(x, y);
			if (index == model.selectedIndex)
			{
				//same selected item, ignore
				return false;
			}
			
			if(pressedIndex == index)
				model.selectedIndex = index;
			else
				model.selectedIndex = -1;
			
			return true;
		} else
			return false;

		
	}

	/**
	 * Pointer release. Bar actions already fired on press, so a release on the bar is only
	 * consumed. While the list is open, any release closes it, and it selects only when the
	 * release lands on the selected row.
	 */
	public final boolean isSame(int x, int y) {
		if (model == null || !model.visible)
			return false;
		

		if (Config.isPointInside(leftButton, x, y)
				|| Config.isPointInside(centerButton, x, y)
				|| Config.isPointInside(rightButton, x, y)) {
			//menu bar, ignore
			return true;
		}
		

		if (model.scrollable) {
			//menu item
			if (model.selectedIndex >= 0
					&& model.selectedIndex == indexAt(x, y)) {
				model.listener.handleCommand(model.getItem(model.selectedIndex));
			} 
			
			//close the menu
			model.scrollable = false;
			model.selectedIndex = -1;
			return true;			
		} else

			return false;
	}

	/**
	 * Get the index of option selected.
	 * Returns -1 when the list is closed or no item is at the point.
	 * @param x
	 * @param y
	 * @return selected option.
	 */
	private int indexAt(int x, int y) {
		if (model.scrollable) {
			
			// Only the x span of the item background counts as a hit.
			if (x < selectedItemBackground.getX() || x > selectedItemBackground.getX()
					+ selectedItemBackground.getWidth2())
				return -1;
			// This must repeat the row geometry in paint(), or hits will not match the drawn rows.
			int overallHeight = leftButton.getY() - scrollUpIcon.getHeight2()
					+ headerOffset;
			int elementHeight = selectedItemBackground.getHeight2();

			for (int index = 0; index < model.items.size; index++) {
				overallHeight -= selectedItemBackground.getHeight2();
				// A row covers its top edge exclusive to its bottom edge inclusive, so a point on
				// a shared edge belongs to the upper row.
				if (y > overallHeight && y <= overallHeight + elementHeight)
					return index;
			}
		}

		return -1;
	}

	/**
	 * Get the button boundary rectangles
	 * @return 3 Rect object, wrapped in an array.
	 */
	public final Rect[] getButtonBounds() {
		// A new array and new Rects are built on every call.
		return new Rect[]{new Rect(leftButton.getX(), leftButton.getY(), 
				leftButton.getWidth2(), leftButton.getHeight2()),
				new Rect(centerButton.getX(), centerButton.getY(), 
						centerButton.getWidth2(), centerButton.getHeight2()),
				new Rect(rightButton.getX(), rightButton.getY(), 
								rightButton.getWidth2(), rightButton.getHeight2())};
	}
	
}
