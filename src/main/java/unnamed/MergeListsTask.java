/*
 * Background task that scans the default photo and camera folders with MainScreen.scanFolder and
 * joins the results, photo entries first, into one list for the screen's tab bar. On an exception
 * it only stops the loading indicator and leaves the tab bar unchanged.
 */
package unnamed;

import java.util.Vector;

final class MergeListsTask extends Task {

	private final MainScreen screen;

	MergeListsTask(MainScreen screen) {
		super((byte) 0);
		this.screen = screen;
	}

	protected final Object execute() {
		try {
			Vector imagesVector = MainScreen.scanFolder(screen, MainScreen.defaultPhotoFolder());
			Vector cameraVector = MainScreen.scanFolder(screen, MainScreen.defaultCameraFolder());
			Vector temp = new Vector();
			for (int i = 0; i < imagesVector.size(); i++) {
				temp.addElement(imagesVector.elementAt(i));
			}
			for (int i = 0; i < cameraVector.size(); i++) {
				temp.addElement(cameraVector.elementAt(i));
			}
			imagesVector = temp;
			// The error path runs only when both folders yield nothing. One empty folder is enough
			// to continue.
			if (imagesVector.size() == 0) {
				LoadingIndicator.getInstance().stop();
				ServiceBase.getInstance().handleEvent("", Strings.get((short) 59), 2, (byte) 11, null);
				MainCanvas.getInstance().goHome();
				return null;
			}
			MainScreen.tabBarOf(screen).setItems(imagesVector);
			screen.setPendingController(MainScreen.tabBarOf(screen));
			LoadingIndicator.getInstance().stop();
		} catch (Exception e) {
			LoadingIndicator.getInstance().stop();
		}
		return null;
	}
}
