package unnamed;

/**
 * The named values a VML shape formula may use besides numbers and #/@ references: the shape's
 * size and centre, its coordinate limits, whether it is filled, stroked or drawn as a line, and
 * its size in pixels and EMU.
 */
public enum ShapeVariable {
    WIDTH("width"), HEIGHT("height"), XCENTER("xcenter"), YCENTER("ycenter"), XLIMO("xlimo"),
    YLIMO("ylimo"), HAS_FILL("hasfill"), HAS_STROKE("hasstroke"), LINE_DRAWN("linedrawn"),
    PIXEL_WIDTH("pixelwidth"), PIXEL_HEIGHT("pixelheight"), PIXEL_LINE_WIDTH("pixellinewidth"),
    EMU_WIDTH("emuwidth"), EMU_HEIGHT("emuheight"), EMU_WIDTH2("emuwidth2"), EMU_HEIGHT2("emuheight2");

    private final String name;

    ShapeVariable(String name) {
        this.name = name;
    }

    /** The variable of this name, ignoring case, or null. */
    static ShapeVariable forName(String name) {
        for (ShapeVariable variable : values()) {
            if (variable.name.equalsIgnoreCase(name)) {
                return variable;
            }
        }
        return null;
    }
}
