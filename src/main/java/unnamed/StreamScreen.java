/*
 * Screen controller for a feed of posts whose behaviour depends on streamType: type 0 is a home
 * feed with extra menu, event and thread views plus a birthday list, type 1 requests with the user
 * id twice, and type 2 requests with the TabBar's current item id. load, loadAt and loadIfIdle
 * start background requests, guarded by the loading and refreshing flags under a lock shared
 * through ownClass. Results arrive in accept, which merges them into cachedItems and hands them to
 * messageView. Batches kept in deferredItems wait until flushDeferred merges them. Navigation
 * methods switch the pending controller between messageView, commentsStream and profile views, and
 * most actions start the busy indicator before submitting a task to ThreadPool.
 */
package unnamed;

import java.util.Vector;

import mobi.jalrevel.facebook.midlet.Midlet;

public class StreamScreen extends ErrorHandler implements SessionProvider, Listener
{
	boolean enabled;
	public ContentScreen messageView; 
	private ProfileScreen loader;
	
	public MenuScreen contactsView;
	
	public ThreadListScreen photosView;
	
	public EventListScreen settingsView;

	PostScreen commentsStream;

	/**
	 * Birthday entries (SortableRef) built by loadCachedItems; onChanged treats null as not yet
	 * loaded.
	 */
	Vector resultItems;
	/**
	 * loading is set by doLoad and cleared in accept or on failure; refreshing is set by
	 * loadIfIdle; both are checked under the shared lock so loads don't overlap.
	 */
	volatile boolean loading;
	volatile boolean refreshing;
	/**
	 * Highest last-item timestamp seen across result batches; it only grows.
	 */
	private int lastTimestamp;
	public boolean reachedEnd;
	public short streamType;
	private short mode;
	/**
	 * Timestamp of the last cached item, set on each merge.
	 */
	public int latestTimestamp;
	/**
	 * For type 2, the TabBar item id of the latest request, -1 when none; onChanged skips
	 * reloading that same id.
	 */
	private volatile long savedStamp;
	/**
	 * Merged feed items, trimmed to 50 on each merge and replaced with a fresh Vector when the tab
	 * item changes.
	 */
	Vector cachedItems;
	/**
	 * A batch waiting for flushDeferred; null when there is none.
	 */
	public Item[] deferredItems;
	/**
	 * Zero until the first home-feed load, which uses FqlPostsRequest instead of StreamGetCall.
	 */
	private int initialized;

	public StreamScreen(short streamType, short mode)
	{
		this.enabled = true;
		this.resultItems = null;
		this.loading = false;
		this.refreshing = false;
		this.lastTimestamp = 0;
		this.reachedEnd = false;
		this.latestTimestamp = 0;
		this.savedStamp = -1L;
		this.cachedItems = new Vector(25);
		this.deferredItems = null;
		this.initialized = 0;
		this.loader = null;
		this.streamType = streamType;
		this.mode = mode;
		this.messageView = new ContentScreen(this, mode);
		this.commentsStream = new PostScreen(this, streamType);
		// messageView is registered first and made pending, so the feed is what shows initially.
		this.addController((Controller) this.messageView);
		this.setPendingController((Controller) this.messageView);
		this.addController((Controller) this.commentsStream);
		// Only the home feed gets the extra views and a RetryListener on the canvas.
		if(streamType == 0)
		{
			this.contactsView = new MenuScreen(this);
			this.addController((Controller) this.contactsView);
			this.settingsView = new EventListScreen(this);
			this.addController((Controller) this.settingsView);
			this.photosView = new ThreadListScreen(this);
			this.addController((Controller) this.photosView);
			
			RetryListener retryListener = new RetryListener(this);
			MainCanvas.getInstance().addListener(retryListener);
		}
	}

	public final void applyPendingController()
	{
		FinishTask task = new FinishTask(this);
		AppContext.instance.gameState.setText(ResourceBundleBase.getString((short) 43));
		AppContext.instance.gameState.start();
		ThreadPool.submit((Task) task);
	}

	/**
	 * Builds resultItems from the session's friendIds, keeping only profiles whose daysToBirthday
	 * comes out in 0..7, then sorts them; leaves resultItems untouched when friendIds stays null.
	 */
	public final void loadCachedItems()
	{
		// With no friend ids known, an FqlQuery is tried first; only if it throws is
		// FriendsRequest used and its records preloaded, and any error there is swallowed.
		if(AppState.getInstance().friendIds == null)
		{
			try
			{
				try
				{
					FqlQuery query;
					(query = new FqlQuery(AppState.getInstance().userId, (short) 3)).send();
				}
				catch (Exception e)
				{
					FriendsRequest request = new FriendsRequest();
					request.send();
					if (AppState.getInstance().friendIds != null)
					{
						ResourceCache imageLoader = ResourceCache.getInstance();
						AppState s = AppState.getInstance();
						int offset = 0;
						// Example with 120 ids: the loop copies 0–49 and 50–99 and stops with
						// offset 100, then the tail copies the last 20; with exactly 100 ids the
						// tail call gets an empty array.
						if (s.friendIds.length > 50)
						{
							// preload in chunks of 50 records
							long[] tmp = new long[50];
							for (; offset <= s.friendIds.length - 50; offset += 50) 
							{
								System.arraycopy(s.friendIds, offset, tmp, 0, 50);
								imageLoader.preloadRecords(tmp);
							}
							tmp = new long[s.friendIds.length - offset];
							System.arraycopy(s.friendIds, offset, tmp, 0,
									s.friendIds.length - offset);
							imageLoader.preloadRecords(tmp);
						}
						else
						{
							imageLoader.preloadRecords(s.friendIds);
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		if (AppState.getInstance().friendIds != null)
		{
			long[] ids = AppState.getInstance().friendIds;
			ResourceCache imageLoader = ResourceCache.getInstance();
			this.resultItems = new Vector();

			for (int i = 0; i < ids.length; ++i)
			{
				try
				{
					// A record that fails to download is skipped by the catch below instead of
					// ending the loop.
					UserProfile2 profile = imageLoader.getRecord(ids[i]);
					int daysToBirthday;
					if(profile.daysToBirthday >= 0)
					{
						daysToBirthday = profile.daysToBirthday;
					}
					else if(profile.birthDate != null && profile.birthDate.length() > 4)
					{
						// Only tried when birthDate has more than 4 characters; a failed parse
						// leaves daysToBirthday negative, which drops the profile.
						profile.parseBirthDate();
						daysToBirthday = profile.daysToBirthday >= 0 ? profile.daysToBirthday : -1;
					}
					else
					{
						daysToBirthday = -1;
					}

					// Keeps birthdays from today (0) up to a week away (7); SortableRef pairs the
					// day count with the uid for sorting.
					if(daysToBirthday >= 0 && daysToBirthday <= 7)
					{
						SortableRef ref = new SortableRef(daysToBirthday, profile.uid);
						this.resultItems.addElement(ref);
					}
				}
				catch(CacheDownloadException e)
				{
					
				}
			}

			if(this.resultItems != null && this.resultItems.size() > 0)
			{
				Sorter.sortList(this.resultItems);
				return;
			}
		}

	}

	public final void refreshCounter()
	{
		// requested is the birthday list size, or -1 when the list is null, as it always is for
		// non-home streams.
		int requested;
		try
		{
			requested = this.getResultItems().size();
		}
		catch (Exception e)
		{
			requested = -1;
		}

		ContentScreen view = this.messageView;
		NotificationCounter counter = AppState.getInstance().eventSink;
		ButtonBar bar = null;

		// If more than one ButtonBar page exists, the last one found is used.
		for (int i = 0; i < view.contents.getPageCount(); ++i)
		{
			PreparedItem item;
			if ((item = view.contents.getPage(i)) instanceof ButtonBar)
			{
				bar = (ButtonBar) item;
			}
		}

		if(bar != null)
		{
			bar.requestedCount = requested;
			
			// Any nonzero value, including the -1 failure value, shows the birthday button.
			if(requested != 0)
			{
				bar.hasBirthdayButton = true;
			}
			else
			{
				bar.hasBirthdayButton = false;
			}

			bar.relayout();
			int count;
			try
			{
				// count becomes -1 when eventSink or its ids is null, which also turns the add
				// button on.
				count = counter.ids.length;
			}
			catch (Exception e)
			{
				count = -1;
			}

			bar.count = count;
			
			if(bar.count != 0)
			{
				bar.hasAddButton = true;
			}
			else
			{
				bar.hasAddButton = false;
			}

			bar.relayout();
			// When getOwner reports false after both updates, the bar is taken off the page list.
			if(!bar.getOwner())
			{
				// drop the bar together with the separator above it
				int index = view.contents.pageIndexOf(bar);
				view.contents.removePageAt(index - 1);
				view.contents.removePage(bar);
				return;
			}
		}
		else 
		{
			ButtonBar newBar;
			// With no bar yet, one is built from the same counter and count, and added after a
			// header separator only when getOwner is true.
			if((newBar = new ButtonBar(counter, requested)).getOwner())
			{
				view.contents.addPage(new SeparatorItem2(
						ResourceBundleBase.getString((short) 113), false));
				view.contents.addPage(newBar);
			}

		}

	}

	/**
	 * Only the home feed exposes the birthday list; other types get null, which refreshCounter
	 * turns into -1.
	 */
	public final Vector getResultItems()
	{
		return this.streamType == 0?this.resultItems:null;
	}

	
	/**
	 * Lock object cached on first use and shared by all instances; load, loadAt, loadIfIdle,
	 * onChanged, accept, mergeItems and getItems synchronize on it.
	 */
	public static Class ownClass;
	
	/**
	 * Does nothing while a load is running; otherwise it may start the busy indicator, then either
	 * submits an ActionTask or calls doLoad on the caller's thread while still holding the lock.
	 */
	public final void load(boolean showBusy, Listener listener, boolean async,
			ExceptionHolder holder)
	{
		Class lock;
		if(ownClass == null)
		{
			ownClass = (lock = nd.class);
		}
		else
		{
			lock = ownClass;
		}

		synchronized (lock)
		{
			ActionTask task = new ActionTask(this, showBusy, listener, holder);
			if (!this.loading)
			{
				if(showBusy)
				{
					AppContext.instance.gameState.setText(ResourceBundleBase.getString((short) 43));
					AppContext.instance.gameState.start();
				}

				if(async)
				{
					ThreadPool.submit(task);
				}
				else
				{
					this.doLoad(showBusy, listener, holder);
				}
			}

		}
	}

	/**
	 * Picks the request for the stream type: the first home load uses FqlPostsRequest and later
	 * ones a 20-item StreamGetCall, while types 1 and 2 pass the user id followed by the user id
	 * again or the TabBar item id.
	 */
	final void doLoad(boolean showBusy, Listener listener, ExceptionHolder holder)
	{
		try
		{
			// On success loading stays set here; accept clears it under the lock.
			this.loading = true;
			StreamGetCall streamCall;
			if(this.streamType == 0)
			{
				((Midlet) AppContext.getMidlet()).touchIdleTimer();
				if (this.initialized == 0)
				{
					++this.initialized;
					streamCall = new FqlPostsRequest(AppState.getInstance().userId);
				}
				else
				{
					streamCall = new StreamGetCall(20, AppState.getInstance().userId);
				}
			}
			else if (this.streamType == 1)
			{
				streamCall = new StreamGetCall(20, AppState.getInstance().userId,
						AppState.getInstance().userId);
			}
			else
			{
				streamCall = new StreamGetCall(20, AppState.getInstance().userId,
						TabBar.getInstance().getCurrentItemId());
			}
			streamCall.setListener(listener);

			try
			{
				// Records which item id this load is for, so onChanged can skip a repeat request
				// for it.
				if (this.streamType == 2)
				{
					this.savedStamp = TabBar.getInstance().getCurrentItemId();
				}
			}
			catch (Exception e)
			{
			}
		
			if(showBusy)
			{
				AppContext.instance.gameState.stop();
			}
		}
		catch(Exception e)
		{
			// A failure clears both flags so the next load is not blocked.
			this.refreshing = false;
			this.loading = false;
			if(showBusy)
			{
				AppContext.instance.gameState.stop();
			}

			// For type 2, savedStamp is handed to setPreviousItemId before being reset to -1.
			if(this.streamType == 2)
			{
				TabBar.getInstance().setPreviousItemId(this.savedStamp);
			}

			this.savedStamp = -1L;
			if(showBusy)
			{
				// Error UI appears only if busy UI was shown: service errors go to
				// handleException, and other errors show one message when nothing is cached (also
				// as the feed's only row) or another otherwise, then return home.
				if(e instanceof ServiceException)
				{
					this.handleException(e);
				}
				else
				{
					if(this.cachedItems.size() == 0)
					{
						ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageJ, 
								1, (byte) 11, null);
						this.messageView.onEnter(new TextRow(ErrorHandler.errorMessageJ), false);
					}
					else
					{
						ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 1, (byte) 11, null);
					}

					MainCanvas.getInstance().goHome();
				}
			}

			// holder lets a synchronous caller see the failure after load returns.
			if(holder != null)
			{
				holder.error = e;
			}

		}
	
	}

	/**
	 * Same guard as load, but always asynchronous with busy UI; switchTo passes a timestamp as the
	 * index.
	 */
	public final void loadAt(int index, Listener listener)
	{
		Class lock;
		if(ownClass == null)
		{
			ownClass = (lock = nd.class);
		}
		else
		{
			lock = ownClass;
		}

		synchronized (lock)
		{
			FetchTask task = new FetchTask(this, index, listener);
			if(!this.loading)
			{
				AppContext.instance.gameState.setText(ResourceBundleBase.getString((short) 43));
				AppContext.instance.gameState.start();
				ThreadPool.submit(task);
			}

		}
	}

	public final void onShow()
	{
		LayoutConfig.highRes = true;
		
	}

	public final void onChanged()
	{
		// Types other than 0 and 1 depend on a TabBar item; a negative id resets the tab bar to
		// its header, shows a message and goes home.
		if(this.streamType != 0 && this.streamType != 1)
		{
			if(TabBar.getInstance().getCurrentItemId() < 0L)
			{
				TabBar.getInstance().setCurrentItemId(
						TabBar.getInstance().header);
				ServiceBase.getInstance().handleEvent("", ResourceBundleBase.getString((short) 100), 3,
						(byte) 11, null);
				AppContext.instance.goHome();
			}
			else
			{
				Class lock;
				if(ownClass == null)
				{
					ownClass = (lock = nd.class);
				}
				else
				{
					lock = ownClass;
				}

				synchronized (lock)
				{
					long currentItemId;
					// Reloads from scratch only for a new item id that isn't already loading while
					// the screen isn't busy; the cache and pages are cleared first so old items
					// don't mix in.
					if((currentItemId = TabBar.getInstance().getCurrentItemId()) >= 0L && currentItemId != this.savedStamp && !this.loading && !this.isBusy())
					{
						this.cachedItems = new Vector(25);
						this.messageView.contents.clearPages();
						this.reachedEnd = false;
						this.load(true, (Listener) this, true,
								(ExceptionHolder) null);
					}

				}
			}
		}
		else
		{
			// Types 0 and 1 submit RefreshTask5 only while resultItems is null; the home feed also
			// merges deferred items right away.
			RefreshTask5 task = new RefreshTask5(this, this);
			if(this.resultItems == null)
			{
				AppContext.instance.gameState.setText(ResourceBundleBase.getString((short) 43));
				AppContext.instance.gameState.start();
				ThreadPool.submit(task);
			}

			if(this.streamType == 0)
			{
				this.flushDeferred(true);
				MainCanvas.getInstance().requestRepaint();
			}

		}
	}

	/**
	 * Goes back to the feed view and drops the profile view that startRequest created, if any.
	 */
	public final void update()
	{
		super.update();
		this.setPendingController((Controller) this.messageView);
		if(this.loader != null)
		{
			this.removeController((Controller) this.loader);
			this.loader = null;
		}

	}

	/**
	 * Whatever branch runs, loading and refreshing are cleared under the lock at the end.
	 */
	public final void accept(Object result)
	{
		StreamGetCall call = (StreamGetCall) result;
		try
		{
			FriendCache.getInstance().addItems(call.profiles);
		}
		catch (Exception e)
		{
		}

		if(call.streams != null && call.streams.length > 0)
		{
			// Compares the batch's last element, e.g. timestamps 500, 400, 300 raise lastTimestamp
			// to 300 only if it was lower.
			if(this.lastTimestamp < call.streams[call.streams.length - 1].timestamp)
			{
				this.lastTimestamp = call.streams[call.streams.length - 1].timestamp;
			}

			this.mergeItems(call.streams);
			// Home-feed views are updated inside mergeItems; other types are refreshed here with
			// the full cached list.
			if(this.streamType != 0)
			{
				this.messageView.addItems(this.getItems(), this.streamType);
			}
		}
		else if(this.cachedItems.size() == 0)
		{
			// Empty result with an empty cache: a type-specific message becomes the feed's only
			// row.
			if(this.streamType == 0)
			{
				this.messageView.onEnter(new TextRow(ErrorHandler.errorMessageM), true);
			}
			else
			{
				this.messageView.onEnter(new TextRow(ErrorHandler.errorMessageN), false);
			}
		}
		else
		{
			// Empty result with cached items: ListItem pages are removed, and i is decremented so
			// the page shifted into slot i is checked too.
			ContentScreen view = this.messageView;
			for (int i = 0; i < view.contents.getPageCount(); ++i)
			{
				if (view.contents.getPage(i) instanceof ListItem)
				{
					view.contents.removePageAt(i);
					--i;
				}
			}
		}

		Class lock;
		if(ownClass == null)
		{
			ownClass = (lock = nd.class);
		}
		else
		{
			lock = ownClass;
		}

		synchronized (lock)
		{
			if(this.loading)
			{
				this.loading = false;
			}

			if(this.refreshing)
			{
				this.refreshing = false;
			}

		}
	}

	/**
	 * refreshing is set before load, so a second call returns at once; load re-enters the same
	 * lock, which Java monitors allow.
	 */
	public final void loadIfIdle(boolean showBusy, boolean async,
			ExceptionHolder holder)
	{
		Class lock;
		if(ownClass == null)
		{
			ownClass = (lock = nd.class);
		}
		else
		{
			lock = ownClass;
		}

		synchronized (lock)
		{
			if(!this.refreshing && !this.loading)
			{
				this.refreshing = true;
				this.load(showBusy, this, async, holder);
			}

		}
	}

	public final void startRequest()
	{
		long userId = AppState.getInstance().userId;
		// The view is kept in loader so update() can remove it later.
		this.loader = new ProfileScreen(this, this.mode);
		ThreadPool.submit(new LoadItemTask(userId, this.loader, this));
		AppContext.instance.gameState.setText(ResourceBundleBase.getString((short) 43));
		AppContext.instance.gameState.start();
	}

	public final void navigateTo(long userId)
	{
		// For the signed-in user, a mode-0 screen opens its own profile; otherwise the main tab
		// switches to MainTabScreen2 and the loop retries with its homeItem. Any other id goes to
		// switchToUser.
		for (StreamScreen screen = this; userId == AppState.getInstance().userId;)
		{
			if (screen.mode == 0)
			{
				screen.startRequest();
				return;
			}

			MainTabScreen.getInstance().setPendingController(MainTabScreen2.getInstance());
			screen = MainTabScreen2.getInstance().homeItem;
		}

		MainTabScreen2.getInstance();
		MainTabScreen2.switchToUser(userId);
	}

	/** The post author's or commenter's name was chosen: same as navigateTo(long). */
	public final void showUser(long userId)
	{
		this.navigateTo(userId);
	}

	public final void select(long userId)
	{
		this.navigateTo(userId);
	}

	/** Shows one of this section's views. */
	public final void navigateTo(Controller view)
	{
		this.setPendingController(view);
	}

	/** A feed item was opened: shows its post with the comments. */
	public final void openItem(Item item)
	{
		this.showComments(item);
	}

	/** "See all" under a post: loads all the comments of the post id. */
	public final void select(String postId)
	{
		this.sendMessage(postId);
	}

	/** "More...": loads the items older than the timestamp. */
	public final void switchTo(int timestamp, Listener listener)
	{
		this.loadAt(timestamp, listener);
	}

	/** Removes the own profile view (startRequest's loader) if it was added. */
	final void detachConsumer(ProfileScreen view)
	{
		this.removeController(view);
	}

	/** Adds the own profile view once its data is loaded and shows it; update() removes it again. */
	final void attachConsumer(ProfileScreen view)
	{
		this.addController(view);
		this.setPendingController(view);
	}

	public final Controller getSession()
	{
		return this.messageView;
	}

	/**
	 * Points commentsStream at the item, calls its onHide and sets pendingLoad before making it
	 * pending; null is rejected.
	 */
	public final void showComments(Item item)
	{
		if(item != null)
		{
			this.commentsStream.post = item;
			this.commentsStream.onHide();
			this.commentsStream.pendingLoad = true;
			this.setPendingController((Controller) this.commentsStream);
		}
		else
		{
			throw new IllegalArgumentException(
					"The Generic Stream Element for whom the comments view will be built can not be null");
		}
	}

	//sends new text
	public final void sendMessage(String text)
	{
		// UploadTask receives the text and this screen; busy UI starts before submission.
		UploadTask task = new UploadTask(this, text, this);
		AppContext.instance.gameState.setText(ResourceBundleBase.getString((short) 43));
		AppContext.instance.gameState.start();
		ThreadPool.submit(task);
	}

	public final void showItem(Item item)
	{
		SessionCheckTask task = new SessionCheckTask(item, this);
		AppContext.instance.gameState.setText(ResourceBundleBase.getString((short) 43));
		AppContext.instance.gameState.start();
		ThreadPool.submit(task);
	}

	private void mergeItems(Item[] items)
	{
		Class lock;
		if(ownClass == null)
		{
			ownClass = (lock = nd.class);
		}
		else
		{
			lock = ownClass;
		}

		synchronized (lock)
		{
			if(items == null || items.length == 0)
			{
				return;
			}

			int i;
			// The first batch is copied as is, without the isVisibleItem filter.
			if(this.cachedItems.size() == 0)
			{
				for (i = 0; i < items.length; ++i)
				{
					this.cachedItems.addElement(items[i]);
				}

			}
			else
			{
				// insertAt keeps newer items in batch order: with the head at 100 and a batch of
				// 130, 120, 90, 130 goes to index 0 and 120 to index 1, and 90 is left to the
				// append loop.
				i = 0;
				int insertAt = 0;
				Item first;
				first = (Item) this.cachedItems.elementAt(0);

				boolean isNew;
				int j;
				// items newer than the head are inserted at the front
				for (; i < items.length && items[i].timestamp > first.timestamp; ++i)
				{
					if(isVisibleItem(items[i]))
					{
						isNew = true;

						// A duplicate id keeps the cached item but takes the new attachments.
						for (j = 0; j < this.cachedItems.size(); ++j)
						{
							Item cached = (Item) this.cachedItems
									.elementAt(j);
							if (cached.id.equals(items[i].id))
							{
								isNew = false;
								first = (Item) this.cachedItems
										.elementAt(j);
								first.attachments = items[i].attachments;
								this.cachedItems.setElementAt(first, j);
							}
						}

						if (isNew)
						{
							this.cachedItems.insertElementAt(items[i],
									insertAt);
							++insertAt;
						}
					}
				}

				// Rest of the batch: known ids get fresh attachments, and unknown visible items
				// are appended.
				for (; i < items.length; ++i)
				{
					boolean found = false;

					for (j = 0; j < this.cachedItems.size(); ++j)
					{
						try
						{
							Item cached;
							if ((cached = (Item) this.cachedItems
									.elementAt(j)).id.equals(items[i].id))
							{
								cached.attachments = items[i].attachments;
								this.cachedItems.setElementAt(cached, j);
								found = true;
							}
						}
						catch (ClassCastException e)
						{
							;
						}
					}

					Item tmp;
					if(!found && isVisibleItem((tmp = items[i])))
					{
						this.cachedItems.size();
						this.cachedItems.addElement(tmp);
					}
				}
			}

			try
			{
				// Taken before trimming, so with 60 cached items this is the 60th item's
				// timestamp, not the 50th's.
				this.latestTimestamp = ((Item) this.cachedItems.elementAt(this.cachedItems.size() - 1)).timestamp;
			}
			catch (ClassCastException e)
			{
				;
			}

			// Keeps the first 50 items, dropping the oldest appended ones.
			if(this.cachedItems.size() > 50)
			{
				this.cachedItems.setSize(50);
			}

			Analytics.record();
			Analytics.send();
			// Only the home feed pushes the whole cache to messageView from here.
			if(this.streamType == 0)
			{
				Item[] copy = new Item[this.cachedItems.size()];
				this.cachedItems.copyInto(copy);
				this.messageView.addItems(copy, this.streamType);
			}
		}
	}

	/**
	 * Requires displayable content and an interactionCount of exactly zero.
	 */
	private static boolean isVisibleItem(Item item)
	{
		return item.hasDisplayableContent() 
				&& item.interactionCount == 0;
	}

	/**
	 * Returns a copy so callers can iterate it outside the lock.
	 */
	public final Item[] getItems()
	{
		Class lock;
		if(ownClass == null)
		{
			ownClass = (lock = nd.class);
		}
		else
		{
			lock = ownClass;
		}

		synchronized (lock)
		{
			if(this.cachedItems.size() > 0)
			{
				Item[] copy = new Item[this.cachedItems.size()];
				this.cachedItems.copyInto(copy);
				return copy;
			}
			else
			{
				return new Item[0];
			}
		}
	}

	/**
	 * Merges and clears deferredItems under the monitor that StreamResultListener sets them under;
	 * returns true only if something was merged, false on empty input or any exception.
	 */
	public final boolean flushDeferred(boolean showBusy)
	{
		synchronized (StreamScreen.class)
		{
			try
			{
				boolean flushed = (this.deferredItems != null && this.deferredItems.length > 0) ? true : false;

				if(flushed)
				{
					if (showBusy)
					{
						AppContext.instance.gameState.setText(ResourceBundleBase.getString((short) 43));
						MainCanvas.getInstance().gameState.start();
					}

					flushed = true;

					this.mergeItems(this.deferredItems);

					this.deferredItems = null;
					if (showBusy)
					{
						MainCanvas.getInstance().gameState.stop();
					}

				}

				return flushed;
			}
			catch (Exception e)
			{
				if(showBusy)
				{
					MainCanvas.getInstance().gameState.stop();
				}

				return false;
			}
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an error, so callers need no throws clause.
	 */
	public static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch ( ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
