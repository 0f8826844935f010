/*
 * Posts form-encoded parameters for API calls. Each request takes its connection settings from the
 * shared application state and fills params. execute sends them through a new HttpClient while a
 * task wrapping that client is scheduled for the timeout in milliseconds, then cancels the task
 * whether the post returns or throws.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.TimerTask;

public abstract class ApiRequest implements StreamParser {
	public Settings transport;
	public Hashtable params;
	
	public ApiRequest() {
		this.transport = null;
		this.transport = AppState.getInstance().settings;
		this.params = new Hashtable();
	}

	public void read(InputStream inputStream) throws IOException {
	}
	
	public final void execute(String url, StreamParser parser, int timeout) {
		final HttpClient httpClient = new HttpClient();
		final TimerTask task = new PollTask(httpClient);
		ThreadPool.schedule(task, timeout);
		try {
			httpClient.post(transport, url, this.params, null, parser);
		} catch (Exception e) {
			throw e;
		} finally {
			task.cancel();
		}
	}
	
	public final void executeWithDefaultTimeout(String url, StreamParser parser) {
		this.execute(url, parser, 45000);
	}
	
	/**
	 * Rewrites cz_CZ to cs_CZ and dk_DK to da_DK; any other code passes through unchanged.
	 */
	public static String getLocaleCode() {
		final String localeString = Strings.getInstance().locale;
		if (localeString.equals("cz_CZ")) {
			return "cs_CZ";
		}
		if (localeString.equals("dk_DK")) {
			return "da_DK";
		}
		return Strings.getInstance().locale;
	}
}
