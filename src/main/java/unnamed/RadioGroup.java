/*
 * Tracks the single checked box of a group.
 */
package unnamed;

public final class RadioGroup {
    public CheckBox selected;

    /**
     * Unchecks the previous box and notifies it with result 0, then records the new box. It does
     * not check the new box itself, and reselecting the current box does nothing.
     */
    final void select(CheckBox checkBox) {
        if (checkBox != this.selected) {
            if (this.selected != null) {
                this.selected.setChecked(false);
                ResultListener resultListener = this.selected.callback;
                if (resultListener != null) {
                    resultListener.onResult(this.selected, 0);
                }
            }
            this.selected = checkBox;
        }
    }
}
