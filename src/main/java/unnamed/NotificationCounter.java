/*
 * Keeps the unread count and friend-request ids from a NotificationsRequest, registers itself as
 * AppState.eventSink and updates the mail tab badge. fetch runs the request itself, while apply
 * takes one that has already run.
 */
package unnamed;

public final class NotificationCounter
{
    public int count;
    public long[] ids;

    public final void fetch() throws ServiceException
    {
        NotificationsRequest request = new NotificationsRequest();
        try
        {             
            request.execute();
            ids = request.friendRequestIds;
            count = request.unreadCount;
            AppState.getInstance().eventSink = this;
            updateBadge(count);
            // A null id list becomes an empty array, but only after registration and the badge
            // update have run.
            if (ids == null){ids = new long[0];}
        }
        catch(Exception exception)
        {
            ServiceException ee = null;
            // Only ServiceException is passed on, and every other failure is swallowed.
            if(exception instanceof ServiceException)
                throw ee = (ServiceException)exception;
      }
    }

    public final void apply(NotificationsRequest result)
    {
        try
        {
            ids = result.friendRequestIds;
            count = result.unreadCount;
            AppState.getInstance().eventSink = this;
            updateBadge(count);
            if (ids == null){ids = new long[0];}
       }
        catch(Exception exception)
        {
            return;
      }
    }


    /**
     * Uses the tab's selectedIndex as the last count shown, so the badge changes only when the
     * count differs. For example, a count of 3 after 0 shows "3", and a count of 0 clears the
     * badge; negative counts are ignored.
     */
    public static void updateBadge(int count)
    {
        if (count >= 0){
                MainTabScreen2 tab = MainTabScreen2.getInstance();
               int i = count;
                if (tab.selectedIndex != i) {
                    if (i > 0) {
                      tab.mailTab.setBadgeText(new StringBuffer().append("").append(i).toString());
                    } else {
                       tab.mailTab.setBadgeText("");
                    }
                tab.selectedIndex = i;
                }
	}
    }


}
