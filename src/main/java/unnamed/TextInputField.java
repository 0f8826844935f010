/*
 * Abstract editable text buffer with a cursor and a length limit of 255. onTyped echoes typed
 * characters on the message line and restarts a 1.5-second commit task. onTypingStopped clears the
 * line and ends typing. Concrete instances come from the two factory methods and edit through
 * insertChar, deleteChar and the cursor moves.
 */
package unnamed;

import java.util.TimerTask;

public abstract class TextInputField
{
  int maxLength = 255;

  int cursorPos = 0;

  int inputMode = 1;
  private StringBuffer text = new StringBuffer();
  private boolean textChanged;

  private String initialForbiddenChars
    = null;
  protected String forbiddenChars
    = null;

  protected volatile boolean typing;
  private TimerTask commitTask;

  /**
   * The character tables are loaded on first class initialisation, before any field exists.
   */
  static
  { CharTables.loadTables();
  }

  public static TextInputField createPlainField()
  {
    return new MultiTapInput();
  }

  public static TextInputField createSecondaryField()
  {
    return new CharFilter();
  }

  final synchronized void onTyped(char[] addedChars, int length)
  {
    if (MessageLine.isReady()) {
      MessageLine.getInstance().setText(addedChars, length);
    }

    // Restart the delayed commit of the typed characters
    if (commitTask != null) {
      commitTask.cancel();
    }

    commitTask = new RefreshTask4(this);
    // The delay therefore counts from the last keystroke.
    Scheduler.schedule(commitTask, 1500L);
    typing = true;
  }

  final synchronized void onTypingStopped()
  {
    if (MessageLine.isReady()) {
      MessageLine.getInstance().unregister();
    }

    // Mode 1 changes to 0 once typing stops after any inserted character; nothing in this class
    // resets textChanged.
    if (inputMode == 1 && textChanged) {
      inputMode = 0;
    }

    this.typing = false;
  }

  /**
   * Places the cursor after the last character and does not mark the text as changed.
   */
  public final void setText(String text)
  {
    this.text = new StringBuffer(text);
    this.cursorPos = text.length();
  }

  public final String getText()
  {
    return new String(text);
  }

  protected boolean insertChar(char input)
  {
    // A NUL character, or any input once the limit is reached, is refused with false.
    if (text.length() < maxLength && input != '\0') {
      text.insert(cursorPos, input);
      this.textChanged = true;
      cursorPos++;

      return true;
    }

    return false;
  }

  protected final void deleteChar()
  {
    if (cursorPos > 0) {
      text.deleteCharAt(cursorPos - 1);
      cursorPos--;
    }
  }

  protected final boolean moveCursorHome()
  {
    if (cursorPos > 0) {
      cursorPos = 0;

      return true;
    }

    return false;
  }

  protected final boolean moveCursorUpLine()
  {
    // Moves to the start of the current line, or to the start of the text if the cursor already
    // sits at a line start. For "ab", newline, "cd", cursor 5 moves to 3, and cursor 3 moves to 0.
    if (cursorPos > 0) {
      int nlpos = text.toString().substring(0,
          cursorPos).lastIndexOf('\n');

      if (nlpos + 1 == cursorPos) {
        nlpos = -1;
      }

      if (nlpos > 0) {
        cursorPos = nlpos + 1;
      } else {
        cursorPos = 0;
      }

      return true;
    }

    return false;
  }

  protected final boolean moveCursorEnd()
  {
    if (cursorPos < text.length()) {
      cursorPos = (text.length());

      return true;
    }

    return false;
  }

  protected final boolean moveCursorDownLine()
  {
    // Moves onto the next newline, or to the end when no newline follows or the cursor sits on
    // one. For "ab", newline, "cd", cursor 0 moves to 2, and cursor 2 moves to 5.
    if (cursorPos < text.length()) {
      int nlpos = text.toString().substring(
        cursorPos, text.length()).indexOf('\n');

      if (nlpos == 0) {
        nlpos = text.length();
      }

      if (nlpos > 0 && (nlpos + cursorPos) < text.length()) {
        cursorPos = nlpos + cursorPos;
      } else {
        cursorPos = text.length();
      }

      return true;
    }

    return false;
  }

  public boolean acceptsKey(int key)
  {
    return false;
  }

  final void setForbiddenChars(String forbiddenChars)
  {
    this.initialForbiddenChars = forbiddenChars;
    this.forbiddenChars = this.initialForbiddenChars;
  }

  /**
   * Copies the characters not listed in forbiddenChars into an array trimmed to the number kept; a
   * null forbiddenChars keeps every character.
   */
  protected final char[] filterForbiddenChars(
      char[] arrayToCopy)
  {
    int pos = 0;
    char[] cleanFence = new char[arrayToCopy.length];

    for (int i = 0; i < arrayToCopy.length; i++) {
      if ((this.forbiddenChars != null) &&
          this.forbiddenChars.indexOf(arrayToCopy[i]) >= 0) {
        continue;
      }

      cleanFence[pos++] = arrayToCopy[i];
    }

    char[] neatArray = new char[pos];
    System.arraycopy(cleanFence, 0, neatArray, 0, neatArray.length);

    return neatArray;
  }

  /**
   * Clears the field's commit task and returns null.
   */
  static TimerTask clearCommitTask(TextInputField field)
  {
    return field.commitTask = null;
  }
}
