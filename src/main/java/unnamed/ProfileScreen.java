/*
 * Shows one user's profile as a scrolling list of pages (avatar, text fields and a contact button
 * row) and acts on the buttons. Loaders report through onProfileLoaded, onStatusLoaded,
 * onAvatarUrl and onImageResult with a request id, and results are applied only when that id is -1
 * or the current requestId. reset bumps the id so results from an earlier load are dropped. The
 * avatar comes from ResourceCache when a scaled copy is ready; otherwise a silhouette is shown and
 * an ImageRequest is queued, and getCached and loadImage supply the image for a given id. In mode
 * 1 a tappable item at the top names the previous tab item and switches back to it.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Profile view render the detail of a profile.
 * 
 */
public final class ProfileScreen extends BaseScreen2 implements Focusable, ResultListener {

	/**
	 * Built once when the class loads, from string 80 plus a space; it prefixes the name shown in
	 * the mode-1 return item.
	 */
	private static String labelPrefix = new StringBuffer().append(Strings.get((short) 80)).append(" ").toString();

	private ImageWidget smsButton;
	private ImageWidget callButton;

	private ImageWidget mailButton;

	private ImageWidget addFriendButton;

	private TruncatedLabel titleLabel;

	/**
	 * Empty until onStatusLoaded finds a number; used unchanged in the sms and tel requests.
	 */
	private String phoneNumber = "";

	private PageScroller container;

	/**
	 * The button row currently in the container, or null; any old row is removed before a new one
	 * is inserted, so at most one row is in the list.
	 */
	private ButtonGroup buttonRow = null;

	private LabelValueItem nameField;

	private LabelValueItem statusField;

	private LabelValueItem emailField;

	private LabelValueItem phoneField;

	private LabelValueItem bioField;

	private ProfileCell avatar;

	/**
	 * Mode-1 return item kept at page index 0; created on first use and then reused.
	 */
	private AlbumItem dialog;

	/**
	 * True while the return item is meant to be in the container; clearing it makes the next
	 * updateDialog create a fresh item.
	 */
	private boolean dialogShown;

	private String dialogText;

	/**
	 * -1 until onProfileLoaded stores a profile's uid; read by isInContacts, loadImage and
	 * getCached.
	 */
	private volatile long userId = -1;

	/**
	 * Modes 0 and 2 set the menu footer (mode 0 also shows the title label); mode 1 shows the
	 * return item instead.
	 */
	private short mode;

	/**
	 * Id of the current load; results carrying another id are ignored.
	 */
	private int requestId = 1;

	/**
	 * Create profile view.
	 * 
	 * @param handler
	 *            Error handler.
	 * @param mode
	 *            Display mode (0, 1 or 2).
	 */
	public ProfileScreen(ErrorHandler handler, short mode) {
		super(handler);
		this.mode = mode;

		// Container.
		container = new PageScroller((byte) 0);

		// Avatar.
		avatar = new ProfileCell();

		// Info widget.
		nameField = new LabelValueItem(Strings.get((short) 42), "");
		statusField = new LabelValueItem(Strings.get((short) 40), "");
		emailField = new LabelValueItem(Strings.get((short) 36), "");
		phoneField = new LabelValueItem(Strings.get((short) 38), "");
		bioField = new LabelValueItem(null, "");

		// Buttons.
		callButton = new ImageWidget(this, "button/square/square_normal.png", ImageLoader.loadSprite("button/contents/call.png"));
		callButton.loadPressedImage("button/square/square_pressed.png");
		callButton.setNormalImage(ImageLoader.loadImage("button/contents/call_dis.png"));
		callButton.loadDisabledImage("button/square/square_disable.png");
		callButton.loadFocusedImage("button/square/square_focused.png");

		smsButton = new ImageWidget(this, "button/square/square_normal.png", ImageLoader.loadSprite("button/contents/sms.png"));
		smsButton.loadPressedImage("button/square/square_pressed.png");
		smsButton.setNormalImage(ImageLoader.loadImage("button/contents/sms_dis.png"));
		smsButton.loadDisabledImage("button/square/square_disable.png");
		smsButton.loadFocusedImage("button/square/square_focused.png");

		mailButton = new ImageWidget(this, "button/square/square_normal.png", ImageLoader.loadSprite("button/contents/mail.png"));
		mailButton.loadPressedImage("button/square/square_pressed.png");
		mailButton.setNormalImage(ImageLoader.loadImage("button/contents/mail_dis.png"));
		mailButton.loadFocusedImage("button/square/square_focused.png");

		addFriendButton = new ImageWidget(this, "button/square/square_normal.png", ImageLoader.loadSprite("button/contents/aggiungi_amico.png"));
		addFriendButton.loadPressedImage("button/square/square_pressed.png");
		addFriendButton.loadFocusedImage("button/square/square_focused.png");

		// Title.
		titleLabel = new TruncatedLabel(Strings.get((short) 37), Fonts.fontHeader);

		getFocusManager().linkRow(new BaseComponent[] { container });

		// add avatar
		container.addPage(avatar);
		// add info page
		container.addPage(nameField);
		container.addPage(statusField);
		container.addPage(emailField);
		container.addPage(phoneField);
		container.addPage(bioField);

		container.addPage(new SeparatorItem());
	}

	protected void layoutGame() {
		layoutPreview();
	}

	protected void layoutPreview() {
		// Mode 0 places the title 4px below the bounds and the container 4px below the title;
		// other modes start the container 4px below the bounds.
		if (mode == 0) {
			titleLabel.setX(bounds.originX + frameDelay);
			titleLabel.setY(bounds.originY + 4);
			container.setX(bounds.originX + frameDelay);
			container.setY(titleLabel.getY() + titleLabel.getHeight2() + 4);
			container.setTop(MainCanvas.getInstance().getHeight() - container.getY());
		} else {
			container.setX(bounds.originX + frameDelay);
			container.setY(bounds.originY + 4);
			container.setTop(MainCanvas.getInstance().getHeight() - container.getY());
		}
		container.setFocusIndex(getInnerWidth());
		container.setViewSize(container.getWidth(), container.getHeight2());
		// Children are cleared before re-adding so that repeated layouts do not stack duplicate
		// children.
		children.clear();
		if (mode == 0) {
			addChild(titleLabel);
		}
		// Add UI to the panel.
		addChild(container);
		// The return item is rechecked on every layout.
		updateDialog();
	}

	public synchronized void onProfileLoaded(UserProfile2 profile, int id) {
		// The id -1 marks an untagged result; any other id must equal requestId, so a load that
		// finishes after reset changes nothing.
		if (profile != null && (id == -1 || id == requestId)) {
			final String birthday = profile.parseBirthDate();
			if (birthday != null) {
				statusField.setText(birthday);
			}
			// Any exception from getPhotos or its name blanks the field instead of aborting the
			// whole update.
			try {
				if (profile.getPhotos().getName() != null) {
					nameField.setText(profile.getPhotos().getName());
				}
			} catch (Exception ex) {
				nameField.setText("");
			}
			// Must be set before the avatar lookup and isInContacts, both of which read userId.
			userId = profile.uid;
			// Load avatar image
			if (profile.getPictureUrl() != null && profile.getPictureUrl().length() > 0) {
				final Image silouette = ImageLoader.loadImage("icon/silouette50.png");
				final ResourceCache instance = ResourceCache.getInstance();
				boolean loaded = false;
				// A scaled copy at the silhouette's size is used directly when releaseScaledImage
				// reports it; a CacheDownloadException leaves loaded false, so the silhouette is
				// shown.
				if (instance.releaseScaledImage(profile.getPictureUrl(), silouette.getWidth(), silouette.getHeight(), (short) 2)) {
					try {
						avatar.setImage(instance.getImage(profile.getPictureUrl(), silouette.getWidth(), silouette.getHeight(), (short) 2));
						loaded = true;
					} catch (CacheDownloadException e) {
					}
				}
				if (!loaded) {
					avatar.setImage(ImageLoader.loadImage("icon/silouette50.png"));
				}
				AppContext.instance.requestRepaint();
				// Pending queue entries are cleared before this request is queued, so fetches for
				// an earlier profile are dropped; a non-null result is applied at once.
				ActionQueue.getInstance().clearQueue();
				Object result = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, id));
				if (result != null) {
					avatar.setImage((Image) result);
				}
			} else {
				avatar.setImage(ImageLoader.loadImage("icon/silouette50.png"));
			}
			try {
				bioField.setText(profile.getPhotos().getBio());
			} catch (Exception ex) {
				bioField.setText("");
			}
			avatar.setTitle(profile.getDisplayName());
			// Three cases pick the row. For the own profile all four buttons are selected and no
			// row is shown. For a contact, the row holds sms, call and mail with add-friend
			// selected. For anyone else, the row holds mail and add-friend with sms and call
			// selected.
			if (userId == AppState.getInstance().userId) {
				smsButton.setSelected(true);
				callButton.setSelected(true);
				mailButton.setSelected(true);
				addFriendButton.setSelected(true);
				if (buttonRow != null) {
					container.removePage(buttonRow);
				}
				buttonRow = null;
			} else if (isInContacts()) {
				smsButton.setSelected(false);
				callButton.setSelected(false);
				mailButton.setSelected(false);
				addFriendButton.setSelected(true);
				if (buttonRow != null) {
					container.removePage(buttonRow);
				}
				buttonRow = new ButtonGroup(smsButton, callButton, mailButton, null);
				container.insertPage(buttonRow, container.pageIndexOf(avatar) + 1);
			} else {
				smsButton.setSelected(true);
				callButton.setSelected(true);
				mailButton.setSelected(false);
				addFriendButton.setSelected(false);
				if (buttonRow != null) {
					container.removePage(buttonRow);
				}
				buttonRow = new ButtonGroup(null, null, mailButton, addFriendButton);
				container.insertPage(buttonRow, container.pageIndexOf(avatar) + 1);
			}
		}
	}

	/**
	 * Whether the shown user is the own user or one of the loaded ids; loads
	 * the id list first when it is missing.
	 */
	private boolean isInContacts() {
		// Starts as true, so every failure path below treats the user as a contact.
		boolean contained = true;
		if (userId == AppState.getInstance().userId) {
			contained = true;
		} else if (AppState.getInstance().friendIds != null) {
			contained = Message.containsId(userId, AppState.getInstance().friendIds);
		} else {
			try {
				try {
					// FriendsRequest and the preload run only if the FqlQuery throws; if friendIds
					// is still null afterwards, the answer is true.
					new FqlQuery(AppState.getInstance().userId, (short) 3).send();
				} catch (Exception ex) {
					new FriendsRequest().send();
					// Preload the records in chunks of 50 ids.
					if (AppState.getInstance().friendIds != null) {
						final ResourceCache instance = ResourceCache.getInstance();
						// Preload in 50-id chunks. With 120 ids the loop runs at i=0 and i=50 and
						// stops at i=100, leaving a 20-id remainder. With exactly 100 ids the
						// remainder array is empty. The subset array is reused for every chunk.
						if (AppState.getInstance().friendIds.length > 50) {
							final long[] subset = new long[50];
							int i = 0;
							for (; i <= AppState.getInstance().friendIds.length - 50; i += 50) {
								System.arraycopy(AppState.getInstance().friendIds, i, subset, 0, 50);
								instance.preloadRecords(subset);
							}
							final long[] remainings = new long[AppState.getInstance().friendIds.length - i];
							System.arraycopy(AppState.getInstance().friendIds, i, remainings, 0, AppState.getInstance().friendIds.length - i);
							instance.preloadRecords(remainings);
						} else {
							instance.preloadRecords(AppState.getInstance().friendIds);
						}
					}
				}
				if (AppState.getInstance().friendIds == null) {
					contained = true;
				} else {
					contained = Message.containsId(userId, AppState.getInstance().friendIds);
				}
			} catch (Exception ex) {
				contained = true;
			}
		}

		return contained;
	}

	public synchronized void onStatusLoaded(StatusData status, int id) {
		if (status != null && (id == -1 || id == requestId)) {
			// Display the status text and the e-mail.
			if (status.getStatusText().length() > 0) {
				phoneField.setText(status.getStatusText());
			} else {
				phoneField.setText("-");
			}
			if (status.getEmail().length() > 5) {
				emailField.setText(status.getEmail());
			}

			// The primary number is used when it is longer than 1 character, and the secondary
			// number also selects sms. With neither number, or with a null or stale result,
			// control reaches the end and selects both sms and call.
			if (status.getPhoneNumber().length() > 1) {
				phoneNumber = status.getPhoneNumber();
				return;
			} else if (status.getSecondaryPhone().length() > 1) {
				phoneNumber = status.getSecondaryPhone();
				smsButton.setSelected(true);
				return;
			} else {
				phoneNumber = "";
			}
		}
		smsButton.setSelected(true);
		callButton.setSelected(true);
	}

	public synchronized void onAvatarUrl(String url, int id) {
		// Uses the same staleness rule as the other callbacks; a null url is ignored.
		if (url == null || (id != -1 && id != requestId)) {
			return;
		}
		avatar.setDetail(url);
	}

	public void detach() {
		// Modes 0 and 2 clear the footer that attach set.
		if (mode == 0 || mode == 2) {
			Menu model = MainCanvas.getInstance().getMenuModel();
			model.setFooter(null);
		}
	}

	public void attach() {
		if (mode == 0 || mode == 2) {
			Menu model = MainCanvas.getInstance().getMenuModel();
			model.setFooter(Strings.get((short) 46));
		} else if (mode == 1) {
			updateDialog();
		}
		super.attach();
	}

	private void updateDialog() {
		// A negative previous item id means there is nothing to return to, so the list is left
		// unchanged.
		if (TabBar.getInstance().getPreviousItemId() < 0) {
			return;
		}
		if (mode == 1) {
			String title = null;
			try {
				// Falls back to string 64 when the record lookup or the name fails.
				final UserProfile2 user = ResourceCache.getInstance().getRecord(TabBar.getInstance().getPreviousItemId());
				title = user.getDisplayName();
			} catch (Exception ex) {
				title = Strings.get((short) 64);
			}
			dialogText = new StringBuffer().append(labelPrefix).append(title).toString();
			// The item is shown only when the previous and current item ids differ; on later calls
			// it is moved back to index 0 and its text is refreshed.
			if (TabBar.getInstance().getPreviousItemId() != TabBar.getInstance().getCurrentItemId()) {
				if (!dialogShown) {
					dialogShown = true;
					dialog = new AlbumItem();
					dialog.listener = this;
					dialog.setText(dialogText);
					container.insertPage(dialog, 0);
				} else {
					if (dialog != null) {
						container.removePage(dialog);
						container.insertPage(dialog, 0);
					}
					dialog.setText(dialogText);
				}
				getFocusManager().linkRow(new BaseComponent[] { container });
			} else {
				// When the ids match, the item is removed and dialogShown is cleared, so the next
				// difference creates a new item.
				if (dialog != null) {
					container.removePage(dialog);
					dialogShown = false;
				}
				getFocusManager().linkRow(new BaseComponent[] { container });
			}
		}
	}

	public void handleCommand(String command) {
		if (Strings.get((short) 46).equals(command)) {
			// The footer command goes to the stream message view in mode 2 and to the session
			// screen otherwise; the casts assume the display implements those types.
			if (mode == 2) {
				StreamScreen screen = (StreamScreen) super.display;
				super.display.setPendingController(screen.messageView);
				return;
			} else {
				final SessionProvider session = (SessionProvider) super.display;
				super.display.setPendingController(session.getSession());
				return;
			}
		}
		super.handleCommand(command);
	}

	public void onResult(BaseComponent source, int commandId) {
		if (source == mailButton) {
			// Selects this user in the message queue and pushes it through both tab screens.
			ActionQueue2.getInstance().selectId(userId);
			MainTabScreen2.getInstance().push(ActionQueue2.getInstance());
			MainTabScreen.getInstance().push(MainTabScreen2.getInstance());
		} else if (source == smsButton) {
			try {
				((MIDlet) AppContext.getMidlet()).platformRequest(new StringBuffer().append(LayoutConfig.smsPrefix).append(phoneNumber).toString());
			} catch (final ConnectionNotFoundException e) {
				ServiceBase.getInstance().handleEvent("", Strings.get((short) 25), 3, (byte) 11, null);
				AppContext.instance.goHome();
				return;
			}
		} else if (source == callButton) {
			try {
				((MIDlet) AppContext.getMidlet()).platformRequest(new StringBuffer().append("tel:").append(phoneNumber).toString());
			} catch (final ConnectionNotFoundException e) {
				ServiceBase.getInstance().handleEvent("", Strings.get((short) 26), 3, (byte) 11, null);
				AppContext.instance.goHome();
				return;
			}
		} else if (source == addFriendButton) {
			// Runs SyncTask2 on the thread pool behind the shared progress indicator.
			final SyncTask2 task = new SyncTask2(this);
			AppContext.instance.gameState.setText(Strings.get((short) 43));
			AppContext.instance.gameState.start();
			ThreadPool.submit(task);
		} else if (source == dialog) {
			// Makes the previous tab item current again, then refreshes and shows the session
			// screen.
			SessionMonitor session = (SessionMonitor) super.display;
			final TabBar st = TabBar.getInstance();
			st.setCurrentItemId(st.getPreviousItemId());
			session.update();
			session.setVisible(true);
			return;
		}
	}

	public void onImageResult(Object result, boolean error) {
		// Nulls and errors are dropped; the holder's index is checked against requestId like the
		// other callbacks.
		if (result == null || error) {
			return;
		}
		ImageHolder holder = (ImageHolder) result;
		if (holder.index == requestId || holder.index == -1) {
			avatar.setImage(holder.image);
		}
	}

	/**
	 * Fetches the avatar for the stored userId at silhouette size and tags it with index; a null
	 * image is turned into an exception so the caller sees a failure.
	 */
	public Object loadImage(int index) throws Exception {
		final ResourceCache instance = ResourceCache.getInstance();
		final UserProfile2 user = instance.getRecord(userId);
		final Image dummy = ImageLoader.loadImage("icon/silouette50.png");
		final Image image = instance.getImage(user.getPictureUrl(), dummy.getWidth(), dummy.getHeight(), (short) 2);
		if (image == null) {
			throw new Exception();
		}
		return new ImageHolder(image, index);
	}

	public Object getCached(int index) {
		final ResourceCache instance = ResourceCache.getInstance();
		// Load avatar image
		if (index == requestId || index == -1) {
			if (instance.hasRecord(userId)) {
				try {
					final UserProfile2 user = instance.getRecord(userId);
					final Image silouette = ImageLoader.loadImage("icon/silouette50.png");
					if (!instance.releaseScaledImage(user.getPictureUrl(), silouette.getWidth(), silouette.getHeight(), (short) 2)) {
						return null;
					}
					return instance.getImage(user.getPictureUrl(), silouette.getWidth(), silouette.getHeight(), (short) 2);
				} catch (Exception ex) {
				}
			}
		}
		return null;
	}

	public void reset() {
		// Wraps to 1 above 2,000,000,000 so the increment never overflows; any new value makes
		// in-flight results carrying the old id be ignored.
		if (requestId > 2000000000) {
			requestId = 1;
		} else {
			requestId++;
		}
		avatar.loadDefaults();
		emailField.setText("");
		phoneField.setText("");
		statusField.setText("");
		bioField.setText("");
		nameField.setText("");
		mailButton.setSelected(false);
		smsButton.setSelected(false);
		callButton.setSelected(false);
		addFriendButton.setSelected(false);
	}

	public int getRequestId() {
		return requestId;
	}

	/**
	 * The uid of the shown profile (-1 until one is loaded).
	 */
	static long getUserId(ProfileScreen screen) {
		return screen.userId;
	}
}
