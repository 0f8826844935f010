/*
 * Abstract tab controller whose shared instance is the object held in AlertDialog.instance.
 */
package unnamed;

public abstract class ServiceBase extends TabController {
    public static ServiceBase getInstance() {
        return AlertDialog.instance;
    }

    public abstract void handleEvent(String str, String str2, int i, byte b, ActionListener actionListener);

    public abstract void onReady();
}
