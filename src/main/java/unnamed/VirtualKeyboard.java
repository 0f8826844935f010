package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VirtualKeyboard extends Action implements Paintable {
    private static final int paddingX = Config.scale(6);
    private static final int paddingY = Config.scale(1);
    private static final int paddingX2 = Config.scale(5);
    private static final int paddingY2 = Config.scale(5);
    private int activeKey = Integer.MIN_VALUE;
    private KeyRepeater repeatTimer = null;
    private DelayedCallbackThread longPressTimer;
    private char[] pendingChars;
    private char[][] layout;
    private static VirtualKeyboard instance;
    private int layoutPage;
    private int shiftState;
    private int pageCount = 1;
    private ImageButton[][] keys;
    private ImageButton pressedKey;
    private ImageButton[] candidateKeys;
    private boolean candidateTouched = false;
    private ScalableImage candidateTray;
    private ImageSprite background;
    private ImageSprite languageIcon;
    private volatile int touchCount;

    public static VirtualKeyboard getInstance(char[][] layout) {
        if (instance == null) {
            instance = new VirtualKeyboard(layout);
        } else if (layout != instance.layout) {
            instance.layout = layout;
            instance.refreshKeys();
        }
        return instance;
    }

    private VirtualKeyboard(char[][] layout) {
        try {
            if (layout.length != 3) {
                throw new IllegalArgumentException("VirtualKeyboardLayout must have 3 rows");
            }
            if (layout[0].length != 10) {
                throw new IllegalArgumentException("VirtualKeyboardLayout row 1 must have 10 columns");
            }
            if (layout[1].length != 9) {
                throw new IllegalArgumentException("VirtualKeyboardLayout row 2 must have 9 columns");
            }
            if (layout[2].length != 7) {
                throw new IllegalArgumentException("VirtualKeyboardLayout row 3 must have 7 columns");
            }
        } catch (Exception e) {
            // empty catch block
        }
        this.layout = layout;
        this.languageIcon = ImageLoader.loadSprite("vkqwerty/linguetta.png");
        this.layoutPage = 0;
        this.shiftState = 0;
        this.keys = new ImageButton[3][12];
        Image normalImage = ImageLoader.loadImage("vkqwerty/key_grey.png");
        Image pressedImage = ImageLoader.loadImage("vkqwerty/key_grey_press.png");
        Image squareImage;
        Image scImage = squareImage = ImageLoader.loadImage("vkqwerty/key_blue.png");
        this.background = ImageLoader.loadSprite("vkqwerty/bg.png");
        for (int i = 0; i < 3; ++i) {
            for (int k = 0; k < 12; ++k) {
                int dark2 = 9;
                int dark1 = 0;
                if (i == 1) {
                    dark2 = 8;
                } else if (i == 2) {
                    dark1 = 1;
                    dark2 = 7;
                }
                if (k >= dark1 && k <= dark2) {
                    this.keys[i][k] = new ImageButton(this, scImage, squareImage, true);
                    continue;
                }
                if (i == 2 && k == 11) {
                    this.keys[i][k] = new ImageButton(this, ImageLoader.loadImage("vkqwerty/close.png"), ImageLoader.loadImage("vkqwerty/close_sel.png"), false);
                    this.keys[i][k].index = -2147483647;
                    continue;
                }
                this.keys[i][k] = new ImageButton(this, normalImage, pressedImage, false);
                if (i == 0 && k == 10) {
                    this.keys[i][k].setCenterChild(ImageLoader.loadSprite("vkqwerty/up.png"));
                    this.keys[i][k].index = -1;
                    continue;
                }
                if (i == 0 && k == 11) {
                    this.keys[i][k].setCenterChild(ImageLoader.loadSprite("vkqwerty/bs.png"));
                    this.keys[i][k].index = 8;
                    continue;
                }
                if (i == 1 && k == 9) {
                    this.keys[i][k].setCenterChild(ImageLoader.loadSprite("vkqwerty/left.png"));
                    this.keys[i][k].index = -3;
                    continue;
                }
                if (i == 1 && k == 10) {
                    this.keys[i][k].setCenterChild(ImageLoader.loadSprite("vkqwerty/down.png"));
                    this.keys[i][k].index = -2;
                    continue;
                }
                if (i == 1 && k == 11) {
                    this.keys[i][k].setCenterChild(ImageLoader.loadSprite("vkqwerty/right.png"));
                    this.keys[i][k].index = -4;
                    continue;
                }
                if (i == 2 && k == 8) {
                    this.keys[i][k].setCenterChild(ImageLoader.loadSprite("vkqwerty/space.png"));
                    this.keys[i][k].index = 32;
                    continue;
                }
                if (i != 2 || k != 9) continue;
                this.keys[i][k].setCenterChild(ImageLoader.loadSprite("vkqwerty/enter.png"));
                this.keys[i][k].index = 10;
            }
        }
        this.refreshKeys();
    }

    private synchronized void refreshKeys() {
        if (this.layoutPage == 0) {
            int localShiftState = this.shiftState;
            VirtualKeyboard keyboard = this;
            for (int i = 0; i < 3; ++i) {
                for (int k = 0; k < RowLayout.rowLengths[i]; ++k) {
                    int idx = k;
                    if (i == 2) {
                        idx = k + 1;
                    }
                    ImageButton b = keyboard.keys[i][idx];
                    char chr = keyboard.layout[i][k];
                    if (localShiftState != 0) {
                        chr = Character.toUpperCase(chr);
                    }
                    b.index = chr;
                    b.setCenterChild(new TruncatedLabel(new StringBuffer().append("").append(chr).toString(), null));
                }
            }
            ImageButton shiftButton = keyboard.keys[2][0];
            if (localShiftState == 0) {
                shiftButton.setCenterChild(ImageLoader.loadSprite("vkqwerty/shift_off.png"));
                shiftButton.index = -2147483645;
                shiftButton.setLeftChild(ImageLoader.loadSprite("vkqwerty/led_off.png"));
            } else if (localShiftState == 1) {
                shiftButton.setCenterChild(ImageLoader.loadSprite("vkqwerty/shift_on.png"));
                shiftButton.index = -2147483645;
                shiftButton.setLeftChild(ImageLoader.loadSprite("vkqwerty/led_off.png"));
            } else if (localShiftState == 2) {
                shiftButton.setCenterChild(ImageLoader.loadSprite("vkqwerty/shift_on.png"));
                shiftButton.index = -2147483645;
                shiftButton.setLeftChild(ImageLoader.loadSprite("vkqwerty/led_on.png"));
            }
            shiftButton.setRightChild(null);
            ImageButton modeButton = keyboard.keys[2][10];
            modeButton.setCenterChild(ImageLoader.loadSprite("vkqwerty/modeTxt.png"));
            modeButton.index = -2147483646;
        } else {
            this.showPage(this.layoutPage);
        }
    }

    private void showPage(int layoutPage) {
        int offset2;
        int idx;
        char chr;
        int page;
        int i;
        char[] localSymbols = CharTables.getExtendedSymbols();
        this.pageCount = (int)Math.ceil((double)(localSymbols.length + 10) / 26.0);
        if (layoutPage == 1) {
            for (i = 1; i <= 10; ++i) {
                ImageButton b;
                b = this.keys[0][i - 1];
                chr = (char)(i % 10 + 48);
                b.index = chr;
                b.setCenterChild(new TruncatedLabel(new StringBuffer().append("").append(chr).toString(), null));
            }
            for (page = 1; page < 3; ++page) {
                int offset = 0;
                for (int j = 1; j < page; ++j) {
                    offset += RowLayout.rowLengths[j];
                }
                for (int k = 0; k < RowLayout.rowLengths[page]; ++k) {
                    offset2 = k;
                    if (page == 2) {
                        offset2 = k + 1;
                    }
                    ImageButton b2 = this.keys[page][offset2];
                    char chr2 = localSymbols[k + offset];
                    b2.index = chr2;
                    b2.setCenterChild(new TruncatedLabel(new StringBuffer().append("").append(chr2).toString(), null));
                }
            }
        } else {
            for (i = 0; i < 3; ++i) {
                int offset = (layoutPage - 1) * 26 - 10;
                for (int j = 0; j < i; ++j) {
                    offset += RowLayout.rowLengths[j];
                }
                for (int k = 0; k < RowLayout.rowLengths[i]; ++k) {
                    idx = k;
                    if (i == 2) {
                        idx = k + 1;
                    }
                    ImageButton b = this.keys[i][idx];
                    if (k + offset < localSymbols.length) {
                        chr = localSymbols[k + offset];
                    } else {
                        int totalSymbolsPage = layoutPage <= 2 ? 26 : 16;
                        chr = k + offset - totalSymbolsPage < localSymbols.length ? localSymbols[k + offset - totalSymbolsPage] : '\u0000';
                    }
                    b.index = chr;
                    b.setCenterChild(new TruncatedLabel(new StringBuffer().append("").append(chr).toString(), null));
                }
            }
        }
        ImageButton modeButton = this.keys[2][0];
        modeButton.setCenterChild(ImageLoader.loadSprite("vkqwerty/modeSym.png"));
        modeButton.setRightChild(new TruncatedLabel(new StringBuffer().append("").append(layoutPage).toString(), null));
        modeButton.setLeftChild(null);
        modeButton.index = -2147483644;
        this.keys[2][10].setCenterChild(ImageLoader.loadSprite("vkqwerty/modeNoTxt.png"));
    }

    private synchronized void startKeyPress(int code, boolean scrollMode, int x, int y) {
        if (this.repeatTimer != null) {
            this.repeatTimer.stop();
        }
        this.activeKey = code;
        if (code == Integer.MIN_VALUE) {
            return;
        }
        if (scrollMode) {
            this.languageIcon.setX(x - (this.languageIcon.getWidth2() - this.keys[0][0].getWidth2() >> 1));
            this.languageIcon.setY(y - 7);
            this.loadCandidates(code, true, x, y);
        }
        if (code == 8 || code == -1 || code == -4 || code == -3) {
            this.repeatTimer = new KeyRepeater(this, code);
            this.repeatTimer.start();
        }
    }

    private synchronized void releaseKey(int key) {
        if (this.repeatTimer != null) {
            this.repeatTimer.stop();
        }
        if (this.longPressTimer != null) {
            this.longPressTimer.cancel();
        }
        if (key == Integer.MIN_VALUE || key != this.activeKey) {
            return;
        }
        // close key
        if (key == -2147483647) {
            MainCanvas.getInstance().overlays.removeElement(this);
            MainCanvas.getInstance().requestRepaint();
            return;
        }
        // shift key cycles through its three states
        if (key == -2147483645) {
            this.shiftState = (this.shiftState + 1) % 3;
            this.refreshKeys();
            return;
        }
        // toggles between letters and symbols
        if (key == -2147483646) {
            if (this.layoutPage == 0) {
                this.layoutPage = 1;
            } else {
                this.layoutPage = 0;
            }
            this.refreshKeys();
            return;
        }
        // next symbol page, wrapping around
        if (key == -2147483644) {
            if (this.layoutPage > 0) {
                ++this.layoutPage;
                if (this.layoutPage > this.pageCount) {
                    this.layoutPage = 1;
                }
            }
            this.refreshKeys();
            return;
        }
        MainCanvas.getInstance().keyPressed(key);
        MainCanvas.getInstance().keyReleased(key);
        if (this.shiftState == 1) {
            this.shiftState = 0;
            this.refreshKeys();
        }
    }

    @Override
    public final synchronized void paint(Graphics g) {
    }

    @Override
    public final boolean isBefore(int x, int y) {
        if (y >= this.background.getY()) {
            for (int i = 0; i < this.keys.length; ++i) {
                for (int k = 0; k < this.keys[i].length; ++k) {
                    if (!this.keys[i][k].isBefore(x, y)) continue;
                    this.pressedKey = this.keys[i][k];
                    this.candidateTouched = false;
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean isAfter(int x, int y) {
        if (this.pressedKey == null) {
            return false;
        }
        if (this.pressedKey.contains(x, y)) {
            return this.pressedKey.isAfter(x, y);
        }
        if (this.candidateTouched) {
            if (this.candidateKeys == null || this.candidateKeys.length <= 0) {
                return false;
            }
            if (x < this.candidateKeys[0].getX()) {
                return false;
            }
            if (x > this.candidateKeys[this.candidateKeys.length - 1].getX() + this.candidateKeys[this.candidateKeys.length - 1].getWidth2()) {
                return false;
            }
            for (int i = 0; i < this.candidateKeys.length; ++i) {
                if (!this.candidateKeys[i].contains(x, this.candidateKeys[0].getY() + 8)) continue;
                this.pressedKey.onRelease();
                this.pressedKey = this.candidateKeys[i];
                this.candidateKeys[i].isBefore(x, this.candidateKeys[0].getY() + 8);
                return true;
            }
        } else {
            for (int i = 0; i < this.keys.length; ++i) {
                for (int k = 0; k < this.keys[i].length; ++k) {
                    if (!this.keys[i][k].contains(x, y)) continue;
                    this.pressedKey.onRelease();
                    this.pressedKey = this.keys[i][k];
                    return this.keys[i][k].isBefore(x, y);
                }
            }
        }
        return false;
    }

    @Override
    public final boolean isSame(int x, int y) {
        this.candidateTouched = false;
        if (this.pressedKey != null) {
            boolean result = this.pressedKey.isSame(x, y);
            this.pressedKey = null;
            return result;
        }
        this.activeKey = Integer.MIN_VALUE;
        return false;
    }

    private synchronized void loadCandidates(int keyCode, boolean longPress, int x, int y) {
        char[] selectedGroup;
        try {
            selectedGroup = this.shiftState == 0 ? CharTables.findGroup((char)keyCode, (byte)2) : CharTables.findGroup((char)keyCode, (byte)1);
        } catch (Exception e) {
            selectedGroup = new char[]{};
        }
        int trayWidth = 0;
        if (selectedGroup != null && selectedGroup.length >= 2) {
            if (longPress) {
                this.pendingChars = selectedGroup;
                DelayedCallbackThread newTimer = new DelayedCallbackThread(this, keyCode, x, y);
                if (this.longPressTimer != null) {
                    this.longPressTimer.cancel();
                }
                this.longPressTimer = newTimer;
                this.longPressTimer.start();
                trayWidth = ImageLoader.loadImage("vkqwerty/vassoio.png").getWidth() / 3;
                this.candidateTray = new ScalableImage("vkqwerty/vassoio.png", 2, trayWidth + this.languageIcon.getWidth2(), -1);
                this.candidateKeys = new ImageButton[1];
                this.candidateKeys[0] = new ImageButton(this, ImageLoader.loadImage("vkqwerty/button_vassoio.png"), ImageLoader.loadImage("vkqwerty/button_vassoio-press.png"), false, true);
                this.candidateKeys[0].index = keyCode;
                this.candidateKeys[0].setCenterChild(new TruncatedLabel(new StringBuffer().append("").append((char)keyCode).toString(), null));
            } else {
                if (this.longPressTimer != null) {
                    this.longPressTimer.cancel();
                }
                this.longPressTimer = null;
                this.candidateKeys = new ImageButton[this.pendingChars.length];
                for (int i = 0; i < this.candidateKeys.length; ++i) {
                    this.candidateKeys[i] = new ImageButton(this, ImageLoader.loadImage("vkqwerty/button_vassoio.png"), ImageLoader.loadImage("vkqwerty/button_vassoio-press.png"), false);
                    this.candidateKeys[i].index = this.pendingChars[i];
                    this.candidateKeys[i].setCenterChild(new TruncatedLabel(new StringBuffer().append("").append(this.pendingChars[i]).toString(), null));
                }
                trayWidth = ImageLoader.loadImage("vkqwerty/vassoio.png").getWidth() / 3;
                this.candidateTray = new ScalableImage("vkqwerty/vassoio.png", 2, trayWidth + ImageLoader.loadImage("vkqwerty/button_vassoio-press.png").getWidth() * this.pendingChars.length, -1);
                if (keyCode == this.activeKey) {
                    this.candidateTouched = true;
                }
            }
        } else {
            if (this.longPressTimer != null) {
                this.longPressTimer.cancel();
            }
            this.longPressTimer = null;
            trayWidth = ImageLoader.loadImage("vkqwerty/vassoio.png").getWidth() / 3;
            this.candidateTray = new ScalableImage("vkqwerty/vassoio.png", 2, trayWidth + this.languageIcon.getWidth2(), -1);
            this.candidateKeys = new ImageButton[1];
            this.candidateKeys[0] = new ImageButton(this, ImageLoader.loadImage("vkqwerty/button_vassoio.png"), ImageLoader.loadImage("vkqwerty/button_vassoio-press.png"), false, true);
            this.candidateKeys[0].index = keyCode;
            this.candidateKeys[0].setCenterChild(new TruncatedLabel(new StringBuffer().append("").append((char)keyCode).toString(), null));
        }
        if (this.candidateTray != null) {
            this.candidateTray.setX(x - (this.candidateTray.getWidth2() - this.keys[0][0].getWidth2() >> 1));
            int offset = ImageLoader.loadImage("vkqwerty/vassoio.png").getWidth() / 6;
            if (this.candidateTray.getX() < 0) {
                this.candidateTray.setX(-offset);
            } else if (this.candidateTray.getX() + this.candidateTray.getWidth2() > MainCanvas.getInstance().getWidth()) {
                this.candidateTray.setX(MainCanvas.getInstance().getWidth() - this.candidateTray.getWidth2() + offset);
            }
            this.candidateTray.setY(y - this.candidateTray.getHeight2());
            if (this.candidateKeys != null && this.candidateKeys.length > 0) {
                this.candidateKeys[0].setY(this.candidateTray.getY());
                this.candidateKeys[0].setX(this.candidateTray.getX() + (this.candidateTray.getEndWidth() >> 1));
                for (int i = 1; i < this.candidateKeys.length; ++i) {
                    LayoutHelper.placeRightOf(this.candidateKeys[i], this.candidateKeys[i - 1], 0);
                }
            }
        }
    }

    @Override
    public final synchronized void perform() {
        this.touchCount = 0;
        if (this.repeatTimer != null) {
            this.repeatTimer.stop();
        }
        if (this.longPressTimer != null) {
            this.longPressTimer.cancel();
        }
        if (this.pressedKey != null) {
            this.pressedKey.onRelease();
            this.pressedKey = null;
        }
        this.candidateTouched = false;
    }

    static void startKeyPressOn(VirtualKeyboard keyboard, int code, boolean scrollMode, int x, int y) {
        keyboard.startKeyPress(code, scrollMode, x, y);
    }

    static void releaseKeyOn(VirtualKeyboard keyboard, int key) {
        keyboard.releaseKey(key);
    }

    static int getActiveKey(VirtualKeyboard keyboard) {
        return keyboard.activeKey;
    }

    /** The long press on a key opens the candidate tray with the pending characters. */
    static void dragKeyOn(VirtualKeyboard keyboard, int keyCode, int x, int y) {
        keyboard.loadCandidates(keyCode, false, x, y);
    }

    /** Offsets of a key's left child (the shift led). */
    static int getRepeatRate() {
        return paddingX;
    }

    static int getInitialDelay() {
        return paddingY;
    }
}
