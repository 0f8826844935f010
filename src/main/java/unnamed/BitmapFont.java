package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * BitmapFont draws characters from a 1-bit bitmap font resource,
 * caching decoded characters as ARGB arrays rather than
 * decoding the bits each time a character glyph is rendered.
 *
 */
public final class BitmapFont extends FontMetrics {

	/**
	 * Gets a memory cache for glyphs graphical data.
	 */
	private static final Contacts glyphCache = new Contacts((char) 0);

	/**
	 * Private font cached instances.
	 */
	private static final Hashtable fontCache = new Hashtable(5);

	/**
	 * The ARGB color to use for this instance.
	 */
	private int color = 0xff000000;

	/**
	 * Glyph blocks; their encoded data is shared between
	 * BitmapFonts having different color.
	 */
	private DecoderState[] glyphs;
	/**
	 * Read once from the resource header. Derived fonts copy them from their prototype.
	 */
	private short ascent, descent;
	private int leading;
	private int spaceWidth;

	/**
	 * Retrieves a font with given color.
	 *
	 * @param resource the font file
	 * @param color the ARGB color of the font
	 * @return the font
	 */
	public static BitmapFont getFont(final String resource, final int color) {
		// return instance from pool
		BitmapFont font;
		// The weak reference may already be cleared, so a null font falls through to a fresh load.
		// That load replaces this entry.
		if (fontCache.containsKey(resource)) {
			// A cached font with a different color is used only as a prototype. The derived font
			// shares its encoded glyphs but is not put in the pool.
			font = (BitmapFont) ((WeakReference) fontCache.get(resource)).get();
			if (font != null)
				return (font.color == color) ? font : new BitmapFont(font, color);
		}

		// return new instance
		return new BitmapFont(resource, color);
	}

	/**
	 * Instances a new font from specified resource file.
	 *
	 * @param resource the font resource
	 * @param color the ARGB color of the font
	 */
	private BitmapFont(final String resource, final int color) {
		// load font from serialized file
		try {
			// An I/O failure surfaces as IllegalArgumentException, so callers need not handle
			// IOException.
			glyphs = readGlyphs(resource);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Unable to load font: " + resource);
		}

		// assign color as candidate base reference
		this.color = color;

		// register instance into the pool
		final WeakReference ref = new WeakReference(this);
		// The font is weakly held so it can be collected when unused. A later load of the same
		// resource overwrites this entry.
		fontCache.put(resource, ref);
	}

	/**
	 * Instance a derived font.
	 */
	private BitmapFont(final BitmapFont font, final int color) {
		// copy font parameters
		this.descent = font.descent;
		// getHeight returns leading, so leading is the full line height.
		this.leading = font.leading;
		this.spaceWidth = font.spaceWidth;
		this.ascent = font.ascent;

		// set new ARGB color
		this.color = color;

		// get a slot for decoded glyphs
		// and share encoded parts with the prototype instance
		this.glyphs = new DecoderState[font.glyphs.length];
		// Encoded data (table, keys, mask, tail, range) is shared because it never changes after
		// loading.
		for (int i = 0; i < glyphs.length; i++) {
			final DecoderState proto = font.glyphs[i];
			final DecoderState glyph = new DecoderState();
			// The decoded ARGB cache gets fresh storage per instance, because decoded pixels carry
			// this font's color.
			glyph.offsets = new int[proto.table.length][];
			glyph.table = proto.table;
			glyph.keys = proto.keys;
			glyph.mask = proto.mask;
			glyph.tail = proto.tail;
			glyph.firstChar = proto.firstChar;
			glyph.lastChar = proto.lastChar;
			glyphs[i] = glyph;
		}
	}

	/**
	 * Reads the font parameters and the encoded glyph blocks.
	 *
	 * @param resource the font resource
	 * @return the glyph blocks
	 * @throws IOException on errors
	 */
	private DecoderState[] readGlyphs(final String resource) throws IOException {
		DataInputStream dis = null;
		try {
			// Resolved against the class of String, so the name should be an absolute resource
			// path.
			dis = new DataInputStream(resource.getClass().getResourceAsStream(resource));

			// skip the leading string
			dis.readUTF();

			// read generic font parameters
			ascent = dis.readShort();
			descent = dis.readShort();
			spaceWidth = dis.readShort();
			leading = dis.readShort();

			// skip char data
			int size = dis.readInt();
			// Each char-data record is 12 bytes and goes unused here. The same count then gives
			// the number of glyph blocks that follow.
			dis.skipBytes(size * 12);

			// allocate decoders for each glyph block
			// then read coded font table
			final DecoderState[] glyphs = new DecoderState[size];
			// Each block covers firstChar..lastChar. drawChar and charWidth assume the blocks are
			// stored in ascending lastChar order.
			for (int i = 0; i < glyphs.length; i++) {
				// get decoder for this glyph
				final DecoderState glyph = new DecoderState();
				glyphs[i] = glyph;

				// get total footers
				int footers = dis.readInt();

				// read addressable range for helper
				glyph.firstChar = dis.readChar();
				glyph.lastChar = dis.readChar();

				// allocate footers
				glyph.tail = new byte[footers];
				// Per glyph: tail is the y offset, mask the width and keys the height, each one
				// signed byte.
				glyph.mask = new byte[footers];
				glyph.keys = new byte[footers];
				glyph.offsets = new int[footers][];
				glyph.table = new int[footers][];

				// read codes from stream
				for (int j = 0; j < footers; j++) {
					// 3 heading bytes for each footer
					glyph.tail[j] = dis.readByte();
					glyph.mask[j] = dis.readByte();
					glyph.keys[j] = dis.readByte();

					// self-sized graphical data
					final int[] code = new int[dis.readByte()];
					// The word count is a signed byte. It must cover width*height bits, for
					// example 7*9=63 pixels needs 2 ints.
					for (int k = 0; k < code.length; k++)
						code[k] = dis.readInt();
					glyph.table[j] = code;
				}
			}

			return glyphs;
		} finally {
			try {
				if (dis != null) {
					dis.close();
					dis = null;
				}
			} catch (final Exception ignored) {
			}
		}
	}

	/**
	 * Draws the specified character into the graphics context.
	 *
	 * @param g the graphics context
	 * @param chr the character to be drawn
	 * @param x the x-axis location
	 * @param y the y-axis location
	 * @return the width of this char
	 */
	public final int drawChar(final Graphics g, final char chr, final int x, final int y) {
		// parse glyph blocks looking
		// for drawing block for this char
		for (int i = 0; i < glyphs.length; i++) {
			final DecoderState glyph = glyphs[i];
			// Only the first block whose lastChar is not below chr is tried. If chr is below that
			// block's firstChar, the search stops.
			if (chr <= glyph.lastChar) {
				// if found  pen position
				final int pen = chr - glyph.firstChar;
				// A negative pen means chr falls in a gap before this block. A space there gets
				// spaceWidth; anything else gets 0.
				if (pen >= 0) {
					// get the size of the glyph

					final byte chrWidth = glyph.mask[pen];
					final byte chrHeight = glyph.keys[pen];
					int bitMask = 0;
					int area;

					int[] argb = null;
					int[] iterator = null;
					int index = 0;

					// if requested glyph is not cached
					if (glyph.offsets[pen] == null) {
						// nothing to draw for an empty glyph
						if (chrWidth <= 0)
							return 0;

						// read coded data from array
						iterator = glyph.table[pen];
						// Width and height must be non-negative. A zero or negative width has
						// already returned 0 without caching.
						area = chrWidth * chrHeight;
						argb = new int[area];

						// start with an empty bit buffer
						bitMask = 0;

						// read one bit per pixel, highest bit first
						for (int j = 0; j < argb.length; j++) {
							// load the next 32 pixel bits
							if ((j & 31) == 0) {
								// A new word is loaded every 32 pixels. Bits run row by row, with
								// the high bit as the leftmost pixel.
								bitMask = iterator[index++];
							}

							// test highest bit for a colored pixel
							if (bitMask < 0) {
								// emit colored ARGB pixel
								argb[j] = color;
							} else
								// emit transparent pixel
								argb[j] = 0;

							// shift the next pixel bit into the highest bit
							bitMask <<= 1;
						}

						// cache the decoded glyph
						glyph.offsets[pen] = argb;
						// Decoded glyphs are also registered in the shared cache along with their
						// slot index.
						glyphCache.put(glyph.offsets, pen);
					} else {
						// get cached decoded glyph from memory
						argb = glyph.offsets[pen];
					}

					// render glyph into the draw context
					// through an image, so that the translation and the clip apply on every host
					if (chrHeight > 0)
						g.drawImage(Image.createRGBImage(argb, chrWidth, chrHeight, true), x, y + glyph.tail[pen], Graphics.TOP | Graphics.LEFT);

					// return the char width
					return glyph.mask[pen];
				} else if (chr == ' ')
					return spaceWidth;
				// Characters that map to no glyph draw nothing and report width 0.
				break;
			}
		}

		// return no char space found
		return 0;
	}

	/**
	 * Returns the width of the specified char for this font.
	 *
	 * @param chr the char
	 * @return the width of the char
	 */
	public final int charWidth(final char chr) {
		for (int i = 0; i < glyphs.length; i++) {
			final DecoderState glyph = glyphs[i];
			// This uses the same block search as drawChar, so widths agree with what is drawn.
			if (chr <= glyph.lastChar) {
				final int pen = chr - glyph.firstChar;
				if (pen >= 0)
					return glyph.mask[pen];
				else if (chr == ' ')
					return spaceWidth;
				break;
			}
		}
		return 0;
	}

	/**
	 * Returns the recommended distance above the baseline for
	 * this font.
	 *
	 * @return the recommended disance above the baseline
	 */
	public final short getAscent() {
		return ascent;
	}

	/**
	 * Returns the recommended distance below the baseline for
	 * this font.
	 *
	 * @return the recommended disance below the baseline
	 */
	public final short getDescent() {
		return descent;
	}

	/**
	 * Returns the total height of this font.
	 *
	 * @return the total height of this font.
	 */
	public final int getHeight() {
		// The whole line height is stored in leading, not derived from ascent plus descent.
		return leading;
	}
}
