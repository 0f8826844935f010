package unnamed;

/**
 * A picture to upload: the file's url and its name.
 */
public final class PhotoData {
	public String data;
	public String fileName;

	/**
	 * Both values are stored as given, without checks.
	 */
	public PhotoData(String data, String fileName) {
		this.data = data;
		this.fileName = fileName;
	}
}
