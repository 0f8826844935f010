/*
 * Collects text on a full-screen TextBox. show makes it the current screen, OK passes the entered
 * string to the callback, and either command returns the display to the application's main screen.
 * The OK and Cancel commands are static and shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextInputBox  extends TextBox implements CommandListener {
    private InputHandler3 callback;
    private static Command okCommand =
                            new Command( Strings.getString( (short) -22 ),
                                         Command.OK,
                                         1 );
    private static Command cancelCommand =
                            new Command( Strings.getString( (short) -23 ),
                                         Command.CANCEL,
                                         1 );

    public TextInputBox(final String title,
                        final InputHandler3 callback,
                        final int constraints,
                        final int maxlen,
                        final String text)
    {
        // TextBox takes the text before maxlen and constraints, and throws
        // IllegalArgumentException when the initial text is longer than maxlen or the constraints
        // are invalid.
        super(title, text, maxlen, constraints);
        this.callback = callback;
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    final void show() {
        Display.getDisplay( AppContext.getMidlet() ).setCurrent(this);
    }

    public final void commandAction(final Command cmd, final Displayable d) {
        // Command does not override equals, so this is an identity check; Cancel skips the
        // callback and only switches the screen back.
        if( cmd.equals(okCommand) )
            this.callback.handleInput( getString() );

        Display.getDisplay( AppContext.getMidlet() ).
                              setCurrent( AppContext.instance );
    }
}
