/*
 * Stand-in for javax.microedition.amms.MediaProcessor of JSR-234 (Advanced Multimedia
 * Supplements), which MicroEmulator 2.0.4 does not provide: only the members the project calls.
 * No implementation exists, since GlobalManager.createMediaProcessor never returns one.
 */
package javax.microedition.amms;

import java.io.OutputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.MediaException;

public interface MediaProcessor extends Controllable {
    void setInput(Object image) throws MediaException;

    void setOutput(OutputStream output);

    void complete() throws MediaException;
}
