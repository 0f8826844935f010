/*
 * Shared base for screens that hold a parent listener, attributes, a data source and a loading
 * flag; showMessage routes a message through the main canvas and ServiceBase, and runLater defers
 * an event code to the Scheduler.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;

public abstract class AbstractScreen
{
    public ShortListener parentScreen;
    public Hashtable attributes;
    public HttpPoster dataSource;
    /**
     * Volatile so a write from one thread, such as a background task clearing it, is seen by other
     * threads without locking.
     */
    public volatile boolean loading = false;

    /**
     * Brings the main canvas to front, hands the message to the service and sends the canvas home.
     */
    public static void showMessage(final String title,
                                   final String message,
                                   final int event,
                                   final byte suggestedScreen,
                                   final ActionListener listener)
    {
        final Display display = Display.getDisplay(AppContext.getMidlet());
        display.setCurrent(MainCanvas.getInstance());
        ServiceBase.getInstance().handleEvent(title, message, event, suggestedScreen, listener);
        MainCanvas.getInstance().goHome();
    }    

    public final void runLater(final short event)
    {
        Scheduler.submit(new SendCodeTask(this, event));
    }
}
