/*
 * Lays out one row of one to three photo thumbnails. The first layout sizes the row from a
 * placeholder image, fills empty cells with that placeholder and starts background loads that
 * deliver pictures into pendingImages. Each later layout moves delivered pictures into place. Cell
 * clicks are reported to the listener as a grid position, and clearContent cancels loads and
 * blanks the cells.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectedPhotoRow extends LayoutUtil implements ResultListener{
    
    private int photoHeight = 0;
    int photoWidth = 0;
    /**
     * Filled from outside by the load tasks and moved into images at the next layoutContent.
     */
    Image[] pendingImages;
    
    private Image[] images;
    private OverlayItem[]  cells;
    private Photo[] photos;
    private int albumIndex;
    private ResultListener listener;
    ObjectList tasks;

    public SelectedPhotoRow(ResultListener target, int albumId, Photo[] photosList, int photosCount)
    {
        if (photosCount > 3 || photosCount <= 0)
            throw new IllegalArgumentException("SelectedAlbumPicturesRow must be initialized with an array of minimum 1 and maximum 3 elements");
        if (photosList.length < photosCount)
            throw new IllegalArgumentException("photosCount must be equal or less than photosLine lenght");
       // The row itself takes no focus, and focus moves between the cells linked as a column.
       super.focusable = false;
        listener = target;
        albumIndex = albumId;
        photos = photosList;
        images = new Image[photosCount];
        pendingImages = new Image[photosCount];
        cells = new OverlayItem[photosCount];
        for (int i = 0; i < cells.length; i++)
            cells[i] = new OverlayItem(this);

        getFocusManager().linkColumn(cells);
        setHeight(0);
        tasks = new ObjectList(photosCount);

    }

    public final void onResult(BaseComponent component, int action)
    {
        if (component instanceof OverlayItem){
            // Reports a 1-based position in a three-wide grid, e.g. albumIndex 2 and cell 1 give
            // 3*2 + 2 = 8.
            listener.onResult(this, (3 * albumIndex) + (((OverlayItem)component).index + 1));
        }
    }

    public final void drawContent(Graphics graphics1)
    {
        Graphics graphics = graphics1;
        // In MIDP only the low 24 bits of the colour count, so -1 paints white.
        graphics.setColor(-1);
        graphics.fillRect(0, 0, getWidth2(), getHeight2());
        for (int i = 0; i < cells.length; i++)
        {
           cells[i].paint(graphics);
        }
    }

    protected final void layoutContent(int i)
    {
        width = i;
        // Runs on the first layout only: the row height is the placeholder height plus 1, which
        // leaves one spare pixel under the cells.
        if (photoHeight == 0 || photoWidth == 0){
                Image image = ImageLoader.loadImage("placeholders/placeholder75.png");
                photoHeight = image.getHeight() + 1;
                setHeight(photoHeight);
                photoWidth = image.getWidth();
         }
        int columnWidth = i / cells.length;
        int j;
        for (int k = 0; k < cells.length; k++)
        {
                if (pendingImages[k] != null)
                {
                    images[k] = pendingImages[k];
                    pendingImages[k] = null;
                }
            if(images[k] == null)
            {
                 images[k] = ImageLoader.loadImage("placeholders/placeholder75.png");
                 // A placeholder wider than 75 pixels asks for the full-size src, and a narrower
                 // one asks for srcSmall.
                 if( images[k].getWidth() > 75 )
                    startCaptionLoad(k, photos[k].src);
                 else
                     startCaptionLoad(k, photos[k].srcSmall);

            }
            cells[k].setImage(images[k]);
            // The first cell is left-aligned and the last is right-aligned in its column, while
            // middle cells are centred. Subtraction binds before the shift, so with a width of 240
            // and 3 cells of width 75, cell 1 is at 80 + 2 = 82 and cell 2 at 160 + 5 = 165.
            if( k == 0 )
            {
                cells[k].setX(0);
            }
            else
            {
                if( k + 1 == cells.length )
                     j = columnWidth * k + (columnWidth - cells[k].getWidth2());
                else
                     j = columnWidth * k + (columnWidth - cells[k].getWidth2() >> 1);
                cells[k].setX(j);
            }
            // Centres the cell vertically inside the height without the spare pixel.
            j = photoHeight - 1 - cells[k].getHeight2();
                j >>= 1;
                cells[k].setY(j);
            cells[k].index = k;

        }
   }

    /**
     * Returns the index of the first enabled cell, or 0 if no cell is enabled.
     */
    protected final int getMode() {
        for (int i = 0; i < cells.length; i++)
        {
            if (((BaseComponent) cells[i]).enabled) {
                return i;
            }
        }
        return 0;
    }

    protected final void setMode(int mode) {
        // Clamps the requested index to the last cell, so an index of 5 on a two-cell row focuses
        // cell 1.
        int m = Math.min(mode, cells.length - 1);
        getFocusManager().focus(cells[m]);
        super.setMode(m);
    }

    private void startCaptionLoad(int slot, String imageName)
    {

        // Each task is kept in tasks so that clearContent can call request on it later.
        ImageLoadTask task = new ImageLoadTask(this, imageName, this, slot);
        tasks.add(task);
        ThreadPool.submit(task);

    }

    /**
     * Calls request on each recorded task, ignoring any failure. It then sets every cell to a
     * 1-pixel image and nulls both image arrays, so the next layout starts new loads.
     */
    public final void clearContent()
    {
            for (int i = 0; i < tasks.size; i++)
            {
                try
                {
                    ((Task)tasks.elements[i]).request();
                }
                catch(Exception p)
                {;}
            }
            int ii = images.length;
            for (int i = 0; i < ii; i++)
            {
                cells[i].setImage(ImageLoader.loadImage("custom/1pixel.png"));
                images[i] = null;
                pendingImages[i] = null;

            }

     }

}
