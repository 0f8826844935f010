/*
 * Drives a two-tab message screen, where tab 0 shows the messages of an InboxRequest and tab 1
 * those of an OutboxRequest. Tab clicks and change notifications use mode, the cached list and
 * ActionQueue2 flags to decide whether to reload. Each load resets its paging counters, shows the
 * progress indicator and submits a background task that gets this controller as both arguments.
 * accept stores the returned messages and passes them to the MailboxScreen as a first page or as
 * an added page. The loading flag blocks a new load from a tab click or onChanged until accept
 * clears it.
 */
package unnamed;

public final class AlbumController extends ErrorHandler implements InputHandler2, Listener
{

    /**
     * Screen driven by this controller; it is built with this controller passed in and registered
     * through addController.
     */
    public MailboxScreen worker;
    /**
     * Latest tab-0 batch from accept; null or empty counts as nothing cached and makes the next
     * check reload.
     */
    private RecipientList[] items;
    /**
     * Latest tab-1 batch from accept, with the same null-or-empty reload rule as items.
     */
    private RecipientList[] altItems;
    /**
     * Reset to 0 by loadFirstList, while pageIndex is reset by applyPendingController.
     */
    int offset = 0;
    int pageIndex = 0;
    /**
     * Set before every load is submitted and cleared only in accept's finally blocks.
     */
    public boolean loading;
    /**
     * Grows by 20 for each non-empty tab-0 batch; 0 means the next batch is shown with
     * onItemsLoaded instead of onItemsAdded.
     */
    public int firstBatchCount = 0;
    public int secondBatchCount =0;
    /**
     * Becomes false when a tab-0 batch is short, e.g. 12 entries, and true again for a batch of 20
     * or more.
     */
    public boolean hasMoreFirst = true;
    public boolean hasMoreSecond = true;
    /**
     * 0 selects the first list and 1 the second; it is changed only by tab clicks in onResult.
     */
    public int mode = 0;
    /**
     * When false, the next onChanged only sets it back to true and skips any reload; every load
     * method sets it to true.
     */
    public boolean ready = true;
    public boolean dirty = false;

    public AlbumController()
    {
        worker = new MailboxScreen(this);
        addController(worker);
        items = null;
        altItems = null;
    }

    public final void onChanged()
    {
        synchronized (this) {
            if (ready)
            {
                // Mode 0 checks ActionQueue2.busy and mode 1 checks flagB; either flag or an empty
                // cache triggers a reload unless one is already running.
                if (mode == 0){
                    if ((ActionQueue2.getInstance().busy || items == null || items.length == 0) && !loading) {
                        loading = true;
                        worker.onHide();
                        loadFirstList();
                    }
                } else{
                    if ((ActionQueue2.getInstance().flagB || altItems == null || altItems.length == 0) && !loading ){
                        loading = true;
                        worker.onHide();
                        applyPendingController();
                    }
                }
            }
            else
                 ready = true;
        }

    }

    /**
     * A click on the active tab reloads it under the same rule as onChanged. A click on the other
     * tab switches mode and selects that tab, and if a reload is due it also sets
     * ActionQueue2.flagC before loading. Results from any other component go to ErrorHandler.
     */
    public final void onResult(BaseComponent screen, int command) {

        if (screen == worker.tabBar) {
            if (((ItemContainer) screen).selectedIndex == 0) {
                if (mode == 0){
                    if ((ActionQueue2.getInstance().busy || items == null || items.length == 0) && !loading) {
                        loading = true;
                        worker.onHide();
                        loadFirstList();
                    }
                }
                else {
                    mode = 0;
                    worker.selectTab(mode);
                    if ((ActionQueue2.getInstance().busy || items == null || items.length == 0) && !loading) {
                        loading = true;
                        worker.onHide();
                        ActionQueue2.getInstance().flagC = true;
                        loadFirstList();
                    }
                    
                }
            }
            if (((ItemContainer) screen).selectedIndex == 1) {
                if (mode == 1) {
                   if ((ActionQueue2.getInstance().flagB || altItems == null || altItems.length == 0) && !loading) {
                       loading = true;
                       worker.onHide();
                       applyPendingController();
                   }
                } else {
                   mode = 1;
                   worker.selectTab(mode);
                   if ((ActionQueue2.getInstance().flagB || altItems == null || altItems.length == 0) && !loading) {
                       loading = true;
                       worker.onHide();
                       ActionQueue2.getInstance().flagC = true;
                       applyPendingController();
                   }

                }
            }
        } else {
            super.onResult(screen, command);
        }
    }

    /**
     * Starts a tab-1 load from the start. Clearing secondBatchCount makes accept treat the reply
     * as a first page, and RetryTask3 runs on the thread pool.
     */
    public final synchronized void applyPendingController()
    {
        ready = true;
        pageIndex = 0;
        secondBatchCount = 0;
        loading = true;
        AlbumController listener = this;
        AppContext.instance.gameState.setText(Strings.get((short) 43));
        AppContext.instance.gameState.start();
        ThreadPool.submit(new RetryTask3(this, listener));
    }

    /**
     * Starts a tab-0 load from the start. Clearing offset and firstBatchCount makes accept treat
     * the reply as a first page, and ExecuteTask runs on the thread pool.
     */
    public final synchronized void loadFirstList() 
    {
        ready = true;
        offset = 0;
        firstBatchCount = 0;
        loading = true;
        AlbumController listener = this;
        AppContext.instance.gameState.setText(Strings.get((short) 43));
        AppContext.instance.gameState.start();
        ThreadPool.submit(new ExecuteTask(this, listener));
    }

    /**
     * Unlike the two load methods, it leaves ready and the paging counters untouched; it only
     * marks loading, shows progress and submits RefreshAlbumsTask.
     */
    public final synchronized void refreshAlbums()
    {
        loading = true;
        AlbumController listener = this;
        AppContext.instance.gameState.setText(Strings.get((short) 43));
        AppContext.instance.gameState.start();
        ThreadPool.submit(new RefreshAlbumsTask(this, listener));
    }

    /**
     * Same as refreshAlbums, but it submits RetryTask.
     */
    public final synchronized void refreshPhotos()
    {
        loading = true;
        AlbumController listener = this;
        AppContext.instance.gameState.setText(Strings.get((short) 43));
        AppContext.instance.gameState.start();
        ThreadPool.submit(new RetryTask(this, listener));
    }

    /**
     * Splits the entries into three id arrays for ResourceCache.preloadAll. An entry with isFriend
     * set counts as a friend even if isGroup is also set, and an entry with neither flag adds all
     * its selectedIds. For example, entries {plain with 2 ids, friend, group with count 5} give
     * arrays of length 2, 1 and 1, and m = 1.
     */
    public static void submitItems(RecipientList[] list) {
            int j = 0;
            int k = 0;
            int n =0;
            int m = 0;
            for (int i= 0; i< list.length; i++){
                if (list[i].isFriend == false && list[i].isGroup == false) {
                    j += list[i].selectedIds.length;}
                else if (list[i].isFriend == true){
                    k++;
                } else if (list[i].isGroup == true){
                    n++;
                }
                if (list[i].count > 0){
                    m++;
                }
            }
            long al[] = new long[j];
            long al1[] = new long[k];
            long al2[] = new long[n];
            // The second pass reuses the counters with swapped roles: k indexes al and j indexes
            // al1, and zeroing them makes each array fill from index 0.
            k=0;
            j=0;
            n=0;
            for (int i= 0; i< list.length; i++){
                if (list[i].isFriend == false && list[i].isGroup == false) {
                    for (int l = 0; l < list[i].selectedIds.length; l++) {
                        al[k]= list[i].selectedIds[l];
                        k++;
                    }
                } else if (list[i].isFriend == true){
                    al1[j] = list[i].kindId;
                    j++;
                } else if (list[i].isGroup == true){
                    al2[n] = list[i].kindId;
                    n++;
                }
            }
            // Cache download failures are ignored, so the notification step below still runs.
            try
                {
                    ResourceCache.getInstance().preloadAll(al, al1, al2);
                }
                catch(CacheDownloadException v)
                {
                    ;
                }
            // Fetches notifications when more entries have a positive count than
            // AppState.eventSink reports; fetch registers its new counter as eventSink, and any
            // failure is ignored.
            if (m > 0 &&  AppState.getInstance().eventSink.count < m) {
                    NotificationCounter notif = new NotificationCounter();
                    try {
                        notif.fetch();
                    } catch (Exception y){;}
            }
        }
    /**
     * An InboxRequest fills the tab-0 list, and any other object is cast to OutboxRequest for tab
     * 1. A failed cast is caught like any other exception, and loading is cleared in finally in
     * both branches.
     */
    public final void accept(Object obj)
    {
        if (obj instanceof InboxRequest)
        {
        try
        {
        items = ((InboxRequest)obj).messages;
        if(items == null || items.length <= 0)
                {
                    // String 60 is shown only when the first page comes back empty; an empty later
                    // page only stops the progress indicator.
                    if (firstBatchCount== 0){worker.setSearchQuery(Strings.get((short)60));}
                    AppContext.instance.gameState.stop();
                }
                else
                {
                    if (items.length < 20){hasMoreFirst = false;}
                    else hasMoreFirst = true;

                    // contentItems is replaced by the new batch in both cases; only the zero or
                    // non-zero count chooses between a first load and an addition.
                    if (firstBatchCount == 0)
                   {
                        firstBatchCount += 20;
                        worker.contentItems = items;
                        worker.onItemsLoaded();
                    }
                    else
                    {
                        firstBatchCount += 20;
                        worker.contentItems = items;
                        worker.onItemsAdded();
                   }

                }
          }
          catch(Exception exception)
          {
                return;
          }
          finally
          {
                loading =  false;
          }
          return;
        }
        else
        {
            try
            {
            altItems = ((OutboxRequest)obj).messages;
            if(altItems == null || altItems.length <= 0)
                {
                    if (secondBatchCount== 0){worker.setSearchQuery(Strings.get((short)60));}
                    AppContext.instance.gameState.stop();
                }
                else
                {
                    if (altItems.length < 20){hasMoreSecond = false;}
                    else hasMoreSecond = true;

                    if (secondBatchCount == 0)
                    {
                        secondBatchCount += 20;
                        worker.sideItems = altItems;
                        worker.onPhotosLoaded();
                    }
                    else
                    {
                        secondBatchCount += 20;
                        worker.sideItems = altItems;
                        worker.onPhotosAdded();
                    }

                }
          }
          catch(Exception exception)
          {
                return;
          }
          finally
          {
                loading =  false;
          }
          return;
      }
    }

}
