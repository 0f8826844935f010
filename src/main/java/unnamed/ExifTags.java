/*
 * Exif tag descriptor: a static table maps tag numbers to display names, and setTag stores values
 * for four thumbnail-related tags. Each new tag also gets a DescriptiveItem appended to entries.
 * getThumbnail and hasThumbnail read the raw thumbnail data stored under tag 0xF001.
 */
package unnamed;

import java.util.Hashtable;

public final class ExifTags extends Descriptor {
  private static Hashtable tagNames;

  static {
    tagNames = new Hashtable();
    tagNames.put(new Integer(4096), "Related Image File Format");
    tagNames.put(new Integer(4097), "Related Image Width");
    tagNames.put(new Integer(4098), "Related Image Length");
    tagNames.put(new Integer(34665), "Exif Offset");

    tagNames.put(new Integer(37122), "Compressed Bits Per Pixel");

    tagNames.put(new Integer(256), "Thumbnail Image Width");
    tagNames.put(new Integer(257), "Thumbnail Image Height");

    tagNames.put(new Integer(259), "Compression");
    tagNames.put(new Integer(263), "Thresholding");
    tagNames.put(new Integer(271), "Make");

    tagNames.put(new Integer(0x0201), "Thumbnail Offset");
    tagNames.put(new Integer(0x0202), "Thumbnail Length");
    tagNames.put(new Integer(0xF001), "Thumbnail Data");

    tagNames.put(new Integer(40962), "Exif Image Width");
    tagNames.put(new Integer(40963), "Exif Image Height");
  }

  public ExifTags() {
    this.tagDescriptor = new ExifTagDescriptor(this);
  }

  public final String getName() {
    return "Exif";
  }

  protected final Hashtable getTags() {
    return tagNames;
  }

  /**
   * Rejects null with an exception and silently ignores any other key. A repeated key replaces its
   * value without adding a second DescriptiveItem. Key 0x0103 is stored but is not in the name
   * table.
   */
  public final void setTag(int key, Object value) {
    if (value == null)
      throw new NullPointerException("cannot set a null object");

    if ((key == 0x0202) || (key == 0x0103) || (key == 0x0201)
        || (key == 0xF001)) {
      Integer calbum_id = new Integer(key);
      if (!this.values.containsKey(calbum_id))
        this.entries.addElement(new DescriptiveItem(key, this));
      this.values.put(calbum_id, value);
    }
  }

  /**
   * Returns null, rather than throwing, when no thumbnail data has been set.
   */
  public final byte[] getThumbnail() throws AppException3 {
    if (!hasTag(0xF001))
      return null;
    return getTagBytes(0xF001);
  }

  public final boolean hasThumbnail() {
    return hasTag(0xF001);
  }
}
