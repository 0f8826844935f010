/*
 * Stand-in for javax.microedition.amms.control.imageeffect.ImageTransformControl of JSR-234
 * (Advanced Multimedia Supplements), which MicroEmulator 2.0.4 does not provide: the type only
 * (the real one extends EffectControl, which the project does not use).
 */
package javax.microedition.amms.control.imageeffect;

import javax.microedition.media.Control;

public interface ImageTransformControl extends Control {
}
