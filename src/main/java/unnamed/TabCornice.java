/*
 * A tab header sprite that draws a silhouette icon centred over a cornice image. It takes its size
 * from the cornice and moves both sprites whenever its own position is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TabCornice
extends Sprite
{
	private ImageSprite cornice;
	public ImageSprite silhouette;

	public TabCornice()
	{
		this.cornice = ImageLoader.loadSprite("tab/land/outer/cornice.png");
		this.height = this.cornice.getHeight2();
		this.width = this.cornice.getWidth2();
		this.silhouette = ImageLoader.loadSprite("icon/silouette.png");
		// Both sprites must already be loaded before these calls, because the overridden setters
		// move them.
		this.setX(0);
		this.setY(0);
	}

	public final void setX(final int x)
	{
		super.setX(x);
		
		this.cornice.setX(x);
		// Centres the silhouette horizontally; a 60-pixel cornice at x 0 and a 20-pixel silhouette
		// give x = (60 - 20) >> 1 = 20.
		this.silhouette.setX(
			this.cornice.getX()
			+ (this.cornice.getWidth2()
				- this.silhouette.getWidth2() >> 1));
	}

	public final void setY(final int y)
	{
		super.setY(y);
		this.cornice.setY(y);
		this.silhouette.setY(
			this.cornice.getY()
				+ (this.cornice.getHeight2()
					- this.silhouette.getHeight2() >> 1));
	}

	public final void paint(final Graphics g)
	{
		// The cornice is painted after the silhouette, so it is drawn on top.
		this.silhouette.paint(g);
		this.cornice.paint(g);
	}
}
