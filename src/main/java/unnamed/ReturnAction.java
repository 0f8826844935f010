package unnamed;

final class ReturnAction implements ActionListener {
    public final void onAction(int performCommand) {
        ScreenManager.getInstance().showScreen(ScreenManager.getInstance().homeItem);
    }
}
