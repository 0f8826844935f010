package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

/**
 * Makes the thumbnail of one phone photo for a PhotoRowView cell: reads the file through
 * FileConnection, scales it to the size of the row's not-found image, keeps it in the shared
 * thumbnail cache under the file's path and hands it to the row, which lays itself out again.
 * A file that can't be read or decoded leaves the not-found image and the name badge.
 */
final class FileThumbnailTask extends Task {
	private final PhotoRowView source;
	private final String path;
	private final PhotoRowView owner;
	private final int slot;
	private boolean active = true;

	FileThumbnailTask(PhotoRowView source, String path, PhotoRowView owner, int slot) {
		this.source = source;
		this.path = path;
		this.owner = owner;
		this.slot = slot;
	}

	/** Cancelled (the row was released): the result is no longer stored. */
	protected final void start() {
		// The read still runs to the end; only storing the result is skipped.
		this.active = false;
	}

	protected final Object execute() {
		Image notFound = PhotoRowView.getNotFoundImage(this.source);
		Image thumbnail = null;
		FileConnection file = null;
		InputStream in = null;
		try {
			file = (FileConnection) Connector.open(this.path, Connector.READ);
			in = file.openInputStream();
			Image photo = Image.createImage(in);
			thumbnail = Message.scaleImage(photo, notFound.getWidth(), notFound.getHeight());
		} catch (Throwable e) {
			// Throwable also covers errors such as OutOfMemoryError on a large photo, so any
			// failure falls back to the not-found image.
			thumbnail = null;
		} finally {
			try {
				if (in != null) in.close();
				if (file != null) file.close();
			} catch (Exception e) {
			}
		}
		if (this.active) {
			if (thumbnail != null) {
				// Only successful thumbnails are cached; a failed file is read again next time.
				PhotoRowView.getImageCache().put(this.path, thumbnail);
				PhotoRowView.getPendingImages(this.owner)[this.slot] = thumbnail;
				PhotoRowView.getBadges(this.owner)[this.slot] = null;
			} else {
				// The name badge stays beside the not-found image.
				PhotoRowView.getPendingImages(this.owner)[this.slot] = notFound;
			}
		}
		// The row is told in every case, cancelled or not, so it can move past this task.
		this.owner.queueLoad(this);
		return null;
	}
}
