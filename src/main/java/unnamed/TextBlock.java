/*
 * Lays out and paints a block of text as a Sprite, splitting it into lines with
 * TextLayout.wrapText within the stored width and height bounds. The text, width, height and wrap
 * setters only mark the block dirty. paint and the two size getters run layout first whenever it
 * is dirty, and layout rebuilds the lines and the inherited height. setLineSpacing instead lays
 * out at once, and setAlignment is only read when drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextBlock extends Sprite {
    
    /**
     * Text to display
     */
    private String text = "";
    
    /**
     * Text alignment
     */
    private short alignment = Graphics.LEFT;
    
    /**
     * Text font
     */
    private final static FontMetrics defaultFont = FontMetrics.current;
    private FontMetrics font = defaultFont;
    
    /**
     * Text minor line spacing
     */
    private int lineSpacing = 0;
    
    /**
     * Whether to wrap lines or not
     */
    private boolean wrapText = true;
    
    private String[] lines = new String[0];
    
    /**
     * Both bounds start at Integer.MAX_VALUE until a setter supplies one, and both are passed to
     * wrapText on each layout.
     */
    private int width2 = Integer.MAX_VALUE, height2 = Integer.MAX_VALUE;
    
    /**
     * Starts true so the first paint or size query lays out the text.
     */
    private boolean dirty = true;
    
    public TextBlock(final int preferredWidth, final FontMetrics font, final String text) {
        super();
        
        this.font = font;
        this.text = text;
        setWidth(preferredWidth);
    }
    
    public TextBlock(final int preferredWidth, final FontMetrics font) {
        super();
        
        this.font = font;
        setWidth(preferredWidth);
    }
    
    public TextBlock(final FontMetrics font) {
        super();
        
        this.font = font;
    }
    
    public TextBlock() {
        super();
    }
    
    public final void setLineSpacing(final int lineSpacing) {
        this.lineSpacing = lineSpacing;
        layout();
    }
    
    public final void paint(final Graphics g) {
        if (dirty) {
            layout();
        }
        TextLayout.drawLines(g, lines, getX(), getY(), width2, alignment, font, lineSpacing);
    }
    
    public final String getText() {
        return text;
    }
    
    public final void setText(final String text) {
        if (dirty || (this.text == null) || (!this.text.equals(text))) {
            this.text = text;
            dirty = true;
        }
    }
    
    public final void setAlignment(final short alignment) {
        this.alignment = alignment;
    }
    
    public final void setHeight(final int height) {
        // The measured height is compared only when the block is not dirty. For example, if height
        // 50 was requested but layout measured 30, calling setHeight(50) again still marks it
        // dirty.
        if (dirty || (this.height2 != height) || (getHeight2() != height)) {
            height2 = height;
            dirty = true;
        }
    }
    
    public final void setLineCount(final int lineCount) {
        // With descent 12 and ascent 10, three lines give 2 × 12 + 10 = 34.
        setHeight((lineCount - 1) * font.getDescent() + font.getAscent());
    }
    
    public final void setPreferredWidth(final int preferredWidth) {
        setWidth(preferredWidth);
    }
    
    public final void resetHeight() {
        setHeight(15);
    }
    
    public final void setWidth(final int preferredWidth) {
        if (dirty || (this.width2 != preferredWidth) || (getWidth2() != preferredWidth)) {
            width2 = preferredWidth;
            dirty = true;
            // Also writes the inherited width field directly; layout never recomputes width.
            this.width = preferredWidth;        
        }
    }
    
    public final void setWrapText(final boolean wrapText) {
        if (dirty || (this.wrapText != wrapText)) {
            this.wrapText = wrapText;
            dirty = true;
        }
    }
    
    public final int getHeight2() {
        if (dirty) {
            layout();
        }
        return super.getHeight2();
    }
    
    public final int getWidth2() {
        if (dirty) {
            layout();
        }
        return super.getWidth2();
    }
          
    private void layout() {
        dirty = false;
        if ((text == null) || (text.length() == 0)) {
            lines = new String[0];
            height = 0;
            return;
        }
        lines = TextLayout.wrapText(text, width2, height2, wrapText, font);
        // The height counts descent plus spacing per line, so 3 lines with descent 12 and spacing
        // 2 give 42.
        height = (lines.length * (font.getDescent() + lineSpacing));
    }
}
