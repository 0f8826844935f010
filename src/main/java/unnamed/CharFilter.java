/*
 * Makes the text field refuse characters found in forbiddenChars, returning false without
 * inserting; when forbiddenChars is null, every character goes to the parent insertChar.
 */
package unnamed;

/////////////////////////////////////////////////////////////////////
//  Rejects the characters listed in forbiddenChars
/////////////////////////////////////////////////////////////////////
final class CharFilter extends TextInputField {
    protected final boolean insertChar(char c) {
        if(forbiddenChars!=null){
            boolean allowed = (forbiddenChars.indexOf(c) >= 0) ? false : true;
            if (!allowed) return false;
        }
        return super.insertChar(c);
    }
}
