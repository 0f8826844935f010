/*
 * Lets components draw themselves onto a supplied MIDP Graphics context.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Paintable {
    public void paint(Graphics g);
}
