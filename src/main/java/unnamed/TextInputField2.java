/*
 * A single-line text box drawn over one of two nine-patch backgrounds, focused or unfocused,
 * showing an embedded editor's text. Full editing happens in a TextInputBox opened by a key press
 * or tap, which hands text back through handleInput, while key repeats go straight to the embedded
 * editor. While the box is enabled, a BlinkTask runs on a repeating schedule. Each paint masks
 * password text, picks a window of visible characters that keeps the caret in view, and records
 * the caret and text for change detection. normalFont must be set before any instance is built,
 * because the constructor reads it.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Textbox graphic component
 */
public final class TextInputField2 extends BaseComponent implements InputHandler3 {

    private ResultListener listener;
    private String title;
    private String hint = null;
    private TextInputField editor;
    public static FontMetrics focusedFont;
    public static FontMetrics normalFont;
    public static FontMetrics hintFont;
    private FontMetrics font;
    private int fontHeight;
    private Sprite activeView;
    private Sprite passiveView;
    /**
     * These flags are also read and written through the static accessors at the end of this class.
     */
    private volatile boolean cursorVisible;
    private volatile boolean inputPending;
    private TimerTask blinkTask;
    private String visibleText;
    /**
     * Start and end indexes of the visible window into the displayed text. They are kept between
     * paints so scrolling continues from the last window.
     */
    private int visibleStart;
    private int visibleEnd;
    private int mode;
    /**
     * Set only in the two password modes; it turns on masking in paint and the reveal reset in
     * setEnabled.
     */
    private boolean multiline = false;
    /**
     * Gates every input method: when false, keys and taps are ignored and setEnabled does nothing.
     */
    private boolean enabled2 = true;
    private ReadyFlag passwordState;
    /**
     * Text and caret as of the last paint; onKeyRepeated compares against them to decide whether
     * to notify.
     */
    private String lastText;
    private int lastCaret;

    private TextInputField2(String title, int mode) {
        this(mode);
        this.title = title;
    }

    private TextInputField2(int mode) {
        this.mode = mode;
        title = "";
        // Plain and password modes forbid newlines, and the numeric modes use the secondary
        // editor. Any mode outside 1 to 4 throws.
        switch (mode) {
            case MODE_PLAIN: {
                editor = TextInputField.createPlainField();
                editor.setForbiddenChars("\n");
                break;
            }
            case MODE_NUMERIC: {
                editor = TextInputField.createSecondaryField();
                break;
            }
            case MODE_PASSWORD: {
                editor = TextInputField.createPlainField();
                editor.setForbiddenChars("\n");
                passwordState = new ReadyFlag();
                multiline = true;
                break;
            }
            case MODE_NUMERIC_PASSWORD: {
                editor = TextInputField.createSecondaryField();
                passwordState = new ReadyFlag();
                multiline = true;
                break;
            }
            default: {
                throw new IllegalArgumentException("Not a valid text field mode");
            }
        }
        lastText = "";
        lastCaret = 0;
        setFont(normalFont);

    }

    public TextInputField2(String title, int mode, String passivePath, String activePath) {
        this(title, mode);
        activeView = new NinePatchImage(activePath);

        activeView.setX(getX());
        activeView.setY(getY());
        passiveView = new NinePatchImage(passivePath);
        passiveView.setX(getX());
        passiveView.setY(getY());
    }

    public final void updateWidth(int width) {
        if ((activeView instanceof NinePatchImage) && (passiveView instanceof NinePatchImage)) {
            int tempHeight = ((NinePatchImage) activeView).getBottomHeight()
                    + ((NinePatchImage) activeView).getPreferredHeight();
            // Extra height is the focused font's descent minus 40% of each of the bottom and
            // preferred heights. With bottom 10, preferred 20 and descent 15 it is 15 - 4 - 8 = 3,
            // giving a height of 33; a negative result is clamped to 0.
            int extraHeight = focusedFont.getDescent() - (int) (((NinePatchImage) activeView).getBottomHeight() * 0.4) - (int) (((NinePatchImage) activeView).getPreferredHeight() * 0.4);
            if (extraHeight < 0) {
                extraHeight = 0;
            }

            setBounds(width, tempHeight + extraHeight);

        }

    }

    public final void setBounds(int width, int height) {
        if ((activeView instanceof NinePatchImage) && (passiveView instanceof NinePatchImage)) {
            ((NinePatchImage) activeView).setSize(width, height);
            ((NinePatchImage) passiveView).setSize(width, height);
            super.width = width;
            // Height is read back from the resized unfocused background rather than taken from the
            // argument.
            super.height = passiveView.getHeight2();
        }
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final void setEnabled(boolean enabled) {
        if (!enabled2) {
            return;
        }
        // Only a real change of state does anything, so repeated calls with the same value leave
        // the blink task alone.
        if (enabled && !super.enabled) {
            setFont(focusedFont);
            super.enabled = true;
            startBlink();
            return;
        }
        if (!enabled && super.enabled) {
            setFont(normalFont);
            stopBlink();
            MessageLine.getInstance().unregister();
            if (multiline) {
                // Marks the password as ready, so the next paint masks every character, including
                // the last one typed.
                passwordState.ready = true;
            }
            super.enabled = false;
        }
    }

// ********* Blink Management
    private synchronized void lockInput() {
        inputPending = true;
        // Typing keeps the caret shown, and a repaint is requested only if the caret was hidden.
        if (!cursorVisible) {
            cursorVisible = true;
            AppContext.instance.requestRepaint();
        }
    }

    private synchronized void startBlink() {
        blinkTask = new BlinkTask(this);
        // First run after 100 ms, then every 900 ms.
        Scheduler.scheduleRepeating(blinkTask, 100L, 900L);
    }

    private synchronized void stopBlink() {
        if (blinkTask != null) {
            blinkTask.cancel();
        }
        inputPending = false;
        cursorVisible = false;
        blinkTask = null;
    }

// ********* Drawing
    public final void paint(Graphics g) {
        int height = getHeight2();
        int width = getWidth2();
        int x = getX();
        // Centres a band of fontHeight, which holds the descent, in the box; the subtraction binds
        // before the shift. Height 30 and fontHeight 10 give getY() + 10.
        int y = 0 + getY() + (height - fontHeight >> 1);

        if (enabled) {
            activeView.paint(g);

            if (MessageLine.isReady()) {
                MessageLine.getInstance().setX(getX() + (activeView.getWidth2() >> 1));
                MessageLine.getInstance().setY(getY() + activeView.getHeight2());
            }
        } else {
            passiveView.paint(g);
        }

        // Determine text (overwrite echoed characters with *)
        String text;
        if (multiline) {
            ReadyFlag hideFlag = passwordState;
            TextInputField inputField = editor;
            String token = inputField.getText();
            if (token.length() > 0) {
                char partialValue[] = new char[token.length()];
                for (int i = partialValue.length - 1; i >= 0; i--) {
                    partialValue[i] = '*';
                }
                // Until the password is marked ready, the character just before the caret stays
                // readable: text abc with the caret at 3 shows **c.
                if (!hideFlag.ready && inputField.cursorPos > 0) {
                    partialValue[inputField.cursorPos - 1] = token.charAt(inputField.cursorPos - 1);
                }
                token = new String(partialValue);
            }
            text = token;
        } else {
            text = editor.getText();
        }

        // Determine visible text
        {
            // Text that fits the width minus 5 pixels of padding on each side is shown whole, with
            // the window reset. Otherwise wrapText moves the window.
            if (TextLayout.measureString(text, font) <= width - HORIZONTAL_PADDING - HORIZONTAL_PADDING) {
                visibleText = text;
                visibleStart = 0;
                visibleEnd = visibleText.length();
            } else {
                wrapText(text, width - HORIZONTAL_PADDING - HORIZONTAL_PADDING);
                visibleText = text.substring(visibleStart, visibleEnd);
            }
        }
        // Draw Caret
        if (cursorVisible) {
            // The caret offset is the width of the displayed text from the window start to the
            // caret, and wrapText keeps the caret at or after visibleStart.
            int caretX = x + HORIZONTAL_PADDING + TextLayout.measureString(text.substring(visibleStart, editor.cursorPos), font);
            g.setColor(0);
            g.drawLine(caretX, y, caretX, y + font.getAscent());
        }

        // Draw Hint
        if (text.length() <= 0 && hint != null) {
            TextLayout.drawString(g, hint, x + HORIZONTAL_PADDING, y, hintFont);
        }

        // Draw Text
        TextLayout.drawString(g, visibleText, x + HORIZONTAL_PADDING, y, font);
        lastCaret = editor.cursorPos;
        lastText = editor.getText();
    }
    private static final int HORIZONTAL_PADDING = 5;

    private void wrapText(String text, int width) {
        // Clamps the end to the current text in case the text got shorter since the last paint.
        visibleEnd = Math.min(visibleEnd, text.length());

        // Moves the start left until it reaches the caret, then extends the end right to the
        // caret, dropping characters from the start whenever the slice is wider than the limit.
        while (editor.cursorPos < visibleStart) {
            visibleStart--;
        }

        while (editor.cursorPos > visibleEnd) {
            visibleEnd++;

            while (font.stringWidth(text.substring(visibleStart, visibleEnd)) > width) {
                visibleStart++;
            }
        }

        // Fills any remaining room to the right, then trims the end if the last step overshot.
        while (font.stringWidth(text.substring(visibleStart, visibleEnd)) <= width && text.length() > visibleEnd) {
            visibleEnd++;
        }
        while (font.stringWidth(text.substring(visibleStart, visibleEnd)) > width) {
            visibleEnd--;
        }

    }

// ********* Input
    public final boolean onKeyPressed(int keyCode) {
        if (!enabled2) {
            return false;
        }
        // Any key other than -1 to -4 opens the editor dialog and is consumed; those four are
        // returned unhandled.
        if (keyCode != -1 && keyCode != -2 && keyCode != -3 && keyCode != -4) {
            openEditor();

            return true;
        }
        return false;
    }

    public final boolean onKeyRepeated(int keyCode) {
        if (!enabled2) {
            return false;
        }
        // The embedded editor gets the key first; if it does not take it, -3 and -4 move the caret
        // to the start or end instead.
        boolean handled = editor.acceptsKey(keyCode);

        // Handle cursor keys that the editor did not consume
        if (!handled) {
            if (keyCode == -3) {
                handled = editor.moveCursorHome();
            } else if (keyCode == -4) {
                handled = editor.moveCursorEnd();
            }
        }
        if (handled) {
            lockInput();
            // Listeners are told only when the caret or text differs from what was last painted.
            if (editor.cursorPos != lastCaret || !editor.getText().equals(lastText)) {
                notifyChanged();
            }
        }
        return handled;
    }

    public final boolean onKeyReleased(int keyCode) {
        if (!enabled2) {
            return false;
        }
        return false;
    }

    public final boolean isBefore(int x, int y) {
        // Hit-tests the focused background, which sits at the same place as the unfocused one.
        if (Config.isPointInside(activeView, x, y) && enabled2) {
            openEditor();
            return true;
        }
        return false;
    }

// ********* External Interface
    public final String getText() {
        return editor.getText();
    }

    public final void setListener(ResultListener listener) {
        this.listener = listener;
    }

    private void notifyChanged() {
        editor.getText();
        MainCanvas.getInstance().requestRepaint();

        if (listener != null) {
            // Change notifications always use option 10.
            listener.onResult(this, 10);
        }
    }

    private static final int MODE_PLAIN = 1;
    private static final int MODE_NUMERIC = 2;
    private static final int MODE_PASSWORD = 3;
    private static final int MODE_NUMERIC_PASSWORD = 4;

    public final void handleInput(String input) {
        editor.setText(input);
        notifyChanged();
    }

// ********* Locals
    private void openEditor() {
        int constraint;
        // Maps the mode to TextField constraints: password, numeric password, numeric, or any.
        if (mode == MODE_PASSWORD) {
            constraint = TextField.PASSWORD;
        } else if (mode == MODE_NUMERIC_PASSWORD) {
            constraint = TextField.PASSWORD | TextField.NUMERIC;
        } else if (mode == MODE_NUMERIC) {
            constraint = TextField.NUMERIC;
        } else {
            constraint = TextField.ANY;
        }

        // The dialog starts from the current text and the editor's maximum length.
        new TextInputBox(title, this, constraint, editor.maxLength, editor.getText()).show();
    }

    private void setFont(FontMetrics f) {
        font = f;
        // Stores the descent rather than the full height, and paint centres on this value.
        fontHeight = f.getDescent();
    }

    public final void setX(int nx) {
        // Both backgrounds follow the component, so either one can be painted in place.
        activeView.setX(nx);
        passiveView.setX(nx);

        super.setX(nx);
    }

    public final void setY(int ny) {
        activeView.setY(ny);
        passiveView.setY(ny);

        super.setY(ny);
    }

    static boolean isInputPending(TextInputField2 obj) {
        return obj.inputPending;
    }

    static boolean clearInputPending(TextInputField2 obj) {
        return obj.inputPending = false;
    }

    static boolean setCursorVisible(TextInputField2 obj, boolean b) {
        return obj.cursorVisible = b;
    }
}
