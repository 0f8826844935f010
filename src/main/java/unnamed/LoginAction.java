/*
 * Ignores the action code and asks the shared AppContext to show the LOGIN screen.
 */
package unnamed;

public final class LoginAction implements ActionListener{
    LoginAction(byte byte0){
        super();
    }
    public final void onAction(int i)
    {
        AppContext.instance.showScreenByName("LOGIN");
    }

    public LoginAction() {
    }
}
