/*
 * Lays out and paints a section of four stacked parts on a white background with a grey bottom
 * line: a localized heading, the title text, a second localized heading and the subtitle text.
 * layoutContent builds each part only while its field is null, placing each one below the one
 * before. drawContent therefore needs a layout to have run since the last clearContent.
 * clearContent drops the parts so the next layout rebuilds them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Layout section showing two labelled text blocks.
 */
public final class DetailRow extends LayoutUtil {
    private String title;
    private String subtitle;
    private TextBlock subtitleText;
    private TextBlock titleText;
    private TruncatedLabel headerLabel;
    private TruncatedLabel separatorLabel;
    
    public DetailRow(String title,String subtitle) {
    	
    	this.subtitle = subtitle;
    	this.title = title;
    	focusable = false;
    }

    //overriding Component.layoutContent()
    protected final void layoutContent(int width) {
    	this.width = width;

        if (headerLabel == null) {
        	headerLabel = new TruncatedLabel(ResourceBundleBase.getString((short)41),Fonts.fontItalic);
        	// Headings sit four margins from the left and text blocks two, so each heading is
        	// indented further than the text below it.
        	headerLabel.setX(LayoutConfig.getMargin()  << 0x2);
        	headerLabel.setY(LayoutConfig.getGap());
        }
        
        if (titleText == null) {
        	titleText = new TextBlock(width - 4,Fonts.fontItalic);
        	titleText.setText(title);
        	LayoutHelper.placeBelow(titleText,headerLabel,LayoutConfig.getGap());
        	titleText.setX(LayoutConfig.getMargin() << 0x1);
        	// Preferred width leaves the same inset on both sides: with x at 8 and a width of 240
        	// the block gets 224.
        	titleText.setPreferredWidth( width - (titleText.getX() << 0x1) );
        }
        
        if (separatorLabel == null) {
        	separatorLabel = new TruncatedLabel(ResourceBundleBase.getString((short)39),Fonts.fontItalic);
        	LayoutHelper.placeBelow(separatorLabel,titleText,LayoutConfig.getGap() << 0x1);
        	separatorLabel.setX(LayoutConfig.getMargin() << 0x2);
        }

        if (subtitleText == null) {
        	subtitleText = new TextBlock(width - 4,Fonts.fontItalic);
        	subtitleText.setText(subtitle);
        	LayoutHelper.placeBelow(subtitleText,separatorLabel,LayoutConfig.getGap());
        	subtitleText.setX(LayoutConfig.getMargin() << 0x1);
        	subtitleText.setPreferredWidth( width - (subtitleText.getX() << 0x1 ));
        }
        
        // Height ends one gap below the subtitle, the lowest part. Parts are kept across layouts,
        // so a new width only takes effect after clearContent.
        this.setHeight(subtitleText.getY() + subtitleText.getHeight2() + LayoutConfig.getGap());
        return;
    }

	//overriding Component.drawContent()
	public final void drawContent(Graphics g) {

		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth2(), this.getHeight2());
		headerLabel.paint(g);
		titleText.paint(g);
		separatorLabel.paint(g);
		subtitleText.paint(g);
		//Draw a separator line along the bottom edge
		g.setColor(0xCCCCCC);
		g.drawLine(0, this.getHeight2() - 1, this.getWidth2(), this.getHeight2() - 1);
		return;
	}
    
    //overriding Component.clearContent()
    protected final void clearContent() {

    	headerLabel = null;
    	separatorLabel = null;
    	subtitleText = null;
    	titleText = null;
    	return;
    }
}
