/*
 * Screen that lists a user's photo albums and routes on to the feed, comment, viewer and upload
 * flows. onShow decides whether the content for the current id must be reloaded and sets
 * reloadPending; onChanged then calls loadContent, which starts the busy indicator and submits a
 * background task. accept expects an AlbumsRequest, rebuilds the photo list pages, for type 0
 * hands the albums to the contextual screen, and marks the id as loaded through pending. onResult
 * reacts to taps from list items and tabs. Static helpers let tasks reach private state and scan
 * the file system for JPEG files.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class MainScreen extends ErrorHandler implements Listener, ResultListener {

	/**
	 * True while a content load is in flight; loadContent refuses to start another, and accept or
	 * clearLoading resets it.
	 */
	private boolean loading = false;
	/**
	 * Set by accept once content for currentId has loaded; onShow uses it to skip reloading the
	 * same id and clears it when the id changes.
	 */
	private boolean pending = false;
	/**
	 * Id whose albums are shown; -1 until a non-negative id is adopted.
	 */
	private long currentId = -1;
	private MessageData selectedAlbum = null;
	private short screenType = -1;
	private ContextualScreen contextualScreen;
	private GameScreen gameScreen;
	private ContestScreen contestScreen;
	private Photo[] albums;
	private UploadPhotoButton photoView;
	private MessageThreadScreen messageThreadScreen;
	/**
	 * When false, the next onShow skips its reload check and only sets this back to true;
	 * clearFirstRun sets it to false.
	 */
	private boolean active2 = true;
	/**
	 * Static, so the selected tab is shared by every instance until resetTabIndex sets it back to
	 * 0.
	 */
	private static int tabIndex = 0;
	/**
	 * Set by onShow and consumed by onChanged, which performs the actual load.
	 */
	private boolean reloadPending = false;
	private String[] imageExtensions = new String[]{"jpg", "jpeg"};
	/**
	 * Static guard so that tab 1's list loads automatically only the first time that tab is
	 * selected.
	 */
	public static boolean autoLoadDone = false;


	public final UploadPhotoButton getPhotoView() {return photoView;}
	public final GameScreen getTabBar() {return gameScreen;}

	/**
	 * Every type gets the photo, feed and comments controllers; only type 0 also gets the game and
	 * contextual screens, so those fields stay null for other types.
	 */
	public MainScreen(short aType) {

		new Vector();

		screenType = aType;	

		photoView = new UploadPhotoButton(this, aType);
		messageThreadScreen = new MessageThreadScreen(this);
		addController(photoView);
		addController(messageThreadScreen);
		if (aType == 0) {
			gameScreen = new GameScreen(this);
			addController(gameScreen);
			contextualScreen = new ContextualScreen(this);
			addController(contextualScreen);
		}
		contestScreen = new ContestScreen(this, aType);
		addController(contestScreen);

		updateTimestamp(AppState.getInstance().userId);
	}

	/**
	 * Any non-negative id is adopted, because when currentId is negative it must differ from it.
	 * Adopting clears pending, so the next show reloads. A negative id is ignored.
	 */
	private synchronized void updateTimestamp(long aTimestamp2) {
		if (aTimestamp2 >= 0 && (currentId >= 0 || currentId != aTimestamp2)) {
			currentId = aTimestamp2;
			pending = false;
		}
	}

	public final synchronized void onShow() {

		if (active2 == true) {
				
				// Types other than 0 follow the tab bar's current item.
				if (screenType != 0) {

					long itemId;

					if ((itemId=TabBar.getInstance().getCurrentItemId()) >= 0) {
						// Same id and already loaded: nothing to do.
						if (itemId == currentId && pending == true) {}
						else {
							// A new id invalidates the loaded state.
							if (pending == true) pending=false;
							currentId = itemId;
							// pending is false by now, so this only checks that no load is
							// running; while one runs, the new id is kept but no reload is
							// scheduled.
							if (pending == false && loading == false) {
								photoView.view.clearPages();
								reloadPending = true;
							}
							else {
								return;
							}
						}
					}
					else if (TabBar.getInstance().getCurrentItemId() < 0) {
						TabBar.getInstance().setPendingController(TabBar.getInstance().header);
						ServiceBase.getInstance().handleEvent("", errorMessageK, 3, (byte)11,null);
						AppContext.instance.goHome();
					}

				}
				else {
					// Type 0 always reloads from the signed-in user's id rather than the tab bar
					// item.
					currentId = AppState.getInstance().userId;
					// pending is not cleared on this path, so once accept has run, later shows
					// keep the loaded content.
					if (pending == false && loading == false) {
						reloadPending = true;
					}
					else {
						return;
					}
				}
		}
		else {
			active2 = true;
		}

	}

	/**
	 * Clearing the flag first means that one show triggers at most one load.
	 */
	public final void onChanged() {
		if (reloadPending) {
			reloadPending = false;
			loadContent();
		}
	}

	public final void update() {
		super.update();
	}

	public final synchronized void applyPendingController() {
		setPendingController(photoView);
	}

	public final synchronized void loadContent() {

		// The loading guard lets overlapping calls start only one task; active2 is reset so the
		// next onShow makes its check.
		if (loading) return;
		loading = true;
		active2 = true;
		SendMessageTask task = new SendMessageTask(this, this);

		AppContext.instance.gameState.setText(Strings.get((short) 43));
		AppContext.instance.gameState.start();
		ThreadPool.submit(task);
	}

	public final void accept(Object result) {

		AlbumsRequest result2 = (AlbumsRequest)result;

		// The list is always rebuilt from scratch. It starts with a user row, then holds either a
		// text row for no albums or one AlbumItem per album followed by a separator.
		if (result2.albums.length == 0) {

			photoView.view.clearPages();
			UploadPhotoButton self = photoView;

			// Slot 0 shows the upload row for the signed-in user, other slots show the current
			// tab item without an icon.
			if (self.slot == 0) {
				self.view.addPage(new UserListItem(AppState.getInstance().userId, false, self.uploadIcon, self));
			}
			else {
				self.view.addPage(new UserListItem(TabBar.getInstance().getCurrentItemId(), false, null, self));
			}

			self.view.addPage(new TextRow(Strings.get((short) 70)));
		}
		else {
			
			UploadPhotoButton self2 = photoView;
			MessageData[] photoAlbums = result2.albums;

			self2.view.clearPages();
			if (self2.slot == 0) {
				self2.view.addPage(new UserListItem(AppState.getInstance().userId, false, self2.uploadIcon, self2));
			}
			else {
				self2.view.addPage(new UserListItem(TabBar.getInstance().getCurrentItemId(), false, null, self2));
			}

			for (int i = 0; i < photoAlbums.length; i ++) {
				AlbumItem albumItem = new AlbumItem(photoAlbums[i], ((BaseScreen2)self2).display);

				self2.view.addPage(albumItem);
			}

			self2.view.addPage(new SeparatorItem());
		}

		// contextualScreen exists only for type 0. If that screen is not ready, the refresh is
		// deferred through pendingRefresh.
		if (screenType == 0) {
			ContextualScreen contextual = contextualScreen;
			MessageData[] items = result2.albums;

			contextual.items = items;
			if (contextual.ready) {
				contextual.refreshItems();
			}
			else {
				contextual.pendingRefresh = true;
			}
		}

		// Marks the current id as loaded so onShow won't reload it, then releases the load guard.
		pending = true;
		loading = false;
	}

	public final void showComments(Photo aContestData, PhotoViewer aPendingDialog, String aMessage) {
		ContestScreen screen = contestScreen;
		String message2 = aMessage;
		PhotoViewer pendingDialog2 = aPendingDialog;
		Photo contestData2 = aContestData;
		
		ContestScreen screen2 = screen;
		// pendingDialog is assigned before the null check, so it is updated even when the call
		// throws.
		screen.pendingDialog = pendingDialog2;
		
		if (contestData2 == null) {
			throw new java.lang.IllegalArgumentException
			("The Generic Stream Element for whom the comments view will be built can not be null");
		}

		screen2.message = message2;
		screen2.contestData = contestData2;

		// Calling onExit and then onShow refreshes the comments screen with the new data before it
		// becomes the pending controller.
		screen2.onExit();
		screen2.onShow();
		setPendingController(contestScreen);
	}

	public final void showFeed() {
		setPendingController(messageThreadScreen);
	}


	public final void onResult(BaseComponent aCaller, int aResult) {

		// Dispatches on the caller's type; callers of any other type are ignored.
		if (aCaller instanceof AlbumItem) {
			// The album is remembered so that a later SelectedPhotoRow tap can open the viewer on
			// it, together with the albums stored by setAlbums.
			selectedAlbum = ((AlbumItem)aCaller).album;
			SyncTask task = new SyncTask(selectedAlbum, this);
			AppContext.instance.gameState.setText(Strings.get((short) 43));
			AppContext.instance.gameState.start();
			ThreadPool.submit(task);
		}
		else if (aCaller instanceof SelectedPhotoRow) {

			PhotoViewer contestQueue = new PhotoViewer(albums, aResult, selectedAlbum, this);
			AppContext.instance.registerScreen("NewsAlbum", contestQueue);
			AppContext.instance.showScreen(contestQueue);
		}
		else if (aCaller instanceof OverlayItem2) {

			OverlayItem2 overlayItem = (OverlayItem2)aCaller;

			PhotoData request;
			// The request is built from the overlay item's path and name; reloadTask is used only
			// when no usable contextual item exists.
			DetailsListener reloadTask = new DetailsListener(this, request = new PhotoData(overlayItem.item.path, overlayItem.item.getName()));


			ContextualScreen contextual = contextualScreen;
			boolean hasItems = (contextual.items==null||contextual.items.length==0)?false:true;
			int i = 0;
			boolean hasOtherItem = true;

			// look for an item that is not a special id
			if (!hasItems) {hasOtherItem = false;}
			else {
				// The loop stops at the first item whose name isSpecialId rejects. For example,
				// with three items that are all special, i ends at 3 and hasOtherItem becomes
				// false.
				for (i = 0; i<contextual.items.length; i++) {
					if (!contextual.isSpecialId(AppState.getInstance().userId, contextual.items[i].name)) break;
				}
				if (i == contextual.items.length) {
					hasOtherItem=false;
				}
			}



			// With a usable item, the contextual screen gets the request as its callback;
			// otherwise an event carrying reloadTask is raised and the canvas goes home.
			if (hasOtherItem) {
				contextual.callback = request;
				setPendingController(contextualScreen);
			}
			else {

				ServiceBase.getInstance().handleEvent("", Strings.get((short) 58), 2, (byte)10, reloadTask);
				MainCanvas.getInstance().goHome();

			}

		}
		else if (aCaller instanceof ItemContainer) {
			// The tab container reports its selected index.
			switch (((ItemContainer)aCaller).selectedIndex) {
			case 0:
				// Each case acts only when the tab changes, so reselecting the current tab does
				// nothing.
				if (tabIndex != 0) {
					tabIndex = 0;
					gameScreen.showPanel(0);
				}
				break;
			case 1:
				if (tabIndex != 1) {
					tabIndex = 1;
					gameScreen.showPanel(1);
					// autoLoadDone is static, so this automatic load happens at most once across
					// all instances while the flag stays true.
					if(autoLoadDone==false){
						autoLoadDone=true;
						loadTab(1);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * loadUserInfo and loadTab start the shared loading indicator and submit to Scheduler, whereas
	 * loadContent and loadDetails use ThreadPool.
	 */
	public final void loadUserInfo() {
		LoadingIndicator.getInstance().setText(Strings.get((short) 43));
		LoadingIndicator.getInstance().start();
		MergeListsTask tasks = new MergeListsTask(this);
		Scheduler.submit(tasks);
	}

	public final void loadTab(int index) {
		LoadingIndicator.getInstance().setText(Strings.get((short) 43));
		LoadingIndicator.getInstance().start();
		LoadListTask aSource = new LoadListTask(this, index);
		Scheduler.submit(aSource);
	}

	/**
	 * Recursively walks aPath, hidden entries included, and appends a FileNode for each file whose
	 * name ends in jpg or jpeg, in any case. Each recursive call catches its own exceptions, so an
	 * error stops the scan of that folder only.
	 */
	private Vector collectPhotos(String aPath, Vector aTarget) {
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(aPath, Connector.READ);
			Enumeration fcContents = fc.list("*", true);

			while (fcContents.hasMoreElements()) {
				String f = "";
				FileConnection fcContents2;

				f = (String) fcContents.nextElement();
				// Children are opened as aPath plus the listed name. Directory names from list end
				// in a slash, which keeps the nested URLs well formed.
				fcContents2 = (FileConnection) Connector.open(aPath+f, Connector.READ);

				try {
				if (fcContents2.isDirectory()) {
					collectPhotos(fcContents2.getURL(), aTarget);
				}
				else {
					for (int i = 0; i < imageExtensions.length; i++) {
						// Suffix test, for example: for photo.JPG and extension jpg, the last
						// three characters JPG match when case is ignored.
						if (fcContents2.getName().substring(fcContents2.getName().length()-imageExtensions[i].length()).equalsIgnoreCase(imageExtensions[i])) {
							aTarget.addElement(new FileNode(fcContents2.getURL()));
						}
					}
				}
				}
				finally {
					// Each child connection is closed even if the check throws.
					fcContents2.close();
				}
			}
		}
		catch (Exception e) {}
		finally {
			try { if (fc != null) fc.close(); } catch (Exception e2) {}
		}
		return aTarget;
	}

	public final void loadDetails(PhotoData aCreator, MessageData aTransferable) {
		MultipartUploader buffer = new MultipartUploader();
		PhotoUploadTask progressListener = new PhotoUploadTask(this, buffer, aCreator, aTransferable);
		LoadingIndicator.getInstance().setText(Strings.get((short) 43));
		LoadingIndicator.getInstance().start();
		ThreadPool.submit(progressListener);
	}

	public final void viewAlbum(Photo aTarget, String aCreator) {
		// Empty, null or literally "null" photo ids and empty creators are ignored.
		if (aTarget == null || aTarget.photoId == null || aTarget.photoId.length() <= 0 || aTarget.photoId.equalsIgnoreCase("null") || aCreator == null || aCreator.length() <= 0) return;
		AlbumViewTask albumLoader = new AlbumViewTask(aTarget, aCreator, this);
		LoadingIndicator.getInstance().setText(Strings.get((short) 43));
		LoadingIndicator.getInstance().start();
		Scheduler.submit(albumLoader);
	}

	/**
	 * The static helpers below give tasks access to this screen's private state; the clear methods
	 * reset a flag and always return false.
	 */
	static long getTimestamp(MainScreen aScreen) {
		return aScreen.currentId;
	}

	static boolean clearLoading(MainScreen aScreen) {
		aScreen.loading = false;
		return false;
	}

	static UploadPhotoButton photoViewOf(MainScreen aScreen) {
		return aScreen.photoView;
	}

	static boolean clearFirstRun(MainScreen aScreen) {
		aScreen.active2 = false;
		return false;
	}

	static Photo[] setAlbums(MainScreen aScreen, Photo[] aAlbums) {
		aScreen.albums = aAlbums;
		return aAlbums;
	}

	static Photo[] getAlbums(MainScreen aScreen) {
		return aScreen.albums;
	}

	static MessageThreadScreen feedViewOf(MainScreen aScreen) {
		return aScreen.messageThreadScreen;
	}

	/**
	 * Tries a fixed camera path, then the fileconn.dir.photos system property, then the first file
	 * system root, taking the first that yields a node.
	 */
	static FileNode defaultPhotoFolder() {
		FileNode r = null;

		if (!"file:///C:/Data/Images/Camera/".equals("none")) {
			r = new FileNode("file:///C:/Data/Images/Camera/");
		}

		String defaultPhotoFolder;

		if (r == null && (defaultPhotoFolder = System.getProperty("fileconn.dir.photos")) != null && defaultPhotoFolder.length() > 0) {
			r = new FileNode(defaultPhotoFolder);
		}

		Enumeration roots;

		// fall back to the first file system root
		if (r == null && (roots = FileSystemRegistry.listRoots()).hasMoreElements()) {
			String defaultFolder = (String)roots.nextElement();

			if (defaultFolder.startsWith("/")) {
				defaultFolder = defaultFolder.substring(1, defaultFolder.length());
			}
			r = new FileNode("file://localhost/" + defaultFolder);
		}

		return r;
	}

	/**
	 * Collects JPEG files under aPath into a new Vector, which stays empty if the folder cannot be
	 * opened.
	 */
	static Vector scanFolder(MainScreen aPathWatcher, FileNode aPath) {
		Vector ctx = new Vector();
		Vector ctx2 = aPathWatcher.collectPhotos(aPath.path, ctx);
		return ctx2;
	}

	static FileNode defaultCameraFolder() {
		FileNode r = null;
		
		if (!"file:///E:/Images/Camera/".equals("none")) {
			r = new FileNode("file:///E:/Images/Camera/");
		}
		
		return r;
	}

	static GameScreen tabBarOf(MainScreen aPanel) {
		return aPanel.gameScreen;
	}

	static int resetTabIndex() {
		tabIndex = 0;
		return tabIndex;
	}

	static ContestScreen commentsViewOf(MainScreen aContestViewer) {
		return aContestViewer.contestScreen;
	}
}
