/*
 * Draws one of several images plus an optional Sprite decoration, chosen from the selected,
 * focused and enabled flags inherited from BaseComponent, and acts as a pressable button. Every
 * setter that can change the choice or the position marks the widget dirty. layoutDecor then
 * recomputes the image and decoration lazily, the next time paint, getWidth2 or getHeight2 runs.
 * Key code -5 and pointer press, drag and release move the focused flag. A completed press then
 * calls the callback with actionId.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageWidget extends BaseComponent {

    /* Imágenes que se emplean con el botón para los distintos estados */
    private Image focusedImage;
    private Image normalImage;
    private Image pressedImage;
    private Image disabledImage;
    /**
     * The image that is drawn, measured and hit-tested; chooseImage reassigns it and falls back to
     * normalImage when the state's own image is null.
     */
    protected Image currentImage;

    /* Callback */
    public ResultListener callback;
    /**
     * Passed as the second argument to callback.onResult, so one listener can tell several widgets
     * apart.
     */
    public int actionId;

    /* Flag para la prueba de toque con el puntero sobre la imagen */
    public boolean exactHitTest;

    /* Cajas que se dibujan sobre la imagen */
    private Sprite baseDecor;
    private Sprite focusDecor;
    /**
     * The decoration that is actually drawn; chooseDecor reassigns it and layoutDecor moves it
     * next to the widget.
     */
    protected Sprite currentDecor;

    /* Alineación */
    private short alignMode = 2;

    /* Flag que indica si se necesita recalcular la imagen y la caja actuales */
    protected boolean dirty;

    public ImageWidget(ResultListener callback, String normalImageUrl) {
        this(callback, ImageLoader.loadImage(normalImageUrl));
    }

    public ImageWidget(ResultListener callback, Image normalImage) {
        this.callback = callback;
        this.normalImage = normalImage;
        this.currentImage = this.normalImage;
    }

    public ImageWidget(ResultListener callback, String normalImage, Sprite decor) {
        this(callback, ImageLoader.loadImage(normalImage), decor);
    }

    public ImageWidget(ResultListener callback, Image normalImage, Sprite decor) {
        this.callback = callback;
        this.normalImage = normalImage;
        this.baseDecor = decor;
        this.currentDecor = decor;
        this.currentImage = this.normalImage;
    }

    public final void setBaseDecor(Sprite decor) {
        this.baseDecor = decor;
        this.dirty = true;
    }

    public final void setFocusDecor(Sprite decor) {
        this.focusDecor = decor;
        this.dirty = true;
    }

    public final void loadFocusedImage(String imageUrl) {
        final Image loadedImage = ImageLoader.loadImage(imageUrl);
        if (loadedImage != null) {
            this.setFocusedImage(loadedImage);
        }
    }

    public final void loadDisabledImage(String imageUrl) {
        this.disabledImage = ImageLoader.loadImage(imageUrl);
        this.dirty = true;
    }

    public final void loadNormalImage(String imageUrl) {
        this.setNormalImage(ImageLoader.loadImage(imageUrl));
    }

    public final void loadPressedImage(String imageUrl) {
        this.pressedImage = ImageLoader.loadImage(imageUrl);
        this.dirty = true;
    }

    public final void setFocusedImage(Image image) {
        this.focusedImage = image;
        this.dirty = true;
    }

    public final void setNormalImage(Image image) {
        this.normalImage = image;
        this.dirty = true;
    }

    /**
     * Selected picks disabledImage; otherwise focused picks pressedImage, and enabled alone picks
     * focusedImage. Any state whose image was never loaded shows normalImage.
     */
    protected void chooseImage() {
        this.currentImage = null;
        if (this.selected) {
            this.currentImage = this.disabledImage;
        } else {
            if (this.focused) {
                this.currentImage = this.pressedImage;
            } else if (this.enabled) {
                this.currentImage = this.focusedImage;
            }
        }
        if (this.currentImage == null) {
            this.currentImage = this.normalImage;
        }
    }

    /**
     * Only the selected state has its own decoration (focusDecor); every other state, and selected
     * without a focusDecor, uses baseDecor.
     */
    protected void chooseDecor() {
        this.currentDecor = null;
        if (this.selected) {
            this.currentDecor = this.focusDecor;
        } else {
            if (this.focused) {
                this.currentDecor = null;
            } else if (this.enabled) {
                this.currentDecor = null;
            }
        }
        if (this.currentDecor == null) {
            this.currentDecor = this.baseDecor;
        }
    }

    /**
     * With alignMode 1 the decoration's top-left corner sits on the widget's. With any other value
     * it is centred: a widget at x=10 that is 40 wide and a decoration 20 wide give 10 + 20 - 10 =
     * 20.
     */
    private void layoutDecor() {
        if (this.dirty) {
            // The flag is cleared before anything else, so the getWidth2 and getHeight2 calls
            // below re-enter this method and return at once instead of recursing.
            this.dirty = false;
            this.chooseImage();
            this.chooseDecor();
            if (this.alignMode == 1) {
                if (this.currentDecor != null) {
                    this.currentDecor.setX(this.getX());
                    this.currentDecor.setY(this.getY());
                }
            } else if (this.currentDecor != null) {
                this.currentDecor.setX(this.getX() + (this.getWidth2() >> 1) - (this.currentDecor.getWidth2() >> 1));
                this.currentDecor.setY(this.getY() + (this.getHeight2() >> 1) - (this.currentDecor.getHeight2() >> 1));
            }
        }
    }

    public void paint(Graphics g) {
        this.layoutDecor();
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the image's top-left corner lands at the
        // widget position.
        g.drawImage(this.currentImage, this.getX(), this.getY(), 20);
        if (this.currentDecor != null) {
            this.currentDecor.paint(g);
        }
    }

    /**
     * The size is that of the image for the current state, so it can change whenever the state
     * does.
     */
    public final int getHeight2() {
        this.layoutDecor();
        return this.currentImage.getHeight();
    }

    public final int getWidth2() {
        this.layoutDecor();
        return this.currentImage.getWidth();
    }

    public final void setEnabled(boolean isEnabled) {
        // Disabling drops a press that is in progress, so the matching release won't fire the
        // action.
        if (!isEnabled) {
            this.focused = false;
        }

        super.setEnabled(isEnabled);
        this.dirty = true;
    }

    protected void fireAction() {
        if (this.callback != null) {
            this.callback.onResult(this, this.actionId);
        }
    }

    /**
     * A press marks the widget focused (pressed-looking) but fires nothing; the action comes only
     * from onKeyReleased after this.
     */
    public final boolean onKeyPressed(int keyCode) {
        if (!this.selected && keyCode == -5) {
            this.focused = true;
            this.dirty = true;
            return true;
        }
        return false;
    }

    public final boolean onKeyReleased(int keyCode) {
        // Only a release that follows an accepted press fires, so a release without a press, or
        // one after setEnabled(false), is ignored.
        if (this.focused && keyCode == -5) {
            this.focused = false;
            this.fireAction();
            this.dirty = true;
            return true;
        }
        return false;
    }

    /**
     * Handles a pointer press: a hit on an unselected widget starts a press. The true result tells
     * the caller to repaint.
     */
    public final boolean isBefore(int x, int y) {
        if (!super.selected && this.isHit(x, y)) {
            this.focused = true;
            this.dirty = true;
            return true;
        }
        return false;
    }

    /**
     * Handles a drag: focus follows the pointer as it leaves or re-enters the image. It returns
     * true only when that flips the flag, so a drag that stays on one side causes no repaint.
     */
    public final boolean isAfter(int x, int y) {
        if (!super.selected) {
            boolean isHit = this.isHit(x, y);
            if (isHit && !this.focused) {
                this.focused = true;
                this.dirty = true;
                return true;
            }
            if (!isHit && this.focused) {
                this.focused = false;
                this.dirty = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the release: it always ends the press, but fires only when the pointer is still over
     * the image, so dragging off cancels the action.
     */
    public final boolean isSame(int x, int y) {
        if (this.focused) {
            this.focused = false;
            if (this.isHit(x, y)) {
                this.fireAction();
            }
            this.dirty = true;
            return true;
        }
        return false;
    }

    public final boolean contains(int x, int y) {
        return this.isHit(x, y);
    }

    public final boolean isHit(int x, int y) {
        try {
            // Converts to coordinates relative to the widget's top-left corner before the pixel
            // test.
            final int normalizedX = x - this.getX();
            final int normalizedY = y - this.getY();
            // exactHitTest is passed negated.
            return Config.isOpaqueAt(this.currentImage, normalizedX, normalizedY, !this.exactHitTest);
        } catch (NullPointerException ignored) {
            // Any NullPointerException from the check counts as a miss.
            return false;
        }
    }

    public void setX(int x) {
        // Moving the widget marks it dirty so the decoration is repositioned on the next layout.
        this.dirty = true;
        super.setX(x);
    }

    public void setY(int y) {
        this.dirty = true;
        super.setY(y);
    }

    public final void setSelected(boolean isSelected) {
        this.dirty = true;
        super.setSelected(isSelected);
    }

    public final void setFocused(boolean isFocused) {
        this.dirty = true;
        super.setFocused(isFocused);
    }
}
