/*
 * Lists system color keys as enum constants and maps key names to fixed RGB values through one
 * chained ternary. The lookup takes names without the sysClr_ prefix, so a constant's name() falls
 * through to the default. The constants themselves are not consulted by getSystemColor.
 */
package unnamed;

import static unnamed.ColorUtils.rgb;

public enum SystemColor {
	sysClr_scrollBar,
	sysClr_background,
	sysClr_activeCaption,
	sysClr_inactiveCaption,
	sysClr_menu,
	sysClr_window,
	sysClr_windowFrame,
	sysClr_menuText,
	sysClr_windowText,
	sysClr_captionText,
	sysClr_activeBorder,
	sysClr_inactiveBorder,
	sysClr_appWorkspace,
	sysClr_highlight,
	sysClr_highlightText,
	sysClr_btnFace,
	sysClr_btnShadow,
	sysClr_grayText,
	sysClr_btnText,
	sysClr_inactiveCaptionText,
	sysClr_btnHighlight,
	sysClr_3dDkShadow,
	sysClr_3dLight,
	sysClr_infoText,
	sysClr_infoBk,
	sysClr_hotLight,
	sysClr_gradientActiveCaption,
	sysClr_gradientInactiveCaption,
	sysClr_menuHighlight,
	sysClr_menuBar;

	/**
	 * Matching is exact and case-sensitive: "highlight" gives rgb(51,153,255), but "Highlight"
	 * gives rgb(0,0,0). Unknown keys return rgb(0,0,0), the same value as many listed keys, so a
	 * miss looks like a black entry. A null str throws NullPointerException at the first equals.
	 */
	public static int getSystemColor(String str) {
		return str.equals("scrollBar") ? rgb(0,0,0)
				: str.equals("background") ? rgb(0,0,0)
				: str.equals("activeCaption") ? rgb(0,0,0)
				: str.equals("inactiveCaption") ? rgb(0,0,0)
				: str.equals("menu") ? rgb(240,240,240)
				: str.equals("window") ? rgb(255,255,255)
				: str.equals("windowFrame") ? rgb(100,100,100)
				: str.equals("menuText") ? rgb(0,0,0)
				: str.equals("windowText") ? rgb(0,0,0)
				: str.equals("captionText") ? rgb(0,0,0)
				: str.equals("activeBorder") ? rgb(180,180,180)
				: str.equals("inactiveBorder") ? rgb(244,247,252)
				: str.equals("appWorkspace") ? rgb(171,171,171)
				: str.equals("highlight") ? rgb(51,153,255)
				: str.equals("highlightText") ? rgb(255,255,255)
				: str.equals("btnFace") ? rgb(240,240,240)
				: str.equals("btnShadow") ? rgb(160,160,160)
				: str.equals("grayText") ? rgb(109,109,109)
				: str.equals("btnText") ? rgb(0,0,0)
				: str.equals("inactiveCaptionText") ? rgb(0,0,0)
				: str.equals("btnHighlight") ? rgb(255,255,255)
				: str.equals("3dDkShadow") ? rgb(0,0,0)
				: str.equals("3dLight") ? rgb(0,0,0)
				: str.equals("infoText") ? rgb(0,0,0)
				: str.equals("infoBk") ? rgb(0,0,0)
				: str.equals("hotLight") ? rgb(0,0,0)
				: str.equals("gradientActiveCaption") ? rgb(0,0,0)
				: str.equals("gradientInactiveCaption") ? rgb(0,0,0)
				: str.equals("menuHighlight") ? rgb(51,153,255)
				: str.equals("menuBar") ? rgb(240,240,240) : rgb(0,0,0);
	}
}
