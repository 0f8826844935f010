package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Background task that scrolls a page with a decaying speed and then hands
 * the pages over to the preloader.
 *
 */

final class FadeOutTask extends Task {

	/**
	 * Frame delay in milliseconds, adapted to how long each frame takes.
	 */
	private long t;
	
	
	
	/**
	 * The reference to the page animated.
	 */
	private final PageScroller parent;
	
	
	
	/**
	 * Remaining speed, at most 0.38.
	 */
	private volatile float v;
	
	/**
	 * Page handed to the preloader when the animation ends.
	 */
	private PageScroller scroller;
	

	/**
	 * Construct an animation
	 * @param pg - the page to scroll
	 */
	public FadeOutTask(PageScroller pg) {
		this.parent = pg;
		t = 100l;
		v = 0f;
	}
	
	/**
	 * @param value
	 */
	public final synchronized void startFade(final float value, final PageScroller scroller) {
		// Speed is capped at 0.38, and any value at or below 0 makes the loop stop on its first
		// frame.
		this.v = Math.min(value, .38f);
		this.scroller = scroller;
		
	}

	public final synchronized boolean isFading() {
		if(v > 0)
			return true;
		else
			return false;
	}


	public final synchronized void start() {
		this.v = 0f;
	}

	protected final Object execute() {
		long start = 0l;
		long end = 0l;
		float step = .0f;
		try {
			
			int v0;
			
			while(true)
			{
				long wait;
				// The frame period adapts to the work done. If the frame left time to spare, the
				// task sleeps for the rest of it, and when more than 3/4 of the period was spare,
				// the period shrinks by a quarter. If the frame overran, the period grows by a
				// quarter. Each change sets the deceleration to t * 0.0003; for example, t = 100
				// with a 10ms frame sleeps 90ms, then t = 75 and step = 0.0225.
				if ((wait = this.t - (end - start)) > 0l) {
					Thread.sleep(wait);
					
                    if(wait > (this.t - (this.t >> 2))){
                    	this.t = this.t - (this.t >> 2);
                    	step  = this.t * 0.0003f;
                    }
				} else {
					this.t = this.t + (this.t >> 2);
	                step  = this.t * 0.0003f;
				}
				start = System.currentTimeMillis();
				
				synchronized (this) {
					
					v -= step;
					if(v > .0f)
					{
						// Pixels moved this frame are speed times period, so v = 0.38 and t = 100
						// move 38px.
						v0 = (int)(v * this.t);
					}else
						break;
						
						
				}
                
                
                // Direction 1 scrolls back. A false result means an edge was reached, and the fade
                // stops there.
                if(PageScroller.getDirection(parent) == 1)
                {
                	if(!parent.scrollBack(v0))
                	{
                		v = .0f;
                		break;
                	}
                		
                }else{
                	if(!parent.scrollForward(v0))
                	{
                		v = .0f;
                		break;
                	}
                		
                }
                AppContext.instance.requestRepaint();
                ((Canvas)AppContext.instance).serviceRepaints();
                end = System.currentTimeMillis();
			}

		} catch (InterruptedException e) {
		}
		

		// The pages are handed to the preloader however the loop ended, whether the speed ran out,
		// an edge was reached or the task was interrupted.
		final PagePreloader animator = PageScroller.getAnimatorOf(parent);
		final int first, current, direction;
		first = PageScroller.getPageStateOf(parent).length;
		current = PageScroller.getPageStateOf(parent).capacity;
		direction = PageScroller.getDirection(parent);
		final PageScroller next = this.scroller;
		
		animator.firstIndex = first;
		animator.currentIndex = current;
		animator.mode = direction;
		animator.lock2 = next;
		animator.prepare();
		Scheduler.submit(animator);
		
		// Released so the page can be collected once the preloader holds it.
		scroller = null;
		System.gc();
		return null;
	}
	 
}
