/*
 * Fetches the comments at a URL, preloads the records of their authors, and rebuilds the comments
 * stream of the loading screen. Old comment, tab action and separator pages are removed and the
 * rest kept, then a header when needed, one item per comment and a closing separator are added.
 * The game state is started around the rebuild and stopped afterwards. Service failures go to the
 * screen's own handler; other failures show an error and return home.
 */
package unnamed;

final class UploadTask extends Task
{
    UploadTask(StreamScreen targetScreen, String albumUrl, StreamScreen loadingScreen)
    {
        super((byte) 0);
        screen = loadingScreen;
        context = targetScreen;
        url = albumUrl;
    }
    protected final Object execute()
    {
        try
        {
            final CommentsFetcher commentsFetcher = new CommentsFetcher(url);
            commentsFetcher.fetch();
                // Nothing is rebuilt when the fetch returns no comments; only focus and the action
                // menu text are reset.
                if((commentsFetcher.comments != null)&&(commentsFetcher.comments.length > 0))
                {
                /*load the records of the comment authors*/
                long[] ids = new long[commentsFetcher.comments.length];
                for(int i=0;i < commentsFetcher.comments.length;i++)
                    ids[i] = commentsFetcher.comments[i].fromId;
                try
                {
                    // Author ids may repeat when one person wrote several comments; they are
                    // passed as found.
                    ResourceCache.getInstance().preloadRecords(ids);
                } catch(CacheDownloadException ne)
                {
                    // A preload failure reports an error and goes home, but does not leave the
                    // method, so the rebuild below still runs.
                    AppContext.instance.gameState.stop();
                    final ScreenRefreshListener handler = new ScreenRefreshListener(this);
                    ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, handler);
                    AppContext.instance.goHome();
                }
                final PostScreen stream = screen.commentsStream;
                final Message[] messages = commentsFetcher.comments;
                //repopulate the container
                AppContext.instance.gameState.start();
                int i = 0;
                int containerSize = stream.container.getPageCount();
                final CommentList commentList = stream.post.comments;
                commentList.comments = messages;
                // count and size both equal the number of fetched comments.
                commentList.count = messages.length;
                commentList.size = commentList.count;
                //set when old comments were found, so the comments header is already there
                boolean separatorPresent = false;
                // i only advances past kept pages; after a removal the next page shifts into slot
                // i. Example: [A, comment, comment, B] keeps A, removes both comments at slot 1,
                // then keeps B and ends with two pages.
                while(i < containerSize)
                {
                    if(stream.container.getPage(i) instanceof CommentItem)
                    {
                        separatorPresent = true;
                        stream.container.removePageAt(i);
                        containerSize = stream.container.getPageCount();
                    } else if(stream.container.getPage(i) instanceof TabAction)
                    {
                        stream.container.removePageAt(i);
                        containerSize = stream.container.getPageCount();
                    }
                    else if(stream.container.getPage(i) instanceof SeparatorItem)
                    {
                        stream.container.removePageAt(i);
                        containerSize = stream.container.getPageCount();
                    }
                    else
                    {
                        if(stream.container.getPage(i) instanceof ActionMenuItem)
                        {
                            // Kept action menu pages are laid out again in place.
                            stream.container.getPage(i).relayout();
                        }
                        i++;
                    }
                }
                // The header separator is added only when no earlier comment pages were removed.
                if(!separatorPresent)
                {
                    stream.container.addPage(new SeparatorItem2(ResourceBundleBase.getString((short) 119), false));
                }
                for(int j=0;j < messages.length;j++)
                {
                    final CommentItem ci = new CommentItem(messages[j], stream.contentId);
                    stream.container.addPage(ci);
                }
                //close the comments with a separator
                stream.container.addPage(new SeparatorItem());
                AppContext.instance.gameState.stop();
                }
            // Stops the game state again on every path through the block above.
            AppContext.instance.gameState.stop();
		//finally, update the content of the screen
            final PostScreen comments = screen.commentsStream;
            // Focus moves to the rebuilt container, and the action menu text is cleared.
            comments.getFocusManager().focus(comments.container);
            comments.actionMenu.clearText();
        } catch(Exception ex)
        {
            AppContext.instance.gameState.stop();
            if(ex instanceof ServiceException)
            {
                screen.handleException(ex);
            } else
            {
                final NewlineNormalizer handler = new NewlineNormalizer(this);
                ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 3, (byte) 11, handler);
                AppContext.instance.goHome();
            }
        }
        return null;
    }
    final StreamScreen screen;
    final StreamScreen context;
    private final String url;
}
