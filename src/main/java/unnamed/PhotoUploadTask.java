/*
 * Background task that builds the parameters for a photos.upload call, sends the photo with the
 * transport named in the application properties, retries once with a fallback transport, then
 * reloads the screen's content. The finally block always stops the loading indicator and makes the
 * photo view the pending controller, whether or not the upload worked.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

final class PhotoUploadTask extends Task {

	private final MainScreen screen;
	private final MultipartUploader uploader;
	private final PhotoData photoData;
	private final MessageData album;

	PhotoUploadTask(MainScreen screen, MultipartUploader uploader, PhotoData photoData, MessageData album) {
		super((byte) 0);
		this.screen = screen;
		this.uploader = uploader;
		this.photoData = photoData;
		this.album = album;
	}

	protected final Object execute() {
		try {
			AppState state = AppState.getInstance();
			// A new table each run replaces any earlier parameters on the uploader.
			uploader.params = new Hashtable(8);
			uploader.params.put("api_key", "YOUR_API_KEY");
			uploader.params.put("v", "1.0");
			uploader.params.put("format", "JSON");
			// The current time in milliseconds serves as the call id.
			uploader.params.put("call_id", "" + System.currentTimeMillis());
			uploader.params.put("method", "photos.upload");
			if (album != null) {
				uploader.params.put("aid", album.name);
			}
			uploader.params.put("session_key", state.sessionKey);
			// Signed with the session secret only after every parameter, including session_key, is
			// in the table.
			Message.signParams(uploader.params, state.sessionSecret);
			uploader.filePath = photoData.data;
			uploader.fileName = photoData.fileName;
			// 0 = socket, 1 = HTTP connection, 2 = proxy, 3 = none
			int upMethod = -1;
			String upMeth = ((MIDlet) AppContext.getMidlet()).getAppProperty("Jalrevel-upload-method");
			if (upMeth != null && upMeth.length() > 0) {
				if (upMeth.equals("socket")) {
					upMethod = 0;
				} else if (upMeth.equals("httpconn")) {
					upMethod = 1;
				} else if (upMeth.equals("proxy")) {
					upMethod = 2;
				} else {
					upMethod = 3;
				}
			}
			upMeth = ((MIDlet) AppContext.getMidlet()).getAppProperty("Jalrevel-fallback-upload-method");
			int fallbackMethod = -1;
			if (upMeth != null && upMeth.length() > 0) {
				if (upMeth.equals("socket")) {
					fallbackMethod = 0;
				} else if (upMeth.equals("httpconn")) {
					fallbackMethod = 1;
				} else if (upMeth.equals("proxy")) {
					fallbackMethod = 2;
				} else {
					fallbackMethod = 3;
				}
			}
			// An unset upload property (-1) becomes socket (0). An unrecognized value stays 3, so
			// the switch sends nothing, no exception is thrown, and the task goes on to sleep and
			// reload.
			if (upMethod <= 0) {
				upMethod = 0;
			}
			// Values of 0 or below become 1, so both an unset fallback and "socket" give an
			// HTTP-connection fallback.
			if (fallbackMethod <= 0) {
				fallbackMethod = 1;
			}
			try {
				switch (upMethod) {
					case 0 :
						uploader.sendViaSocket();
						break;
					case 1 :
						uploader.sendViaHttpConnection();
						break;
					case 2 :
						uploader.sendViaProxy();
						break;
					default :
						break;
				}
			} catch (Exception e) {
				// A failure in the fallback upload, or a failure with no fallback, is passed on to
				// the error handling below.
				if (fallbackMethod > 0 && fallbackMethod != 3) {
					switch (fallbackMethod) {
						case 0 :
							uploader.sendViaSocket();
							break;
						case 1 :
							uploader.sendViaHttpConnection();
							break;
						case 2 :
							uploader.sendViaProxy();
							break;
						default :
							break;
					}
				} else {
					// Passed to the outer catch, which reports ErrorHandler.errorMessageI and goes
					// home.
					throw e;
				}
			}
			try {
				// Pauses one second before reloading content. An interruption only shortens the
				// pause.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			screen.loadContent();
		} catch (Exception e) {
			ServiceBase.getInstance().handleEvent("", ErrorHandler.errorMessageI, 1, (byte) 11, null);
			MainCanvas.getInstance().goHome();
			return null;
		} finally {
			LoadingIndicator.getInstance().stop();
			screen.setPendingController(MainScreen.photoViewOf(screen));
		}
		return null;
	}
}
