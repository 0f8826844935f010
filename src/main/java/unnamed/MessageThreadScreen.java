package unnamed;

/**
 * The photos of one album in the photos section (MainScreen): the album's title bar, then rows of
 * up to three thumbnails. A tapped photo is reported to the section (MainScreen.onResult), which
 * opens it in the photo viewer; back returns to the album list.
 */
public final class MessageThreadScreen extends BaseScreen2 {

	public PageScroller scene = new PageScroller((byte) 0);

	public MessageThreadScreen(final ErrorHandler display) {
		super(display);
	}

	protected final void layoutGame() {
		// The top gap is also subtracted from the scroller's height below, so the list ends at the
		// bottom of the bounds.
		scene.setY(bounds.originY + LayoutConfig.getGap());
		scene.setX(bounds.originX + BaseScreen2.frameDelay);
		scene.setFocusIndex(getInnerWidth());
		scene.setTop(bounds.height - LayoutConfig.getGap());
		scene.setViewSize(scene.getWidth2(), scene.getHeight2());
		getFocusManager().linkRow(new BaseComponent[] { scene });
		getFocusManager().focus(scene);
		addChild(scene);
	}

	protected final void layoutPreview() {
		layoutGame();
	}

	public final void attach() {
		MainCanvas.getInstance().getMenuModel().setFooter(Strings.get((short) 46));
		super.attach();
	}

	/**
	 * Clears the footer that attach set, so it doesn't stay on the next screen.
	 */
	public final void detach() {
		MainCanvas.getInstance().getMenuModel().setFooter(null);
		scene.releaseFocus();
	}

	/**
	 * Shows the photos of the album; photo n of the list is reported as 3 * row + cell + 1.
	 */
	public final void storeAlbum(final MessageData album, final Photo[] photos) {
		// Focus is released before the pages go, so it isn't left on a page that is removed.
		scene.releaseFocus();
		scene.clearPages();
		// The album bar is always page 0; the photo rows follow it.
		scene.addPage(new AlbumBar(Strings.format((short) 35, album.imageUrl)));
		int row = 0;
		// Rows of three, e.g. 7 photos give rows 0, 1 and 2 holding 3, 3 and 1.
		for (int i = 0; i < photos.length; i += 3, row++) {
			int count = Math.min(3, photos.length - i);
			Photo[] rowPhotos = new Photo[count];
			for (int j = 0; j < count; j++) {
				rowPhotos[j] = photos[i + j];
			}
			// Taps go to the display as a ResultListener, so the display must implement it.
			scene.addPage(new SelectedPhotoRow((ResultListener) display, row, rowPhotos, count));
		}
		scene.addPage(new SeparatorItem());
	}

	public final void handleCommand(final String cmd) {
		// Text 46 is the footer command set in attach; choosing it hands control to the section's
		// photo view.
		if (cmd.equals(Strings.get((short) 46))) {
			display.setPendingController(((MainScreen) display).getPhotoView());
		}
		else {
			super.handleCommand(cmd);
		}
	}
}
