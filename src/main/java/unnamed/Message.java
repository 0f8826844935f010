/*
 * Holds a message parsed from JSON and gathers static helpers for request signing, id lookup,
 * reading JSON text, image crop and scale, and month lookup. The constructor fills the fields in
 * order and returns at the first failing lookup, which leaves later fields at their defaults.
 * scaleImage crops to the target aspect ratio with cropCenter and then shrinks with tileImage.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Message {

	public long fromId;
	public int time;
	public String text;
	
	public Message() {
	}
	
	public Message(JsonObject aJsonObject) {

		try {
			fromId = aJsonObject.getLong("fromid");
			time = aJsonObject.getInt("time");
			text = aJsonObject.getString("text");

			aJsonObject.getString("id");

		}
		catch(Exception e) {
			return;
		}

	}

	// adds "sig": the hash of the sorted key=value pairs followed by the secret
	public static synchronized void signParams(Hashtable aParams, String aSecret) 
	{
		Vector keys = new Vector(aParams.size());
		Enumeration keyEnum = aParams.keys();

		while(keyEnum.hasMoreElements()) {
			keys.addElement(keyEnum.nextElement());
		}

		// Sorting makes the signature independent of Hashtable order. For example, {b=2, a=1} with
		// secret s hashes the text a=1b=2s.
		Sorter.sortStrings(keys);
		StringBuffer buffer = new StringBuffer();
		Enumeration sortedKeys = keys.elements();

		while(sortedKeys.hasMoreElements()) {
			String key = (String)sortedKeys.nextElement();
			buffer.append(key+"="+aParams.get(key));
		}
		buffer.append(aSecret);
		String signature = null;
		try {
			// Md5 is used through static calls, so it is cleared first, and the method is
			// synchronized so that callers don't interleave.
			Md5.clear();
			signature = Md5.md5Hex(buffer.toString(), "UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			throw new RuntimeException("unable to set UTF-8 encoding");
		}

		aParams.put("sig", signature);
	}




	public static boolean containsId(long id, long[] ids) {
		if (ids == null) return false;
		for (int i = 0; i < ids.length; i++) {
			if (id == ids[i]) return true;
		}
		return false;
	}

	/**
	 * Reads the whole stream into a string. It decodes each backslash-u escape into one character
	 * and keeps other escapes as written. The stream is closed in every case.
	 */
	public static String readJsonString(InputStream inputStream) {
		ReadAheadReader rrdr = new ReadAheadReader(new InputStreamReader(inputStream), (byte) 0);

		StringBuffer jsonText = new StringBuffer();
		char numChar = '\0';
		int left = -1;
		boolean quoted = false;
		boolean pendingBackslash = false;
		try {
			while ((left = rrdr.read()) != -1) {
				numChar = (char)left;
				if (numChar == '\\') {
					char strChar = (char)rrdr.read();
					// quoted flips on each escaped quote; while it is set, an escaped backslash
					// consumes one more character and emits the extra backslash before it.
					if (strChar == '"') quoted = !quoted;
					if (strChar == '\\' && quoted) {pendingBackslash = true; strChar = (char)rrdr.read();}
					if (strChar == 'u') {
						pendingBackslash = false;
						char[] unicodeTag = new char[4]; 
						for (int utag = 0; utag < unicodeTag.length; utag++) {
							left = rrdr.read();
							if (left == -1) throw new IOException("Unespected end of escape code");
							else unicodeTag[utag] = (char)left;
						}
						String strTag = new String(unicodeTag);
						// Example: the four hex digits 0041 parse to 65, which appends A.
						jsonText.append((char)Integer.parseInt(strTag,16));
					}
					else {
						jsonText.append(numChar);
						if (pendingBackslash) {pendingBackslash = false; jsonText.append('\\');}
						jsonText.append(strChar);
					}
				}
				else {
					jsonText.append(numChar);
				}
			}
		} catch (IOException e) {
			// a read error ends the text with what has been read so far
		}
		finally {
			try {
				inputStream.close();
			} catch (IOException e) {} 
		}
		return jsonText.toString();
	}


	/**
	 * Returns img unchanged when it already fits; otherwise it cuts a centred region, trimming
	 * only the dimensions that exceed the target. Example: 200x100 into 100x100 gives xStart 50
	 * and width 100 at full height.
	 */
	public static Image cropCenter(Image img, int newWidth, int newHeight) {

		if (img == null) return null;

		int xStart = 0, yStart = 0, wdth, hgth;

		if (img.getHeight() <= newHeight && img.getWidth() <= newWidth)
		{
			return img;
		}
		else {

			if (img.getHeight() > newHeight) {
				yStart = (img.getHeight() - newHeight)/2;
				hgth = newHeight;
				if (img.getWidth() > newWidth) {
					xStart = (img.getWidth() - newWidth)/2;
					wdth = newWidth;
				}
				else {
					xStart = 0;
					wdth = img.getWidth();
				}
			}

			else {
				yStart = 0;
				hgth = img.getHeight();
				if (img.getWidth() > newWidth) {
					xStart = (img.getWidth() - newWidth)/2;
					wdth = newWidth;
				}
				else {
					xStart = 0;
					wdth = img.getWidth();
				}
			}

			try {
				return Image.createImage(img, xStart, yStart, wdth, hgth, 0);
			} catch (Exception e) {
				throw new RuntimeException("Error while cutting image");
			}
		}
	}

	public static Image scaleImage(Image sourceImage, int targetWidth, int targetHeight) {
		int w=sourceImage.getWidth();
		int h=sourceImage.getHeight();
		Image resImg = sourceImage;

		if (w > targetWidth || h > targetHeight) {
			// crop to the target aspect ratio first when it differs noticeably
			float ratio = (float)targetWidth/targetHeight ;
			float diff = (ratio - ((float)w/h));

			// Example: a 100x100 target (ratio 1) from 200x100 (ratio 2) gives diff -1, so w
			// becomes 100 and the centre 100x100 is kept before shrinking.
			if (diff > 0.05f || diff < -0.05f) {
				if (diff < 0){
					w = (int)(h * ratio);
				}
				else {
					h = (int)((w)/ratio);
				}
				resImg = cropCenter(sourceImage, w, h);
			}
			resImg = tileImage(resImg, targetWidth, targetHeight);
		}

		return resImg;
	}

	/**
	 * Nearest-neighbour shrink. Each target pixel is clipped and the source is offset so that
	 * source pixel (x*hW/width, y*hH/height) lands on it; anchor 20 is TOP|LEFT. The final
	 * createImage makes an immutable copy.
	 */
	public static Image tileImage(Image img, int width, int height) {
		int hW = img.getWidth();
		int hH = img.getHeight();
		if (hW <= width && hH <= height) {
			return img;
		}
		Image resImg = Image.createImage(width, height);
		Graphics g = resImg.getGraphics();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				g.setClip(x, y, 1, 1);
				g.drawImage(img, x - x * hW / width, y - y * hH / height, 20);
			}
		}
		resImg = Image.createImage(resImg);
		return resImg;
	}

	public static String formatTime(long aTime) {
		// aTime is in seconds and becomes milliseconds here. The result is the string indexed by
		// the month number 1 to 12, not a full time.
		return Strings.get(new CalendarDate(aTime*1000, AppState.getInstance().timeZoneOffset).getField(Calendar.MONTH)+1);
	}

}
