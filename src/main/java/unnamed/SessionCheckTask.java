/*
 * Background task that submits a like for one item and, on success, updates the item's like data
 * and the comment stream's pages to match. A false response or any exception other than
 * ServiceException reports a generic error and returns home, while a ServiceException goes to the
 * navigator's own handler; the game state is stopped on every path. The page walk refreshes action
 * menus and button rows and replaces or inserts the likes caption.
 */
package unnamed;

final class SessionCheckTask extends Task {
    private final Item request;
    private final StreamScreen navigator;

    SessionCheckTask(Item item, StreamScreen navigator) {
        super((byte) 0);
        this.request = item;
        this.navigator = navigator;
    }

    protected final Object execute() {
        try {
            LikeRequest likeRequest;
            (likeRequest = new LikeRequest(this.request.id)).submit();
            // A false response means the like was not recorded; nothing local is changed.
            if (!likeRequest.response) {
                AppContext.instance.gameState.stop();
                ServiceBase.getInstance().handleEvent("", ErrorHandler.errorGeneric, 3, (byte) 11, null);
                AppContext.instance.goHome();
            } else {
                AppContext.instance.gameState.stop();

                Likes likes = this.request.likes;
                // Local state mirrors the recorded like: the count goes up by one and the user can
                // no longer like.
                likes.count++;
                likes.userLikes = true;
                likes.canLike = false;
                // Append the current user to the list of likers
                if (likes.likerIds == null) {
                    likes.likerIds = new long[1];
                    likes.likerIds[0] = AppState.getInstance().userId;
                } else {
                    // Grows the array by one copy. Example: likers [7, 9] and user id 12 become
                    // [7, 9, 12].
                    long[] ids = new long[likes.likerIds.length + 1];
                    System.arraycopy(likes.likerIds, 0, ids, 0, likes.likerIds.length);
                    ids[likes.likerIds.length] = AppState.getInstance().userId;
                    likes.likerIds = ids;
                }

                PostScreen stream = this.navigator.commentsStream;
                int captionFound = 0;

                int insertAt;
                CaptionItem caption;
                // The page count is read on each pass, since pages are removed and inserted during
                // the walk.
                for (int index = 0; index < stream.container.getPageCount(); ++index) {
                    insertAt = index;
                    if (stream.container.getPage(index) instanceof ActionMenuItem) {
                        stream.container.getPage(index).relayout();
                    } else if (stream.container.getPage(index) instanceof CaptionItem) {
                        captionFound = 1;
                        // The old caption is swapped at the same index for one built from the
                        // post's current likes, so the page order is kept.
                        stream.container.removePageAt(index);
                        caption = new CaptionItem(stream.post.likes);
                        stream.container.insertPage(caption, insertAt);
                    } else if (stream.container.getPage(index) instanceof ButtonRow) {
                        if (!((ButtonRow) stream.container.getPage(index)).adjustScroll()) {
                            // Decrementing after removal makes the loop revisit this index, which
                            // now holds the page that followed.
                            stream.container.removePageAt(index--);
                        } else {
                            stream.container.getPage(index);
                            ((ButtonRow) stream.container.getPage(index)).relayout();
                        }
                    }
                }

                // No caption yet: insert one before the first comment
                if (captionFound == 0) {
                    // captionFound ends the search after one insert, so only the first comment
                    // page gets a caption placed before it.
                    for (int index = 0; captionFound == 0 && index < stream.container.getPageCount(); ++index) {
                        if (stream.container.getPage(index) instanceof CommentItem) {
                            caption = new CaptionItem(stream.post.likes);
                            insertAt = index;
                            if (stream.container.getPage(insertAt) instanceof SeparatorItem2 && index > 0) {
                                --insertAt;
                            }

                            stream.container.insertPage(caption, insertAt);
                            captionFound = 1;
                        }
                    }
                }

                if (captionFound == 0) {
                    // Fallback when no comment page exists: the caption goes at the first
                    // SeparatorItem; with neither, no caption is added.
                    for (int index = 0; captionFound == 0 && index < stream.container.getPageCount(); ++index) {
                        if (stream.container.getPage(index) instanceof SeparatorItem) {
                            caption = new CaptionItem(stream.post.likes);
                            stream.container.insertPage(caption, index);
                            captionFound = 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppContext.instance.gameState.stop();
            // A ServiceException goes to the navigator; any other exception is handled like a
            // rejected like.
            if (e instanceof ServiceException) {
                this.navigator.handleException(e);
            } else {
                ServiceBase.getInstance().handleEvent("", ErrorHandler.errorGeneric, 3, (byte) 11, null);
                AppContext.instance.goHome();
            }
        }

        return null;
    }
}
