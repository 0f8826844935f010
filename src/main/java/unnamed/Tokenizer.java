package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Utility class for splitting strings, like the StringTokenizer class of Java SE.
 */
public final class Tokenizer implements Enumeration {

  /** Default whitespace characters. */
  private static char[] defaultWhitespace = new char[] {
    ' ', '\t' };

  /** Default line end characters. */
  private static char[] defaultEol = new char[] {
    '\n', '\r' };

  /** Default symbol characters, each returned as a token of its own. */
  private static char[] defaultSymbols = new char[] {
    '=', '{', '}', ';' };

  /** The current whitespace characters. */
  private char[] whitespaceChars = defaultWhitespace;

  /** The current line end characters. */
  private char[] eolChars = defaultEol;

  /** The current symbol characters. */
  private char[] symbolChars = defaultSymbols;

  /** The current comment character. */
  private char commentChar = '#';

  /** The character value read at the end of the stream. */
  private char eofChar = 0xFFFF;

  /** The stream to tokenize. */
  private Reader reader;

  /** True if the stream is closed. */
  private boolean closed = false;

  /**
   * Starts as an empty enumeration, so the first hasMoreElements or nextElement call triggers a
   * read from the stream.
   */
  private Enumeration tokens = new Vector().elements();

  /**
   * Creates a tokenizer for the specified string.
   *
   * @param   text   The string to tokenize.
   * @param   syntax The character set which contains the string separators.
   */
  public Tokenizer(String text, char[] syntax) {
    // Create a stream from the specified string.

    InputStream stream = new ByteArrayInputStream(text.getBytes());
    // getBytes and InputStreamReader both use the platform default encoding, so the characters
    // round-trip only when that encoding can represent them.
    reader = new InputStreamReader(stream);

    // Reset the syntax of this stream.

    resetSyntax(syntax);
  }

  /**
   * Creates a tokenizer for the specified input stream.
   *
   * @param   stream The input stream to tokenize.
   * @param   syntax The character set which contains the string separators.
   */
  public Tokenizer(InputStream stream, char[] syntax) {
    // Create readers for the specified stream.

    reader = new InputStreamReader(stream);

    // Reset the syntax of this stream.

    resetSyntax(syntax);
  }

  /**
   * Resets the syntax of this stream.
   *
   * @param   symbols The character set which contains the symbol characters.
   */
  private void resetSyntax(char[] symbols) {
    // A null symbol set keeps the default symbols rather than clearing them.
    if (symbols != null) {
      symbolChars = symbols;
    }

    // Reset the comment character.

    commentChar = '#';
  }

  /**
   * Checks if the specified character is a line end character.
   *
   * @param   c The character to check.
   * @return  boolean True if the character is one of the current line end ones.
   */
  private boolean isEol(char c) {
    for (int i = 0; i < eolChars.length; i++) {
      if (c == eolChars[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks if the specified character is a whitespace character.
   *
   * @param   c The character to check.
   * @return  boolean True if the character is one of the current whitespace ones.
   */
  private boolean isWhitespace(char c) {
    boolean result = false;

    // Checks the character against the whitespace set.

    for (int i = 0; i < whitespaceChars.length; i++) {
      if (c == whitespaceChars[i]) {
        result = true;
        break;
      }
    }

    // Checks the character against the eol set.

    if (!result) {
      result =  isEol(c);
    }

    // Returns the result.

    return result;
  }

  /**
   * Checks if the specified character is a symbol character.
   *
   * @param   c The character to check.
   * @return  boolean True if the character is one of the current symbol ones.
   */
  private boolean isSymbol(char c) {
    for (int i = 0; i < symbolChars.length; i++) {
      if (c == symbolChars[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * read returns -1 at end of stream, and casting -1 to char gives 0xFFFF, which is the value
   * compared here.
   */
  private boolean isEof(char c) {
    if (c == eofChar) {
      return true;
    }
    return false;
  }

  /**
   * Reads the next tokens from the stream and buffers them for the next get call.
   */
  private void readTokens() {
    StringBuffer token = new StringBuffer();
    Vector collector = new Vector();
    char c;

    // if the stream is already closed or we have already buffered some tokens
    // we do nothing

    if (tokens.hasMoreElements() || closed) {
      return;
    }

    try {
      do {
        // get next character

        c = (char) reader.read();

        // if this is a comment, skip to next line-end

        if (c == commentChar) {
          // find line end or end of file

          while (!isEol(c) && !isEof(c)) {
            c = (char) reader.read();

            // A token that directly precedes a comment running to end of stream is emitted here,
            // because the loop exits before the whitespace branch can store it.
            if (isEof(c)) {
              // there is no more token, so return last token collected

              collector.addElement(token.toString());
            }
          }
          // comment skipped...
        }

        // store the collected token if there is one

        else if (isWhitespace(c) || isEof(c)) {
          if (token.length() > 0) {
            collector.addElement(token.toString());
          }
        }
        else if (isSymbol(c)) {
          // The pending token is added even when empty, so a symbol after whitespace or another
          // symbol yields an empty string token before it.
          collector.addElement(token.toString());
          String s = String.valueOf(c);
          collector.addElement(s);
        }

        // collect next token character

        else {
          // The token buffer is never reset after being collected, so characters keep accumulating
          // into every later token from this call.
          token.append(c);
        }
      }
      // stops once a token is collected or at the end of the stream

      while (collector.isEmpty() && !isEof(c));
      
      // make the available tokens available

      tokens = collector.elements();

      // release resources and allow objects to be cleaned up

      if (isEof(c)) {
        // The reader is closed only at end of stream; after this, readTokens returns at once and
        // no more tokens are produced.
        reader.close();
        closed = true;
      }
    }
    catch (IOException e) {
      // A read failure leaves the buffer unchanged and the stream open, so a later call tries
      // again.
      System.err.println("String tokenization failed.");
    }
  }

  /**
   * Checks if there are more tokens available from this stream.
   *
   * @return  boolean Returns true if there is a token available, false
   *          if not.
   */
  public final boolean hasMoreElements() {
    // access the input

    readTokens();

    return tokens.hasMoreElements();
  }

  /**
   * Returns the next token (string) from the stream.
   *
   * @return  Object The object with the string.
   */
  public final Object nextElement() {
    // access the input if needed

    if (!tokens.hasMoreElements()) {
      // If the stream is closed and the buffer is empty, the following nextElement throws
      // NoSuchElementException.
      readTokens();
    }

    // return buffered token

    return (String) tokens.nextElement();
  }

}
