/*
 * Holds a list of Controllers and shows one of them, the active one, inside its bounds, forwarding
 * paint, key, pointer and command calls to it. Every switch goes through pendingController: before
 * start, setPendingController applies it at once; after start, it requests a repaint so that paint
 * applies it under the lock. setVisible starts the tab controller and starts the active
 * controller, while update stops it and clears started. The active and visible flags decide,
 * through setSelected, whether the active controller is enabled.
 */
package unnamed;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Graphics;

/**
 * A TabController is a Container class that holds Controller(s) as its tabs.
 * Only one of the Controllers is rendered in the TabController at any one time,
 * the active Controller.
 *
 */
public class TabController implements InputHandler2, Paintable, Widget, ResultListener {
	
	private ObjectList controllers;
	private Rect bounds;
	private Controller activeController;
	private Controller pendingController;
	/**
	 * True while the tab selection, rather than the active controller, holds input; setSelected
	 * keeps the controller's enabled flag the opposite of this.
	 */
	private boolean visible = false;
	/**
	 * Weak reference to the parent widget, set by addChild; getParent dereferences it, so addChild
	 * must be called first.
	 */
	private WeakReference listener;
	//Tab layout: 3 = full bounds, 1 and 2 = tab bar on top, 4 = left, 5 = bottom, 6 = right
	private int tabMode;
	private boolean active = false;
	/**
	 * Set when a key press goes to the tab selection, so that the held and released calls for that
	 * key skip the active controller.
	 */
	private boolean pendingRedirect = false;
	/**
	 * Set when a pointer press lands on the tab bar, so that pressAt and dragAt route there too;
	 * dragAt clears it.
	 */
	private boolean pressed;
	/**
	 * True between setVisible and update; controllers are laid out, started and stopped only while
	 * it is set.
	 */
	private boolean started = false;
		
	public TabController(){
		controllers = new ObjectList(4);
		tabMode = 3;
	}
	
	/**
	 * The active controller is stopped and started is cleared first, so a pending swap applied
	 * here only replaces the reference and starts nothing.
	 */
	public synchronized void update() {
		if ( activeController != null ) {
			activeController.stop();
		}
		started = false;
		if ( pendingController != null ) {
			applyPendingController();
		}
	}
	
	/**
	 * Starts showing the TabController; the flag is not used.
	 */
	public final synchronized void setVisible(boolean f) {
		onShow();
		// started is set before the pending controller is applied, because applyPendingController
		// lays out and starts the new controller only when started is true.
		started = true;
		if ( pendingController != null ) {
			applyPendingController();
		} else if ( activeController != null ) {
			layoutController( activeController );
			if ( active ) {
				if ( visible )
					setSelected( true );
				else
					setSelected( false );
			} else {
				if ( activeController.enabled ) {
					activeController.setEnabled( false );
				}
			}
			activeController.start();
		} else if ( controllers.size > 0 ) {
			// With nothing active or pending, the first added controller becomes the shown one;
			// with no controllers, nothing is shown.
			pendingController = (Controller)controllers.elements[0];
			applyPendingController();
		}
		onChanged();
	}
	
	public void onShow(){
		
	}
	
	public void onChanged(){
		
	}
	
	public final Widget getParent() {
		return (Widget)listener.get();
	}
	
	public final void addChild(Widget listener) {
		this.listener = new WeakReference(listener);
	}
	
	/**
	 * With f true the active controller is disabled, and with f false it is enabled; the equality
	 * test skips the call when the flag already matches. Deselecting also drops a pending key
	 * redirect.
	 */
	private final void setSelected( boolean f ){
		visible = f;
		if ( !visible && pendingRedirect ) {
			pendingRedirect = false;
		}
		if ( activeController != null && activeController.enabled == f ) {
			activeController.setEnabled( !f );
		}
	}
	
	/**
	 * Gets whether or not TabController is on focus.
	 */
	public final boolean isFocusable(){
		return active;
	}
	
	/**
	 * Sets the focus of the TabController.
	 * Call this method to give the controller focus on game control(s) handling.
	 */
	public final void setFocusable( boolean f ){
		// The flag is stored even before start; the selection state it implies reaches the
		// controller only once started, otherwise at the next setVisible or swap.
		active = f;
		if ( started ) {
			if ( active ) {
				if ( visible )
					setSelected( true );
				else
					setSelected( false );
			} else if ( activeController != null && activeController.enabled ) {
				activeController.setEnabled( false );
			}
		}
	}
	
	/**
	 * Reports the key as handled while the tab selection is visible; otherwise the result is
	 * whether the active controller's isKeyHeld accepts it.
	 */
	public boolean isKeyDown(int code) {
		if ( visible ) {
			if ( ( (ItemContainer)null ).onKeyPressed( code ) ) {
				pendingRedirect = true;
			}
		} else if ( activeController != null && activeController.isKeyHeld( code ) ) {
			return true;
		}
		return visible;
	}
	
	public final boolean isKeyHeld( int code ) {
		if ( pendingRedirect ) {
			return ((BaseComponent)null).onKeyRepeated( code );
		} else if ( activeController != null && activeController.wasKeyReleased( code ) ) {
			return true;
		}
		return false;
	}

	/**
	 * The redirect flag is cleared before delegating, which ends a redirected press; otherwise the
	 * call goes to the controller's wasKeyPressed.
	 */
	public boolean isKeyReleased(int code) {
		if ( pendingRedirect ) {
			pendingRedirect = false;
			return ((BaseComponent)null).onKeyReleased( code );
		} else if ( activeController != null && activeController.wasKeyPressed( code ) ) {
			return true;
		}
		return false;
	}

	public void paint(Graphics g) {
		// Only a pending swap takes the lock (as in PanelController.paint): a worker painting the
		// loading indicator's snapshot must not wait for a controller that is busy showing itself.
		if ( pendingController != null ) {
			synchronized(this){
				if ( pendingController != null ) {
					applyPendingController();
				}
			}
		}
		if( activeController != null)
			activeController.paint( g );
		if ( tabMode != 3 )
			((ItemContainer)null).paint( g );
	}

	/**
	 * While the tab selection is not visible, a point inside the active controller deselects,
	 * clears pressed and goes to the controller's pressAt. f records that this first check ran, so
	 * the last branch does not repeat it.
	 */
	public boolean containsPoint(int x, int y) {
		boolean f = false;
		if ( !visible ) {
			f = true;
			if ( activeController != null && activeController.contains( x, y ) ) {
				setSelected( false );
				pressed = false;
				return activeController.pressAt( x, y );
			}
		}
		if ( tabMode == 1 && ((ItemContainer)null).contains( x, y ) ) {
			setSelected( true );
			pressed = true;
			return ((ItemContainer)null).isBefore( x, y );
		} else if ( !f ) {
			if( activeController != null && activeController.contains( x, y ) ) {
				setSelected( false );
				return activeController.pressAt( x, y );
			}
		}
		return false;
	}
	
	/**
	 * Follows the press that containsPoint saw: it goes to the tab bar if the press landed there,
	 * otherwise to the controller's releaseAt.
	 */
	public boolean pressAt(int x, int y) {
		if ( pressed ) {
			return ((ItemContainer)null).isAfter( x, y );
		} else if ( activeController != null ) {
			return activeController.releaseAt( x, y );
		}
		return false;
	}

	public boolean dragAt(int x, int y) {
		if ( pressed ) {
			pressed = false;
			return ((ItemContainer)null).isSame( x, y );
		} else if ( activeController != null ) {
			return activeController.dragAt( x, y );
		}
		return false;
	}
	
	/**
	 * Hit test against the active controller first and bounds second; bounds must already be set
	 * through setClip, or a point outside the controller throws NullPointerException.
	 */
	public final boolean releaseAt(int x, int y) {
		if ( activeController != null && activeController.contains( x, y ) ) { 
			return true;
		} else if ( bounds.contains( x, y ) ) {
			return true;
		} else if ( tabMode == 1 ) {
			if( ((ItemContainer)null).contains( x, y ) ) {
				return true;
			}
		}
		return false;
	}
		
	/**
	 * Sets the dimensions of the TabController.
	 */
	public final void setClip(Rect rect) {
		// The Rect is stored as given; in mode 3 layoutController hands this same object to the
		// controller.
		bounds = rect;
		if ( activeController != null )
			layoutController( activeController );
	}

	/**
	 * Return the TabController's bounds
	 */
	public final Rect getClip() {
		return bounds;
	}
	
	public void onResult(BaseComponent sender, int result) {
		if ( sender == null ) {
			//Switch from Tab Choices to Controller
			pendingRedirect = false;
			Object selected = ((ItemContainer)null).getSelectedItem();
			int index = ((ObjectList)null).indexOf( selected );
			setPendingController( (Controller)(controllers.elements[index]) );
			setSelected( false );
		}
	}
	
	/**
	 * Sets the specified Controller to be placed as current active Controller,
	 * and will automatically replace the current active Controller.
	 */
	public final synchronized void setPendingController( Controller controller ) {
		// Only added controllers are accepted; asking for the controller that is already active
		// cancels any pending swap instead.
		if( controllers.indexOf( controller ) < 0 ) {
			throw new IllegalArgumentException( "Cannot set a controller not previously added to MPControllerController" );
		} else if ( controller != activeController ) {
			this.pendingController = controller;
			// Once started, the swap waits for the next paint, which applies it under this lock;
			// before start it happens at once, since nothing needs stopping.
			if ( started ) {
				AppContext.instance.requestRepaint();
			} else {
				applyPendingController();
			}
		} else {
			this.pendingController = null;
		}
	}
	
	private final synchronized void applyPendingController() {
		// pendingController is cleared first, so a paint that comes in afterwards finds nothing
		// left to apply.
		Controller nextController = pendingController;
		pendingController = null;
		//Select the tab button that belongs to the next controller
		if ( tabMode == 1 
			|| tabMode == 4 
			|| tabMode == 5 
			|| tabMode == 6 ) {
			int index = controllers.indexOf( nextController );
			((ItemContainer)null).selectItem( (TextItem)((ObjectList)null).elements[index] );
		}
		// The outgoing controller is disabled and stopped only when started, matching setVisible
		// and update, which start and stop it.
		if( activeController != null && started ) {
			if ( activeController.enabled ) {
				activeController.setEnabled( false );
			}
			activeController.stop();
		}
		// The new controller is laid out, given the current selection state and started only while
		// started; otherwise setVisible does this later.
		activeController = nextController;
		if ( started ) {
			if ( activeController != null )
				layoutController(activeController);
			if ( active ) {
				if ( visible )
					setSelected( true );
				else
					setSelected( false );
			} else {
				if ( activeController != null && activeController.enabled ) {
					activeController.setEnabled( false );
				}
			}
			if ( activeController != null )
				activeController.start();
		}
	}
	
	/**
	 * Picks the child area for tabMode; in mode 3 the child gets bounds itself. layout() runs only
	 * when that area differs from the controller's current bounds, so repeated calls with
	 * unchanged bounds skip it.
	 */
	private void layoutController( Controller controller ) {
		Rect childRect;
		if ( tabMode == 3 ) {
			childRect = bounds;
		} else if ( tabMode == 1 || tabMode == 2 ) {
			childRect = new Rect( bounds.originX, 
							bounds.originY + ((Sprite)null).getHeight2(),
							bounds.width, 
							bounds.height - ((Sprite)null).getHeight2() );
		} else if ( tabMode == 4 ) {
			childRect = new Rect( bounds.originX + ((Sprite)null).getWidth2(), 
							bounds.originY, 
							bounds.width - ((Sprite)null).getWidth2(), 
							bounds.height );
		} else if ( tabMode == 5 ) {
			childRect = new Rect( bounds.originX, 
							bounds.originY, 
							bounds.width, 
							bounds.height - ((Sprite)null).getHeight2() );
		} else if ( tabMode == 6 ) {
			childRect = new Rect( bounds.originX, bounds.originY, 
							bounds.width - ((Sprite)null).getWidth2(), 
							bounds.height );
		} else {
			throw new IllegalArgumentException( "Tab mode not supported, "
			+ "check that it is one of MODE_FULL | MODE_PAGED | MODE_TABBED | MODE_TABBED_LEFT | MODE_TABBED_BOTTOM | MODE_TABBED_RIGHT" );
		}
		if( !childRect.sameBounds( controller.bounds ) ) {
			controller.bounds = childRect;
			controller.layout();
		}
	}
	
	/**
	 * Add a Controller to be displayed in the TabController.
	 */
	public final void addController( Controller controller ) {
		controllers.add( controller );
	}
	
	/**
	 * Remove a Controller from the TabController. 
	 */
	public final synchronized void removeController( Controller s ) {
		// A removed active or pending controller is only dropped from these references here, not
		// disabled or stopped.
		if( activeController == s ) {
			activeController = null;
		}
		if( s == pendingController ) {
			pendingController = null;
		}
		if ( tabMode == 1 
			|| tabMode == 4 
			|| tabMode == 5 
			|| tabMode == 6 ) {
			//Remove the controller from the caption list as well
			int index = controllers.indexOf( s );
			TextItem item = (TextItem)((ObjectList)null).elements[index];
			int itemIdx;
			if ( ( itemIdx = ((ItemContainer)null).items.indexOf( item ) ) < 0 ) { 
				throw new IllegalArgumentException( "TabButton " + item.toString() + " not in tab bar." );
			}
			if( ((ItemContainer)null).items.size == 1 ) {
				((ItemContainer)null).selectedIndex = -1;
				((ItemContainer)null).focusIndex = -1;
			}
			((ItemContainer)null).items.removeAt( itemIdx );
			if( itemIdx == ((ItemContainer)null).selectedIndex
				&& ((ItemContainer)null).selectedIndex >= ((ItemContainer)null).items.size ) {
				((ItemContainer)null).selectedIndex--;
				((ItemContainer)null).setSelectedIndex( ((ItemContainer)null).selectedIndex );
			}
			if( itemIdx == ((ItemContainer)null).focusIndex
				&& ((ItemContainer)null).focusIndex >= ((ItemContainer)null).items.size ) {
				((ItemContainer)null).focusIndex--;
				((ItemContainer)null).moveFocus( ((ItemContainer)null).focusIndex );
			}
			((ItemContainer)null).setX(((Sprite)null).getX());
			((ItemContainer)null).setY(((Sprite)null).getY());
			((ObjectList)null).removeAt( index );
		}
		controllers.remove( s );
	}
	
	/**
	 * Commands go only to the active controller and are dropped when none is set.
	 */
	public final void handleCommand( String title ) {
		if( activeController != null)
			activeController.handleCommand( title );
	}
	
}
