/*
 * Background task that fills the screen's tab bar with the default photo folder (mode 0) or camera
 * folder (mode 1). The folder node comes first, then its children. If the folder is missing, it
 * reports an error, goes home and, for mode 1, also resets the tab bar to its first panel and page
 * and loads tab 0. Any exception only stops the loading indicator.
 */
package unnamed;

import java.util.Vector;

final class LoadListTask extends Task {

	private final MainScreen screen;
	private final int mode;

	LoadListTask(MainScreen screen, int mode) {
		super((byte) 0);
		this.screen = screen;
		this.mode = mode;
	}

	protected final Object execute() {
		try {
			FileNode folder = null;
			// Any mode other than 0 or 1 leaves folder null and takes the error path.
			if (mode == 0) {
				folder = MainScreen.defaultPhotoFolder();
			} else if (mode == 1) {
				folder = MainScreen.defaultCameraFolder();
			}
			if (folder == null) {
				// error loading folder.
				LoadingIndicator.getInstance().stop();
				ServiceBase.getInstance().handleEvent("", Strings.get((short) 59), 2, (byte) 11, null);
				MainCanvas.getInstance().goHome();
				if (mode == 1) {
					MainScreen.tabBarOf(screen).showPanel(0);
					MainScreen.resetTabIndex();
					MainScreen.autoLoadDone = false;
					// Page 0 is selected only if the scene has at least one page.
					int selectedIndex = 0;
					if (selectedIndex < MainScreen.tabBarOf(screen).scene.getPageCount()) {
						MainScreen.tabBarOf(screen).scene.selectPage(selectedIndex);
					}
					GameScreen self = MainScreen.tabBarOf(screen);
					self.getFocusManager().focus(self.scene);
					screen.loadTab(0);
				}
				return null;
			} 
			folder.load();
			Vector imagesVector = new Vector();
			if (folder != null) {
				FileNode[] files = folder.listChildren();
				// The folder node sits at index 0, so its children start at index 1.
				imagesVector.addElement(folder);
				for (int i = 0; i < files.length; i++) {
					imagesVector.addElement(files[i]);
				}
			}
			// The list is handed to the tab bar before it becomes the pending controller.
			MainScreen.tabBarOf(screen).setItems(imagesVector);
			screen.setPendingController(MainScreen.tabBarOf(screen));
			LoadingIndicator.getInstance().stop();
		} catch (Exception e) {
			LoadingIndicator.getInstance().stop();
		}
		return null;
	}
}
