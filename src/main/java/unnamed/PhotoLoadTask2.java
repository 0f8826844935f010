package unnamed;

/**
 * Opens photos
 */
final class PhotoLoadTask2 extends Task
{

   // Button row of the photo to load
   private final ButtonRow item;

   PhotoLoadTask2(ButtonRow item)
   {
      super((byte) 0);
      this.item = item;
   }

   /**
    * Every path returns null. Any exception ends the task quietly, and the canvas queue is flushed
    * either way.
    */
   protected final Object execute()
   {
      try
      {
         // Retrieve the owner of the first photo that has an album id
         long selectedId = -1;
         ResourceCache cache = ResourceCache.getInstance();
         // A value of -1 means no photo was found, and the first match stops the loop. Only the
         // first data.count fields are checked. A photo with a negative owner id counts as not
         // found, so the scan goes on.
         for (int index = 0; index < item.item.attachments.media.length && selectedId < 0; index++)
         {
            if (item.item.attachments.media[index].type.equals("photo"))
            {
               Photo photo = cache.getFont(item.item.attachments.media[index].detail.text);

               // Rejects an album id that is the text "null" in any letter case, as well as an empty
               // one.
               if (photo.albumId != null && photo.albumId.length() > 0 && !photo.albumId.equalsIgnoreCase("null"))
                  selectedId = photo.ownerId;
            }
         }

         // If the photo could not been determined, the process will be terminated
         if (selectedId >= 0)
         {
            if (selectedId == AppState.getInstance().userId)

               // Go to the Inbox
               MainTabScreen2.getInstance().select(MainTabScreen2.getInstance().messagesItem);
            else
            {

               // Select the photo in the TabBar
               TabBar.getInstance().setCurrentItemId(selectedId);

               // Show the TabBar
               MainTabScreen.getInstance().showScreen(TabBar.getInstance());

               // Select the TabBar's footer item
               TabBar.getInstance().setCurrentItemId(TabBar.getInstance().footer);
            }
         }

      }
      catch (Exception exception)
      {
         // Ignore errors
         return null;
      }
      finally
      {
         // Flush the canvas queue
         AppContext.instance.gameState.stop();
      }
      return null;
   }
}
