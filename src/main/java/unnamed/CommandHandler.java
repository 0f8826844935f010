package unnamed;

final class CommandHandler implements ActionListener {
  private final int actionId;
  private final ErrorHandler display;

  CommandHandler(final ErrorHandler display, final int actionId) {
    this.display = display;
    this.actionId = actionId;
  }

  /**
   * The busy state is always cleared before the action id is checked.
   */
  public final void onAction(final int n) {
    ErrorHandler.clearBusy(this.display);
    switch (this.actionId) {
      case 210: {
        final TabBar instance = TabBar.getInstance();
        // The tab bar goes to its previous item and then shows
        // that item's wall (pager): the second call picks the view, not the item.
        instance.setCurrentItemId(instance.getPreviousItemId());
        instance.setCurrentItemId(instance.pager);
        return;
      }
      case 102: {
        final MainScreen3 loginScreen = new MainScreen3();
        // Fresh startup and login screens are registered and the session key cleared before
        // the login screen is shown.
        AppContext.instance.registerScreen("STARTUP", new ScreenHost());
        AppContext.instance.registerScreen("LOGIN", loginScreen);
        AppState.getInstance().sessionKey = null;
        MainCanvas.getInstance().showScreen(loginScreen);
        return;
      }
      default: {
        AppContext.instance.gameState.stop();
        return;
      }
    }
  }
}
