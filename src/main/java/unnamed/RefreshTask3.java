/*
 * Background task that submits the recipient lists, then rebuilds the owner's secondary list,
 * stops the game state and requests a repaint.
 */
package unnamed;

public final class RefreshTask3 extends Task {

  private final RecipientList[] items;
  private final MailboxScreen owner;

  public RefreshTask3(final MailboxScreen owner, final RecipientList[] items) {
    super((byte) 0);
    this.owner = owner;
    this.items = items;
  }

  /**
   * This matches FlushTask except that it calls buildSecondaryList instead of buildPrimaryList.
   * The method always returns null.
   */
  protected final Object execute() {
    AlbumController.submitItems(items);

    owner.buildSecondaryList();
    AppContext.instance.gameState.stop();
    AppContext.instance.requestRepaint();
    return null;
  }
}
