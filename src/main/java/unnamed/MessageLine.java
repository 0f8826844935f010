/*
 * A single shared overlay that shows a string split at one character. The left and right parts are
 * drawn in the header font, and the split character, flanked by spaces, in the body font, all
 * inside a static nine-patch frame. init must supply the fonts and frame before setText or paint
 * run. setText measures the text, positions the frame and text, and adds the overlay to
 * AppContext's overlay list once. unregister removes it and repaints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageLine extends Sprite {

	static private FontMetrics headerFont;
	static private FontMetrics bodyFont;

	static private NinePatchImage frame;

	private String fullText;
	private String rightText;
	private String leftText;
	private int splitIndex;

	static private int padLeft;
	static private int padRight;

	private int textX;
	private int textY;
	private int textBaseY;

	private volatile boolean registered;

	static private MessageLine instance;

	static private boolean ready = false;

	public static MessageLine getInstance() {
		if (instance == null) {
			instance = new MessageLine();
		}
		return instance;
	}

	private MessageLine() {
	}

	public static boolean isReady() {
		return ready;
	}

	public static void init(
			FontMetrics headerFont,
			FontMetrics bodyFont,
			NinePatchImage frame) {
		MessageLine.headerFont = headerFont;
		MessageLine.bodyFont = bodyFont;
		MessageLine.frame = frame;
		ready = true;
	}

	public static void resetPadding() {
		// Unless this is called, both paddings keep the static default of 0.
		padLeft = 6;
		padRight = 6;
	}

	public final void paint(Graphics g) {
		frame.paint(g);

		int x = textX;
		if (leftText.length() > 0) {
			x = TextLayout.drawString(g, leftText, x, textBaseY, headerFont);
			x += headerFont.getHeight();
		}
		x += bodyFont.drawChar(g, ' ', x, textY);      
        x += bodyFont.getHeight();
		x += bodyFont.drawChar(g, fullText.charAt(splitIndex), x, textY);      
        x += bodyFont.getHeight();
        x += bodyFont.drawChar(g, ' ', x, textY);      
        x += bodyFont.getHeight();
		TextLayout.drawString(g, rightText, x, textBaseY, headerFont);
	}

	synchronized void setText(char[] values, int splitAt) {
		fullText = new String(values);
		splitIndex = splitAt;

		leftText = fullText.substring(0, splitIndex);
		// The right part skips the split character. splitAt must be a valid index into values, or
		// substring or charAt throws.
		rightText = fullText.substring(leftText.length() + 1);

		int left = padLeft + padRight;
		if (leftText.length() > 0) {
			left += headerFont.stringWidth(leftText);
			left += headerFont.getHeight();
		}
		left += bodyFont.charWidth(fullText.charAt(splitIndex));
		// Accounts for the two spaces, plus one body-font height after each of the three body
		// characters that paint draws.
		left += (bodyFont.charWidth(' ') << 1) + (bodyFont.getHeight() * 3);
		if (rightText.length() > 0) {
			left += headerFont.stringWidth(rightText);
			left += bodyFont.getHeight();
		}

		width = left;

		// The frame is centred on the current x, kept at 0 or more, then pulled left so it fits
		// the screen. For example, x=300, width 100, screen 320 gives min(250, 220) = 220.
		final int leftX = Math.max(0, getX() - (width >> 1));
		final int screenWidth = AppContext.instance.getWidth();
		frame.setX(Math.min(leftX, (screenWidth - width)));
		frame.setY(getY());
		frame.setLength(left);

		textX = frame.getX() + padLeft;
		final int centerY = frame.getY() + (frame.getHeight2() >> 1);
		textY = centerY - (bodyFont.getDescent() >> 1);
		textBaseY = centerY - (headerFont.getDescent() >> 1);

		// The flag stops repeated setText calls from adding the overlay to the list more than
		// once.
		if (!registered) {
			registered = true;
			AppContext.instance.overlays.addElement(this);
		}
	}

	synchronized void unregister() {
		if (registered) {
			AppContext.instance.overlays.removeElement(this);
			registered = false;
			AppContext.instance.repaint();
		}
	}
}
