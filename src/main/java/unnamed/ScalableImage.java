/*
 * Draws a source image stretched to a target size by cutting it into thirds and repeating the
 * middle pieces. Mode 3 cuts a 3x3 grid, mode 2 cuts three strips that stretch horizontally, and
 * mode 1 cuts three strips that stretch vertically. The constructor computes the regions, how many
 * whole middle tiles fit, and clipped copies of the middle pieces that fill the leftover gap.
 * paint then walks the target row by row through Config.drawImageRegion. Mode 0 or below is
 * rejected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScalableImage extends Sprite {
    /**
     * 3, 2 or 1 select the slicing. Values above 3 build no regions, and paint draws nothing for
     * them.
     */
    public int mode;
    private Image image;
    public Rect[] regions;
    /**
     * Number of whole copies of the middle column drawn between the left and right edge pieces.
     * middleRows is the same count vertically.
     */
    private int middleColumns = 0;
    /**
     * Copies of the middle-column piece of each band (top, center, bottom in mode 3), cut to the
     * leftover width. stretchedLeft holds the middle-row pieces cut to the leftover height.
     */
    private Rect[] stretchedTop;
    private Rect[] stretchedLeft;
    private Rect stretchedCenter;
    private int middleRows = 0;

    public ScalableImage(String path, int mode, int newWidth, int newHeight) {
        this(ImageLoader.loadImage(path), mode, newWidth, newHeight);
    }

    private ScalableImage(Image image, int mode, int newWidth, int newHeight) {
        int third;
        int l;
        this.mode = mode;
        this.image = image;
        if (this.mode > 0) {
            if (this.mode == 3) {
                // Both cut points come from the image width and are used for rows too. For a 30x30
                // image the cuts fall at 10 and 20, giving nine 10x10 regions. The last row and
                // the last column absorb any remainder of height or width.
                third = this.image.getWidth() / 3;
                l = third;
                int r = third + third;
                this.regions = new Rect[9];
                this.regions[0] = new Rect(0, 0, l, l);
                this.regions[1] = new Rect(l, 0, r - l, l);
                this.regions[2] = new Rect(r, 0, this.image.getWidth() - r, l);
                this.regions[3] = new Rect(0, l, l, r - l);
                this.regions[4] = new Rect(l, l, r - l, r - l);
                this.regions[5] = new Rect(r, l, this.image.getWidth() - r, r - l);
                this.regions[6] = new Rect(0, r, l, this.image.getHeight() - r);
                this.regions[7] = new Rect(l, r, r - l, this.image.getHeight() - r);
                this.regions[8] = new Rect(r, r, this.image.getWidth() - r, this.image.getHeight() - r);
            } else if (this.mode == 2) {
                // Three strips span the full height, cut at width/3 and 2*width/3, and the right
                // strip keeps the remainder. For example, width 32 gives strips of 10, 10 and 12.
                third = this.image.getWidth() / 3;
                l = third;
                int r = third + third;
                this.regions = new Rect[3];
                this.regions[0] = new Rect(0, 0, l, this.image.getHeight());
                this.regions[1] = new Rect(l, 0, r - l, this.image.getHeight());
                this.regions[2] = new Rect(r, 0, this.image.getWidth() - r, this.image.getHeight());
            } else if (this.mode == 1) {
                // Three strips span the full width, cut at thirds of the height, and the bottom
                // strip keeps the remainder.
                third = this.image.getHeight() / 3;
                l = third;
                int i = third;
                int r = third + l;
                this.regions = new Rect[3];
                this.regions[0] = new Rect(0, 0, this.image.getWidth(), i);
                this.regions[1] = new Rect(0, i, this.image.getWidth(), r - i);
                this.regions[2] = new Rect(0, r, this.image.getWidth(), this.image.getHeight() - r);
            }

            // Only the stretched axis takes the requested size. Mode 2 keeps the source height,
            // and mode 1 and modes above 3 keep the source width. The size is set here, before the
            // tile counts below are derived from getWidth2 and getHeight2.
            if (this.mode == 3) {
                super.width = newWidth;
                this.height = newHeight;
            } else if (this.mode == 2) {
                super.width = newWidth;
                this.height = image.getHeight();
            } else {
                super.width = image.getWidth();
                this.height = newHeight;
            }

            if (this.mode == 3) {
                // Take 10x10 regions and a 75x45 target. The inner width is 75-20=55, giving 5
                // whole columns and a 5-pixel clip. The inner height is 45-20=25, giving 2 whole
                // rows and a 5-pixel clip. For these non-negative values, floor of the double
                // quotient equals integer division.
                l = this.getWidth2() - (this.regions[0].width + this.regions[2].width);
                third = this.getHeight2() - (this.regions[0].height + this.regions[6].height);
                this.middleColumns = (int) Math.floor((double) l / this.regions[1].width);
                int nwidth = l - this.middleColumns * this.regions[1].width;
                this.middleRows = (int) Math.floor((double) third / this.regions[3].height);
                int nheight = third - this.middleRows * this.regions[3].height;
                this.stretchedTop = new Rect[3];
                this.stretchedTop[0] = this.regions[1].copy();
                this.stretchedTop[0].width = nwidth;
                this.stretchedTop[1] = this.regions[4].copy();
                this.stretchedTop[1].width = nwidth;
                this.stretchedTop[2] = this.regions[7].copy();
                this.stretchedTop[2].width = nwidth;
                this.stretchedLeft = new Rect[3];
                this.stretchedLeft[0] = this.regions[3].copy();
                this.stretchedLeft[0].height = nheight;
                this.stretchedLeft[1] = this.regions[4].copy();
                this.stretchedLeft[1].height = nheight;
                this.stretchedLeft[2] = this.regions[5].copy();
                this.stretchedLeft[2].height = nheight;
                // Copied from the width-clipped center piece and then clipped in height, so it
                // covers the corner where the leftover column and the leftover row meet.
                this.stretchedCenter = this.stretchedTop[1].copy();
                this.stretchedCenter.height = nheight;
            } else if (this.mode == 2) {
                // The same arithmetic on one axis. With edges of 10, a middle of 10 and a target
                // width of 47, the inner width is 27, giving 2 whole tiles and a 7-pixel clip.
                l = this.getWidth2() - (this.regions[0].width + this.regions[2].width);
                this.middleColumns = (int) Math.floor((double) l / this.regions[1].width);
                third = l - this.middleColumns * this.regions[1].width;
                this.stretchedTop = new Rect[1];
                this.stretchedTop[0] = this.regions[1].copy();
                this.stretchedTop[0].width = third;
            } else if (this.mode == 1) {
                third = this.getHeight2() - (this.regions[0].height + this.regions[2].height);
                this.middleRows = (int) Math.floor((double) third / this.regions[1].height);
                l = third - this.middleRows * this.regions[1].height;
                this.stretchedLeft = new Rect[1];
                this.stretchedLeft[0] = this.regions[1].copy();
                this.stretchedLeft[0].height = l;
            }
        } else {
            throw new IllegalArgumentException("Unable to get dat associated file, No mode setted for default property");
        }
    }

    public final int getEndWidth() {
        // Returns the width of the right strip in mode 2, or of the left-middle piece in mode 3,
        // and 0 otherwise.
        return this.mode == 2 ? this.regions[2].width : (this.mode == 3 ? this.regions[3].width : 0);
    }

    public final int getEndHeight() {
        return this.mode == 2 ? this.regions[2].height : (this.mode == 3 ? this.regions[5].width : 0);
    }

    public final void paint(Graphics g) {
        // sourceY holds getX() and is the horizontal start; sourceX holds getY() and is the
        // vertical start.
        int sourceX = this.getY();
        int sourceY = this.getX();
        int c;
        int r;
        // From the top, mode 3 draws the top row, middleRows full rows, one row cut to the
        // leftover height, then the bottom row. Each row is the left edge, middleColumns middle
        // tiles, the width-clipped tile, then the right edge. In the 75x45 example that is
        // 10+50+5+10 pixels across.
        if (this.mode == 3) {
            Config.drawImageRegion(g, this.image, this.regions[0], sourceY, sourceX);
            int x = sourceY + this.regions[0].width;

            for (c = 0; c < this.middleColumns; ++c) {
                Config.drawImageRegion(g, this.image, this.regions[1], x, sourceX);
                x += this.regions[1].width;
            }

            Config.drawImageRegion(g, this.image, this.stretchedTop[0], x, sourceX);
            x += this.stretchedTop[0].width;
            Config.drawImageRegion(g, this.image, this.regions[2], x, sourceX);
            int y = sourceX + this.regions[1].height;
            int rowX = this.getX();

            for (r = 0; r < this.middleRows; ++r) {
                Config.drawImageRegion(g, this.image, this.regions[3], rowX, y);
                x = rowX + this.regions[3].width;

                for (c = 0; c < this.middleColumns; ++c) {
                    Config.drawImageRegion(g, this.image, this.regions[4], x, y);
                    x += this.regions[4].width;
                }

                Config.drawImageRegion(g, this.image, this.stretchedTop[1], x, y);
                x += this.stretchedTop[1].width;
                Config.drawImageRegion(g, this.image, this.regions[5], x, y);
                y += this.regions[5].height;
                rowX = this.getX();
            }

            // The partial row uses the height-clipped pieces, so the bottom row below it ends
            // exactly at the target height.
            Config.drawImageRegion(g, this.image, this.stretchedLeft[0], rowX, y);
            x = rowX + this.stretchedLeft[0].width;

            for (c = 0; c < this.middleColumns; ++c) {
                Config.drawImageRegion(g, this.image, this.stretchedLeft[1], x, y);
                x += this.stretchedLeft[1].width;
            }

            Config.drawImageRegion(g, this.image, this.stretchedCenter, x, y);
            x += this.stretchedCenter.width;
            Config.drawImageRegion(g, this.image, this.stretchedLeft[2], x, y);
            y += this.stretchedLeft[2].height;
            int lastRowX = this.getX();
            Config.drawImageRegion(g, this.image, this.regions[6], lastRowX, y);
            x = lastRowX + this.regions[6].width;

            for (c = 0; c < this.middleColumns; ++c) {
                Config.drawImageRegion(g, this.image, this.regions[7], x, y);
                x += this.regions[7].width;
            }

            Config.drawImageRegion(g, this.image, this.stretchedTop[2], x, y);
            x += this.stretchedTop[2].width;
            Config.drawImageRegion(g, this.image, this.regions[8], x, y);
        } else if (this.mode == 2) {
            // A single row: the left strip, whole middle copies, the clipped middle, then the
            // right strip.
            Config.drawImageRegion(g, this.image, this.regions[0], sourceY, sourceX);
            int x = sourceY + this.regions[0].width;

            for (c = 0; c < this.middleColumns; ++c) {
                Config.drawImageRegion(g, this.image, this.regions[1], x, sourceX);
                x += this.regions[1].width;
            }

            Config.drawImageRegion(g, this.image, this.stretchedTop[0], x, sourceX);
            x += this.stretchedTop[0].width;
            Config.drawImageRegion(g, this.image, this.regions[2], x, sourceX);
        } else if (this.mode == 1) {
            Config.drawImageRegion(g, this.image, this.regions[0], sourceY, sourceX);
            int y = sourceX + this.regions[0].height;

            for (r = 0; r < this.middleRows; ++r) {
                Config.drawImageRegion(g, this.image, this.regions[1], sourceY, y);
                y += this.regions[1].height;
            }

            Config.drawImageRegion(g, this.image, this.stretchedLeft[0], sourceY, y);
            y += this.stretchedLeft[0].height;
            Config.drawImageRegion(g, this.image, this.regions[2], sourceY, y);
        }

    }
}
