/*
 * System color named by an enum constant, plus a raw hex string. The name is mapped to and from
 * the enum by adding or stripping the '$' prefix that the two names starting with a digit need.
 * getColor parses only the raw string.
 */
package unnamed;

public final class SystemColorValue extends ColorChoice {
    /**
     * Drops the '$' from the two prefixed constants, so the name returned matches what
     * setSystemColorName accepts.
     */
    public String getSystemColorName () {
        if (systemColor.name ().equals (SystemColor.$3dDkShadow.name ()) ||
                systemColor.name ().equals (SystemColor.$3dLight.name ())) {

            return systemColor.name ().substring (1);
        }

        return systemColor.name ();
    }

    public String getRawValue () {
        return rawValue;
    }

    public int getColor () {
        return ColorUtil2.parseHexColor (rawValue);
    }

    public void setRawValue (String rawValue) {
        this.rawValue = rawValue;
    }

    public void setSystemColorName (String systemColorName) {
        // Enum constants cannot start with a digit, so these carry a '$' prefix
        if (systemColorName.equals ("3dDkShadow") ||
                systemColorName.equals ("3dLight")) {

            systemColorName = "$" + systemColorName;
        }

        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant.
        systemColor = SystemColor.valueOf (systemColorName);
    }

    private SystemColor systemColor;
    private String rawValue;

    public enum SystemColor {
        scrollBar,
        background,
        activeCaption,

        inactiveCaption,
        menu,
        window,

        windowFrame,
        menuText,
        windowText,

        captionText,
        activeBorder,
        inactiveBorder,

        appWorkspace,
        highlight,
        highlightText,

        btnFace,
        btnShadow,
        grayText,

        btnText,
        inactiveCaptionText,
        btnHighlight,

        $3dDkShadow,
        $3dLight,
        infoText,

        infoBk,
        hotLight,
        gradientActiveCaption,

        gradientInactiveCaption,
        menuHighlight,
        menuBar
   }
}
