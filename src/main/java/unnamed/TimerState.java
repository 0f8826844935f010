package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Multi-line text field drawn over a skin (one for the normal and one for the focused state). Typing
 * opens the phone's text box; while the field is empty it shows the lines its host set (a hint, in
 * the host's font). The cursor blinks through BlinkTimerTask while the field is enabled.
 */
public final class TimerState extends BaseComponent implements InputHandler3 {

    /** The field's text. */
    TextInputField editor;

    /** Lines shown while the text is empty, drawn with font. */
    String[] lines = new String[0];

    /**
     * font draws the hint lines and is not final, so the host may change it. textFont stays fixed
     * for typed text and the cursor.
     */
    FontMetrics font;

    /** Room between the skin's sides and the text. */
    int marginLeft = 5;
    int marginRight = 5;

    /** Set on input: the next blink tick shows the cursor and starts over. */
    volatile boolean stopPending;

    /** Whether the cursor is shown. */
    volatile boolean visible;

    private final String title;
    private final FontMetrics textFont;
    private final NinePatchImage passiveView;
    private final NinePatchImage activeView;
    private TimerTask blinkTask;

    public TimerState(String title, String passivePath, String activePath, FontMetrics font) {
        this.title = title;
        this.textFont = font;
        this.font = font;
        this.editor = TextInputField.createPlainField();
        this.passiveView = new NinePatchImage(passivePath);
        this.activeView = new NinePatchImage(activePath);
    }

    public TimerState(String passivePath, String activePath, FontMetrics font) {
        this("", passivePath, activePath, font);
    }

    /**
     * Both skins get the same size, so switching between them on enable does not change the drawn
     * area.
     */
    public final void setBounds(int width, int height) {
        this.passiveView.setSize(width, height);
        this.activeView.setSize(width, height);
        this.width = width;
        this.height = height;
    }

    public final void setText(String text) {
        this.editor.setText(text);
        AppContext.instance.requestRepaint();
    }

    public final void handleInput(String text) {
        this.editor.setText(text);
        // Only text coming back from the text box sets stopPending. setText does not, so setting
        // text from code does not restart the blink.
        this.stopPending = true;
        AppContext.instance.requestRepaint();
    }

    public final void setEnabled(boolean enabled) {
        if (enabled && !this.enabled) {
            this.enabled = true;
            // A new task each time, because a TimerTask that has been cancelled cannot be
            // scheduled again.
            this.blinkTask = new BlinkTimerTask(this);
            // First tick after 100 ms, then one every 900 ms.
            Scheduler.scheduleRepeating(this.blinkTask, 100L, 900L);
        } else if (!enabled && this.enabled) {
            this.enabled = false;
            if (this.blinkTask != null) {
                this.blinkTask.cancel();
                this.blinkTask = null;
            }
            // The cursor is hidden while disabled, and the next enable starts from the hidden
            // state.
            this.visible = false;
        }
    }

    /** A key other than the four directions opens the text box. */
    public final boolean onKeyPressed(int keyCode) {
        // The four direction keys return false and stay with the host, for moving the focus.
        if (keyCode != -1 && keyCode != -2 && keyCode != -3 && keyCode != -4) {
            openEditor();
            return true;
        }
        return false;
    }

    /**
     * A point inside the field opens the text box and consumes the event.
     */
    public final boolean isBefore(int x, int y) {
        if (Config.isPointInside(this, x, y)) {
            openEditor();
            return true;
        }
        return false;
    }

    private void openEditor() {
        // The box opens with the current text and the editor's maxLength. This field is handed
        // over as its InputHandler3.
        new TextInputBox(this.title, this, TextField.ANY, this.editor.maxLength, this.editor.getText()).show();
    }

    public final void setX(int x) {
        super.setX(x);
        this.passiveView.setX(x);
        this.activeView.setX(x);
    }

    public final void setY(int y) {
        super.setY(y);
        this.passiveView.setY(y);
        this.activeView.setY(y);
    }

    public final void paint(Graphics g) {
        if (this.enabled) {
            this.activeView.paint(g);
        } else {
            this.passiveView.paint(g);
        }
        // Text width is the skin's width less both margins, e.g. 200 wide with margins 5 and 5
        // gives 190.
        int textWidth = getWidth2() - this.marginLeft - this.marginRight;
        int x = getX() + this.marginLeft;
        // The top inset uses marginLeft too, so with the defaults the text starts 5 below the
        // skin's top.
        int y = getY() + this.marginLeft;
        String text = this.editor.getText();
        if (text.length() == 0) {
            TextLayout.drawLines(g, this.lines, x, y, textWidth, (short) 4, this.font, 0);
            if (this.enabled && this.visible) {
                g.setColor(0);
                // With no text, the cursor sits at the start of the first hint line.
                g.drawLine(x, y, x, y + this.textFont.getAscent());
            }
            return;
        }
        // Integer.MAX_VALUE as the line limit: every wrapped line is kept and drawn.
        String[] wrapped = TextLayout.wrapText(text, textWidth, Integer.MAX_VALUE, false, this.textFont);
        TextLayout.drawLines(g, wrapped, x, y, textWidth, (short) 4, this.textFont, 0);
        // Guards against wrapText returning no lines.
        if (this.enabled && this.visible && wrapped.length > 0) {
            int lineHeight = this.textFont.getDescent();
            int cursorY = y + (wrapped.length - 1) * lineHeight;
            // The last line is trimmed before measuring, so trailing spaces do not push the cursor
            // right.
            int cursorX = x + TextLayout.measureString(wrapped[wrapped.length - 1].trim(), this.textFont);
            g.setColor(0);
            g.drawLine(cursorX, cursorY, cursorX, cursorY + this.textFont.getAscent());
        }
    }
}
