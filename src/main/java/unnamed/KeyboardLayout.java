package unnamed;

/**
 * Letter rows of the on-screen keyboard, lower case, as VirtualKeyboard takes them: three rows of
 * 10, 9 and 7 keys. Each locale in Contacts names one of them.
 */
public final class KeyboardLayout {
    /**
     * Each layout keeps rows of 10, 9 and 7 letters; rows of other lengths would not match what
     * VirtualKeyboard takes.
     */
    public static final char[][] qwerty = new char[][]{
        "qwertyuiop".toCharArray(), "asdfghjkl".toCharArray(), "zxcvbnm".toCharArray()};
    public static final char[][] qwertz = new char[][]{
        "qwertzuiop".toCharArray(), "asdfghjkl".toCharArray(), "yxcvbnm".toCharArray()};
    public static final char[][] azerty = new char[][]{
        "azertyuiop".toCharArray(), "qsdfghjkl".toCharArray(), "wxcvbnm".toCharArray()};
}
