/*
 * Named colors, each holding the value ColorUtils.rgb returns for three 0 to 255 components and
 * exposed through getRgb. No constant sets an alpha component. The constants are declared in
 * alphabetical order, so ordinal() follows that order. A constant inserted anywhere but the end
 * shifts the ordinals of every constant after it.
 */
package unnamed;

import static unnamed.ColorUtils.rgb;

public enum NamedColor {
	aliceBlue(rgb(240, 248, 255)),
	antiqueWhite(rgb(250, 235, 215)),
	/**
	 * aqua and cyan are given identical components (0, 255, 255), so comparing getRgb values
	 * cannot tell them apart, although the enum constants stay distinct.
	 */
	aqua(rgb(0, 255, 255)),
	aquamarine(rgb(127, 255, 212)),
	azure(rgb(240, 255, 255)),
	beige(rgb(245, 245, 220)),
	bisque(rgb(255, 228, 196)),
	black(rgb(0, 0, 0)),
	blanchedAlmond(rgb(255, 235, 205)),
	blue(rgb(0, 0, 255)),
	blueViolet(rgb(138, 43, 226)),
	brown(rgb(165, 42, 42)),
	burlyWood(rgb(222, 184, 135)),
	cadetBlue(rgb(95, 158, 160)),
	chartreuse(rgb(127, 255, 0)),
	chocolate(rgb(210, 105, 30)),
	coral(rgb(255, 127, 80)),
	cornflowerBlue(rgb(100, 149, 237)),
	cornsilk(rgb(255, 248, 220)),
	crimson(rgb(220, 20, 60)),
	cyan(rgb(0, 255, 255)),
	deepPink(rgb(255, 20, 147)),
	deepSkyBlue(rgb(0, 191, 255)),
	dimGray(rgb(105, 105, 105)),
	dkBlue(rgb(0, 0, 139)),
	dkCyan(rgb(0, 139, 139)),
	dkGoldenrod(rgb(184, 134, 11)),
	/**
	 * dkGray is given 169 per channel, which is lighter than gray at 128 further down. Any code
	 * ordering grays by getRgb will place it between gray and silver, not below gray.
	 */
	dkGray(rgb(169, 169, 169)),
	dkGreen(rgb(0, 100, 0)),
	dkKhaki(rgb(189, 183, 107)),
	dkMagenta(rgb(139, 0, 139)),
	dkOliveGreen(rgb(85, 107, 47)),
	dkOrange(rgb(255, 140, 0)),
	dkOrchid(rgb(153, 50, 204)),
	dkRed(rgb(139, 0, 0)),
	dkSalmon(rgb(233, 150, 122)),
	dkSeaGreen(rgb(143, 188, 139)),
	dkSlateBlue(rgb(72, 61, 139)),
	dkSlateGray(rgb(47, 79, 79)),
	dkTurquoise(rgb(0, 206, 209)),
	dkViolet(rgb(148, 0, 211)),
	dodgerBlue(rgb(30, 144, 255)),
	firebrick(rgb(178, 34, 34)),
	floralWhite(rgb(255, 250, 240)),
	forestGreen(rgb(34, 139, 34)),
	/**
	 * fuchsia and magenta share the components (255, 0, 255), the same pattern as aqua and cyan.
	 */
	fuchsia(rgb(255, 0, 255)),
	gainsboro(rgb(220, 220, 220)),
	ghostWhite(rgb(248, 248, 255)),
	gold(rgb(255, 215, 0)),
	goldenrod(rgb(218, 165, 32)),
	gray(rgb(128, 128, 128)),
	green(rgb(0, 128, 0)),
	greenYellow(rgb(173, 255, 47)),
	honeydew(rgb(240, 255, 240)),
	hotPink(rgb(255, 105, 180)),
	indianRed(rgb(205, 92, 92)),
	indigo(rgb(75, 0, 130)),
	ivory(rgb(255, 255, 240)),
	khaki(rgb(240, 230, 140)),
	lavender(rgb(230, 230, 250)),
	lavenderBlush(rgb(255, 240, 245)),
	lawnGreen(rgb(124, 252, 0)),
	lemonChiffon(rgb(255, 250, 205)),
	lime(rgb(0, 255, 0)),
	limeGreen(rgb(50, 205, 50)),
	linen(rgb(250, 240, 230)),
	ltBlue(rgb(173, 216, 230)),
	ltCoral(rgb(240, 128, 128)),
	ltCyan(rgb(224, 255, 255)),
	ltGoldenrodYellow(rgb(250, 250, 210)),
	ltGray(rgb(211, 211, 211)),
	ltGreen(rgb(144, 238, 144)),
	ltPink(rgb(255, 182, 193)),
	ltSalmon(rgb(255, 160, 122)),
	ltSeaGreen(rgb(32, 178, 170)),
	ltSkyBlue(rgb(135, 206, 250)),
	ltSlateGray(rgb(119, 136, 153)),
	ltSteelBlue(rgb(176, 196, 222)),
	ltYellow(rgb(255, 255, 224)),
	magenta(rgb(255, 0, 255)),
	maroon(rgb(128, 0, 0)),
	medAquamarine(rgb(102, 205, 170)),
	medBlue(rgb(0, 0, 205)),
	medOrchid(rgb(186, 85, 211)),
	medPurple(rgb(147, 112, 219)),
	medSeaGreen(rgb(60, 179, 113)),
	medSlateBlue(rgb(123, 104, 238)),
	medSpringGreen(rgb(0, 250, 154)),
	medTurquoise(rgb(72, 209, 204)),
	medVioletRed(rgb(199, 21, 133)),
	midnightBlue(rgb(25, 25, 112)),
	mintCream(rgb(245, 255, 250)),
	mistyRose(rgb(255, 228, 225)),
	moccasin(rgb(255, 228, 181)),
	navajoWhite(rgb(255, 222, 173)),
	navy(rgb(0, 0, 128)),
	oldLace(rgb(253, 245, 230)),
	olive(rgb(128, 128, 0)),
	oliveDrab(rgb(107, 142, 35)),
	orange(rgb(255, 165, 0)),
	orangeRed(rgb(255, 69, 0)),
	orchid(rgb(218, 112, 214)),
	paleGoldenrod(rgb(238, 232, 170)),
	paleGreen(rgb(152, 251, 152)),
	paleTurquoise(rgb(175, 238, 238)),
	paleVioletRed(rgb(219, 112, 147)),
	papayaWhip(rgb(255, 239, 213)),
	peachPuff(rgb(255, 218, 185)),
	peru(rgb(205, 133, 63)),
	pink(rgb(255, 192, 203)),
	plum(rgb(221, 160, 221)),
	powderBlue(rgb(176, 224, 230)),
	purple(rgb(128, 0, 128)),
	red(rgb(255, 0, 0)),
	rosyBrown(rgb(188, 143, 143)),
	royalBlue(rgb(65, 105, 225)),
	saddleBrown(rgb(139, 69, 19)),
	salmon(rgb(250, 128, 114)),
	sandyBrown(rgb(244, 164, 96)),
	seaGreen(rgb(46, 139, 87)),
	seaShell(rgb(255, 245, 238)),
	sienna(rgb(160, 82, 45)),
	silver(rgb(192, 192, 192)),
	skyBlue(rgb(135, 206, 235)),
	slateBlue(rgb(106, 90, 205)),
	slateGray(rgb(112, 128, 144)),
	snow(rgb(255, 250, 250)),
	springGreen(rgb(0, 255, 127)),
	steelBlue(rgb(70, 130, 180)),
	tan(rgb(210, 180, 140)),
	teal(rgb(0, 128, 128)),
	thistle(rgb(216, 191, 216)),
	tomato(rgb(255, 99, 71)),
	turquoise(rgb(64, 224, 208)),
	violet(rgb(238, 130, 238)),
	wheat(rgb(245, 222, 179)),
	white(rgb(255, 255, 255)),
	whiteSmoke(rgb(245, 245, 245)),
	yellow(rgb(255, 255, 0)),
	yellowGreen(rgb(154, 205, 50)),;

	/**
	 * The value is set once by the constructor, and no member reassigns it, so each constant's
	 * value stays as declared.
	 */
	private int rgb;

	/**
	 * Enum constructors run only for the constants listed above, once each when the enum class
	 * initializes.
	 */
	NamedColor(int rgb) {
		this.rgb = rgb;
	}

	/**
	 * The value returned is exactly what ColorUtils.rgb produced at initialization.
	 */
	public final int getRgb() {
		return rgb;
	}
}
