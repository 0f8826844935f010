/*
 * Shared font slots held in static fields that other classes read, such as fontInput in AlbumItem.
 * Nothing here assigns them, so each one is null until assigned.
 */
package unnamed;

public final class Fonts {

	public static FontMetrics fontList;
	
	public static FontMetrics fontBold;
	public static FontMetrics fontSmall;
	public static FontMetrics fontItalic;
	public static FontMetrics fontCaption;

	public static FontMetrics fontInput;
	public static FontMetrics fontHeader;
	public static FontMetrics fontLink;

	public static FontMetrics fontDefault;
	public static FontMetrics fontLarge;
	public static FontMetrics fontHint;

	public static FontMetrics fontError;
	public static FontMetrics fontFooter;
	public static FontMetrics fontTitle;
	public static FontMetrics fontMenu;
	
}
