/*
 * Stand-in for javax.microedition.amms.control.FormatControl of JSR-234 (Advanced Multimedia
 * Supplements), which MicroEmulator 2.0.4 does not provide: only the members the project calls.
 */
package javax.microedition.amms.control;

import javax.microedition.media.Control;

public interface FormatControl extends Control {
    void setFormat(String format);

    int setParameter(String parameter, int value);
}
