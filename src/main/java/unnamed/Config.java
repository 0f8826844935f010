/*
 * Holds a plain record of two strings and three char tables, plus static helpers shared by the UI:
 * region blits, translucent fills, hit tests, orientation-based scaling and JPEG encoding. The
 * fill, scaling and screen-size helpers all read the current AppContext.instance, so they need it
 * set before use.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.amms.GlobalManager;
import javax.microedition.amms.MediaProcessor;
import javax.microedition.amms.control.FormatControl;
import javax.microedition.amms.control.ImageFormatControl;
import javax.microedition.amms.control.imageeffect.ImageTransformControl;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;

public final class Config {
    public String name;
    public String code;
    public char[][] headlineChars;
    public char[][] subtitleChars;
    public char[][] bodyChars;

    public Config(String headline, String subtitle, char[][] headlineChars, char[][] subtitleChars, char[][] bodyChars) {
        // The headline argument is stored in code and the subtitle in name.
        this.code = headline;
        this.name = subtitle;
        this.headlineChars = headlineChars;
        this.subtitleChars = subtitleChars;
        this.bodyChars = bodyChars;
    }

    public Config() {
    
    }
    public static void drawImageRegion(Graphics g, Image img, Rect rect, int dx, int dy) {
        // Transform 0 is TRANS_NONE and anchor 20 is TOP|LEFT, so (dx, dy) is where the region's
        // top-left corner lands.
        g.drawRegion(img, rect.originX, rect.originY, rect.width, rect.height, 0, dx, dy, 20);
    }
    public static void fillScreen(Graphics g) {
        int width = AppContext.instance.getWidth();
        int height = AppContext.instance.getHeight();
        // The alpha byte 0xC0 (192 of 255) makes this a dark translucent overlay over whatever is
        // already drawn.
        fillRectWithColor(g, 0xC0202020, 0, 0, width, height);
    }
    public static void fillRectWithColor(Graphics g, int color, int x0, int y0, int width, int height) {
        // Graphics colors carry no alpha, so the translucent color goes into a 1-pixel-wide RGB
        // column built with processAlpha true; createRGBImage rejects a height of zero or less
        // with IllegalArgumentException.
        int[] rgb = new int[height];
        for ( int y = 0 ; y < height ; y++ ) rgb[y] = color;
        Image tmp = Image.createRGBImage(rgb, 1, height, true);
        Graphics g2 = g;
        int width2 = tmp.getWidth();
        // The column is 1 pixel wide, so a 100-pixel-wide fill draws it 100 times, once per x.
        for ( int x = x0, maxX = x0 + width ; x < maxX ; x += width2 ) g2.drawImage(tmp, x, y0, 20);
    }

    public static boolean isPointInside(Sprite c, int relX, int relY) {
        if(c == null) {
            return false;
        }
        int x = c.getX();
        int y = c.getY();
        int width = c.getWidth2();
        int height = c.getHeight2();
        // Bounds are half-open: a sprite at x=5 with width 10 covers x 5 to 14, and x=15 is
        // outside.
        return relX >= x && relX < x + width && relY >= y && relY < y + height;
    }

    public static boolean isOpaqueAt(Image img, int x, int y, boolean checkAlpha) {
        if(img == null) {
            return false;
        }
        // x equal to getWidth() passes this check; with checkAlpha the getRGB call then throws,
        // rgb[0] stays 0, and the result is false.
        if(x < 0 || x > img.getWidth() || y < 0 || y > img.getHeight()) {
            return false;
        }
        if(checkAlpha) {
            int[] rgb = new int[4];
            try {
                img.getRGB(rgb, 0, 1, x, y, 1, 1);
            } catch(IllegalArgumentException e) {
            
            }
            // A pixel counts as opaque when its alpha is at least 50 of 255.
            return rgb[0] >>> 24 >= 50;
        }
        return true;
    }
    private static int scaleRound(int i, float x) {
        float ix = i * x;
        int ii = (int) Math.floor(ix);
        // Exact halves round down: 3 * 1.5 = 4.5 gives 4, while 3 * 2 gives 6.
        return ix <= ii + 0.5 ? ii : ii + 1;
    }

    public static int scaleUp(int i) {
        // Orientation 2 scales by 2 and any other by 1.5; scaleDown swaps the factors, so
        // scaleUp(10) is 20 or 15.
        float x = AppContext.instance.orientation == 2 ? 2f : 1.5f;
        return scaleRound(i, x);
    }

    public static int scaleDown(int i) {
        float x = AppContext.instance.orientation == 2 ? 1.5f : 2f;
        return scaleRound(i, x);
    }

    /** Horizontal measures scale with scaleDown. */
    public static int scaleX(int i) {
        return scaleDown(i);
    }

    /** Vertical measures scale with scaleUp. */
    public static int scaleY(int i) {
        return scaleUp(i);
    }

    public static int scale(int i) {
        return scaleUp(i);
    }

    public static byte[] encodeJpeg(Image image) {
        try {
            MediaProcessor mediaProcessor = GlobalManager.createMediaProcessor("image/raw");
            mediaProcessor.setInput(image);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            mediaProcessor.setOutput(outputStream);
            Controllable controllable = (Controllable) mediaProcessor;
            // With no ImageTransformControl the method returns null before any encoding.
            ImageTransformControl imageTransformControl = (ImageTransformControl) controllable.getControl("javax.microedition.amms.control.imageeffect.ImageTransformControl");
            if(imageTransformControl == null) {
                return null;
            }
            FormatControl formatControl = (ImageFormatControl) controllable.getControl("javax.microedition.amms.control.ImageFormatControl");
            // If ImageFormatControl is absent, getControl gives null and this call throws, which
            // the catch turns into null.
            formatControl.setFormat("image/jpeg");
            formatControl.setParameter("quality", 80);
            // complete() runs the processing to its end, so the JPEG bytes are in outputStream
            // when it returns.
            mediaProcessor.complete();
            return outputStream.toByteArray();
        } catch(Exception e) {
            return null;
        }
    }

}
