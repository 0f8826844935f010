/*
 * Background task that submits the recipient lists, then refreshes the owner's primary list, stops
 * the game state and requests a repaint.
 */
package unnamed;

public final class ReloadTask extends Task {

  private final RecipientList[] items;
  private final MailboxScreen owner;

  public ReloadTask(final MailboxScreen owner, final RecipientList[] items) {
    super((byte) 0);
    this.owner = owner;
    this.items = items;
  }

  /**
   * This differs from FlushTask only in calling refreshPrimaryList instead of buildPrimaryList.
   * The method returns null.
   */
  protected final Object execute() {
    AlbumController.submitItems(items);
    owner.refreshPrimaryList();
    AppContext.instance.gameState.stop();
    AppContext.instance.requestRepaint();
    return null;
  }

}
