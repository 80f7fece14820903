/*
 * Named timing categories for PerfCounter, each with a readable label used in reports and an
 * enabled switch.
 */
package unnamed;

public enum PerfTag {
    FMT_ALL("Format Total Time"),
    OD_DRAW("OutputDevice Draw"),
    FUTURE_TO_BMP("FuturePic toBitmap"),
    DRAW_SP("OD Draw Shape"),
    OD_DRAW_RT("OD Draw Rect"),
    RNDR_TC_SELF("Render Table Cell Self"),
    OD_POP("OD Pop"),
    OD_PUSH("OD Push"),
    SEL_NDS("Node Matcher"),
    LST_INS_BEF_HDR("List2 insert befor header"),
    LST_APPEND("List2 append"),
    LST_INS_AFT("List2 insert after"),
    LST_INS_BEF("List2 insert before"),
    CREATE_FMT_CTX("Create Format Context"),
    CORE_TOTAL_TIME("Imp fmt and rndr"),
    READ_SLD("Read slide"),
    FMT_SLD("Format slide"),
    RNDR_SLD("Render slide");

    private boolean enabled;
    private String tag;

    /**
     * The single-argument form enables the tag. Every constant above uses it, so all tags start
     * enabled.
     */
    PerfTag(String tag) {
        this(tag, true);
    }

    /**
     * A disabled tag makes PerfCounter.start return null, so its timings are never recorded.
     */
    PerfTag(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getTag() {
        return this.tag;
    }

}
