/*
 * Builds a record from JSON after requiring xcoord and ycoord, then reads only pid, subject and
 * text.
 */
package unnamed;

public final class LoginRecord {
  public LoginRecord(JsonObject json) {
      json.require("xcoord");
      json.require("ycoord");

      photoId=json.getString("pid");
      subjectId=json.getLong("subject");
      messageText=json.getString("text");
  }
  public String photoId;
  public long subjectId;
  public String messageText;
}
