/*
 * Background task that slides a ScrollHost panel by changing its offset step by step, forcing a
 * synchronous repaint after each step, then settles on one of two end offsets. The host's
 * animating flag is set for the duration of the run. Once the motion ends, the host's target state
 * is applied if it differs from the current state.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

final class AnimationTask extends Task {
    private final ScrollHost owner;

    AnimationTask(ScrollHost scrollHost) {
        super((byte) 0);
        this.owner = scrollHost;
    }

    protected final Object execute() {
        ScrollHost.setAnimating(this.owner, true);
        try {
            // Forward branch: it moves out by the slide distance, pauses 100 ms, moves back by the
            // panel width and snaps to minus the width plus the slide distance. Integer steps
            // truncate: a distance of 100 over 3 steps moves 33 each time and reaches 99. That is
            // why a final snap sets the exact end offset.
            if (ScrollHost.isExpanding(this.owner)) {
                ScrollHost.setState(this.owner, (short) 0);
                short openSteps = ScrollHost.getOpenSteps(this.owner);
                int openStep = ScrollHost.getSlideDistance(this.owner) / openSteps;
                int i = 0;
                for (int i2 = 0; i2 < openSteps; i2++) {
                    i += openStep;
                    this.owner.setOffset(i);
                    // serviceRepaints returns only after pending repaints are done, so each step
                    // is drawn before the next one.
                    AppContext.instance.requestRepaint();
                    ((Canvas) AppContext.instance).serviceRepaints();
                }
                int i3 = i;
                short closeSteps = ScrollHost.getCloseSteps(this.owner);
                int closeStep = ScrollHost.getPanel(this.owner).getWidth() / closeSteps;
                int offset = i3;
                Thread.sleep(100);
                // Only closeSteps minus one steps run here; the exact snap below replaces the last
                // one.
                for (int i4 = 0; i4 < closeSteps - 1; i4++) {
                    offset -= closeStep;
                    this.owner.setOffset(offset);
                    AppContext.instance.requestRepaint();
                    ((Canvas) AppContext.instance).serviceRepaints();
                }
                // With a panel width of 200 and a slide distance of 40, this end offset is -160.
                this.owner.setOffset(-ScrollHost.getPanel(this.owner).getWidth() + ScrollHost.getSlideDistance(this.owner));
                AppContext.instance.requestRepaint();
                ((Canvas) AppContext.instance).serviceRepaints();
            } else {
                // The reverse branch mirrors the forward one. Starting from minus the width plus
                // the slide distance, it moves right by the panel width, pauses, steps back
                // openSteps minus one times and snaps to 0.
                ScrollHost.setState(this.owner, (short) 1);
                short closeSteps = ScrollHost.getCloseSteps(this.owner);
                int closeStep = ScrollHost.getPanel(this.owner).getWidth() / closeSteps;
                int offset = -ScrollHost.getPanel(this.owner).getWidth() + ScrollHost.getSlideDistance(this.owner);
                for (int i5 = 0; i5 < closeSteps; i5++) {
                    offset += closeStep;
                    this.owner.setOffset(offset);
                    AppContext.instance.requestRepaint();
                    ((Canvas) AppContext.instance).serviceRepaints();
                }
                Thread.sleep(100);
                short openSteps = ScrollHost.getOpenSteps(this.owner);
                int openStep = ScrollHost.getSlideDistance(this.owner) / openSteps;
                for (int i6 = 0; i6 < openSteps - 1; i6++) {
                    offset -= openStep;
                    this.owner.setOffset(offset);
                    AppContext.instance.requestRepaint();
                    ((Canvas) AppContext.instance).serviceRepaints();
                }
                this.owner.setOffset(0);
                AppContext.instance.requestRepaint();
                ((Canvas) AppContext.instance).serviceRepaints();
            }
            ScrollHost.setAnimating(this.owner, false);
            // A state requested while the animation ran is applied now, after the animating flag
            // is cleared.
            if (ScrollHost.getTargetState(this.owner) != ScrollHost.getCurrentState(this.owner)) {
                ScrollHost.changeState(this.owner, ScrollHost.getTargetState(this.owner));
            }
        } catch (Exception e) {
            if (ScrollHost.shouldExpand(this.owner)) {
                ScrollHost.setState(this.owner, (short) 0);
                this.owner.setOffset(-ScrollHost.getPanel(this.owner).getWidth() + ScrollHost.getSlideDistance(this.owner));
                AppContext.instance.requestRepaint();
                ((Canvas) AppContext.instance).serviceRepaints();
            } else {
                ScrollHost.setState(this.owner, (short) 1);
                this.owner.setOffset(0);
                AppContext.instance.requestRepaint();
                ((Canvas) AppContext.instance).serviceRepaints();
            }
            ScrollHost.setAnimating(this.owner, false);
            if (ScrollHost.getTargetState(this.owner) != ScrollHost.getCurrentState(this.owner)) {
                ScrollHost.changeState(this.owner, ScrollHost.getTargetState(this.owner));
            }
        }
        return null;
    }
}
