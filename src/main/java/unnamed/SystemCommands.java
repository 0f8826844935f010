/*
 * An on-screen keypad overlay laid out as a 5 by 4 grid of image buttons. Ten of the buttons are
 * digit keys whose labels and codes change across three layers: letters with a three-state shift,
 * plain digits with star and pound, and four pages of symbols. Touches are hit-tested through
 * isBefore, isAfter and isSame, which remember the key under the finger. Presses and releases
 * reach pressKey and releaseKey through the static press and release helpers. pressKey maps the
 * code through the input state, cycles the layer, shift or symbol page for control codes, rebuilds
 * the labels and then forwards the code to the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SystemCommands
extends Action
	implements Paintable
{
	static
	{
		Config.scaleUp(3);
		Config.scaleUp(2);
	}

	/**
	 * Both key dimensions are Config.scaleUp(5), fixed when the class loads.
	 */
	private static final int keyWidth =
		Config.scaleUp(5);
	private static final int keyHeight =
		Config.scaleUp(5);
	private volatile int touchState;
	/**
	 * Current layer, 0, 1 or 2, cycled by code -101.
	 */
	private int layer = 0;
	/**
	 * Shift state, 0, 1 or 2, cycled by code -21; only layer 0 reads it.
	 */
	private int shiftState = 0;
	/**
	 * Symbol page, 0 to 3, used by layer 2 and cycled by code -22.
	 */
	private int symbolPage;
	/**
	 * Indexed keys[row][column]. Rows 1 to 3, columns 0 to 2, and keys[4][1] hold the digit keys;
	 * column 3 holds the four arrows and the close key.
	 */
	private ImageButton2[][] keys = new ImageButton2[5][4];
	/**
	 * The same button objects also sit in the grid, so relabelling a digit key relabels its grid
	 * cell.
	 */
	private ImageButton2[] digitKeys = new ImageButton2[10];
	/**
	 * The key hit by the last touch-down, kept until isSame consumes it.
	 */
	private ImageButton2 touchedKey;
	private InputState input = new InputState();
	private ImageSprite background;
	private static SystemCommands instance;

	/**
	 * Creates the keypad on the first call and returns that same instance afterwards.
	 */
	public static SystemCommands getAction()
	{
		if (instance == null)
		{
			instance = new SystemCommands();
		}

		return instance;

	}

	private SystemCommands()
	{
		final Image grayKey = ImageLoader.loadImage("vk/key_grey.png");
		final Image grayKeyPressed = ImageLoader.loadImage("vk/key_grey_press.png");
		final Image blueKey = ImageLoader.loadImage("vk/key_blue.png");
		final Image blueKeyPressed = ImageLoader.loadImage("vk/key_blue_press.png");
		this.background = ImageLoader.loadSprite("vk/bg.png");
		// Row 0 starts with the layer key, a blank key that sends nothing and the cancel key.
		keys[0][0] = new ImageButton2(this, ImageLoader.loadImage("vk/key_large.png"),
			ImageLoader.loadImage("vk/key_large_press.png"));
		keys[0][1] = new ImageButton2(this, null);
		keys[0][2] = new ImageButton2(this, ImageLoader.loadImage("vk/key_large.png"),
			ImageLoader.loadImage("vk/key_large_press.png"));
		keys[0][2].setLeadingView(ImageLoader.loadSprite("vk/cancel.png"));
		keys[4][0] = new ImageButton2(this, grayKey, grayKeyPressed);
		keys[4][2] = new ImageButton2(this, grayKey, grayKeyPressed);
		final Image keyArrow = ImageLoader.loadImage("vk/key_arrow.png");
		final Image keyArrowPressed = ImageLoader.loadImage("vk/key_arrow_press.png");
		keys[0][3] = new ImageButton2(this, keyArrow, keyArrowPressed);
		keys[1][3] = new ImageButton2(this, keyArrow, keyArrowPressed);
		keys[2][3] = new ImageButton2(this, keyArrow, keyArrowPressed);
		keys[3][3] = new ImageButton2(this, keyArrow, keyArrowPressed);
		keys[0][3].setLeadingView(ImageLoader.loadSprite("vk/up.png"));
		keys[1][3].setLeadingView(ImageLoader.loadSprite("vk/left.png"));
		keys[2][3].setLeadingView(ImageLoader.loadSprite("vk/right.png"));
		keys[3][3].setLeadingView(ImageLoader.loadSprite("vk/down.png"));
		keys[4][3] = new ImageButton2(this, ImageLoader.loadImage("vk/close.png"));

		for (int i = 0; i < this.digitKeys.length; ++i)
		{
			this.digitKeys[i] = new ImageButton2(this, blueKey, blueKeyPressed);
		}

		// The digit keys are laid out like a phone pad, with 1-2-3 on row 1 and 0 in the middle of
		// row 4.
		this.keys[4][1] = this.digitKeys[0];
		this.keys[1][0] = this.digitKeys[1];
		this.keys[1][1] = this.digitKeys[2];
		this.keys[1][2] = this.digitKeys[3];
		this.keys[2][0] = this.digitKeys[4];
		this.keys[2][1] = this.digitKeys[5];
		this.keys[2][2] = this.digitKeys[6];
		this.keys[3][0] = this.digitKeys[7];
		this.keys[3][1] = this.digitKeys[8];
		this.keys[3][2] = this.digitKeys[9];
		// -101 switches the layer; Integer.MIN_VALUE marks a key that sends nothing
		this.keys[0][0].actionId = -101;
		this.keys[0][1].actionId = Integer.MIN_VALUE;
		this.keys[0][2].actionId = 8;
		this.keys[4][0].actionId = -21;
		this.keys[4][2].actionId = 10;
		// Code -2147483647 makes pressKey remove the keypad from the canvas overlays.
		this.keys[4][3].actionId = -2147483647;
		// The arrow keys send -1 for up, -3 for left, -4 for right and -2 for down, matching their
		// icons.
		this.keys[0][3].actionId = -1;
		this.keys[1][3].actionId = -3;
		this.keys[2][3].actionId = -4;
		this.keys[3][3].actionId = -2;
		// The labels and codes of the layer-dependent keys come from this initial layer 0 setup.
		this.refreshKeys();
	}

	/**
	 * Rebuilds the labels and codes of the layer-dependent keys from layer, shiftState and
	 * symbolPage; it runs after every change to one of them.
	 */
	private synchronized void refreshKeys()
	{
		if (this.layer == 0)
		{
			final int shiftState = this.shiftState;
			final SystemCommands handler = this;
			final ImageSprite grLayer0char = ImageLoader.loadSprite("vk/text.png");
			handler.keys[0][0].setLeadingView(grLayer0char);

			// The loop starts at 1 because digit key 0 is the space key in this layer and is set
			// up below.
			for (int i = 1; i < handler.digitKeys.length; ++i)
			{
				final ImageButton2 button = handler.digitKeys[i];
				button.actionId = '0' + i;
				TruncatedLabel lbTwice;

				// Keys 7 and 9 show up to four letters; the others show up to three.
				if (i == 7
					|| i == 9)
				{
					lbTwice = new TruncatedLabel(
						labelFor(i, 4, shiftState), null);
				}
				else
				{
					lbTwice = new TruncatedLabel(labelFor(i, 3, shiftState),
						null);
				}

				button.setLeadingView(lbTwice);
				// The digit is shown as a trailing view, and the key sends its character code; for
				// example, i = 5 sends '0' + 5 = 53.
				button.setTrailingView(new TruncatedLabel(String.valueOf(i),
					null));
			}

			final ImageButton2 shiftButton = handler.keys[4][0];

			// The shift key keeps code -21 in every state and only its icons change; the LED is
			// lit in state 2 only.
			if (shiftState == 0)
			{
				shiftButton.setLeadingView(ImageLoader.loadSprite("vk/shift_off.png"));
				shiftButton.actionId = -21;
				shiftButton.setTrailingView(ImageLoader.loadSprite("vk/led_off.png"));
			}
			else if (shiftState == 1)
			{
				shiftButton.setLeadingView(ImageLoader.loadSprite("vk/shift_on.png"));
				shiftButton.actionId = -21;
				shiftButton.setTrailingView(ImageLoader.loadSprite("vk/led_off.png"));
			}
			else if (shiftState == 2)
			{
				shiftButton.setLeadingView(ImageLoader.loadSprite("vk/shift_on.png"));
				shiftButton.actionId = -21;
				shiftButton.setTrailingView(ImageLoader.loadSprite("vk/led_on.png"));
			}

			final ImageButton2 spaceButton = handler.keys[4][1];
			spaceButton.setLeadingView(ImageLoader.loadSprite("vk/space.png"));
			// The space key sends the code of '0' (48) and shows 0 as its trailing view.
			spaceButton.actionId = '0';
			spaceButton.setTrailingView(new TruncatedLabel("0", null));
			final ImageButton2 enterButton = handler.keys[4][2];
			final ImageSprite grEnter = ImageLoader.loadSprite("vk/enter.png");
			enterButton.setLeadingView(grEnter);
			// Enter is reset to code 10 because layer 1 sets this key to 35.
			enterButton.actionId = 10;
			enterButton.setTrailingView(null);
		}
		else
		{
			if (this.layer == 1)
			{
				final SystemCommands handler = this;
				final ImageSprite grNum = ImageLoader.loadSprite("vk/num.png");
				handler.keys[0][0].setLeadingView(grNum);

				// Every digit key, including 0, sends its own digit character in this layer.
				for (int i = 0; i < handler.digitKeys.length; ++i)
				{
					final ImageButton2 button = handler.digitKeys[i];
					button.actionId = '0' + i;
					final TruncatedLabel lb = new TruncatedLabel(Integer.toString(i),
						null);
					button.setLeadingView(lb);
					button.setTrailingView(null);
				}

				final ImageSprite grSpaceAlternative = ImageLoader.loadSprite("vk/space_upleft.png");
				handler.digitKeys[0].setTrailingView(grSpaceAlternative);
				final ImageButton2 button = handler.keys[4][0];
				// In this layer the bottom-left key sends '*' and the bottom-right key sends 35,
				// the code of '#'.
				button.actionId = '*';
				final ImageSprite grStar = ImageLoader.loadSprite("vk/star.png");
				button.setLeadingView(grStar);
				button.setTrailingView(null);
				final ImageButton2 button2 = handler.keys[4][2];
				final ImageSprite grEnterPoundAlternative =
					ImageLoader.loadSprite("vk/pound.png");
				button2.setLeadingView(grEnterPoundAlternative);
				button2.actionId = 35;
				button2.setTrailingView(ImageLoader.loadSprite("vk/enter_upleft.png"));
			}
			else if (this.layer == 2)
			{
				final SystemCommands handler = this;
				// Page p starts at symbol p * 10 and wraps around the table; with 25 symbols, page
				// 2 key 7 takes index (20 + 7) % 25 = 2.
				final int offset = handler.symbolPage * 10;
				final char[] symbols = CharTables.getExtendedSymbols();

				for (int i = 0; i < handler.digitKeys.length; ++i)
				{
					final ImageButton2 button = handler.digitKeys[i];
					final char c = symbols[(offset + i) % symbols.length];
					button.actionId = c;
					final String s = String.valueOf(c);
					final TruncatedLabel lb = new TruncatedLabel(s, null);
					button.setLeadingView(lb);
					button.setTrailingView(null);
				}

				final ImageSprite grSymbolAlternative =
					ImageLoader.loadSprite("vk/sym.png");
				handler.keys[0][0].setLeadingView(grSymbolAlternative);
				// The bottom-left key becomes the page key: its icon shows the page number, and
				// its code -22 replaces shift.
				handler.keys[4][0].setTrailingView(null);
				ImageSprite symCounter = null;

				// symbolPage only changes through a modulo 4 step from 0, so one of these four
				// icons is always chosen.
				if (handler.symbolPage == 0)
				{
					symCounter = ImageLoader.loadSprite("vk/sym1.png");
				}
				else if (handler.symbolPage == 1)
				{
					symCounter = ImageLoader.loadSprite("vk/sym2.png");
				}
				else if (handler.symbolPage == 2)
				{
					symCounter = ImageLoader.loadSprite("vk/sym3.png");
				}
				else if (handler.symbolPage == 3)
				{
					symCounter = ImageLoader.loadSprite("vk/sym4.png");
				}

				handler.keys[4][0].setLeadingView(symCounter);
				handler.keys[4][0].actionId = -22;
				final ImageButton2 button2 = handler.keys[4][2];
				final ImageSprite grEnterAlternative = ImageLoader.loadSprite("vk/enter.png");
				button2.setLeadingView(grEnterAlternative);
				button2.actionId = 10;
				button2.setTrailingView(null);
			}
		}
	}

	/**
	 * Builds the letter label for a digit key, at most n characters long. Shift 0 takes the start
	 * of group 2 and shift 2 the start of group 1. Shift 1 puts firstCharAt(digit) in front of
	 * group 2's characters from index 1 onward. For n = 3 and a five-character group, shift 0
	 * gives characters 0 to 2, and shift 1 gives the first char plus characters 1 and 2. Any other
	 * shift state returns null.
	 */
	private static String labelFor(final int digit,
		final int n,
		final int shiftState)
	{
		if (shiftState == 0)
		{
			final char[] chars = CharTables.groupAt(digit, (byte) 2);
			return new String(chars, 0, Math.min(chars.length, n));
		}

		if (shiftState == 1)
		{
			final char[] chars = CharTables.groupAt(digit, (byte) 2);
			final char c = CharTables.firstCharAt(digit);
			return c
				+ new String(chars, 1,
					Math.min(chars.length - 1, n - 1));
		}

		if (shiftState == 2)
		{
			final char[] chars = CharTables.groupAt(digit, (byte) 1);
			return new String(chars, 0, Math.min(chars.length, n));
		}

		return null;
	}

	/**
	 * Ignores the key that sends nothing, maps the code and applies any layer, shift, close or
	 * page control code. The mapped code is then forwarded to the canvas in every case, control
	 * codes included.
	 */
	private synchronized void pressKey(int actionId)
	{
		if (actionId == Integer.MIN_VALUE)
		{
			return;
		}

		// Control codes are compared after mapping, so the mapped value decides which branch runs.
		actionId = this.input.map(actionId);

		// -101 cycles the layer, -21 the shift state, -22 the symbol page
		if (actionId == -101)
		{
			this.layer = (this.layer + 1) % 3;
			this.refreshKeys();
		}

		if (actionId == -21)
		{
			this.shiftState = (this.shiftState + 1) % 3;
			this.refreshKeys();
		}

		if (actionId == -2147483647)
		{
			// Removing the overlay does not redraw the canvas by itself, so a repaint is
			// requested.
			MainCanvas.getInstance().overlays.removeElement(this);
			MainCanvas.getInstance().requestRepaint();
		}

		if (actionId == -22)
		{
			this.symbolPage = (this.symbolPage + 1) % 4;
			this.refreshKeys();
		}

		MainCanvas.getInstance().keyPressed(actionId);
	}

	/**
	 * Releases the code in the input state and on the canvas, ignoring the key that sends nothing;
	 * unlike pressKey, the code is passed on unmapped.
	 */
	private synchronized void releaseKey(final int actionId)
	{
		if (actionId == Integer.MIN_VALUE)
		{
			return;
		}

		this.input.release(actionId);
		MainCanvas.getInstance().keyReleased(actionId);
	}

	public final synchronized void paint(final Graphics g
		 )
	{
	}

	/**
	 * Touch-down test. Any point at or below the background's top is taken by the keypad and
	 * returns true, even between keys, and a key containing the point is stored as touchedKey.
	 * Points above return false and leave touchedKey as it was.
	 */
	public final boolean isBefore(final int x5,
		final int y5)
	{
		if (y5 >= this.background.getY())
		{
			for (int x = 0; x < this.keys.length; ++x)
			{
				final ImageButton2[] column = this.keys[x];

				for (int y = 0; y < column.length; ++y)
				{
					if (column[y].isBefore(x5, y5))
					{
						this.touchedKey = column[y];
						return true;
					}
				}
			}

			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Move test, delegated to the key hit at touch-down; it returns false when no key was hit.
	 */
	public final boolean isAfter(final int x,
		final int y)
	{
		if (this.touchedKey != null)
		{
			return this.touchedKey.isAfter(x, y);
		}

		return false;
	}

	/**
	 * Release test: asks the touched key, then clears it, so each touch-down is answered by at
	 * most one release.
	 */
	public final boolean isSame(final int x4,
		final int y4)
	{
		if (this.touchedKey != null)
		{
			final boolean releasedAt = this.touchedKey.isSame(x4, y4);
			this.touchedKey = null;
			return releasedAt;
		}

		return false;
	}

	/**
	 * Resets touchState and passes Integer.MIN_VALUE to input.release.
	 */
	public final void perform()
	{
		touchState = 0;

		if (input != null)
		{
			input.release(Integer.MIN_VALUE);
		}

	}

	/**
	 * Static entry points that route key presses and releases to the synchronized instance
	 * methods.
	 */
	static void press(final SystemCommands keyboard,
		final int actionId)
	{
		keyboard.pressKey(actionId);
	}

	static void release(final SystemCommands keyboard,
		final int actionId)
	{
		keyboard.releaseKey(actionId);
	}

	static int getKeyHeight()
	{
		return keyHeight;
	}

	static int getKeyWidth()
	{
		return keyWidth;
	}
}
