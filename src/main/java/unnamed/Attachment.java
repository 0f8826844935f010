/*
 * Builds an attachment from a parsed JSON object in stages. Media entries become MediaItem objects
 * with a count for each type, non-empty name, caption and description are decoded, and name/text
 * pairs fill properties. Each stage swallows its own failure and leaves the defaults in place.
 */
package unnamed;

import java.util.Hashtable;

public final class Attachment
{
  public boolean hasText
    = false;
  public MediaItem[] media;
  private String name = "";
  private String caption = "";
  private String description = "";
  public int photoCount = 0;
  public int videoCount = 0;
  public int linkCount = 0;

  public Hashtable properties
    = new Hashtable();

  /**
   * Media and text are parsed in separate try blocks, so a bad media list does not stop the text
   * fields from being read.
   */
  public Attachment(JsonObject map)
  {
    String value;

    try {
      JsonArray mediaList
        = map.getArray("media");

      this.media =
        new MediaItem[mediaList.items.size()];

      for (int i = 0; i < mediaList.items.size(); i++) {
        this.media[i]
          = new MediaItem(mediaList.getObject(i));

        // Types other than photo, video or link stay in media but are not counted.
        if (this.media[i].type.equals("photo")) {
          this.photoCount++;
        } else if (this.media[i].type.equals("video")) {
          this.videoCount++;
        } else if (this.media[i].type.equals("link")) {
          this.linkCount++;
        }
      }
    } catch (Exception ex) {
      // Counts incremented before the failure are kept.
      this.media = null;
    }

    // The text fields share one try block, so an exception while reading name skips caption,
    // description and properties.
    try {
      value = map.getString("name");
      if (value != null && value.length() > 0) {
        this.hasText = true;
        this.name
          = TextUtil.decode(value);
      } else {
        this.name = "";
      }

      value = map.getString("caption");
      if (value != null && value.length() > 0) {
        this.hasText = true;
        this.caption
          = TextUtil.decode(value);
      } else {
        this.caption = "";
      }

      value = map.getString("description");
      if (value != null && value.length() > 0) {
        this.hasText = true;
        this.description
          = TextUtil.decode(value);
      } else {
        this.description = "";
      }

      try {
        JsonArray propertyList
          = map.getArray("properties");

        for (int i = 0; i < propertyList.items.size(); i++) {
          JsonObject jo = propertyList.getObject(i);

          try {
            String key = jo.getString("name");
            String val = jo.getString("text");

            // Hashtable rejects null keys and values, so an entry without name or text throws here
            // and the catch below skips it.
            this.properties.put(key, val);
          } catch (Exception ex) { }
        }

      } catch (Exception ex) { }
    } catch (Exception ex) { }
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getCaption()
  {
    return this.caption;
  }

  public final String getDescription()
  {
    return this.description;
  }
}
