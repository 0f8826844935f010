/*
 * onLayout calls onLandscape when the canvas orientation is 1 and switchController for any other
 * value; subclasses supply both.
 */
package unnamed;

/** Panel controller that dispatches on the canvas orientation */
public abstract class OrientationAction extends PanelController {

    public OrientationAction(int delay) {
        super(delay);
    }

    public abstract void switchController();

    public abstract void onLandscape();

    public final void onLayout() {
        if (MainCanvas.getInstance().orientation == 1) {
            onLandscape();
        } else {
            switchController();
        }
    }
}
