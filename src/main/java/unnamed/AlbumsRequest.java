package unnamed;

import java.io.InputStream;

/**
 * photos.getAlbums: the albums of a user, [{"aid":.., "name":..}, ...]. Each album becomes a
 * MessageData whose name holds the aid and imageUrl the album's title.
 */
public final class AlbumsRequest extends ApiRequest {
	public MessageData[] albums;

	public AlbumsRequest() {
	}

	/**
	 * Loads the albums of uid, then hands this request to the listener.
	 */
	public final void fetchAlbums(long uid, Listener listener) {
		AppState state = AppState.getInstance();
		super.params.clear();
		super.params.put("api_key", "YOUR_API_KEY");
		super.params.put("v", "1.0");
		super.params.put("format", "JSON");
		super.params.put("method", "photos.getAlbums");
		super.params.put("uid", "" + uid);
		super.params.put("call_id", "" + System.currentTimeMillis());
		super.params.put("locale", getLocaleCode());
		super.params.put("session_key", state.sessionKey);
		Message.signParams(super.params, state.sessionSecret);
		super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
		// The listener is called once executeWithDefaultTimeout returns.
		listener.accept(this);
	}

	/**
	 * A body starting with "{}" means no albums; a body that is not a JSON array is thrown as a
	 * ServiceException when longer than 3 characters.
	 */
	public final void read(InputStream in) {
		String response = Message.readJsonString(in);
		try {
			// Only a body beginning with "{}" counts as no albums; albums is then empty, not null.
			if (response.indexOf("{}") == 0) {
				albums = new MessageData[0];
				return;
			}
			JsonArray rows;
			try {
				rows = new JsonArray(response);
			} catch (Exception e) {
				// Bodies over 3 characters are taken as an error object; shorter ones give a plain
				// Exception.
				if (response.length() > 3) {
					throw new ServiceException(new ErrorResponse(response));
				}
				throw new Exception("Problema di rete");
			}
			albums = new MessageData[rows.items.size()];
			for (int i = 0; i < albums.length; i++) {
				MessageData album = new MessageData();
				// Fields are reused: name carries the aid and imageUrl the album title.
				album.name = rows.getObject(i).getString("aid");
				album.imageUrl = rows.getObject(i).getString("name");
				albums[i] = album;
			}
		} catch (Throwable thrown) {
			// Rethrown unwrapped, so checked exceptions leave read as they are.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
