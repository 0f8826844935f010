/*
 * Timer task that ends the application by calling notifyDestroyed on the MIDlet held by the given
 * context.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.midlet.MIDlet;

public final class DestroyTask extends TimerTask {

	private final AppContext MIDLet; 
	
	public DestroyTask(AppContext aMIDLetHolder) {
		MIDLet = aMIDLetHolder;
	}
	
	public final void run() {
		((MIDlet)MIDLet.midlet).notifyDestroyed();
	}

}
