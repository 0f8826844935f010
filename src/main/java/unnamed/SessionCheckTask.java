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
            (likeRequest = new LikeRequest(this.request.postId)).submit();
            if (!likeRequest.liked) {
                AppContext.canvas.spinner.hide();
                ServiceBase.getInstance().handleEvent("", ErrorHandler.genericErrorMessage, 3, (byte) 11, null);
                AppContext.canvas.refreshScreen();
            } else {
                AppContext.canvas.spinner.hide();

                Session likes = this.request.likes;
                likes.likeCount++;
                likes.userLikes = true;
                likes.canLike = false;
                // Append the current user to the list of likers
                if (likes.likerIds == null) {
                    likes.likerIds = new long[1];
                    likes.likerIds[0] = AppState.getInstance().userId;
                } else {
                    long[] ids = new long[likes.likerIds.length + 1];
                    System.arraycopy(likes.likerIds, 0, ids, 0, likes.likerIds.length);
                    ids[likes.likerIds.length] = AppState.getInstance().userId;
                    likes.likerIds = ids;
                }

                PostScreen stream = this.navigator.commentsStream;
                int captionFound = 0;

                int insertAt;
                CaptionItem caption;
                for (int index = 0; index < stream.container.size(); ++index) {
                    insertAt = index;
                    if (stream.container.itemAt(index) instanceof ActionMenuItem) {
                        stream.container.itemAt(index).activate();
                    } else if (stream.container.itemAt(index) instanceof CaptionItem) {
                        captionFound = 1;
                        stream.container.removeAt(index);
                        caption = new CaptionItem(stream.item.likes);
                        stream.container.insert(caption, insertAt);
                    } else if (stream.container.itemAt(index) instanceof ButtonRow) {
                        if (!((ButtonRow) stream.container.itemAt(index)).adjustScroll()) {
                            stream.container.removeAt(index--);
                        } else {
                            stream.container.itemAt(index);
                            ((ButtonRow) stream.container.itemAt(index)).activate();
                        }
                    }
                }

                // No caption yet: insert one before the first comment
                if (captionFound == 0) {
                    for (int index = 0; captionFound == 0 && index < stream.container.size(); ++index) {
                        if (stream.container.itemAt(index) instanceof CommentItem) {
                            caption = new CaptionItem(stream.item.likes);
                            insertAt = index;
                            if (stream.container.itemAt(insertAt) instanceof SeparatorItem2 && index > 0) {
                                --insertAt;
                            }

                            stream.container.insert(caption, insertAt);
                            captionFound = 1;
                        }
                    }
                }

                if (captionFound == 0) {
                    for (int index = 0; captionFound == 0 && index < stream.container.size(); ++index) {
                        if (stream.container.itemAt(index) instanceof SeparatorItem) {
                            caption = new CaptionItem(stream.item.likes);
                            stream.container.insert(caption, index);
                            captionFound = 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppContext.canvas.spinner.hide();
            if (e instanceof ServiceException) {
                this.navigator.accept(e);
            } else {
                ServiceBase.getInstance().handleEvent("", ErrorHandler.genericErrorMessage, 3, (byte) 11, null);
                AppContext.canvas.refreshScreen();
            }
        }

        return null;
    }
}
