/*
 * Handles the closing of an alert. It pops the alert, returns the display to the current screen's
 * parent and passes the command to the popped alert's action target.
 */
package unnamed;

final class NavigationListener implements ResultListener
{

    private final AlertDialog target;

    /**
     * The byte parameter is ignored; only the dialog is kept.
     */
    private NavigationListener(AlertDialog target1, byte byte0)
    {
        target = target1;
        
    }


    public final void onResult(BaseComponent input, int command)
    {
        LayoutHelper message = AlertDialog.popAlert();
        MainCanvas display = AppContext.instance;
        Widget scr = display.currentScreen.getParent();
        if (scr != null){display.setScreen(scr , false);}
        if (message != null && message.target != null) {
            message.target.onAction(command);
        }
        // While alerts remain stacked, it reconfigures the dialog with the next alert and goes
        // home.
        if (!AlertDialog.isStackEmpty()) {
            AlertDialog.configureAlert(target, AlertDialog.currentAlert());
            AppContext.instance.goHome();
        }

    }

    NavigationListener(AlertDialog dialog)
    {
        this(dialog, (byte) 0);
    }
}
