/*
 * Lazily created singleton panel controller that owns five scene controllers and switches between
 * them through setPendingController. Each public method may first record state in the public
 * fields (listener, ids, mode4, flags) and then selects one scene, so that state is already set
 * when the switch is requested.
 */
package unnamed;

public final class ActionQueue2 extends PanelController {
	private static ActionQueue2 instance;
	public RecipientList listener;
	public long[] ids;
	public boolean busy = false;

	public boolean flagB = false;
	public boolean flagC = false;
	public boolean flagD = false;
	public boolean flagE = false;
	public boolean flagF = false;

	public int mode4 = 0;

	public static boolean flagG= false;
	public final AlbumController sceneA = new AlbumController();
	private AlbumLoader sceneB = new AlbumLoader();
	private FriendListUpdater sceneC = new FriendListUpdater();
	private MainDisplay sceneD = new MainDisplay();
	private SettingsScreen sceneE = new SettingsScreen();

	/**
	 * Synchronized so that concurrent first calls still build a single instance.
	 */
	public static synchronized ActionQueue2 getInstance() {
		if(instance == null) {
			instance = new ActionQueue2();
		}

		return instance;
	}

	private ActionQueue2() {
		super(1);
		// Each scene is added once (mode 1, no tab bar), so setPendingController can switch to it.
		this.addController(this.sceneA);
		this.addController(this.sceneB);
		this.addController(this.sceneC);
		this.addController(this.sceneD);
		this.addController(this.sceneE);
		// Calls setPendingController on this, not getInstance(): instance stays null until the
		// constructor returns, so calling getInstance() here would construct again without end.
		this.setPendingController(this.sceneA);
	}

	public final void setListener(RecipientList listener) {
		this.listener = listener;
		getInstance().setPendingController(this.sceneB);
	}

	public final void switchController() {
		this.flagE = true;
		this.flagF = true;
		this.mode4 = 0;
		getInstance().setPendingController(this.sceneD);
	}

	public final void showSceneC() {
		getInstance().setPendingController(this.sceneC);
	}

	public final void showSceneE() {
		getInstance().setPendingController(this.sceneE);
	}

	/**
	 * Sets mode4 to 1 and a one-element ids array holding id before showing sceneE; showSceneE
	 * alone leaves mode4 and ids as they were.
	 */
	public final void selectId(long id){
		this.mode4 = 1;
		this.ids = new long[1];
		this.ids[0] = id;
		getInstance().setPendingController(this.sceneE);
	}

	public final void showSceneD() {
		getInstance().setPendingController(this.sceneD);
	}

	public final void showSceneB() {
		getInstance().setPendingController(this.sceneB);
	}

	public final void showSceneA() {
		getInstance().setPendingController(this.sceneA);
	}
}
