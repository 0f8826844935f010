/*
 * Parses an error JSON body into its error_msg text and error_code number.
 */
package unnamed;

public final class ErrorResponse {
	public int errorCode;
	public String errorMessage;

	public ErrorResponse(String data) {
		errorCode = -1;
		JsonObject obj = new JsonObject(data);
		errorMessage = obj.getString("error_msg");
		errorCode = obj.getInt("error_code");
	}
}
