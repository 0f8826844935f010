/*
 * Lays out TextItems as one radio-style choice over an optional background sprite. With mirror
 * true they form a row, stepping x by width plus gap; otherwise they form a column, stepping y by
 * height plus gap. setX and setY redo this layout after every change. selectedIndex is the checked
 * item and focusIndex the highlighted one, with an item's enabled flag serving as its highlight.
 * Checking a different item reports to parent through onResult.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemContainer extends BaseComponent implements ResultListener {
	public ObjectList items;
	private RadioGroup handler;
	public int selectedIndex;
	public int focusIndex;
	private Sprite content;
	public ResultListener parent;
	private boolean mirror;
	private int offsetX;
	private int isSel;
	private int gap;

	/**
	 * When false, focus skips over the checked item; see moveFocus and moveNext.
	 */
	private boolean circular = true;
	/**
	 * Item hit by the last isBefore, to which isAfter and isSame forward; null means the touch hit
	 * nothing.
	 */
	private TextItem activeItem = null;

	public ItemContainer(final ResultListener parent) {
		this(parent, true);
	}

	public ItemContainer(final ResultListener parent, final boolean mirror) {
		this.parent = parent;
		this.mirror = mirror;
		items = new ObjectList(5);
		handler = new RadioGroup();
		selectedIndex = -1;
	}

	public final void setVertical(final boolean mirror) {
		this.mirror = mirror;
		setX(getX());
		setY(getY());
	}

	public final void addImage(final Image img, final int y, final int offset, final int xStep) {
		setContent(new ImageSprite(img), y, offset, xStep);
	}

	public final void setContent(final Sprite img, final int y, final int offset, final int xStep) {
		content = img;
		height = img.getHeight2();
		width = img.getWidth2();
		isSel = y;
		offsetX = offset;
		gap = xStep;
		setY(getY());
		setX(getX());
	}

	/**
	 * Touches outside the band from y+offsetX to y+offsetX+height miss. Otherwise the checked item
	 * is tried first, since it is painted on top, then the items before it and after it. Needs at
	 * least one item, because selectedIndex is read unguarded.
	 */
	public final boolean isBefore(final int x, final int y) {
		activeItem = null;
		if (y > getY() + getHeight2() + offsetX || y < getY() + offsetX)
			;
		else if (((TextItem) items.elements[selectedIndex]).isHit(x, y))
			activeItem = (TextItem) items.elements[selectedIndex];
		else {
			for (int i = selectedIndex - 1; i >= 0; --i)
				if (((TextItem) items.elements[i]).isHit(x, y)) {
					activeItem = (TextItem) items.elements[i];
					break;
				}
			for (int i = selectedIndex + 1; activeItem == null && i < items.size; ++i)
				if (((TextItem) items.elements[i]).isHit(x, y)) {
					activeItem = (TextItem) items.elements[i];
					break;
				}
		}
		if (activeItem != null)
			return activeItem.isBefore(x, y);
		return false;
	}

	public final boolean isAfter(final int x, final int y) {
		if (activeItem != null)
			return activeItem.isAfter(x, y);
		return false;
	}

	public final boolean isSame(final int x, final int y) {
		if (activeItem != null)
			return activeItem.isSame(x, y);
		return false;
	}

	public final boolean contains(final int x, final int y) {
		if (items == null || items.size <= 0)
			return false;
		for (int i = 0; i < items.size; ++i)
			if (((TextItem) items.elements[i]).isHit(x, y))
				return true;
		return false;
	}

	public void setY(final int y) {
		super.setY(y);
		if (content != null)
			content.setY(y);
		if (items != null) {
			final Object[] elements = items.elements;
			if (mirror) {
				for (int i = 0; i < items.size; ++i)
					((TextItem) elements[i]).setY(y + offsetX);
			} else {
				int pos = y + offsetX;
				for (int i = 0; i < items.size; ++i) {
					final TextItem item = ((TextItem) elements[i]);
					item.setY(pos);
					pos += item.getHeight2() + gap;
				}
			}
		}
	}

	public void setX(final int x) {
		super.setX(x);
		if (content != null)
			content.setX(x);
		int pos = x + isSel;
		if (items != null) {
			final Object[] elements = items.elements;
			if (mirror) {
				for (int i = 0; i < items.size; ++i) {
					final TextItem item = (TextItem) elements[i];
					item.setX(pos);
					pos += item.getWidth2() + gap;
				}
			} else
				for (int i = 0; i < items.size; ++i)
					((TextItem) elements[i]).setX(x + isSel);
		}
	}

	public final boolean onKeyPressed(final int key) {
		return false;
	}

	/**
	 * Items before the checked one paint in order and those after it in reverse, so the checked
	 * item, painted last, overlaps its neighbours.
	 */
	public void paint(final Graphics g) {
		if (content != null) {
			content.paint(g);
		}
		final Object[] elements = items.elements;
		for (int i = 0; i < selectedIndex; ++i)
			((TextItem) elements[i]).paint(g);
		for (int i = items.size - 1; i > selectedIndex; --i)
			((TextItem) elements[i]).paint(g);
		((TextItem) elements[selectedIndex]).paint(g);
	}

	public final void setSelectedIndex(final int index) {
		selectedIndex = index;
		((TextItem) items.elements[selectedIndex]).setChecked(true);
		moveFocus(selectedIndex);
	}

	/**
	 * The old focus item loses its highlight first. With circular off, a request to focus the
	 * checked item moves on to the next item, or to the one before it when the checked item is
	 * last. The new focus is highlighted only while the container itself is enabled.
	 */
	public final void moveFocus(int index) {
		if (((TextItem) items.elements[focusIndex]).enabled)
			((TextItem) items.elements[focusIndex]).setEnabled(false);

		if (!circular && index == selectedIndex) {
			if (selectedIndex != items.size - 1) {
				focusIndex = selectedIndex;
				moveNext();
				return;
			}

			focusIndex = selectedIndex;
			index = selectedIndex - 1;
			if (((TextItem) items.elements[focusIndex]).enabled)
				((TextItem) items.elements[focusIndex]).setEnabled(false);
		}

		focusIndex = index;
		if (enabled && !((TextItem) items.elements[focusIndex]).enabled) {
			((TextItem) items.elements[focusIndex]).setEnabled(true);
		}
	}

	public final TextItem getSelectedItem() {
		return (TextItem) items.elements[selectedIndex];
	}

	public final TextItem getFirstItem() {
		return (TextItem) items.elements[0];
	}

	public void selectItem(final TextItem item) {
		setSelectedIndex(items.indexOf(item));
	}

	/**
	 * Advances focus by one, staying put at the last item; items flagged selected are stepped over
	 * by recursion. Returns false when no other item could take focus: for example, with circular
	 * off and the checked item last, focus goes to the item before it.
	 */
	private boolean moveNext() {
		while (true) {
			int index = focusIndex;
			if (focusIndex < items.size - 1)
				index = focusIndex + 1;

			if (((TextItem) items.elements[index]).selected) {
				focusIndex = index;
				if (moveNext())
					return true;
				focusIndex = index;
				return false;
			}

			if (index != selectedIndex || circular) {
				moveFocus(index);
				return true;
			} else if (((TextItem) items.elements[focusIndex]).enabled) {
				((TextItem) items.elements[focusIndex]).setEnabled(false);
			}

			if (selectedIndex == items.size - 1) {
				moveFocus(selectedIndex - 1);
				return false;
			} else {
				focusIndex = index;
			}
		}
	}

	public final void setSelected(final boolean selected) {
		// Items are updated only when the flag actually changes.
		if (super.selected != selected) {
			super.selected = selected;
			final Object[] elements = items.elements;
			for (int i = 0, len = items.size; i < len; ++i)
				((TextItem) elements[i]).setSelected(selected);
		}
	}

	public final void addItem(final TextItem item) {
		items.add(item);
		item.group = handler;
		// A NullPointerException during positioning is ignored, so the item is still wired to this
		// container below.
		try {
			if (mirror) {
				item.setY(getY() + offsetX);
				setX(getX());
			} else {
				item.setX(getX() + isSel);
				setY(getY());
			}
		} catch (final NullPointerException ignored) {
		}
		item.callback = this;

		// The first item added becomes the checked one.
		if (selectedIndex < 0) {
			selectedIndex = 0;
			setSelectedIndex(selectedIndex);
		}
	}

	/**
	 * Reacts only to items becoming checked; choosing another item re-selects it and tells the
	 * parent, with code 0 and this container as source.
	 */
	public void onResult(final BaseComponent source, final int code) {
		if (!((TextItem) source).checked)
			return;
		final int index = items.indexOf(source);
		if (index != selectedIndex) {
			setSelectedIndex(index);
			parent.onResult(this, 0);
		}
	}

	public final void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		// Re-applies focus so the focus item's highlight follows the new enabled state.
		moveFocus(focusIndex);
	}
}
