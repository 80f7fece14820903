/*
 * Adapts a Shading2 element to ShadingProperties. Its color and fill children are turned into
 * ListLevelSettings views, and its val code into a ShadingPattern. Each getter returns its field
 * when set. Otherwise it builds the value from the source and stores it only if non-null, so a
 * missing child is looked up again on every call. The ShadingPattern codes are registered in a
 * static initializer, once per class load and only if the enum is not yet initialized. This makes
 * them available before any getPatternType call converts a code.
 */
package unnamed;

public final class PatternFillView extends ShadingProperties {

    private Shading2 source;

    private DroppedCap foreground;
    private DroppedCap background;
    private ShadingPattern pattern;


    static {
        // Codes run from 1 to 38 in declaration order, with NIL first and PCT_95 last. Because
        // this runs when the class loads, registration precedes any instance.
        if (!ShadingPattern.isInitialized()) {
            ShadingPattern.initValues();

        /* init enum type */
            (ShadingPattern.NIL).registerValue(1);
            (ShadingPattern.CLEAR).registerValue(2);
            (ShadingPattern.SOLID).registerValue(3);
            (ShadingPattern.HORZ_STRIPE).registerValue(4);
            (ShadingPattern.VERT_STRIPE).registerValue(5);
            (ShadingPattern.REVERSE_DIAG_STRIPE).registerValue(6);
            (ShadingPattern.DIAG_STRIPE).registerValue(7);
            (ShadingPattern.HORZ_CROSS).registerValue(8);
            (ShadingPattern.DIAG_CROSS).registerValue(9);
            (ShadingPattern.THIN_HORZ_STRIPE).registerValue(10);
            (ShadingPattern.THIN_VERT_STRIPE).registerValue(11);
            (ShadingPattern.THIN_REVERSE_DIAG_STRIPE).registerValue(12);
            (ShadingPattern.THIN_DIAG_STRIPE).registerValue(13);
            (ShadingPattern.THIN_HORZ_CROSS).registerValue(14);
            (ShadingPattern.THIN_DIAG_CROSS).registerValue(15);
            (ShadingPattern.PCT_5).registerValue(16);
            (ShadingPattern.PCT_10).registerValue(17);
            (ShadingPattern.PCT_12).registerValue(18);
            (ShadingPattern.PCT_15).registerValue(19);
            (ShadingPattern.PCT_20).registerValue(20);
            (ShadingPattern.PCT_25).registerValue(21);
            (ShadingPattern.PCT_30).registerValue(22);
            (ShadingPattern.PCT_35).registerValue(23);
            (ShadingPattern.PCT_37).registerValue(24);
            (ShadingPattern.PCT_40).registerValue(25);
            (ShadingPattern.PCT_45).registerValue(26);
            (ShadingPattern.PCT_50).registerValue(27);
            (ShadingPattern.PCT_55).registerValue(28);
            (ShadingPattern.PCT_60).registerValue(29);
            (ShadingPattern.PCT_62).registerValue(30);
            (ShadingPattern.PCT_65).registerValue(31);
            (ShadingPattern.PCT_70).registerValue(32);
            (ShadingPattern.PCT_75).registerValue(33);
            (ShadingPattern.PCT_80).registerValue(34);
            (ShadingPattern.PCT_85).registerValue(35);
            (ShadingPattern.PCT_87).registerValue(36);
            (ShadingPattern.PCT_90).registerValue(37);
            (ShadingPattern.PCT_95).registerValue(38);
        }

    }

    public PatternFillView(Shading2 source) {
        super();
        this.source = source;

        /* init fields from class */
        this.foreground = null;
        this.background = null;
        this.pattern = null;
    }

    @Override
    public final DroppedCap getForeground() {
        DroppedCap result;

        if (this.foreground != null) {
            result = this.foreground;
        } else {
            Shading2 source = this.source;

            // The foreground comes from the source's color child. getBackground builds the same
            // wrapper type from the fill child.
            LineSpacingProperty source1 = source.getColor();

            result = (source1 == null)
                                                     ? (DroppedCap)
                     null
                    : new ListLevelSettings(source1);

            if (result != null) {
                this.foreground = result;
            }
        }

        return result;
    }

    @Override
    public final DroppedCap getBackground() {
        DroppedCap result;

        if (this.background != null) {
            result = this.background;
        } else {
            Shading2 source = this.source;

            LineSpacingProperty source1 = source.getFill();

            result = (source1 == null)
                                                     ? (DroppedCap)
                     null
                    : new ListLevelSettings(source1);

            if (result != null) {
                this.background = result;
            }
        }

        return result;
    }

    @Override
    public final ShadingPattern getPatternType() {
        ShadingPattern result;

        if (this.pattern != null) {
            result = this.pattern;
        } else {
            Shading2 source = this.source;

            NamedValue5 e = source.getVal();

            // A missing val element gives null. If fromValue yields null for a code, pattern stays
            // null and the conversion repeats on the next call.
            result = ((e == null)
                                       ? (ShadingPattern)
                    null
                    : ShadingPattern.fromValue(e.code));

            if (result != null) {
                this.pattern = result;
            }
        }

        return result;
    }
}
