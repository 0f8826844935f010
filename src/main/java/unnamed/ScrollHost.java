/*
 * Implements a panel that slides in from the right edge of the screen, carrying a text field, a
 * button below it and an optional extra widget above. setEnabled records the wanted state and
 * submits an AnimationTask, which reads and writes this panel's fields through the static
 * accessors at the end; while that task runs, busy is set and new requests only update
 * pendingState. Horizontal placement goes only through setOffset and vertical placement through
 * setY, and layoutParts recomputes sizes on each show or hide. Key and pointer input is forwarded
 * to a FocusManager that links the children.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.jalrevel.facebook.midlet.Midlet;

/**
 * Slide-in panel holding a text field, a button under it and an optional
 * extra widget.
 *
 */
public final class ScrollHost extends BaseComponent {

	
	/**
	 * State 0 is the one in which the text field and button are painted; these byte constants are
	 * stored in short fields.
	 */
	private final byte STATE_IN_ANIMATION = 0, STATE_END_ANIMATION = 1;
	
	
	private short rightPadding;
	/**
	 * The picture of the slider.
	 */
	private ScalableImage sliderBar;

	/**
	 * Tab icon at the slider's edge.
	 */
	private ImageSprite icon;
	
	/**
	 * Focus navigation between the children.
	 */
	private FocusManager focusManager;
	
	/**
	 * The Text field.
	 */
	private TimerState textField;
	
	
	
	/**
	 * Drawer button
	 */
	private ImageWidget bottomBar;
	
	
	/**
	 * True while an animation task runs, set through setAnimating; setState then only records the
	 * request.
	 */
	private boolean busy = false;
	
	/**
	 * Last requested state, read by the animation task through getTargetState.
	 */
	private short pendingState = STATE_END_ANIMATION;

	/**
	 * Starting at STATE_END_ANIMATION keeps the text field and button unpainted until a show has
	 * been animated.
	 */
	private short state = STATE_END_ANIMATION;
	/**
	 * Static, so one third of the tray image width is measured once and shared by every panel; -1
	 * means not yet measured.
	 */
	private static int thirdWidth =  -1;

	/**
	 * Returned by getCloseSteps; 5 on screens at least 320 pixels wide, else 4.
	 */
	private short margin;
	
	/**
	 * Returned by getOpenSteps; 3 on screens at least 320 pixels wide, else 2.
	 */
	private short spacing;

	private boolean hidden = false;

	/**
	 * 
	 * @return the text of the edit box.
	 */
	public final String getText()
	{
		return textField.editor.getText();
	}


	private String savedTitle;
	/**
	 * Optional widget placed above the text field.
	 */
	private ImageWidget extraPanel;
	
	/**
	 * Build the slider.
	 * @param editor - drawer button
	 */
	public ScrollHost(ImageWidget editor, ImageWidget extra) {
		this.icon = new ImageSprite(ImageLoader.loadImage("custom/linguetta_slider_editor.png"));
		focusManager = new FocusManager();
		
		// The editor's size and position are used by layoutParts and setY, so it must not be null.
		if (editor == null)
			throw new IllegalArgumentException();
		this.bottomBar = editor;
		
		this.textField = new TimerState(Midlet.unselectedSkinPath, Midlet.selectedSkinPath, Fonts.fontItalic);
		
		
		if(extra != null)
		{
			this.extraPanel = extra;
			// With an extra widget, the three children are linked as a column in this order.
			focusManager.linkColumn(new BaseComponent[]{extraPanel, textField, editor});
			
			this.focusManager.linkTo(extraPanel, textField);
			
			focusManager.linkSides(textField, editor, 8);
			focusManager.linkSides(editor, textField, 4);
			
			focusManager.setKeepOnDeselect(false);
		}else
		{
			// Without it, only the text field and the button are linked, as a row.
			focusManager.linkRow(new BaseComponent[]{ this.textField, editor});
			
			focusManager.setKeepOnDeselect(false);
		}
		
		
		layoutParts();
	}
	
	private void layoutParts()
	{
		if (thirdWidth < 0) {
			thirdWidth = ImageLoader.loadImage("custom/vassoio_slider_editor.png")
					.getWidth() / 3;
		}

		// Width is two thirds of the screen plus a third of the tray image, e.g. 160 plus
		// thirdWidth on a 240-pixel screen; height is the screen height minus the height of
		// menu/b.png.
		sliderBar = new ScalableImage("custom/vassoio_slider_editor.png", 3,
				(((MainCanvas.getInstance().getWidth() << 1) / 3)
						+ thirdWidth), MainCanvas.getInstance().getHeight()
						- ImageLoader.loadImage("menu/b.png")
								.getHeight());
		
		
        // This many pixels of the panel stay on screen when it is hidden, because setOffset(0) puts
        // x at screen width - rightPadding. When shown, setOffset puts the panel flush with the
        // right edge.
        rightPadding = (short) (sliderBar.getEndWidth() - 5);
		if(MainCanvas.getInstance().getWidth()>=320){
            spacing = 3;
			margin = 5;
		}else{
            spacing = 2;
			margin = 4;
		}
        
        height = this.sliderBar.getHeight2();
        width = this.sliderBar.getWidth2();
        
        
        // The text field spans the tray minus its tab end, twice the margin and 5 pixels, and
        // leaves room below it for the button and four gaps.
        textField.setBounds(sliderBar.getWidth2() - sliderBar.getEndWidth() - (LayoutConfig.getMargin() << 1) - 5, 
				sliderBar.getHeight2() - (LayoutConfig.getGap() << 2) 
				- (bottomBar.getHeight2()) - 5);
        
        
		// setY(0) also repositions every child vertically for the new sizes.
		setY(0);
	}
	
	
	/**
	 * Mark as invisible
	 */
	public final void markHidden() {
		hidden = true;
	}
	

	
	public final void clearText() {
		textField.setText("");
	}

	public final void setEnabled(boolean value) {
		super.setEnabled(value);
		this.focusManager.setKeepOnDeselect(value);
		if(value)
		{
            // The current footer is saved and replaced by string 47 here, and given back when the
            // panel is disabled.
            this.focusManager.focus(this.textField);
			// show the edit hint, keeping the previous text
			savedTitle = MainCanvas.getInstance().getMenuModel().getFooter();
			MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short) 47));
		}else
		{
			MainCanvas.getInstance().getMenuModel().setFooter(savedTitle);	
		}
		
		// setState posts an animation only if the requested state differs from the current one.
		if(value)
			setState(STATE_IN_ANIMATION);
		else
			setState(STATE_END_ANIMATION);

	}

	public final void setText(String text) {
		TimerState tf = textField;
		FontMetrics font = Fonts.fontHint;
		// Only the wrapped lines and the hint font change; the editor's own text, which getText
		// returns, is left as is.
		tf.lines = TextLayout.wrapText(text, tf.getWidth2() - tf.marginLeft - tf.marginRight,
				Integer.MAX_VALUE, false, font);
		tf.font = font;
		
	}
	
	
	
	
	private synchronized void setState(short value)
	{
		// During an animation, only the requested state is recorded, for the task to read through
		// getTargetState. A request for the current state posts nothing.
		if(!busy)
		{
			pendingState = value;
			if(state == STATE_END_ANIMATION && value == STATE_IN_ANIMATION) {
				postAction();
			} else if(state == STATE_IN_ANIMATION && value == STATE_END_ANIMATION) {
				postAction();
			}
		} else {
			// an animation in progress already
			pendingState = value;	
		}
	}

	private void postAction() {
		Scheduler.submit(new AnimationTask(this));
	}

	public final void onShow() {
		refresh();
	}

	public final void onHide() {
		refresh();
	}
	
	private void refresh()
	{
		// Sizes are recomputed first, since rightPadding and the slider width used below come from
		// the new sliderBar.
		layoutParts();
		
		
		if (enabled) {
			// show
			setOffset(-this.sliderBar.getWidth2() + this.rightPadding);
		} else {
			// hide
			setOffset(0);
		}
	}
	
	public final void setOffset(int newX) {
		// Example: on a 240-pixel screen with rightPadding 20, offset 0 gives x 220, and the show
		// offset of minus the slider width plus 20 gives x equal to 240 minus that width.
		newX += AppContext.instance.getWidth() - this.rightPadding;
		
		
		super.setX(newX);
		this.sliderBar.setX(newX);
		this.icon.setX(newX - this.icon.getWidth2() + 5);
		
		
		
		// The text field starts after the tray's tab end, and the button is right-aligned under
		// it.
		textField.setX(sliderBar.getX() + sliderBar.getEndWidth());
		bottomBar.setX(textField.getX() + (textField.getWidth2())
				- bottomBar.getWidth2());
		
		if(this.extraPanel != null)
			this.extraPanel.setX(newX);
		
	}
	
	
	

	public final boolean onKeyPressed(int key) {
		if(this.textField.enabled)
		{
			// Presses go to the focus manager's isLinkedDown whether or not the text field is
			// enabled.
			return this.focusManager.isLinkedDown(key);
		}else 
			return this.focusManager.isLinkedDown(key);
	}
	
	public final boolean onKeyRepeated(int key)
	{
		return  this.focusManager.hasLinked(key);
	}
	
	public final boolean onKeyReleased(int key) {
		return this.focusManager.isLinkedUp(key);
	}


	public final boolean isAfter(int x, int y) {
		return this.focusManager.canNavigateNext(x, y);
	}
	public final boolean isSame(int x, int y) {
		return  focusManager.navigateNext(x, y);
	}


	public final void paint(Graphics g) {
	
		if (hidden)
			return;
		sliderBar.paint(g);
		icon.paint(g);
		// The text field and button are drawn only in STATE_IN_ANIMATION, which the animation task
		// sets through setState(host, state).
		if (bottomBar != null && state == STATE_IN_ANIMATION) {
			 textField.paint(g);
			bottomBar.paint(g);
		}
		if(this.extraPanel != null)
			this.extraPanel.paint(g);
	}
	
	
	public final boolean contains(int x, int y) {
		boolean hit = this.extraPanel != null && this.extraPanel.isHit(x, y);
		if(hit)
			return true;
		// The tray's tab end, its first endWidth pixels, is left out of the hit area.
		hit = x >= getX() + sliderBar.getEndWidth() && x <= getX() + width
				&& y >= getY() && y <= getY() + height;

		if (!hit) {

			// While enabled, any point above the menu bar counts as inside, so the open panel
			// takes touches aimed at the content behind it.
			if (enabled && y < MainCanvas.getInstance().getHeight() - MainCanvas.getInstance().menuBar.getHeight2())
				return true;
			else
				return false;
		} else {
			return true;
		}
	}
	
	public final boolean isBefore(int x, int y) {
		if(this.focusManager.navigate(x, y))
			return true;
		
		// A press the focus manager does not handle, above the menu bar while enabled, fires the
		// extra widget's callback with its action id and is consumed.
		if (enabled && y < MainCanvas.getInstance().getHeight() - MainCanvas.getInstance().menuBar.getHeight2())
		{
			if(this.extraPanel != null && this.extraPanel.callback != null){
				this.extraPanel.callback.onResult(extraPanel, extraPanel.actionId);
			}
			
			return true;
		}
		else
			return false;//if out of the frame area, do not do any processing
	}
	
	
	/**
	 * The horizontal position is only changed through {@link #setOffset(int)}.
	 */
	public final void setX(int pos) {
		
	}
	
	
	
	public final void setY(int y) {
		
		super.setY(y);
		sliderBar.setY(y);
		
		// The icon is centred vertically on the tray.
		icon.setY(sliderBar.getY() + sliderBar.getHeight2()/2 - icon.getHeight2()/2);
		
		textField.setY(sliderBar.getY() + (LayoutConfig.getGap() << 1));
		
		// The button sits at the tray's bottom, one gap plus 5 pixels up; the extra widget, when
		// present, sits flush with the bottom.
		this.bottomBar.setY(this.sliderBar.getY() + this.sliderBar.getHeight2()
				- this.bottomBar.getHeight2() 
				- LayoutConfig.getGap() - 5);
		
		if(this.extraPanel != null)
			this.extraPanel.setY(this.sliderBar.getY() + this.sliderBar.getHeight2()
					- this.extraPanel.getHeight2());
		
	}

	// accessors used by the slide animation

	static boolean setAnimating(ScrollHost host, boolean busy) {
		host.busy = busy;
		return busy;
	}

	/**
	 * getOpenSteps and getCloseSteps return spacing and margin, both chosen by screen width in
	 * layoutParts.
	 */
	static short getOpenSteps(ScrollHost host) {
		return host.spacing;
	}

	static short getSlideDistance(ScrollHost host) {
		return host.rightPadding;
	}

	/**
	 * isExpanding and shouldExpand both report the enabled flag.
	 */
	static boolean isExpanding(ScrollHost host) {
		return host.enabled;
	}

	static short setState(ScrollHost host, short state) {
		host.state = state;
		return state;
	}

	static short getCloseSteps(ScrollHost host) {
		return host.margin;
	}

	static ScalableImage getPanel(ScrollHost host) {
		return host.sliderBar;
	}

	static short getTargetState(ScrollHost host) {
		return host.pendingState;
	}

	static short getCurrentState(ScrollHost host) {
		return host.state;
	}

	static void changeState(ScrollHost host, short state) {
		// Goes through the instance setState, so while busy the request only updates pendingState.
		host.setState(state);
	}

	static boolean shouldExpand(ScrollHost host) {
		return host.enabled;
	}

}
