/*
 * Draws a resizable frame image whose fixed pieces keep their size while the stretchable pieces
 * are tiled to fill the requested extent. It is built either from three separate images (start,
 * middle, end) or from one source image cut into nine Rect slices, with the cut lines read from a
 * matching .dat resource. stretchMode picks the layout: 1 is a vertical strip, 2 a horizontal
 * strip, 3 the full nine-slice grid. The size setters, the edge-size getters and paint all branch
 * on that mode, and paint clips the last tile so the end piece lands exactly at the far edge.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A resizeable image that preserves rounded corners using 9 slice frames,
 * aka 9 Patch image.
 *
 */
public final class NinePatchImage extends Sprite {
	
	//Stretch mode: 1 or 2 for a strip of three parts, 3 for all nine slices
	public int stretchMode = 0x02;
	public Image sourceImage; // The entire 9-patch source Image
	public Rect slices[]; // 9 rectangles that define the 9 areas of the 9-patch image
	public Image startImage;
	private Image middleImage;
	private Image endImage;

	/**
	 * Three-image form; sourceImage stays null, which is how the getters and paint know to use
	 * these images instead of slices.
	 */
	public NinePatchImage(Image beforeImg, Image timingImg, Image afterImg) {
		this.startImage = beforeImg;
		this.middleImage = timingImg;
		this.endImage = afterImg;
        // The field initializer has already set stretchMode to 2 when this runs, so the height
        // branch is taken: height becomes the tallest of the three images.
        if(stretchMode == 2 )
		{
            height = startImage.getHeight();
            height = Math.max(height, middleImage.getHeight());
            height = Math.max(height, endImage.getHeight());
		}else if(stretchMode == 1){
            width = startImage.getWidth();
            width = Math.max(height, middleImage.getWidth());
            width = Math.max(height, endImage.getWidth());
		}
	}
	
	//filename is also the name of the setting file;
	private static Class loaderClass;
	/**
	 * Nine-slice form. The .dat resource is read one byte at a time: the first byte is the type,
	 * and the following bytes are cut positions whose meaning depends on that type. Bytes are
	 * signed, so a stored value above 127 reads as negative.
	 */
	public NinePatchImage( String name ){
		Image src = ImageLoader.loadImage(name);
		int type = -1;
		int vl = -1, vr = -1, ht = -1, hb = -1;
		try{
			// A name without a dot makes substring throw; like a missing resource (a null stream)
			// or an unknown type, that lands in the catch and falls back to cuts at thirds.
			String path = "/img/"+ name.substring( 0, name.lastIndexOf('.') ) + ".dat";
			InputStream is = ( loaderClass == null ? ( loaderClass = NinePatchImage.class ) : loaderClass ).getResourceAsStream( path );
			int i = 0;
			byte[] b = new byte[1];
			// An empty file ends the loop at once without an exception, leaving type and every cut
			// at -1, so paint later throws for the undefined mode.
			while( is.read( b ) > 0 ){
				if( i == 0 ) {
					type = b[0];
				} else if( type == 3 ) {
					// Type 3 stores four cuts in the order left, top, right, bottom.
					switch( i ){
						case 1:
							vl = b[0];
							break;
						case 2:
							ht = b[0];
							break;
						case 3:
							vr = b[0];
							break;
						case 4:
							hb = b[0];
							break;
						default:
					}
				} else if( type == 1 ) {
					// Type 1 stores only the top and bottom cuts; zero left and right cuts make
					// the right column span the whole width, so slices 2, 5 and 8 become
					// full-width top, middle and bottom strips.
					switch( i ){
						case 1:
							ht = b[0];
							vl = 0;
							break;
						case 2:
							hb = b[0];
							vr = 0;
							break;
						default:
					}
				} else if( type == 2 ) {
					// Type 2 stores only the left and right cuts; zero top and bottom cuts make
					// the bottom row span the whole height, so slices 6, 7 and 8 become
					// full-height left, middle and right pieces.
					switch( i ){
						case 1:
							vl = b[0];
							ht = 0;
							break;
						case 2:
							vr = b[0];
							hb = 0;
							break;
						default:
					}
				} else {
					throw new IllegalArgumentException( "not yet implemented" );
				}
				i++;
			}
			is.close();
		}catch( Exception e ){
			// The fallback takes a third of the width for both axes: a 30x30 source gives vl = ht
			// = 10 and vr = hb = 20, so every slice is 10x10.
			type = 3;
			int v = src.getWidth() / 3;
			vl = v;
			ht = v;
			hb = vr = v + v;
		}
		this.stretchMode = type;
		sourceImage = src;
		// Columns run 0..vl, vl..vr and vr..width, and rows run 0..ht, ht..hb and hb..height;
		// slices are numbered row by row, matching the diagram in paint.
		slices = new Rect[9];
		slices[0] = new Rect(0, 0, vl, ht);
		slices[1] = new Rect(vl, 0, vr - vl, ht);
		slices[2] = new Rect(vr, 0, src.getWidth() - vr, ht);
		slices[3] = new Rect(0, ht, vl, hb - ht);
		slices[4] = new Rect(vl, ht, vr - vl, hb - ht);
		slices[5] = new Rect(vr, ht, src.getWidth() - vr, hb - ht);
		slices[6] = new Rect(0, hb, vl, src.getHeight() - hb);
		slices[7] = new Rect(vl, hb, vr - vl, src.getHeight() - hb);
		slices[8] = new Rect(vr, hb, src.getWidth() - vr, src.getHeight() - hb);
	}
	
	/**
	 * Height of the fixed top piece: the top-left corner in mode 3, the start cap in mode 1, and 0
	 * for a horizontal strip.
	 */
	public final int getPreferredHeight(){
		if( stretchMode == 3 )
			return slices[0].height;
		if( stretchMode == 2 ) 
			return 0;
		return sourceImage == null ? startImage.getHeight() : slices[2].height;
	}
	
	/**
	 * Height of the fixed bottom piece; a horizontal strip has none, so it returns 0.
	 */
	public final int getBottomHeight(){
		if( stretchMode == 1 ) 
			return sourceImage == null ? endImage.getHeight() : slices[8].height;
		if( stretchMode == 3 ) 
			return slices[6].height;
		return 0;
	}
	
	/**
	 * Width of the fixed right piece; a vertical strip has none, so it returns 0.
	 */
	public final int getRightWidth() {
		if( stretchMode == 2 ) 
			return sourceImage == null ? endImage.getWidth() : slices[8].width;
		if( stretchMode == 3 ) 
			return slices[5].width;
		return 0;
	}
	
	/**
	 * Only the stretchable dimensions are stored: mode 3 takes both, mode 2 only w, and mode 1 (or
	 * any other mode) only h.
	 */
	public final void setSize( int w, int h ){
		if( stretchMode == 3 ) {
			width = w;
		} else if( stretchMode == 2 ) {
			width = w;
			return;
		}
		height = h;
	}
	
	/**
	 * Sets the single stretched dimension of a strip; mode 3 is left unchanged.
	 */
	public final void setLength( int w ){
		if( stretchMode == 1 ) 
			height = w;
		if( stretchMode == 2 ) 
			width = w;
	}

	/**
	 * Coordinates are read before the lock is taken; the lock then serializes this drawing with
	 * any other code synchronized on the same instance.
	 */
	public final void paint(Graphics g) {
		int y = getY();
		int x = getX();
		synchronized (this) {
			if (stretchMode == 3)
			{
				/*  0   1   2
				 * ------------
				 * | 3 | 4 | 5 |
				 * ------------
				 * | 6 | 7 | 8 |
				 * ------------
				 */
				// Top row
				Config.drawImageRegion(g, sourceImage, slices[0], x, y);
				int x2 = x + slices[0].width;
				// Tiles the top edge between the corners. With width 35 and 10-pixel slices, a
				// full tile goes at offset 10, a tile clipped to 5 pixels goes at 20, and the
				// right corner goes at 25.
				for( int i = slices[0].width; i < ( getWidth2() - slices[2].width ); i += slices[1].width ) {
					if ( ( i + slices[1].width ) <= ( getWidth2() - slices[2].width ) ) {
						Config.drawImageRegion(g, sourceImage, slices[1], x2, y);
						x2 += slices[1].width;
					} else {
						Rect drawRegion = new Rect( slices[1].originX, slices[1].originY, ( getWidth2() - slices[2].width ) - i, slices[1].height );
						slices[1].copy();
						Config.drawImageRegion(g, sourceImage, drawRegion, x2, y );
						x2 += drawRegion.width;
					}
				}
				Config.drawImageRegion(g, sourceImage, slices[2], x2, y );
				// Middle rows
				x2 = getX();
				y += slices[1].height;
				// Each pass draws one band slices[3].height tall; a band that would reach into the
				// bottom row is cut short instead.
				for( int j = slices[0].height; j < ( getHeight2() - slices[6].height ); j += slices[3].height ) {
					if ( ( j + slices[3].height ) <= ( getHeight2() - slices[6].height ) ) {
						Config.drawImageRegion(g, sourceImage, slices[3], x2, y);
						int x3 = x2 + slices[3].width;
						for( int i = slices[3].width; i < ( getWidth2() - slices[5].width ); i += slices[4].width ){
							if ( ( i + slices[4].width ) <= ( getWidth2() - slices[5].width ) ) {
								Config.drawImageRegion(g, sourceImage, slices[4], x3, y);
								x3 += slices[4].width;
							} else {
								Rect drawRegion = new Rect( slices[4].originX, slices[4].originY, ( getWidth2() - slices[5].width ) - i, slices[4].height );
								slices[1].copy();
								Config.drawImageRegion(g, sourceImage, drawRegion, x3, y );
								x3 += drawRegion.width;
							}
						}
						Config.drawImageRegion(g, sourceImage, slices[5], x3, y );
						y += slices[5].height;
					} else {
						// The final, shorter band uses copies, so the shared slices keep their
						// full heights for later paints.
						Rect srcMiddleLeft = slices[3].copy();
						srcMiddleLeft.height = ( getHeight2() - slices[6].height ) - j;
						Rect srcMiddle = slices[4].copy();
						srcMiddle.height = ( getHeight2() - slices[6].height ) - j;
						Rect srcMiddleRight = slices[5].copy();
						srcMiddleRight.height = ( getHeight2() - slices[6].height ) - j;
						Config.drawImageRegion(g, sourceImage, srcMiddleLeft, x2, y);
						int x3 = x2 + srcMiddleLeft.width;
						for( int i = slices[3].width; i < ( getWidth2() - slices[5].width ); i += slices[4].width ){
							//Drawing middle
							if ( ( i + slices[4].width ) <= ( getWidth2() - slices[5].width ) ) {
								Config.drawImageRegion(g, sourceImage, srcMiddle, x3, y);
								x3 += srcMiddle.width;
							} else {
								Rect drawRegion;
								drawRegion = srcMiddle.copy();
								drawRegion.width = ( getWidth2() - slices[5].width ) - i;
								Config.drawImageRegion(g, sourceImage, drawRegion, x3, y);
								x3 += drawRegion.width;
							}
						}
						Config.drawImageRegion(g, sourceImage, srcMiddleRight, x3, y );
						y += srcMiddleRight.height;
					}
					x2 = getX();
				}

				// Bottom row
				x2 = getX();
				// When getHeight2() is at least the top and bottom corner heights combined, the
				// bands end exactly where the bottom row must start.
				Config.drawImageRegion(g, sourceImage, slices[6], x2, y);
				int x3 = x2 + slices[6].width;
				for( int i = slices[6].width; i < ( getWidth2() - slices[8].width ); i += slices[7].width ){
					if ( ( i + slices[7].width ) <= ( getWidth2() - slices[8].width ) ) {
						Config.drawImageRegion(g, sourceImage, slices[7], x3, y);
						x3 += slices[7].width;
					} else {
						Rect drawRegion;
						drawRegion = slices[7].copy();
						drawRegion.width = ( getWidth2() - slices[8].width ) - i;
						Config.drawImageRegion(g, sourceImage, drawRegion, x3, y);
						x3 += drawRegion.width;
					}
				}
				Config.drawImageRegion(g, sourceImage, slices[8], x3, y);
			} else if (stretchMode == 1) {
				// Vertical strip from three images: start on top, middle tiled downward with the
				// last tile clipped, end below.
				if ( sourceImage == null ) {
					g.drawImage(startImage, x, y, Graphics.TOP | Graphics.LEFT );
					int y2 = y + startImage.getHeight();
					for(int i = startImage.getHeight(); i < getHeight2() - endImage.getHeight(); i += middleImage.getHeight() )
					{
						if(i + middleImage.getHeight() <= getHeight2() - endImage.getHeight())
						{
							g.drawImage(middleImage, x, y2, Graphics.TOP | Graphics.LEFT );
							y2 += middleImage.getHeight();
						} else
						{
							Rect tmpBottomRect = new Rect(0, 0, middleImage.getWidth(), (getHeight2() - endImage.getHeight()) - i);
							Config.drawImageRegion(g, middleImage, tmpBottomRect, x, y2);
							y2 += tmpBottomRect.height;
						}
					}
					g.drawImage(endImage, x, y2, Graphics.TOP | Graphics.LEFT );
				} else {
					// top
					Config.drawImageRegion(g, sourceImage, slices[2], x, y);
					// middle
					int y2 = y + slices[2].height;
					// The source-image vertical strip uses the right column, which type 1 makes
					// full width: slice 2 on top, slice 5 tiled, slice 8 at the bottom.
					for( int i = slices[2].height; i < ( getHeight2() - slices[8].height ) ; i += slices[5].height ) {
						if ( ( i + slices[5].height ) <= ( getHeight2() - slices[8].height ) ) {
							Config.drawImageRegion(g, sourceImage, slices[5], x, y2);
							y2 += slices[5].height;
						} else {
							Rect drawRegion = slices[5].copy();
							drawRegion.height = getHeight2() - slices[8].height - i;
							Config.drawImageRegion(g, sourceImage, drawRegion, x, y2 );
							y2 += drawRegion.height;
						}
					}
					// bottom
					Config.drawImageRegion(g, sourceImage, slices[8], x, y2);
				}
			} else if (stretchMode == 2) {
				// Horizontal strip from three images, tiled along x the same way.
				if ( sourceImage == null ) {
					g.drawImage(startImage, x, y, Graphics.TOP | Graphics.LEFT );
					int x2 = x + startImage.getWidth();
					for(int i = startImage.getWidth();i < getWidth2() - endImage.getWidth(); i += middleImage.getWidth() )
					{
						if(i + middleImage.getWidth() <= getWidth2() - endImage.getWidth())
						{
							g.drawImage(middleImage, x2, y, Graphics.TOP | Graphics.LEFT );
							x2 += middleImage.getWidth();
						} else
						{
							Rect tmpRightRect = new Rect(0, 0, (getWidth2() - endImage.getWidth()) - i, middleImage.getHeight());
							Config.drawImageRegion(g, middleImage, tmpRightRect, x2, y);
							x2 += tmpRightRect.getWidth();
						}
					}
					g.drawImage(endImage, x2, y, Graphics.TOP | Graphics.LEFT );
				} else {
					// left
					Config.drawImageRegion(g, sourceImage, slices[6], x, y);
					// middle
					int x2 = x + slices[6].getWidth();
					// The source-image horizontal strip uses the bottom row, which type 2 makes
					// full height: slice 6 on the left, slice 7 tiled, slice 8 on the right.
					for( int i = slices[6].getWidth(); i < ( getWidth2() - slices[8].getWidth() ) ; i += slices[7].getWidth() ) {
						if ( ( i + slices[7].getWidth() ) <= ( getWidth2() - slices[8].getWidth() ) ) {
							Config.drawImageRegion(g, sourceImage, slices[7], x2, y);
							x2 += slices[7].getWidth();
						} else {
							Rect drawRegion = slices[7].copy();
							drawRegion.setWidth( getWidth2() - slices[8].getWidth() - i );
							Config.drawImageRegion(g, sourceImage, drawRegion, x2, y );
							x2 += drawRegion.getWidth();
						}
					}
					// right
					Config.drawImageRegion(g, sourceImage, slices[8], x2, y);
				}
			} else {
				// Reached for any mode outside 1 to 3, such as the -1 left by an empty .dat file.
				throw new IllegalStateException( "undefined streatch type" );
			}
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception
	 * handling.
	 */
	private static Class loadClass( String name ){
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException exception)
		{
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

}
