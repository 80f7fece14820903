/*
 * Dash patterns for lines, each bound to a text tag that toString returns and fromTag reads back,
 * so every style but LineStyle_None can round-trip through its tag.
 */
package unnamed;

public enum LineDashStyle {
    LineStyle_None(""),
    LineStyle_Dash("dash"),
    LineStyle_DashDot("dashDot"),
    LineStyle_Dot("dot"),
    LineStyle_LgDash("lgDash"),
    LineStyle_LgDashDot("lgDashDot"),
    LineStyle_LgDashDotDot("lgDashDotDot"),
    LineStyle_Solid("solid"),
    LineStyle_SysDash("sysDash"),
    LineStyle_SysDashDot("sysDashDot"),
    LineStyle_SysDashDotDot("sysDashDotDot"),
    LineStyle_SysDot("sysDot");

    private String tag;

    private LineDashStyle(String tag) {
        this.tag = tag;
    }

    /**
     * Checks the tags one by one from Dash to SysDot, and LineStyle_None is never tested or
     * returned; null or unknown text gives null, e.g. fromTag("solid") gives LineStyle_Solid but
     * fromTag("Solid") gives null, since equals is case-sensitive.
     */
    public static LineDashStyle fromTag(String tag) {
        return (LineStyle_Dash.tag.equals(tag)) ? LineDashStyle.LineStyle_Dash : ((LineStyle_DashDot.tag.equals(tag)) ? LineDashStyle.LineStyle_DashDot : ((LineStyle_Dot.tag.equals(tag)) ? LineDashStyle.LineStyle_Dot : ((LineStyle_LgDash.tag.equals(tag)) ? LineDashStyle.LineStyle_LgDash : ((LineStyle_LgDashDot.tag.equals(tag)) ? LineDashStyle.LineStyle_LgDashDot : ((LineStyle_LgDashDotDot.tag.equals(tag)) ? LineDashStyle.LineStyle_LgDashDotDot : ((LineStyle_Solid.tag.equals(tag)) ? LineDashStyle.LineStyle_Solid : ((LineStyle_SysDash.tag.equals(tag)) ? LineDashStyle.LineStyle_SysDash : ((LineStyle_SysDashDot.tag.equals(tag)) ? LineDashStyle.LineStyle_SysDashDot : ((LineStyle_SysDashDotDot.tag.equals(tag)) ? LineDashStyle.LineStyle_SysDashDotDot : ((LineStyle_SysDot.tag.equals(tag)) ? LineDashStyle.LineStyle_SysDot : null))))))))));
    }

    @Override
    public String toString() {
        return this.tag;
    }
}
