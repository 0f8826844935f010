/*
 * Draws a header bar: a white fill, a three-piece frame stretched to the laid-out width, and the
 * album title inset 4 pixels from the left. The frame is built in layoutContent and dropped in
 * clearContent, so drawContent needs a layout pass first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AlbumBar extends LayoutUtil
{
    private TruncatedLabel title;
    private NinePatchImage frame;
    
    public AlbumBar(String albumTitle)
    {
        title = new TruncatedLabel(albumTitle, Fonts.fontList);
        enabled = false;
    }
    
    public final void drawContent(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth2(), getHeight2());
        frame.paint(g);
        title.paint(g);
    }
    
    protected final void layoutContent(int openingWidth)
    {
        ((Sprite) this).width = openingWidth;
        frame = new NinePatchImage(
                ImageLoader.loadImage("albumTable/unf/left.png"),
                ImageLoader.loadImage("albumTable/unf/middle.png"),
                ImageLoader.loadImage("albumTable/unf/right.png"));
        frame.setLength(openingWidth);
        setHeight(frame.getHeight() + 4);
        frame.setX(0);
        title.setX(4);
        // Centres the title in the bar height. For example, a 20-pixel frame gives a 24-pixel bar,
        // so a 12-pixel title lands at (24 - 12) >> 1 = 6.
        title.setY((frame.getHeight() + 4 - title.getHeight2()) >> 1);
    }

    protected final synchronized void clearContent() {
        frame = null;
    }
}
