/*
 * Screen base that picks its input handler from the fps value passed to the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen3 extends OrientationAction {
    
    public BaseScreen3(int fps) {
        super(fps);
        // Values 2 and 4 pass true, 3 and 5 pass false, and 1 clears layout; any other value
        // leaves layout as the superclass set it.
        if(fps==2) { layout = new InputHandler(this, true);}
        else if(fps==3) { layout = new InputHandler(this, false);}
        else if(fps==4) { layout = new InputHandler(this, true);}
        else if(fps==5) { layout = new InputHandler(this, false);}
        else if(fps==1) { layout = null;}
        
    }
    public final void layoutController(Widget widget) {
        super.layoutController(widget);
    }
    public void paint(Graphics g) {
        super.paint(g);
    }
}
