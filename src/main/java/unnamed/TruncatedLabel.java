/*
 * Single-line text sprite that can shorten its text with a trailing "..." to fit a width. Each
 * setter recomputes displayText and the sprite width through updateDisplayText, and getWidth2
 * reports that width capped at maxWidth.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TruncatedLabel extends Sprite {
    private String text;
    private String displayText;
    /**
     * Captured when the class loads; each label starts with this font.
     */
    private static FontMetrics DEFAULT_FONT = FontMetrics.current;
    private FontMetrics font = DEFAULT_FONT;
    private int truncateWidth = 0;
    private int maxWidth = Integer.MAX_VALUE;

    public TruncatedLabel() {
    }

    public TruncatedLabel(String str) {
        setText(str);
    }

    public TruncatedLabel(String str, FontMetrics font) {
        this.font = font;
        setText(str);
    }

    public final void paint(Graphics g) {
        // Nothing is drawn for null or empty display text.
        if (displayText == null || displayText.length() == 0) {
            return;
        }

        TextLayout.drawString(g, displayText, getX(), getY(), font);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String str) {
        text = str;
        updateDisplayText();
    }

    public final void setTruncateWidth(int width) {
        if (truncateWidth != width) {
            truncateWidth = width;
            updateDisplayText();
        }
    }

    private int updateFontHeight() {
        short fontHeight = font.getDescent();
        height = fontHeight;
        return fontHeight;
    }

    public final void setFont(FontMetrics font) {
        this.font = font;
        updateDisplayText();
        width = font.stringWidth(displayText);
        updateFontHeight();
    }

    public final int getHeight2() {
        return super.getHeight2();
    }

    public final int getWidth2() {
        return super.getWidth2() < maxWidth ? super.getWidth2() : maxWidth;
    }

    public final void setMaxWidth(int maxWidth) {
        if (maxWidth != this.maxWidth) {
            this.maxWidth = maxWidth;
            updateDisplayText();
        }
    }

    /**
     * A truncateWidth of zero or less shows the full text. Otherwise the full text's width, summed
     * per character with spacing and skipping zero-width characters, decides overflow; overflowing
     * text is cut to the width minus that of "..." and gets "..." appended, so with a width of 60
     * and "..." 9 pixels wide, the text is cut to 51.
     */
    private void updateDisplayText() {
        if (truncateWidth <= 0) {
            displayText = text;
        } else {
            String truncated = TextLayout.truncate(text, font, truncateWidth);
            // does the full text need more than the available width?
            boolean overflows = false;
            if (text != null) {
                int total = 0;
                int spacing = font.getCharSpacing();
                char[] chars = text.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int charWidth = font.charWidth(chars[i]);
                    if (charWidth > 0) {
                        total += charWidth + spacing;
                    }
                    if (total > truncateWidth) {
                        overflows = true;
                        break;
                    }
                }
            }
            if (overflows) {
                displayText = TextLayout.truncate(truncated, font, truncateWidth - font.stringWidth("...")) + "...";
            } else {
                displayText = truncated;
            }
        }

        width = TextLayout.measureString(displayText, font);
        updateFontHeight();
    }
}
