package unnamed;

/**
 * Wrapper for providing text descriptions for items by means of a descriptor.
 * 
 */
public final class DescriptiveItem {

  /**
   * The index of this item within the descriptor.
   */
  private final int index;

  /**
   * The parent descriptor.
   */
  private final Descriptor descriptor;

  /**
   * Creates a descriptive item with the specified parameters.
   * 
   * @param index The index of the item to describe.
   * @param descriptor The parent descriptor to use.
   */
  public DescriptiveItem(int index, Descriptor descriptor) {
    this.index = index;
    this.descriptor = descriptor;
  }

  /**
   * Returns a description for this item, formulated by its parent descriptor.
   * 
   * @return String The item description.
   */
  public final String toString() {
    String description = null;
    try {
      // A missing inner descriptor is handled the same way as a failure to describe, giving a
      // fallback text instead of an exception.
      if (descriptor.tagDescriptor == null) {
        throw new AppException3(
            "a descriptor must be set using setDescriptor(...) before descriptions can be provided");
      }

      description = descriptor.tagDescriptor.labelFor(index);
    }
    catch (AppException3 e) {
      description = descriptor.getItemName(index)
          + " (unable to formulate description)";
    }
    // The result has the form "[category] label - description", for example "[Menu] Open - opens
    // the item".
    return "[" + descriptor.getCategory() + "] " +
        descriptor.getLabel(index) + " - " + description;
  }

}
