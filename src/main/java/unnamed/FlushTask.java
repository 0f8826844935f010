/*
 * Background task that submits the recipient lists, rebuilds the owner's primary list, then stops
 * the game state and requests a repaint.
 */
package unnamed;

public final class FlushTask extends Task {

  private final RecipientList[] items;
  private final MailboxScreen owner;

  public FlushTask(final MailboxScreen owner, final RecipientList[] items) {
    super((byte) 0);
    this.owner = owner;
    this.items = items;
  }

  /**
   * The steps run in a fixed order: submit, rebuild, stop, repaint. There is no result, so the
   * method returns null.
   */
  protected final Object execute() {
    AlbumController.submitItems(items);
    owner.buildPrimaryList();
    AppContext.instance.gameState.stop();
    AppContext.instance.requestRepaint();
    return null;
  }

}
