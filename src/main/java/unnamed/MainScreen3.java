/*
 * Login host that owns a SignupScreen as its controller. It shows a progress text while loading or
 * while credentials are checked on the thread pool. A SessionCheckListener stays registered on the
 * canvas from onChanged until update.
 */
package unnamed;

public final class MainScreen3 extends ErrorHandler {
    private SignupScreen stateHandler;
    private volatile boolean running = true;
    private Lifecycle screenTask;

    public MainScreen3() {
        SignupScreen signupScreen = new SignupScreen(this);
        this.stateHandler = signupScreen;
        addController(signupScreen);
        setPendingController(signupScreen);
    }

    public final void applyPendingController() {
        LoadTask2 loadTask = new LoadTask2(this);
        AppContext.instance.gameState.setText(Strings.get((short) 43));
        AppContext.instance.gameState.start();
        ThreadPool.submit(loadTask);
    }

    /**
     * Shows the progress text, queues the login check with a fresh ResultHolder and posts
     * analytics state 9.
     */
    public final void submitCredentials(String str, String str2) {
        ResultHolder resultHolder = new ResultHolder();
        LoginRequestTask loginRequestTask = new LoginRequestTask(this, resultHolder, str, str2, this);
        AppContext.instance.gameState.setText(Strings.get((short) 43));
        AppContext.instance.gameState.start();
        ThreadPool.submit(loginRequestTask);
        Analytics.postState(9);
    }

    public final void onChanged() {
        this.screenTask = new SessionCheckListener(this);
        MainCanvas.getInstance().addListener(this.screenTask);
    }

    /**
     * The listener is removed before the base update runs, which pairs each onChanged registration
     * with one removal.
     */
    public final synchronized void update() {
        MainCanvas.getInstance().listeners.removeElement(this.screenTask);
        super.update();
    }

    static SignupScreen getStateHandler(MainScreen3 mainScreen3) {
        return mainScreen3.stateHandler;
    }
}
