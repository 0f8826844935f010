/*
 * An image button that keeps a checked flag and, while checked, draws one of its own state images
 * instead of the one its base widget would pick. Outside a RadioGroup each action flips the flag.
 * Inside a group an action only ever sets the flag, and the box is handed to the group's select.
 * Every change marks the widget dirty.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class CheckBox extends ImageWidget
{
	private Image selectedImage;
	private Image enabledImage;
	private Image defaultImage;
	private Image focusImage;
	public RadioGroup group;
	public boolean checked;
	private Sprite decor;

	public CheckBox(final ResultListener listener,
	final String imageFile,
	final Sprite image2)
	{
		this(listener, ImageLoader.loadImage(imageFile), image2);
	}

	/**
	 * This constructor leaves defaultImage null, so a checked box with no state images falls back
	 * to the base choice.
	 */
	public CheckBox(final ResultListener listener,
		final String imageFile)
	{
		super(listener, ImageLoader.loadImage(imageFile));
	}

	public CheckBox(final ResultListener listener,
	final Image image,
	final Sprite image2)
	{
		super(listener, image, image2);
		this.defaultImage = image;
	}

	public final void setSelectedImage(final String filename)
	{
		final Image image = ImageLoader.loadImage(filename);
		this.selectedImage = image;
		this.dirty = true;
	}

	public final void setDefaultImage(final String filename)
	{
		final Image image = ImageLoader.loadImage(filename);
		this.defaultImage = image;
		this.dirty = true;
	}

	public final void setFocusImage(final String filename)
	{
		final Image image = ImageLoader.loadImage(filename);
		this.focusImage = image;
		this.dirty = true;
	}

	public final void setEnabledImage(final String filename)
	{
		Image image;
		image = ImageLoader.loadImage(filename);
		// A failed load keeps the previous enabled image and leaves the dirty flag alone.
		if (image != null)
		{
			this.enabledImage = image;
			this.dirty = true;
		}
	}

	public final void setDecor(final Sprite image)
	{
		this.decor = image;
		this.dirty = true;
	}

	protected final void chooseDecor()
	{
		this.currentDecor = null;

		// Only a checked box uses its own decor; when the box is unchecked, or when decor is null,
		// the base class picks one.
		if (this.checked)
		{
			if (this.selected)
			{
				this.currentDecor = null;
			}
			else if (this.focused)
			{
				this.currentDecor = null;
			}
			else if (this.enabled)
			{
				this.currentDecor = null;
			}

			if (this.currentDecor == null)
			{
				this.currentDecor = this.decor;
			}
		}

		if (this.currentDecor == null)
		{
			super.chooseDecor();
		}
	}

	protected final void chooseImage()
	{
		super.currentImage = null;

		// Selected beats focused, and focused beats enabled. A missing image for that state falls
		// back to defaultImage, and if that is null too the base class chooses.
		if (this.checked)
		{
			if (this.selected)
			{
				super.currentImage = this.selectedImage;
			}
			else if (this.focused)
			{
				super.currentImage = this.focusImage;
			}
			else if (this.enabled)
			{
				super.currentImage = this.enabledImage;
			}

			if (super.currentImage == null)
			{
				super.currentImage = this.defaultImage;
			}
		}

		if (super.currentImage == null)
		{
			super.chooseImage();
		}
	}

	protected final void fireAction()
	{
		if (this.group != null)
		{
			// Clicking an already checked box in a group leaves it checked, so this path cannot
			// uncheck a grouped box.
			if (!this.checked)
			{
				this.checked = true;
				this.group.select(this);
			}
		}
		else
		{
			this.checked = !this.checked;
		}

		// The flag is updated before the base action runs, so that action sees the new state.
		super.fireAction();

		this.dirty = true;
	}

	public final void setChecked(final boolean checked)
	{
		this.checked = checked;

		// Unchecking does not notify the group, so the group hears only about boxes that become
		// checked.
		if (this.group != null && checked)
		{
			this.group.select(this);
		}

		this.dirty = true;
	}
}
