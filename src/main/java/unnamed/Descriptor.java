package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A directory of image metadata tags (ExifTags is one): the values set per tag id, the entries
 * that describe them, and the tag names of the subclass. Values are Integer, String, Ratio, byte[]
 * or int[].
 */
public abstract class Descriptor {
  /** Tag id (Integer) to value. */
  protected final Hashtable values = new Hashtable();
  /** One DescriptiveItem per tag set, in the order first set. */
  protected final Vector entries = new Vector();
  /** Describes the values of this directory. */
  public LabelProvider tagDescriptor;

  public abstract String getName();

  /** Tag id (Integer) to tag name. */
  protected abstract Hashtable getTags();

  public final String getCategory() {
    return getName();
  }

  public final boolean containsTag(int tag) {
    return values.containsKey(new Integer(tag));
  }

  public final boolean hasTag(int tag) {
    return containsTag(tag);
  }

  public final Object getTag(int tag) {
    return values.get(new Integer(tag));
  }

  public final void clearTag(int tag) {
    values.remove(new Integer(tag));
  }

  public final String tagName(int tag) {
    String name = (String) getTags().get(new Integer(tag));
    // A tag without a name gives, for example, "Unknown tag (5)".
    return name != null ? name : "Unknown tag (" + tag + ")";
  }

  public final String getLabel(int tag) {
    return tagName(tag);
  }

  public final int getEnumValue(int tag) throws AppException3 {
    Object value = getSetTag(tag);
    if (value instanceof Integer) {
      return ((Integer) value).intValue();
    }
    throw new AppException3("Tag '" + tag + "' cannot be cast to an int");
  }

  public final byte[] getBytes(int tag) throws AppException3 {
    Object value = getSetTag(tag);
    if (value instanceof byte[]) {
      return (byte[]) value;
    }
    if (value instanceof int[]) {
      int[] ints = (int[]) value;
      byte[] bytes = new byte[ints.length];
      for (int i = 0; i < ints.length; i++) {
        // Each int is narrowed to its low byte: 300 becomes 44 and 255 becomes -1.
        bytes[i] = (byte) ints[i];
      }
      return bytes;
    }
    if (value instanceof String) {
      // This uses the platform default encoding.
      return ((String) value).getBytes();
    }
    throw new AppException3("Tag '" + tag + "' cannot be cast to a byte array");
  }

  public final byte[] getTagBytes(int tag) throws AppException3 {
    return getBytes(tag);
  }

  /** The thumbnail data (tag 0xF001) as an int array. */
  public final int[] getThumbnailData() throws AppException3 {
    Object value = getSetTag(0xF001);
    if (value instanceof int[]) {
      return (int[]) value;
    }
    byte[] bytes = getBytes(0xF001);
    int[] ints = new int[bytes.length];
    for (int i = 0; i < bytes.length; i++) {
      // Bytes are sign-extended: 0xFF becomes -1, not 255.
      ints[i] = bytes[i];
    }
    return ints;
  }

  /** The value as text, arrays as their elements separated by spaces; null when not set. */
  public final String getFormattedValue(int tag) {
    Object value = getTag(tag);
    if (value instanceof int[]) {
      int[] ints = (int[]) value;
      StringBuffer text = new StringBuffer();
      for (int i = 0; i < ints.length; i++) {
        // Example: {1, -2} formats as "1 -2"; an empty array gives "".
        text.append(i == 0 ? "" : " ").append(ints[i]);
      }
      return text.toString();
    }
    if (value instanceof byte[]) {
      byte[] bytes = (byte[]) value;
      StringBuffer text = new StringBuffer();
      for (int i = 0; i < bytes.length; i++) {
        text.append(i == 0 ? "" : " ").append(bytes[i]);
      }
      return text.toString();
    }
    return value == null ? null : value.toString();
  }

  public final String getItemName(int tag) {
    return getFormattedValue(tag);
  }

  private Object getSetTag(int tag) throws AppException3 {
    Object value = getTag(tag);
    if (value == null) {
      // Unlike getTag, the typed getters throw when the tag is not set.
      throw new AppException3("Tag " + tagName(tag) + " has not been set -- check using containsTag() first");
    }
    return value;
  }
}
