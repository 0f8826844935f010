/*
 * Singleton overlay that shows an animated spinner and a text label while work runs. start copies
 * the current canvas into buffer, draws a fill and the label over that copy, and schedules a
 * LoadingAnimationTask on a Timer with no delay and a 550 ms period. paint draws the buffer, then
 * the frame image with a transform taken from an 8-step cycle. stop clears the buffer, the label
 * and the timer, and refresh redoes the layout and the snapshot. Synchronized methods serialise
 * start, stop, paint and refresh.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingIndicator {
	private static LoadingIndicator instance;

	private Image frame;
	private int frameX;
	private int frameY;

	public TruncatedLabel label;
	public volatile boolean paused;

	private int frameIndex;
	private boolean running;
	private Timer timer;
	private Image buffer;
	private TruncatedLabel cancelLabel = new TruncatedLabel("Annulla");

	public static LoadingIndicator getInstance() {
		if (instance == null) {
			instance = new LoadingIndicator();
		}
		return instance;
	}

	private LoadingIndicator() {
		this.label = new TruncatedLabel();
	}

	public final void layout() {
		cancelLabel.setX(
			MainCanvas.getInstance().getWidth() - cancelLabel.getWidth2() - AppContext.marginX
		);
		cancelLabel.setY(
			MainCanvas.getInstance().getHeight() - cancelLabel.getHeight2() - AppContext.marginY
		);
		this.frame = ImageLoader.loadImage("loading/ani.png");
		// Centres frame plus label vertically. >> binds more loosely than + and -, so the whole
		// sum is halved: height 320, frame 40, label 20 and marginY 4 give (320 - 40 - 20 + 4) >>
		// 1 = 132.
		int screenHeight =
			MainCanvas.getInstance().getHeight() - this.frame.getHeight() - this.label.getHeight2()
				+ AppContext.marginY >> 1;
		int screenWidth = MainCanvas.getInstance().getWidth() - this.frame.getWidth() >> 1;
		this.frameX = screenWidth;
		this.frameY = screenHeight + Config.scaleUp(0);
		this.label.setY(this.frameY + AppContext.marginY + this.frame.getHeight());
		this.label.setX(MainCanvas.getInstance().getWidth() - this.label.getWidth2() >> 1);
	}

	public final synchronized void paint(Graphics g) {
		// Anchor 20 is TOP | LEFT.
		g.drawImage(this.buffer, 0, 0, 20);
		int sourceFrame = 0;
		// The step advances before drawing, so the first paint after start shows step 1.
		this.frameIndex = (this.frameIndex + 1) % 8;
		// Maps each step to an MIDP Sprite transform; in this order the image turns a quarter turn
		// every second step, with mirrored variants in between.
		switch (this.frameIndex) {
			case 0:
				sourceFrame = 0;
				break;
			case 1:
				sourceFrame = 7;
				break;
			case 2:
				sourceFrame = 5;
				break;
			case 3:
				sourceFrame = 1;
				break;
			case 4:
				sourceFrame = 3;
				break;
			case 5:
				sourceFrame = 4;
				break;
			case 6:
				sourceFrame = 6;
				break;
			case 7:
				sourceFrame = 2;
				break;
		}
		g.drawRegion(
			this.frame,
			0,
			0,
			this.frame.getWidth(),
			this.frame.getHeight(),
			sourceFrame,
			this.frameX,
			this.frameY,
			20
		);
	}

	public final synchronized void start() {
		if (this.running) {
			return;
		}
		this.paused = false;
		this.renderBuffer();
		this.running = true;
		this.frameIndex = 0;
		// A timer is created only if none exists; stop cancels it and sets it to null.
		if (this.timer == null) {
			this.timer = new Timer();
			this.timer.schedule(new LoadingAnimationTask(this), 0L, 550L);
		}
	}

	/**
	 * Paints the whole canvas into an off-screen image, then draws Config.fillScreen's output and
	 * the label on that copy, so paint needs only one drawImage for the background.
	 */
	private void renderBuffer() {
		Image screenCopy;
		MainCanvas canvas = AppContext.instance;
		Graphics graphics = (screenCopy = Image.createImage(canvas.getWidth(),
			canvas.getHeight())).getGraphics();
		canvas.paint(graphics);
		canvas.requestRepaint();
		this.buffer = screenCopy;
		Graphics bufferGraphics = this.buffer.getGraphics();
		Config.fillScreen(bufferGraphics);
		this.label.paint(bufferGraphics);
	}

	public final synchronized void stop() {
		if (!this.running) {
			return;
		}
		this.running = false;
		this.paused = false;
		this.buffer = null;
		AppContext.instance.requestRepaint();
		// Clears the label so the next start does not show stale text.
		this.setText("");
		this.timer.cancel();
		this.timer = null;
	}

	public final void setText(String text) {
		this.label.setText(text);
		// Re-centres the label horizontally for the width of the new text.
		this.label.setX(MainCanvas.getInstance().getWidth() - this.label.getWidth2() >> 1);
	}

	public final synchronized boolean isRunning() {
		return this.running;
	}

	public final synchronized void refresh() {
		this.layout();
		// A running indicator gets a new snapshot sized for the new layout; running is cleared
		// while the snapshot is taken and set again afterwards.
		if (this.running) {
			this.running = false;
			this.renderBuffer();
			this.running = true;
		}
	}
}
