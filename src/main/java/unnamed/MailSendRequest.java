/*
 * Sends a mailbox.send API call built from a subject, a body and recipient ids with the AppState
 * session, and records in success whether the reply looks like a result.
 */
package unnamed;

import java.io.InputStream;

public final class MailSendRequest extends ApiRequest
{
    public boolean success = true;

    public MailSendRequest(final String subject, final String body, final long[] to)
    {
        final AppState state = AppState.getInstance();
        String recipients = "";

        // Recipient ids are joined with commas, e.g. {5, 7, 9} gives "5,7,9"; an empty array
        // throws ArrayIndexOutOfBoundsException at to[0].
        if (to.length > 1)
        {
            recipients += to[0];
            for (int i = 1; i < to.length; i++ )
                recipients += "," + to[i];
        }
        else
        {
            recipients += to[0];
        }
        this.params.clear();
        this.params.put("api_key", "YOUR_API_KEY");
        this.params.put("v", "1.0");
        this.params.put("format", "JSON");
        this.params.put("subject", NewlineNormalizer.normalizeNewlines(subject));
        this.params.put("to", recipients);
        this.params.put("body", NewlineNormalizer.normalizeNewlines(body));
        this.params.put("method", "mailbox.send");
        this.params.put("session_key", state.sessionKey);
        // Called after every put, so all parameters are already in the map when it runs.
        Message.signParams(this.params, state.sessionSecret);
    }

    public final void execute()
    {
        super.executeWithDefaultTimeout("http://api.facebook.com/restserver.php", this);
    }

    public final void read(final InputStream in)
    {
        try
        {
            final String text = Message.readJsonString(in);
            // A reply of at least two characters that does not contain "{}" counts as success;
            // "{}" itself or a shorter text does not.
            if (text.indexOf("{}") < 0 && text.length() >= 2)
                this.success = true;
            else
                this.success = false;
        }
        catch (final Exception e)
        {
            this.success = false;
        }
    }
}
