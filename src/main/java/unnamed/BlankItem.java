/*
 * A spacer component: it paints nothing and never consumes key presses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Spazio vuoto
 *
 */
public final class BlankItem extends BaseComponent {

    public final boolean onKeyPressed(int code) {
        return false;
    }

    public final void paint(Graphics g) {
    }
}
