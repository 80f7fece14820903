/*
 * Collects the settings of one line style: alignment, cap, compound type, dash type, head and tail
 * ends, a colour reference, a ColorPair, a layout and fill and effect names. Some settings are
 * public fields and others sit behind setters and getters. Every reference field starts null
 * except dashStops, which starts as an empty list of LnStyle.DashStop.
 */
package unnamed;

import cn.norvavio.moss.core.theme.LnStyle;

import java.util.ArrayList;
import java.util.List;

public final class LineStyle3 {
    public String label;
    private ColorStyleRef colorRef;
    private LineAlign align;
    private CapType cap;
    private CompoundType compound;
    private String headEnd;
    public String tailEnd;
    public LayoutSpec layout;
    public String fillName;
    public String effectName;
    public ColorPair colorPair;
    public DashType dashType;
    private List<LnStyle.DashStop> dashStops = new ArrayList<LnStyle.DashStop>();

    public final void setAlign(LineAlign align) {
        this.align = align;
    }

    public final void setCompound(CompoundType compound) {
        this.compound = compound;
    }

    public final void setCap(CapType cap) {
        this.cap = cap;
    }

    public final void setColorRef(ColorStyleRef colorRef) {
        this.colorRef = colorRef;
    }

    public final ColorStyleRef getColorRef() {
        return this.colorRef;
    }

    public final LineAlign getAlign() {
        return this.align;
    }

    /**
     * The list starts empty and is never reassigned, so this returns false for a fresh style and
     * never throws.
     */
    public final boolean hasDashStops() {
        return this.dashStops.size() > 0;
    }

    public final CapType getCap() {
        return this.cap;
    }

    public final CompoundType getCompound() {
        return this.compound;
    }

    public final String getHeadEnd() {
        return this.headEnd;
    }

    /**
     * headEnd is private behind a getter and setter while tailEnd is a public field; both are
     * plain strings with no validation.
     */
    public final void setHeadEnd(String value) {
        this.headEnd = value;
    }

    public static enum LineAlign {
        ctr,
        in,
    }

    public static enum CapType {
        flat,
        rnd,
        sq,
    }

    public static enum CompoundType {
        dbl,
        sng,
        thickThin,
        thinThick,
        tri,
    }

    /**
     * DashType has eleven constants; dashType has no setter, so callers assign the public field
     * directly.
     */
    public static enum DashType {
        dash,
        dashDot,
        dot,
        lgDash,
        lgDashDot,
        lgDashDotDot,
        solid,
        sysDash,
        sysDashDot,
        sysDashDotDot,
        sysDot,
    }
}
