/*
 * Checked exception for a failed image download; the byte constructor ignores its argument and
 * sets a fixed message.
 */
package unnamed;

public final class CacheDownloadException extends Exception {
	public CacheDownloadException(byte marker) {
		super("CacheException: Problema nel download dell immagine");
	}

	public CacheDownloadException() {
		super();
	}
}
