package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The attachment thumbnails of a post, shown under it in the post view: one placeholder per
 * attachment media with a picture (src), side by side and wrapped to more rows when needed; each
 * is replaced by its picture once loaded through the image queue. load() collects them and sets
 * hasContent when there is any.
 */
public final class AttachmentView extends LayoutUtil implements Focusable {
	private final Attachment attachment;
	private String[] urls = new String[0];
	/** Loaded pictures, by thumbnail index; null until loaded. */
	private Image[] images = new Image[0];
	/** Set once a thumbnail's picture was asked for since the last layout from scratch. */
	private boolean[] requested = new boolean[0];
	private ImageSprite[] thumbs;
	public boolean hasContent = false;

	public AttachmentView(Attachment attachment) {
		this.attachment = attachment;
		focusable = false;
	}

	/**
	 * Collects the picture urls of the media; hasContent tells whether there is one.
	 */
	public final void load() {
		// Counts first, then fills, so the three arrays have exactly one slot per picture url.
		int n = 0;
		MediaItem[] media = attachment.media;
		for (int i = 0; media != null && i < media.length; i++) {
			if (media[i] != null && media[i].src != null && media[i].src.length() > 0) {
				n++;
			}
		}
		// New arrays drop any loaded pictures and request marks from before.
		urls = new String[n];
		images = new Image[n];
		requested = new boolean[n];
		n = 0;
		for (int i = 0; media != null && i < media.length; i++) {
			if (media[i] != null && media[i].src != null && media[i].src.length() > 0) {
				urls[n++] = media[i].src;
			}
		}
		hasContent = n > 0;
	}

	protected final void layoutContent(int width) {
		this.width = width;
		thumbs = new ImageSprite[urls.length];
		int x = 4;
		int y = 4;
		int bottom = 0;
		for (int i = 0; i < urls.length; i++) {
			if (images[i] != null) {
				thumbs[i] = new ImageSprite(images[i]);
			} else {
				thumbs[i] = ImageLoader.loadSprite("placeholders/placeholder75.png");
				// Asked for at most once per thumbnail until clearContent resets the marks.
				if (!requested[i]) {
					requested[i] = true;
					// Index 0 is the avatar slot of the image queue, so thumbnail i asks for i + 1.
					Object cached = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, i + 1));
					if (cached != null) {
						images[i] = ((ImageHolder) cached).image;
						thumbs[i] = new ImageSprite(images[i]);
					}
				}
			}
			// Wraps only after the first in a row, so a too-wide thumbnail still gets a row. With
			// width 240 and 75-pixel thumbnails, the third would end at 237 > 236, so two fit per
			// row.
			if (x > 4 && x + thumbs[i].getWidth2() > width - 4) {
				x = 4;
				y = bottom + 4;
			}
			thumbs[i].setX(x);
			thumbs[i].setY(y);
			x += thumbs[i].getWidth2() + 4;
			bottom = LayoutUtil.extendToBottom(bottom, thumbs[i]);
		}
		setHeight(bottom + 5);
	}

	protected final void drawContent(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth2(), getHeight2());
		for (int i = 0; thumbs != null && i < thumbs.length; i++) {
			thumbs[i].paint(g);
		}
		g.setColor(0xCCCCCC);
		g.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
	}

	protected final void clearContent() {
		thumbs = null;
		// Unloaded thumbnails are asked for again at the next layout.
		requested = new boolean[urls.length];
	}

	/**
	 * Runs on the image queue: the picture of thumbnail index - 1, cropped to the placeholder size.
	 */
	public final Object loadImage(int index) throws Exception {
		Image box = ImageLoader.loadImage("placeholders/placeholder75.png");
		Image image = ResourceCache.getInstance().getImage(urls[index - 1], box.getWidth(), box.getHeight(), (short) 0);
		if (image == null) {
			// No picture: the throw makes the queue report a failure, which onImageResult ignores.
			throw new Exception();
		}
		return new ImageHolder(image, index);
	}

	public final void onImageResult(Object result, boolean failed) {
		if (failed || result == null) {
			return;
		}
		ImageHolder holder = (ImageHolder) result;
		synchronized (this) {
			images[holder.index - 1] = holder.image;
		}
		// The next layout swaps the placeholder for the loaded picture.
		relayout();
	}

	/**
	 * The picture when the cache already holds it at the placeholder size, else null.
	 */
	public final Object getCached(int index) {
		try {
			Image box = ImageLoader.loadImage("placeholders/placeholder75.png");
			ResourceCache cache = ResourceCache.getInstance();
			// The picture is taken only when releaseScaledImage returns true; any exception gives
			// null.
			if (cache.releaseScaledImage(urls[index - 1], box.getWidth(), box.getHeight(), (short) 0)) {
				return new ImageHolder(cache.getImage(urls[index - 1], box.getWidth(), box.getHeight(), (short) 0), index);
			}
		} catch (Exception e) {
		}
		return null;
	}
}
