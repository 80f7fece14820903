/*
 * Holds editable ARGB color values as public int fields, all fully opaque; the last five start as
 * copies of earlier fields.
 */
package unnamed;

public final class ColorPalette {

	public int colorSteelBlue = 0xFF4F81BD;

	public int colorRed = 0xFFC0504D;

	public int colorGreen = 0xFF9BBB59;

	public int colorLavender = 0xFF8064A2;

	public int colorAqua = 0xFF4BACC6;

	public int colorOrange = 0xFFF79646;

	public int colorBlack = 0xFF000000;

	public int colorDarkBlue = 0xFF1F497D;

	public int colorPurple = 0xFF800080;

	public int colorBlue = 0xFF0000FF;

	public int colorWhite = 0xFFFFFFFF;

	public int colorBeige = 0xFFEEECE1;

	/**
	 * Initializers run in order, so this takes colorBlack's value once; later changes to
	 * colorBlack are not followed.
	 */
	public int colorShadow = colorBlack;

	public int colorDefaultForeground = colorBlack;

	public int colorDefaultBackground = colorDarkBlue;

	public int colorDefaultLight = colorWhite;

	public int colorDefaultAccent = colorBeige;

}
