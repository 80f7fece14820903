/*
 * Underline kinds for TextStyle2, which starts out as none. Each constant's tag equals its own
 * name and toString returns it, so the text form matches name() and valueOf can turn it back into
 * the constant.
 */
package unnamed;

public enum UnderlineType {
    dash("dash"),
    dashHeavy("dashHeavy"),
    dashLong("dashLong"),
    dashLongHeavy("dashLongHeavy"),
    dbl("dbl"),
    dotDash("dotDash"),
    dotDashHeavy("dotDashHeavy"),
    dotDotDash("dotDotDash"),
    dotDotDashHeavy("dotDotDashHeavy"),
    dotted("dotted"),
    dottedHeavy("dottedHeavy"),
    heavy("heavy"),
    none("none"),
    sng("sng"),
    wavy("wavy"),
    wavyDbl("wavyDbl"),
    wavyHeavy("wavyHeavy"),
    words("words");

    private String tag;

    UnderlineType(String s) {
        this.tag = s;
    }

    @Override
    public final String toString() {
        return this.tag;
    }
}
