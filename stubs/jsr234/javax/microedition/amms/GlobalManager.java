/*
 * Stand-in for javax.microedition.amms.GlobalManager of JSR-234 (Advanced Multimedia
 * Supplements), which MicroEmulator 2.0.4 does not provide. It only lets Config compile and load:
 * this "device" has no media processors, so createMediaProcessor always throws MediaException.
 */
package javax.microedition.amms;

import javax.microedition.media.MediaException;

public final class GlobalManager {
    private GlobalManager() {
    }

    public static MediaProcessor createMediaProcessor(String contentType) throws MediaException {
        // This throws for every type; JSR-234 throws only for unsupported types.
        throw new MediaException("no media processor for " + contentType);
    }
}
