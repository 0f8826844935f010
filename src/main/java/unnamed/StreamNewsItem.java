/*
 * Widget that shows one stream item as a list row: avatar, actor name, body text, an optional
 * attachment thumbnail with up to four detail blocks, and a bottom row with date, like and comment
 * counts and a media-type icon. applyState computes every position and the row height for a given
 * width, and paintActive and paintInactive draw that layout. Avatar images are requested through
 * ActionQueue, which calls loadImage or getCached on this object. A delivered image lands in
 * pendingImage through onImageResult and is picked up by the next layout pass, while thumbnails
 * load on ThreadPool.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StreamNewsItem extends SizedWidget implements Focusable
{
    /**
     * Set by the constructor's caller; adjustScroll uses it to pick the view that opens the item.
     */
    private short     actionType     = -1;
    
    public Item streamItem;
    
    /**
     * Avatar image delivered by onImageResult; applyState turns it into the avatar sprite and
     * clears it, so each delivered image is used once.
     */
    private Image             pendingImage;
    /**
     * When set, applyState shows it in place of the placeholder and starts no further thumbnail
     * load.
     */
    Image               thumbnail;
    private ImageSprite       avatar;
    private ImageSprite       typeIcon;
    ImageSprite         thumbnailView;
    private ImageSprite       arrowIcon;
    private TruncatedLabel    titleLabel;
    private TextBlock2        bodyText;
    private TextBlock     firstDetailField;
    private TextBlock     secondDetailField;
    private TextBlock     thirdDetailField;
    private TextBlock     extrasField;
    private TruncatedLabel    dateLabel;
    private ImageSprite       likeIcon;        
    private TruncatedLabel    likeCount;
    private ImageSprite       commentIcon;
    private TruncatedLabel    commentCount;

    public StreamNewsItem(Item item, short actionType)
    {
        super("StreamNews");

        this.streamItem = item;

        // Media-type icon priority is video, then photo, then link; an item with none of these
        // gets no icon.
        if (streamItem == null || streamItem.attachments == null)
        {
            this.typeIcon = null;
        }
        else
        {
            if (this.streamItem.attachments.videoCount > 0)
            {
                this.typeIcon = ImageLoader.loadSprite("icon/video.png");
            }
            else if (this.streamItem.attachments.photoCount > 0)
            {
                this.typeIcon = ImageLoader.loadSprite("icon/foto.png");
            }
            else if (this.streamItem.attachments.linkCount > 0)
            {
                this.typeIcon = ImageLoader.loadSprite("icon/link.png");
            }
            else
            {
                this.typeIcon = null;
            }
        }
        this.actionType = actionType;
        // dateLabel is created here, so it is non-null before any layout or paint.
        this.updateDateLabel();
    }

    protected boolean isExpandable()
    {
        return true;
    }

    /**
     * Expandable rows get a relative time that is rebuilt on every call; other rows get an
     * absolute date-and-time label, built once from app strings 10, 11 and 12 and never refreshed
     * afterwards.
     */
    private void updateDateLabel()
    {
        if (this.isExpandable())
        {
            if (dateLabel == null)
                dateLabel = new TruncatedLabel(AppLifecycle.formatTimeAgo(streamItem.timestamp), Fonts.fontError);
            else
                dateLabel.setText(AppLifecycle.formatTimeAgo(streamItem.timestamp));
        }
        else
        {
            if (dateLabel == null)
            {
                final long timestamp = streamItem.timestamp;
                // The timestamp is in seconds, so it is scaled to milliseconds for CalendarDate
                // along with the AppState time zone offset.
                final CalendarDate day = new CalendarDate(timestamp * 1000L,
                                                          AppState.getInstance().timeZoneOffset);
                final String datePart = Strings.formatString((short) 10,
                                                             new String[] { day.getDay() + "",
                                                                           Message.formatTime(timestamp) });
                final String timePart = Strings.formatString((short) 12,
                                                             new String[] { day.getHourText(),
                                                                           day.getMinuteText() });
                dateLabel = new TruncatedLabel(Strings.formatString((short) 11,
                                                                    new String[] { datePart, timePart }),
                                               Fonts.fontError);
            }
        }
    }

    public final synchronized void paintActive(Graphics g)
    {
        drawContent2(g);
    }

    public final synchronized void paintInactive(Graphics g)
    {
        drawContent2(g);
    }

    /**
     * These five hooks return enabled or active so that subclasses can change which parts appear:
     * isSelected adds the arrow, isWide unbounds text heights, showsLikeButton places the date
     * label, and showsDateLabel and showsArrow gate painting.
     */
    protected boolean isSelected()
    {
        return this.enabled;
    }

    protected boolean isWide()
    {
        return this.enabled;
    }

    protected boolean showsLikeButton()
    {
        return this.enabled;
    }

    protected boolean showsDateLabel()
    {
        return this.active;
    }

    protected boolean showsArrow()
    {
        return this.active;
    }

    /**
     * Lays the row out in a fixed order: avatar, arrow, thumbnail, title, body, detail blocks,
     * then a bottom row. availableWidth shrinks as right-side sprites are placed. maxTop collects
     * each element's extent through SizedWidget.maxExtent, and labelBottom tracks only the text
     * column under the title.
     */
    protected final void applyState(final int width, final boolean selected)
    {
        // Each layout pass also refreshes the date text, so relative times stay current when rows
        // are laid out again.
        this.streamItem.markSeen();
        this.updateDateLabel();
                
        this.width = width;

        int thumbSize = 0;
        int availableWidth = width - 2;
        
        // A delivered image takes priority. Otherwise the silhouette is loaded only while no
        // avatar exists, and a non-null result from fetchOrQueue replaces it at once.
        if (pendingImage != null)
        {
            avatar = new ImageSprite(pendingImage);
            pendingImage = null;
        }
        else
        {
            if (avatar == null)
            {
                avatar = ImageLoader.loadSprite("icon/silouette.png");
                Object avatarImage = ActionQueue.getInstance().fetchOrQueue(new ImageRequest(this, 0));
                if (avatarImage != null)
                    avatar = new ImageSprite((Image) avatarImage);
            }
        }
        avatar.setX(2);
        avatar.setY(4);

        int maxRight = SizedWidget.maxExtent(0, avatar);
        // With the arrow shown, text must end 3 px left of it: width 240 and a 10 px arrow put the
        // arrow at x 227 and availableWidth at 224.
        if (this.isSelected())
        {
            if (arrowIcon == null)
                arrowIcon = ImageLoader.loadSprite("icon/bluearrow.png");
            arrowIcon.setX(width - arrowIcon.getWidth2() - 3);
            availableWidth = arrowIcon.getX() - 3;
        }
        else
        {
            arrowIcon = null;
        }

        if (streamItem.getAttachment() != null)
        {
            String type = "";

            // Thumbnail type priority matches the constructor's icon choice of video, photo, then
            // link; with none of them no thumbnail is placed.
            if (streamItem.getAttachment().videoCount > 0)
                type = "video";
            else if (streamItem.getAttachment().photoCount > 0)
                type = "photo";
            else if (streamItem.getAttachment().linkCount > 0)
                type = "link";

            if (type.length() > 0)
            {
                if (this.thumbnail != null)
                {
                    this.thumbnailView = new ImageSprite(this.thumbnail);
                }
                else
                {
                    // The placeholder keeps the thumbnail slot sized until a real thumbnail is
                    // set.
                    this.thumbnailView = ImageLoader.loadSprite("placeholders/placeholder75x50.png");
                    this.loadThumbnail(type);
                }
                // The thumbnail is right-aligned 2 px from the edge at y 4, and thumbSize is its
                // bottom. For example, a 75 by 50 image in width 240 sits at x 163 with thumbSize
                // 54, and text then ends at 160 when that is left of the arrow limit.
                this.thumbnailView.setX(width - this.thumbnailView.getWidth2() - 2);
                this.thumbnailView.setY(4);
                thumbSize = this.thumbnailView.getY() + this.thumbnailView.getHeight2();
                maxRight = SizedWidget.maxExtent(maxRight, this.thumbnailView);

                int dateBarRight = this.thumbnailView.getX() - 3;
                if (dateBarRight < availableWidth)
                    availableWidth = dateBarRight;
            }
        }

        String name;

        try
        {
            // The name falls back from FriendCache to the ResourceCache record, then to app string
            // 64; any exception, including a null lookup result, moves on to the next source.
            name = FriendCache.getInstance().getItem(streamItem.getActorId()).getName();
        }
        catch (Exception e)
        {
            try
            {
                name = ResourceCache.getInstance().getRecord(streamItem.getActorId()).getDisplayName();
            }
            catch (Exception ignored)
            {
                name = Strings.getAppString((short) 64);
            }
        }
        titleLabel = new TruncatedLabel(name + " ", Fonts.fontHeader);
        titleLabel.setX(avatar.getX() + avatar.getWidth2() + LayoutConfig.getMargin());
        titleLabel.setY(avatar.getY());
        // The title is clipped to the space between its left edge and availableWidth.
        titleLabel.setTruncateWidth(availableWidth - titleLabel.getX());

        // maxTop starts from the avatar, thumbnail and title extents but labelBottom from the
        // title alone, so detail blocks stack under the text column, not under the thumbnail.
        int maxTop = SizedWidget.maxExtent(maxRight, titleLabel);
        int labelBottom = SizedWidget.maxExtent(0, titleLabel);
        
        // The body block is created once, with its flag fixed by isWide at that moment, and is
        // reset on later passes.
        if (bodyText == null)
        {
            if (!this.isWide())
                bodyText = new TextBlock2(Fonts.fontItalic, true);
            else
                bodyText = new TextBlock2(Fonts.fontItalic, false);
        }
        else
        {
            bodyText.reset();
        }
        bodyText.setX(titleLabel.getX());
        bodyText.setY(titleLabel.getY());

        // freeX is where body text may start on the title's line, 4 px past the title's end; that
        // strip is used only when more than 4 px remain before availableWidth.
        int freeX = titleLabel.getWidth2() + 4;
        bodyText.reset();
        // first line continues to the right of the title
        if (freeX + 4 < availableWidth - titleLabel.getX())
            bodyText.setClip(new Rect(freeX,
                                      0,
                                      availableWidth - freeX - titleLabel.getX(),
                                      (bodyText.getFont().getAscent()) ));
        // Below the title the body is limited to two ascents of text in a narrow row and is
        // unbounded in a wide one.
        if (!this.isWide())
            bodyText.setClip(new Rect(0,
                                      titleLabel.getHeight2() + 1,
                                      availableWidth - titleLabel.getX(),
                                      bodyText.getFont().getAscent() << 1));
        else
            bodyText.setClip(new Rect(0,
                              titleLabel.getHeight2() + 1,
                              availableWidth - titleLabel.getX(),
                              Integer.MAX_VALUE));

        bodyText.setText(this.streamItem.getText());
        // An empty body adds nothing to either extent.
        if (bodyText.getText().length() > 0)
        {
            maxTop = SizedWidget.maxExtent(maxTop, bodyText);
            labelBottom = SizedWidget.maxExtent(labelBottom, bodyText);
        }
        // A detail block is placed only when the row is wide or the thumbnail's bottom leaves room
        // for one line of its font under labelBottom + 4. For example, thumbSize 54, labelBottom
        // 30 and a 14 px font give 54 > 48, so the block gets height 54 - 34 = 20 and stays beside
        // the thumbnail.
        if (this.isWide() || thumbSize > labelBottom + 4 + Fonts.fontMenu.getHeight())
        {
            firstDetailField = new TextBlock(Fonts.fontMenu);
            firstDetailField.setX(titleLabel.getX());
            firstDetailField.setY(labelBottom + 4);
            firstDetailField.setPreferredWidth(availableWidth - firstDetailField.getX());
            if (this.isWide())
                firstDetailField.setHeight(Integer.MAX_VALUE);
            else
                firstDetailField.setHeight(thumbSize - firstDetailField.getY());

            // The attachment name fills this block; an empty or missing name drops the block, so
            // it takes no space and is not painted.
            if (this.streamItem.getAttachment() != null)
            {
                firstDetailField.setText(this.streamItem.getAttachment().getName());
                if (firstDetailField.getText().length() > 0)
                {
                    maxTop = SizedWidget.maxExtent(maxTop, firstDetailField);
                    labelBottom = SizedWidget.maxExtent(labelBottom, firstDetailField);
                }
                else
                {
                    firstDetailField = null;
                }
            }
            else
            {
                firstDetailField = null;
            }
        }
        else
        {
            firstDetailField = null;
        }
        // Same rule with the attachment caption, stacked below whatever labelBottom covers by now.
        if (this.isWide() || thumbSize > labelBottom + 4 + Fonts.fontError.getHeight())
        {
            secondDetailField = new TextBlock(Fonts.fontError);
            secondDetailField.setX(titleLabel.getX());
            secondDetailField.setY(labelBottom + 4);
            secondDetailField.setPreferredWidth(availableWidth - secondDetailField.getX());
            if (this.isWide())
                secondDetailField.setHeight(Integer.MAX_VALUE);
            else
                secondDetailField.setHeight(thumbSize - secondDetailField.getY());

            if (this.streamItem.getAttachment() != null)
            {
                secondDetailField.setText(this.streamItem.getAttachment().getCaption());
                if (secondDetailField.getText().length() > 0)
                {
                    maxTop = SizedWidget.maxExtent(maxTop, secondDetailField);
                    labelBottom = SizedWidget.maxExtent(labelBottom, secondDetailField);
                }
                else
                {
                    secondDetailField = null;
                }
            }
            else
            {
                secondDetailField = null;
            }
        }
        else
        {
            secondDetailField = null;
        }
        // Same rule again for the attachment description.
        if (this.isWide() || thumbSize > labelBottom + 4 + Fonts.fontError.getHeight())
        {
            thirdDetailField = new TextBlock(Fonts.fontError);
            thirdDetailField.setX(titleLabel.getX());
            thirdDetailField.setY(labelBottom + 4);
            thirdDetailField.setPreferredWidth(availableWidth - thirdDetailField.getX());
            if (this.isWide())
                thirdDetailField.setHeight(Integer.MAX_VALUE);
            else
                thirdDetailField.setHeight(thumbSize - thirdDetailField.getY());

            if (this.streamItem.getAttachment() != null)
            {
                thirdDetailField.setText(this.streamItem.getAttachment().getDescription());
                if (thirdDetailField.getText().length() > 0)
                {
                    maxTop = SizedWidget.maxExtent(maxTop, thirdDetailField);
                    labelBottom = SizedWidget.maxExtent(labelBottom, thirdDetailField);
                }
                else
                {
                    thirdDetailField = null;
                }
            }
            else
            {
                thirdDetailField = null;
            }
        }
        else
        {
            thirdDetailField = null;
        }
        // The last block lists the attachment's properties as "key: value" lines.
        if (this.isWide() || thumbSize > labelBottom + 4 + Fonts.fontError.getHeight())
        {
            extrasField = new TextBlock(Fonts.fontInput);
            extrasField.setX(titleLabel.getX());
            extrasField.setY(labelBottom + 4);
            extrasField.setPreferredWidth(availableWidth - extrasField.getX());
            if (this.isWide())
                extrasField.setHeight(Integer.MAX_VALUE);
            else
                extrasField.setHeight(thumbSize - extrasField.getY());

            String extrasText = "";
            if (this.streamItem.getAttachment() != null && this.streamItem.getAttachment().properties.size() > 0)
            {
                try
                {
                    Enumeration keys = this.streamItem.getAttachment().properties.keys();
                    while (keys.hasMoreElements())
                    {
                        Object next = keys.nextElement();
                        try
                        {
                            String key = (String) next;
                            extrasText += (key + ": " + ((String) this.streamItem.getAttachment().properties.get(key))) + "\n";
                        }
                        catch (Exception ex)
                        {
                            // entries that are not strings are skipped
                        }
                    }
                }
                catch (Exception e)
                {
                    // A failure while walking the keys drops the whole block.
                    extrasField = null;
                    extrasText = "";
                }
            }
            else
            {
                extrasField = null;
            }
            if (extrasText.length() > 0)
            {
                extrasField.setText(extrasText);
                maxTop = SizedWidget.maxExtent(maxTop, extrasField);
                SizedWidget.maxExtent(labelBottom, extrasField);
            }
            else
            {
                extrasField = null;
            }            
        }
        else
        {
            extrasField = null;
        }
        
        // bar is the bottom row's y, 4 px below everything laid out so far; the date, like,
        // comment and type icon all share it.
        int bar = maxTop + 4;
        if (this.showsLikeButton())
        {
            // The date label is right-aligned 2 px from the edge.
            dateLabel.setX(width - dateLabel.getWidth2() - 2);
            dateLabel.setY(bar);
            maxTop = SizedWidget.maxExtent(maxTop, dateLabel);
        }
        if (streamItem.getLikes() != null && streamItem.getLikes().getCount() > 0)
        {
            if (likeIcon == null)
                likeIcon = ImageLoader.loadSprite("custom/like.png");
            likeIcon.setX(avatar.getX() + avatar.getWidth2() + LayoutConfig.getMargin());
            likeIcon.setY(bar);
            likeCount = new TruncatedLabel(streamItem.getLikes().getCount() + "", Fonts.fontInput);
            likeCount.setX(likeIcon.getX() + likeIcon.getWidth2() + LayoutConfig.getMargin());
            // The count is centred on the icon: a 16 px icon with a 12 px label puts the label 2
            // px lower.
            likeCount.setY(likeIcon.getY() + ((likeIcon.getHeight2() - likeCount.getHeight2()) >> 1));
            maxTop = SizedWidget.maxExtent(SizedWidget.maxExtent(maxTop, likeIcon), likeCount);
        }
        if (streamItem.getComments() != null && streamItem.getComments().getCount() > 0)
        {
            if (commentIcon == null)
                commentIcon = ImageLoader.loadSprite("custom/comment.png");
            // The comment icon's x is fixed as if a like icon, two margins and a three-digit count
            // came first. It therefore stays put whether or not likes are shown, and counts up to
            // the width of "000" do not overlap it.
            commentIcon.setX(avatar.getX() + avatar.getWidth2() + LayoutConfig.getMargin() + ImageLoader.loadImage("custom/like.png").getWidth() + (LayoutConfig.getMargin() << 1) + Fonts.fontInput.stringWidth("000"));
            commentIcon.setY(bar);
            commentCount = new TruncatedLabel(streamItem.getComments().getCount() + "", Fonts.fontInput);
            commentCount.setX(commentIcon.getX() + commentIcon.getWidth2() + LayoutConfig.getMargin());
            commentCount.setY(commentIcon.getY() + ((commentIcon.getHeight2() - commentCount.getHeight2()) >> 1));
            maxTop = SizedWidget.maxExtent(SizedWidget.maxExtent(maxTop, commentIcon), commentCount);
        }
        if (typeIcon != null && avatar != null)
        {
            // The type icon is right-aligned to the avatar's right edge.
            typeIcon.setX(avatar.getX() + avatar.getWidth2() - typeIcon.getWidth2());
            typeIcon.setY(bar);
            maxTop = SizedWidget.maxExtent(maxTop, typeIcon);
        }

        // Height is 5 px past the lowest extent, and the arrow is centred 4 px above the midpoint,
        // e.g. height 80 puts it at y 36.
        this.setHeight(maxTop + 5);
        
        if (arrowIcon != null)
            arrowIcon.setY(((maxTop + 5) >> 1) - 4);
    }

    /**
     * Paints the background, the content and a bottom separator. avatar, titleLabel, bodyText and
     * a shown dateLabel are drawn without null checks, so applyState must have run since the last
     * clearContent.
     */
    private void drawContent2(Graphics g)
    {
        if (this.focused)
            g.setColor(0xFFDDEAF7);
        else
            g.setColor(0xFFFFFFFF);

        g.fillRect(0, 0, this.getWidth2(), this.getHeight2());

        this.avatar.paint(g);
        this.titleLabel.paint(g);
        
        if (this.bodyText.getText().length() > 0)
            this.bodyText.paint(g);
        if (this.thumbnailView != null)
            this.thumbnailView.paint(g);
        // Detail blocks are drawn only when present and non-empty, matching how applyState drops
        // them.
        if (this.firstDetailField != null && this.firstDetailField.getText().length() > 0)
            this.firstDetailField.paint(g);
        if (this.secondDetailField != null && this.secondDetailField.getText().length() > 0)
            this.secondDetailField.paint(g);
        if (this.thirdDetailField != null && this.thirdDetailField.getText().length() > 0)
            this.thirdDetailField.paint(g);
        if (this.extrasField != null && this.extrasField.getText().length() > 0)
            this.extrasField.paint(g);
        
        if (this.showsDateLabel())
            this.dateLabel.paint(g);
        if (this.showsArrow())
        {
            if (this.arrowIcon != null)
                this.arrowIcon.paint(g);
        }

        if (this.typeIcon != null)
            this.typeIcon.paint(g);
        // Like and comment parts need both sprites laid out and a positive count on the item.
        if (likeIcon != null && likeCount != null && streamItem.likes != null && streamItem.likes.count > 0)
        {
            likeIcon.paint(g);
            likeCount.paint(g);
        }
        if (commentIcon != null && commentCount != null && streamItem.comments != null && streamItem.comments.getCount() > 0)
        {
            commentIcon.paint(g);
            commentCount.paint(g);
        }
        
        // One-pixel separator along the widget's bottom row.
        g.setColor(0xFFCCCCCC);
        g.drawLine(0,
                   this.getHeight2() - 1,
                   this.getWidth2(),
                   this.getHeight2() - 1);
    }

    public void adjustScroll()
    {
        // 0 goes to the home item, 1 to notifications and 2 to the tab bar pager; -1 and any other
        // value open nothing.
        if (actionType == 0)
            MainTabScreen2.getInstance().homeItem.openItem(streamItem);
        else if (actionType == 1)
            MainTabScreen2.getInstance().notificationsItem.openItem(streamItem);
        else if (actionType == 2)
            TabBar.getInstance().pager.openItem(streamItem);    
    }

    private void loadThumbnail(final String type)
    {
        // widget is the same reference as this. It is passed to ThumbnailLoader with the media
        // type and the attachment's media array, and the load runs on ThreadPool rather than
        // inside layout.
        final StreamNewsItem widget = this;
        final MediaItem[] att = streamItem.attachments.media;

        ThreadPool.submit(new ThumbnailLoader(this,
                                                       type,
                                                       att,
                                                       widget));
    }

    public final void onImageResult(final Object image, final boolean failed)
    {
        // Failed or empty results are ignored, so the silhouette or the earlier avatar stays.
        if (failed || image == null)
            return;

        // Stored under the widget's lock because the paint and clear methods synchronize on it;
        // relayout follows so that the next layout pass can consume it.
        synchronized (this)
        {
            pendingImage = (Image) image;
        }
        this.relayout();
    }

    /**
     * Resolves the actor's picture URL from the friend cache, then the ResourceCache record, then
     * app string 64, and asks ResourceCache for it at the avatar sprite's current size. avatar
     * must already be set by applyState, and a null image becomes an exception so the caller sees
     * a failure.
     */
    public final Object loadImage(final int taskId) throws Exception
    {
        final ResourceCache cache = ResourceCache.getInstance();
        String url;

        try
        {
            final FriendCache friendCache = FriendCache.getInstance();
            UserProfile friend = null;

            friend = friendCache.getItem(streamItem.userId);

            url = friend.pictureUrl;
            // A null URL is thrown so that the catch tries the ResourceCache record instead.
            if (url == null)
                throw new IllegalStateException("invalid null picSquare in StreamPartecipants");
        }
        catch (Exception e)
        {
            try
            {
                url = cache.getRecord(streamItem.userId).getPictureUrl();
            }
            catch (Exception ignored)
            {
                url = Strings.getAppString((short) 64);
            }
        }
        Image avatarImage = cache.getImage(url, this.avatar.getWidth2(), this.avatar.getHeight2(), (short) 2);
        if (avatarImage != null)
            return avatarImage;
        throw new Exception();
    }

    /**
     * Same lookup as loadImage, but it returns null instead of throwing. The friend's picture is
     * returned directly, while a ResourceCache record's picture is returned only when
     * releaseScaledImage reports true.
     */
    public final Object getCached(final int taskId)
    {
        final ResourceCache cache = ResourceCache.getInstance();
        String url;
        try
        {
            final FriendCache friendCache = FriendCache.getInstance();
            UserProfile friend = null;

            friend = friendCache.getItem(streamItem.userId);

            url = friend.pictureUrl;

            if (url == null)
                throw new IllegalStateException("invalid null picSquare in StreamPartecipants");
            else
                return cache.getImage(url, this.avatar.getWidth2(), this.avatar.getHeight2(), (short) 2);
        }
        catch (Exception e)
        {
            if (cache.hasRecord(streamItem.userId))
            {
                UserProfile2 cachedRecord = null;
                try
                {
                    cachedRecord = cache.getRecord(streamItem.userId);
                    if (!cache.releaseScaledImage(cachedRecord.getPictureUrl(),
                                                  avatar.getWidth2(),
                                                  avatar.getHeight2(),
                                                  (short) 2))
                        return null;
                    else
                        return cache.getImage(cachedRecord.getPictureUrl(),
                                              avatar.getWidth2(),
                                              avatar.getHeight2(),
                                              (short) 2);
                }
                catch (Exception ee)
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Drops every drawn sprite and text block except dateLabel and typeIcon. thumbnail is cleared
     * too, so the next applyState shows the placeholder and loads the thumbnail again.
     */
    public final synchronized void clearContent()
    {
        this.thumbnail = null;
        this.thumbnailView = null;
        this.pendingImage = null;
        this.avatar = null;
        this.arrowIcon = null;
        this.titleLabel = null;
        this.bodyText = null;
        this.firstDetailField = null;
        this.secondDetailField = null;
        this.thirdDetailField = null;
        this.extrasField = null;
        this.likeIcon = null;
        this.likeCount = null;
        this.commentIcon = null;
        this.commentCount = null;
    }
}
