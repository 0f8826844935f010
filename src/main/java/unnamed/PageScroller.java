/*
 * A vertical scroller over PreparedItem pages held in an ItemList whose fields carry the scroll
 * state. length is the top visible page, offset the pixels scrolled into it, and capacity the last
 * visible page after layout. start and first track the pressed page, while end and last track the
 * enabled (active) page. paint runs layoutPages, which places the visible pages and stops forward
 * scrolling at the end; scrollBack and scrollForward move length and offset. Key events go first
 * to the active page and pointer events to the pressed page; otherwise they scroll, with drags fed
 * to RepaintPump and flings scheduled through FadeOutTask on release.
 */
package unnamed;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Graphics;

/**
 * A scroller page holder class.
 */
public final class PageScroller extends BaseComponent
{

   // the distance in pixels to scroll the page
   // when the scroll keys are pressed.
   private static final int keyScrollAmount = Config.
           scaleUp(30);

   // fling parameters
   private int flingSteps         = 12;
   /**
    * useFastScroll lowers both values to 2.
    */
   private int flingLimit         = 3;

   // true if this PageScroller can scroll forward
   private boolean canScrollNext;

   // the direction of scroll. can be either:
   // 1 - the pointer moved down
   // 2 - the pointer moved up
   private int direction;
   
   // the last vertical position of a pointer
   private int lastPointerY       = -1;
   
   // the last velocity of scrolling
   private float velocity;
   
   // time of last pointer move action
   private long lastMoveTime;
   
   // time of last pointer press or move action
   private long pressTime;

   // scrolling handler
   private RepaintPump dragHandler;

   // page animator
   private PagePreloader animator;

   // pages state data
   private ItemList pageState;

   /**
    * Painted after the pages and after the caller's clip is restored, so it draws over them
    * outside the view clip.
    */
   private BlankItem overlay;

   // this component (WeakReference)
   private WeakReference selfRef;

   // cached paramaters
   private int viewWidth;
   /**
    * The view rectangle is cached: setX and setY refresh viewX and viewY, setViewSize sets the
    * size, and paint clips to it.
    */
   private int viewHeight;
   private int viewX;
   private int viewY;

   // fling handler
   private FadeOutTask gestures;

   // true if the pressed page handles the pointer events
   private boolean dragging;



   /**
    * The byte argument is ignored; the scroller starts with an empty ItemList.
    */
   public PageScroller( byte r )
   {
      this();
   }


   private PageScroller()
   {
      this( new ItemList() );
   }


   private PageScroller( ItemList state )
   {
      super();
      // The height stays 0 until setTop sets it.
      height        = 0;
      animator    = new PagePreloader( this );
      gestures      = new FadeOutTask( this );
      dragHandler   = new RepaintPump( this );
      overlay       = new BlankItem();

      // Pages receive this WeakReference as their owner, which does not by itself keep the
      // scroller reachable.
      selfRef = new WeakReference( this );


      setPageState( state );
   }


   public final void setViewSize( int width, int height )
   {
      viewWidth      = width;
      viewHeight     = height;
   }


// ---------------------------------------------------------------------
// sprite methiods
// ---------------------------------------------------------------------

   public final void setTop( int top )
   {
      // The given value becomes the height, and x and y are re-applied so the cached view position
      // is refreshed.
      this.height = top;
      setX( getX() );
      setY( getY() );
   }


   public final void setX( int x )
   {
      super.setX( x );
      viewX = x;
   }


   public final void setY( int y )
   {
      super.setY( y );
      viewY = y;
   }


   /**
    * Enables or disables the active page along with this component.
    */
   public synchronized final void setEnabled( boolean enabled )
   {
      // The active page follows the scroller's enabled state.
      if ( pageState != null && pageState.last != null )
      {
         pageState.last.setEnabled( enabled );
      }

      super.setEnabled( enabled );
   }



   public synchronized final ItemList getPageState()
   {
      return pageState;
   }


   /**
    * Sets the page state and binds its pages to this scroller.
    */
   public synchronized final void setPageState( ItemList pageState )
   {
      // For the outgoing state, prepared pages are released and its active page is disabled before
      // the swap. For the incoming state, every page gets the owner reference and its active page
      // takes the scroller's enabled state.
      if ( this.pageState != null )
      {
         releaseFocus();

         if ( this.pageState.last != null )
         {
            this.pageState.last.setEnabled( false );
         }
      }

      this.pageState = pageState;

      if ( pageState != null )
      {
         for ( int i = 0; i < pageState.items.size; i++ )
         {
            ( (PreparedItem) pageState.items.elements[ i ] ).setOwnerRef( selfRef );
         }

         if ( pageState.last != null )
         {
            pageState.last.setEnabled( enabled );
         }
      }
   }


    /**
     * Specifies that fast scrolling would be used.
     */
   public final void useFastScroll()
   {
      flingSteps = 2;
      flingLimit = 2;
   }


   /**
    * Releases the loaded pages and sets the width.
    * @param index the new width.
    */
   public final synchronized void setFocusIndex( int index )
   {
      // Prepared pages are released first, so they are prepared again at the new width on the next
      // layout.
      releaseFocus();
      width = index;
   }


   public final synchronized void paint( Graphics g )
   {
      // With no pages, nothing is drawn and canScrollNext is cleared, so scrollForward returns
      // false.
      if ( pageState.items.size > 0 )
      {
         layoutPages();

         // The caller's clip is saved and restored, so clipping to the view does not leak to later
         // drawing.
         Rect clip    = new Rect( g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() );

         g.setClip( viewX, viewY, viewWidth, viewHeight );

         // Pages from length to capacity inclusive are drawn, the range set by layoutPages.
         for ( int i = pageState.length; i <= pageState.capacity; i++ )
         {

            getPage( i ).paint( g );
         }

         g.setClip( clip.originX, clip.originY, clip.width, clip.height );
      }
      else
      {
         canScrollNext    = false;
      }

      overlay.paint( g );
   }

   /**
    * Lays out pages component especially after scrolling.
    */
   private synchronized void layoutPages()
   {
      // set to first visible page
      int first      = pageState.length;
      // y starts at viewY - offset, so the top page is pulled up by the scrolled pixels. With
      // viewY 40 and offset 15, the top page sits at y=25.
      int lastPage   = pageState.capacity;
      int count      = pageState.items.size;
      int i          = first;
      int y          = viewY - pageState.offset;
      int maxY       = viewY + viewHeight;
      int offset     = pageState.offset;

      PreparedItem p1  = pageState.get( i );

      int h;

      p1.prepareIfNeeded( viewWidth );
      p1.setX( viewX );
      p1.setY( y );

      y += p1.getHeight2();
      i++;

      // Three cases follow from where the top page's bottom lands: exactly on the view bottom,
      // above it (fill more pages), or past it. A scrolled top page gets setAnchor with its
      // offset; an unscrolled one calls saveAnchor.
      if ( y == maxY )
      {
         if ( offset > 0 )
         {
            p1.setAnchor( offset, p1.getHeight2() );
         }
         else
         {
            p1.saveAnchor();
         }
      }
      else if ( y < maxY )
      {
         // set anchor point for the first page
         if ( offset > 0 )
         {
            p1.setAnchor( offset, p1.getHeight2() );
         }
         else
         {
            p1.saveAnchor();
         }

         for ( ; i < count; i++ )
         {
            PreparedItem p2 = pageState.get( i );

            p2.prepareIfNeeded( viewWidth );
            p2.setX( viewX );
            p2.setY( y );
            p2.prepareIfNeeded( viewWidth );

            h = p2.getHeight2();
            y += h;

            if ( y < maxY )
            {
               p2.saveAnchor();
            }
            else
            {
               // partialHeight is the part of the page above the view bottom. For a page 50 high
               // that overshoots maxY by 20, 30 is visible. An exact fit leaves partialHeight
               // equal to h, so saveAnchor is used instead.
               int partialHeight = h - ( y - maxY );
               if ( partialHeight < h )
               {
                  p2.setAnchor( 0, partialHeight );
               }
               else
               {
                  p2.saveAnchor();
               }

               // Together with the decrement after the branches, this leaves i at the last placed
               // page. If the loop ends without a break, i becomes count - 1; if only the top page
               // fits, i becomes first.
               i++;
               break;
            }
         }
      }
      else
      {
         // The top page alone overflows the view. Its visible height is its own height minus the
         // overshoot.
         p1.setAnchor( offset, p1.getHeight2() - ( y - maxY ) );
      }

      i--;

      if ( direction == 2 )
      {
         for ( int j = first - 1; j >= first; j-- )
         {
            getPage( j ).animation = 2;
         }

         // When the pointer moved up, pages above the top visible one whose animation is 1 are
         // switched to 2, stopping at the first page that is not.
         for ( int j = first - 1; j >= 0; j-- )
         {
            if ( getPage( j ).animation == 1 )
            {
               getPage( j ).animation = 2;
            }
            else
            {
               break;
            }
         }
      }
      else if ( direction == 1 )
      {
         // When the pointer moved down, pages past the new last visible page up to the previous
         // capacity are set to 2. The following pages at 1 are then switched until one is not.
         for ( int j = i + 1; j <= lastPage; j++ )
         {
            getPage( j ).animation = 2;
         }

         for ( int j = lastPage + 1; j < pageState.items.size; j++ )
         {
            if ( getPage( j ).animation == 1 )
            {
               getPage( j ).animation = 2;
            }
            else
            {
               break;
            }
         }
      }

      pageState.length     = first;
      pageState.capacity   = i;

      // is the last page visible?
      if ( i == count - 1 && y <= maxY )
      {
         canScrollNext = false;

         if ( y < maxY && ( first > 0 || pageState.offset > 0 ) )
         {
            scrollBack( maxY - y );
            layoutPages();
         }
      }
      else
      {
         canScrollNext = true;
      }
   }


   /**
    * Scrolls backwards to display a previous page on top.
    * @param pixels the number of pixels to shift up
    * @return true if the visible part of the list has been scrolled, false if not
    */
   final synchronized boolean scrollBack( int pixels )
   {
      if ( pageState.length <= 0 && pageState.offset <= 0 )
      {
         return false;
      }
      else
      {
         // If the shift fits within the top page's offset, only the offset shrinks.
         if ( pageState.offset >= pixels )
         {
            pageState.offset -= pixels;
         }
         else
         {
            // Otherwise earlier pages are walked back, each prepared at the scroller width, and
            // their heights are added until the total covers pixels; the surplus becomes the new
            // offset. With offset 10, pixels 30 and a previous page 50 high: 10+50=60, so that
            // page is now on top with offset 30.
            int length = pageState.offset;
            int n      = pageState.length;

            while ( length < pixels )
            {
               // Running out of pages clamps the view to the very top.
               if ( n <= 0 )
               {
                  pageState.length  = 0;
                  pageState.offset  = 0;

                  return true;
               }

               n--;

               PreparedItem p = getPage( n );

               p.prepareIfNeeded( getWidth2() );
               length += p.getHeight2();
            }

            pageState.length  = n;
            pageState.offset  = length - pixels;
         }

         return true;
      }
   }


   /**
    * Scrolls forward by the given number of pixels.
    * @param pixels the number of pixels to shift down
    * @return true if the visible part of the list has been scrolled, false if not
    */
   final synchronized boolean scrollForward( int pixels )
   {
      // Blocked while the last layout found the last page fully visible.
      if ( !canScrollNext )
      {
         return false;
      }

      int length  = pageState.offset;
      // h is the part of the current top page below the offset. With a page 100 high and offset
      // 20, h=80, so a shift of 30 gives offset 50.
      int h       = getCurrentPage().getHeight2() - length;

      if ( h > pixels )
      {
         pageState.offset = length + pixels;
         return true;
      }
      else
      {
         // The leftover pixels are consumed by whole following pages. With h=80 and pixels 100, 20
         // remains; if the next page is 50 high, it becomes the top page with offset 20.
         length      = pixels - h;
         int n    = pageState.length;

         while ( n < pageState.items.size - 1 )
         {
            // get the next item
            n++;

            PreparedItem p = getPage( n );

            p.prepareIfNeeded( getWidth2() );

            int pageHeight = p.getHeight2();

            if ( length >= pageHeight )
            {
               length -= pageHeight;
            }
            else
            {
               break;
            }
         }


         pageState.length     = n;
         pageState.offset     = length;

         return true;
      }
   }


   public final synchronized boolean onKeyPressed( int key )
   {
      if ( pageState != null && pageState.items.size > 0 )
      {
         // The active page sees the key first and can consume it.
         if ( pageState.last != null && pageState.last.onKeyPressed( key ) )
         {
            return true;
         }

         // Key -5 notifies the active page through onAttached and is consumed.
         if ( pageState.last != null && key == -5 )
         {
            pageState.last.onAttached( this );
            return true;
         }

         // key codes -1 and -2 scroll up and down
         if ( key == -1 )
         {
            return scrollBack( keyScrollAmount );
         }

         if ( key == -2 )
         {
            return scrollForward( keyScrollAmount );
         }
      }

      return false;
   }


   public final synchronized boolean onKeyRepeated( int key )
   {
      if ( pageState != null && pageState.items.size > 0 )
      {
         // When an active page exists, it alone decides repeats; scrolling by key repeat happens
         // only without one.
         if ( pageState.last != null )
         {
            return pageState.last.onKeyRepeated( key );
         }

         if ( key == -1 )
         {
            return scrollBack( keyScrollAmount );
         }

         if ( key == -2 )
         {
            return scrollForward( keyScrollAmount );
         }
      }

      return false;
   }


   public final boolean onKeyReleased( int key )
   {
      if ( pageState != null && pageState.items.size > 0 )
      {
         if ( pageState.last != null )
         {
            return pageState.last.onKeyReleased( key );
         }
      }

      return false;
   }


   /**
    * Handles a pointer press.
    */
   public final boolean isBefore( int x, int y )
   {
      // A press outside the scroller is not handled.
      if ( !Config.isPointInside( this, x, y ) )
      {
         return false;
      }

      // While the fling task reports fading, the press calls gestures.start() and only records the
      // pointer for a drag, with no page hit test.
      if ( gestures.isFading() )
      {
         gestures.start();
         pressTime = System.currentTimeMillis();

         lastPointerY   = y;
         dragging       = false;

         return true;
      }

      int x2   = getX();
      int y2   = getY();
      int index = -1;

      if (
         x >= x2 && x <= x2 + viewWidth &&
         y >= y2 && y <= y2 + viewHeight
      )
      {
         int n = pageState.items.size;

         // Only the visible range, length to capacity, is hit tested.
         for ( int k = pageState.length; k <= pageState.capacity && k < n; k++ )
         {
            if ( Config.isPointInside( pageState.get( k ), x, y ) )
            {
               index = k;
               break;
            }
         }
      }

      if ( index >= 0 )
      {
         lastPointerY = y;
         setSelectedPage( index );

         // The pressed page gets the press in page-local coordinates. If it takes the press,
         // dragging routes later moves and the release to it.
         if ( pageState.first.isBefore( x - pageState.first.getX(), y - pageState.first.getY() ) )
         {
            dragging = true;

            if ( !pageState.first.focusable )
            {
               pressTime = System.currentTimeMillis();
            }

            return true;
         }
         else
         {
            pressTime      = System.currentTimeMillis();
            dragging       = false;
         }
      }
      else
      {
         // A press on no page turns off drag scrolling until the next press.
         lastPointerY   = -1;
      }

      return true;
   }


   /**
    * Handles a pointer drag.
    */
   public final boolean isAfter( int x, int y )
   {
      // check focused item
      if (
         pageState.first != null &&
         dragging &&
         pageState.first.isAfter( x - pageState.first.getX(), y - pageState.first.getY() ) &&
         pageState.first.focusable
      )
      {
         // A focusable pressed page that takes the move keeps it from scrolling.
         return true;
      }

      // allow scrolling
      if ( lastPointerY >= 0 )
      {
         int dy = y - lastPointerY;

            // ignore small moves
         if ( Math.abs( dy ) < 15 )
         {
            // lastPointerY is not updated for a move under 15 pixels, so small moves add up until
            // they reach the threshold.
            return true;
         }

         long ms = System.currentTimeMillis();

         // Velocity is pixels per millisecond since the previous press or move. A move of 30
         // pixels over 60 ms gives 0.5.
         velocity = ( (float) dy ) / ( (float) ( ms - pressTime ) );
         lastMoveTime = ms;

         pressTime   = ms;

         if ( dy > 0 )
         {
            // A positive dy means the pointer moved down; this is direction 1, which layoutPages
            // reads.
            direction = 1;
         }
         else if ( dy < 0 )
         {
            direction = 2;
         }

         // The move is queued to RepaintPump rather than applied here.
         dragHandler.addPending( dy );
         lastPointerY = y;
      }

      // Any move that reaches this point clears the pressed page and disables the active page.
      setSelectedPage( -1 );
      return true;
   }


   /**
    * Handles a pointer release.
    */
   public final boolean isSame( int x, int y )
   {
      if ( pageState.first != null )
      {
         if ( dragging )
         {
            // A page that took the press also gets the release.
            return pageState.first.isSame( x - pageState.first.getX(), y - pageState.first.getY() );
         }
         else
         {
            // Otherwise the release counts as a tap: the page is notified through onAttached and
            // the selection is cleared.
            pageState.first.onAttached( this );
            setSelectedPage( -1 );
            return true;
         }
      }
      else if ( velocity != 0 )
      {
         long ms = System.currentTimeMillis();

         // A fling starts only if the last move was within 250 ms. The speed is passed as a
         // magnitude, and FadeOutTask can read the direction through getDirection.
         if ( ms - lastMoveTime < 250 )
         {
            gestures.startFade( Math.abs( velocity ), this );
            Scheduler.submit( gestures );
         }
      }

      return false;
   }


// ---------------------------------------------------------------------
// page methods
// ---------------------------------------------------------------------

   public final synchronized PreparedItem getPage( int n )
   {
      return (PreparedItem) pageState.items.elements[ n ];
   }


   public final synchronized PreparedItem getCurrentPage()
   {
      // The current page is the top visible page, index length.
      return getPage( pageState.length );
   }


   public final synchronized int pageIndexOf( PreparedItem page )
   {
      return pageState.items.indexOf( page );
   }


   public final synchronized void insertPage(
      PreparedItem page,
      int index
   )
   {
      page.setOwnerRef( selfRef );

      // Each tracked index at or after the insertion point shifts by one.
      if ( index < pageState.length )
      {
         pageState.length++;
      }

      if ( index < pageState.start )
      {
         pageState.start++;
      }

      if ( index < pageState.end )
      {
         pageState.end++;

         // A page inserted between the top page and the active page is prepared, and the view
         // scrolls back by its height.
         if ( index >= pageState.length )
         {
            page.prepare( getWidth2() );
            scrollBack( page.getHeight2() );
         }
      }

      pageState.items.insertAt( page, index );
   }


   public final synchronized void clearPages()
   {
      releaseFocus();

      ItemList state = pageState;

      state.items.clear();
      state.length   = 0;
      state.capacity = 0;
      state.offset   = 0;

      if ( state.last != null )
      {
         state.last.setEnabled( false );
         state.last   = null;
      }

      state.first    = null;
      // -1 in start and end means no page is pressed or active.
      state.start    = -1;
      state.end      = -1;
   }


    /**
     * Removes a page from the scroller.
     * @param page the page to remove
     * @return true if the page was found and removed
     */
   public final synchronized boolean removePage(PreparedItem page)
   {
      int index;

      if ((index = pageState.items.indexOf(page)) < 0)
      {
         return false;
      }

      removePageAt(index);
      return true;
   }


    /**
     * Removes a page from the scroller.
     * @param i the page index
     */
   public final synchronized void removePageAt(int i)
   {
      PreparedItem page = (PreparedItem) pageState.items.elements[i];

        // the current page deleted?
      if (i == pageState.length)
      {
         // Removing the top page resets the offset, so the next page starts flush with the view
         // top.
         pageState.offset = 0;
      }
        // reduce current page index
      else if (i < pageState.length)
      {
         pageState.length--;
      }

      // When the active page is removed, the next page becomes active if it is selectable. end is
      // set to i, the index that page takes after removal.
      if (page == pageState.last)
      {
         pageState.last.setEnabled(false);
         pageState.last = null;
         pageState.end = -1;

            // enable next page
         if (i < getPageCount() - 1)
         {
            PreparedItem next;

            if ((next = getPage(i + 1)).selectable)
            {
               pageState.last = next;

               if (enabled)
               {
                  pageState.last.setEnabled(true);
               }

               pageState.end = i;
            }
         }
      }

      if (i < pageState.start)
      {
         pageState.start--;
      }
      else if (i == pageState.start)
      {
         // When the pressed page is removed, the next page takes its place at the same index.
         // Failing that, the previous page does; with no other page left, nothing stays pressed.
         if (getPageCount() > pageState.start + 1)
         {
            pageState.first = getPage(pageState.start + 1);
         }
         else if (getPageCount() > 1)
         {
            pageState.start--;
            pageState.first = getPage(pageState.start);
         }
         else
         {
            pageState.start = -1;
            pageState.first = null;
         }
      }

      // A prepared page is released before it leaves the list.
      if (page.isPrepared())
      {
         page.release();
      }

      pageState.items.removeAt(i);
   }


   private synchronized void setSelectedPage( int d )
   {
      pageState.start = d;

      // A negative index clears both the pressed page and the active page.
      if ( pageState.start < 0 )
      {
         if ( pageState.last != null )
         {
            pageState.last.setEnabled( false );

            pageState.last   = null;
            pageState.end    = -1;
         }

         pageState.first   = null;
      }
      else
      {
         pageState.first   = getPage( d );

         // The pressed page also becomes the active page only if it is selectable.
         if ( pageState.first.selectable )
         {
            setActivePage( pageState.start );
         }
      }
   }


   public final synchronized void addPage( PreparedItem page )
   {
      page.setOwnerRef( selfRef );
      pageState.items.add( page );

      // The first page added becomes pageState.first with start 0, as setPages does.
      if ( pageState.items.size == 1 )
      {
         pageState.first = page;
         pageState.start = 0;
      }
   }


   private synchronized void setActivePage( int e )
   {
      // The previous active page is disabled first. The new one is enabled only if the scroller is
      // enabled.
      if ( pageState.last != null )
      {
         pageState.last.setEnabled( false );
      }

      pageState.end     = e;
      pageState.last    = getPage( e );

      if ( enabled )
      {
         pageState.last.setEnabled( true );
      }
   }


    /**
     * Gets an item by index.
     * @param i the index
     * @return the page
     */
   public final synchronized PreparedItem getItem(int i)
   {
      return (PreparedItem) pageState.items.elements[i];
   }


   public final synchronized void setPages( ObjectList objs )
   {
      // An empty list is ignored. length and offset are not reset here.
      if ( objs.size > 0 )
      {
         for ( int i = 0; i < objs.size; i++ )
         {
            ( (PreparedItem) objs.elements[ i ] ).setOwnerRef( selfRef );
         }

         pageState.first   = (PreparedItem) objs.elements[ 0 ];
         pageState.start   = 0;
         pageState.items.setElements( objs.toArray() );
      }
   }


   public final synchronized void selectPage( int b )
   {
      PreparedItem p = getPage( b );

      // Prepared pages are released only when the target page is not prepared.
      if ( !p.isPrepared() )
      {
         releaseFocus();
      }

      // The view jumps so that page b is at the top with no offset, and the active page is
      // cleared.
      pageState.length   = b;
      pageState.start   = b;
      pageState.offset  = 0;
      pageState.first   = p;


      if ( pageState.last != null )
      {
         pageState.last.setEnabled( false );
         pageState.last   = null;
      }
   }


   public final synchronized int getPageCount()
   {
      return pageState.items.size;
   }

// ---------------------------------------------------------------------
// other methods
// ---------------------------------------------------------------------

   public final synchronized void releaseFocus()
   {
      if ( pageState != null && pageState.items.size > 0 )
      {
         PreparedItem p;
         int i;

         // animator.execute() runs first. Prepared pages are then released walking away from the
         // top page in both directions, each walk stopping at the first page that is not prepared.
         animator.execute();

         for ( i = pageState.length + 1; i < getPageCount(); i++ )
         {
            p  = getPage( i );

            if ( p.isPrepared() )
            {
               p.release();
            }
            else
            {
               break;
            }
         }

         for ( i = pageState.length; i >= 0; i-- )
         {
            p   = getPage( i );

            if ( p.isPrepared() )
            {
               p.release();
            }
            else
            {
               break;
            }
         }
      }
   }


   final synchronized void onPageDragged( PreparedItem page, int dy )
   {
      // This scrolls back only for an upward drag (dy < 0) on the top page when its animation is
      // 4. The shift is capped at the current offset, so it never reaches into the previous page.
      if (
         page.animation != 1 &&
         page.animation == 4 &&
         pageState.items.indexOf( page ) == pageState.length &&
         dy < 0
      )
      {
         scrollBack( Math.min( -dy, pageState.offset ) );
      }
   }

   // accessors for the fling task (FadeOutTask)

   static int getDirection( PageScroller scroller )
   {
      return scroller.direction;
   }

   static PagePreloader getAnimatorOf( PageScroller scroller )
   {
      return scroller.animator;
   }

   static ItemList getPageStateOf( PageScroller scroller )
   {
      return scroller.pageState;
   }

}
