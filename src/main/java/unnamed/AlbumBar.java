package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AlbumBar extends Component
{
    private TextLabel title;
    private ThreePartFrame frame;
    
    public AlbumBar(String albumTitle)
    {
        title = new TextLabel(albumTitle, Fonts.fontList);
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
        ((Box) this).width = openingWidth;
        frame = new ThreePartFrame(
                ResourceLoader.loadImage("albumTable/unf/left.png"),
                ResourceLoader.loadImage("albumTable/unf/middle.png"),
                ResourceLoader.loadImage("albumTable/unf/right.png"));
        frame.setLength(openingWidth);
        setHeight(frame.getHeight() + 4);
        frame.setX(0);
        title.setX(4);
        title.setY((frame.getHeight() + 4 - title.getHeight2()) >> 1);
    }

    protected final synchronized void clearContent() {
        frame = null;
    }
}
