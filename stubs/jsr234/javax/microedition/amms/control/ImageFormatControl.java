/*
 * Stand-in for javax.microedition.amms.control.ImageFormatControl of JSR-234 (Advanced Multimedia
 * Supplements), which MicroEmulator 2.0.4 does not provide: the type only.
 */
package javax.microedition.amms.control;

public interface ImageFormatControl extends FormatControl {
}
