/*
 * Returns a single ExifTags instance cached under a fixed key. The first call creates it and also
 * appends it to directoryList; later calls return it straight from the map.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class MetadataDirectories
{
  private final Hashtable directoriesByName
    = new Hashtable();
  private final Vector directoryList
    = new Vector();

  public final Descriptor getExifDirectory()
  {
    if (directoriesByName.containsKey("ExifDirectory.class")) {
      return (Descriptor)directoriesByName.get("ExifDirectory.class");
    }

    ExifTags directory = null;

    try {
      directory = new ExifTags();
    } catch (Exception ex) { }

    directoriesByName.put("ExifDirectory.class", directory);

    directoryList.addElement(directory);

    return directory;
  }
}
