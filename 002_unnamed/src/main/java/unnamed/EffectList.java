/*
 * Holds a shape's effect settings as abstract getters, plus inner classes that parse
 * comma-separated strings into typed fields. ShadowValues and GlowValues read each field as a
 * PercentValue, whose parser accepts an empty suffix, "f" or "%" and throws
 * IllegalArgumentException on any other suffix. ColorRefPair hands its fields to
 * TextStyle3.Length. The value classes are inner, not static, so they can only be created through
 * an EffectList instance. ShadowType maps integer codes to constants once initMap has created its
 * map and register has filled it.
 */
package unnamed;

/**
 * Represents the effect settings of a shape, e.g. its shadow and glow values.
 *
 */
public abstract class EffectList {
    /**
     * Represents the type of shadow effect. {@code Single, Double, Perspective, ShapeRelative, DrawingRelative, Emboss}
     */
    public static enum ShadowType {
        SINGLE, DOUBLE, PERSPECTIVE, SHAPERELATIVE, DRAWINGRELATIVE, EMBOSS;

        /**
         * Separate from the code maps of the other enums, so the same code can be registered in
         * each; null until initMap, so fromCode or register before that throws
         * NullPointerException.
         */
        private static IntKeyedMap<ShadowType> codeMap;

        public static void initMap() {
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }

        private ShadowType() {
        }

        private ShadowType(int code) {
            initMap();
            register(code);
        }

        public final void register(int code) {
            ShadowType.codeMap.put(code, this);
        }

        public static ShadowType fromCode(int code) {
            return ShadowType.codeMap.get(code);
        }
    }

    /** Six comma-separated values in the order offsetX, blurX, blurY, offsetY, scaleX, scaleY. */
    public final class ShadowValues {
        public PercentValue offsetX;
        public PercentValue offsetY;
        public PercentValue blurX;
        public PercentValue blurY;
        public PercentValue scaleX;
        public PercentValue scaleY;

        /**
         * Fields are positional: "10%,20%,,5f" gives offsetX from "10%", blurX from "20%", blurY
         * null because its field is empty, and offsetY from "5f", while scaleX and scaleY stay
         * null because only four fields exist.
         */
        public ShadowValues(String sValues) {
            this.offsetY = null;
            this.blurX = null;
            this.offsetX = null;
            this.blurY = null;
            this.scaleX = null;
            this.scaleY = null;

            // String.split drops trailing empty fields, so "1,2,," yields two entries; an empty
            // input yields one empty entry, which leaves every field null.
            String[] strValues = sValues.split(",");
            int num = strValues.length;

            if (num > 0) {
                String valStr = strValues[0];
                this.offsetX = (null == valStr || valStr.length() <= 0)
                               ? null
                               : (new PercentValue(valStr));
            }
            if (num > 1) {
                String valStr = strValues[1];
                this.blurX = (null == valStr || valStr.length() <= 0)
                             ? null
                             : new PercentValue(valStr);
            }
            if (num > 2) {
                String valStr = strValues[2];
                this.blurY = (null == valStr || valStr.length() <= 0)
                             ? null
                             : new PercentValue(valStr);
            }
            // The fourth field goes to offsetY, not a blur value, so the string order differs from
            // the order of the field declarations.
            if (num > 3) {
                String valStr = strValues[3];
                this.offsetY = (null == valStr || valStr.length() <= 0)
                               ? null
                               : new PercentValue(valStr);
            }
            if (num > 4) {
                String valStr = strValues[4];
                this.scaleX = (null == valStr || valStr.length() <= 0)
                              ? null
                              : new PercentValue(valStr);
            }
            if (num > 5) {
                String valStr = strValues[5];
                this.scaleY = (null == valStr || valStr.length() <= 0)
                              ? null
                              : new PercentValue(valStr);
            }
        }
    }

    /** Two comma-separated values in the order radius, alpha. */
    public final class GlowValues {
        public PercentValue radius;
        public PercentValue alpha;
        /**
         * A single value such as "5%" sets radius and leaves alpha null, since split returns only
         * one entry.
         */
        public GlowValues(String sValues) {
            this.radius = null;
            this.alpha = null;

            String[] strValues = sValues.split(",");
            int num = strValues.length;

            if (num > 0) {
                String valStr = strValues[0];
                this.radius = (null == valStr || valStr.length() <= 0)
                              ? null
                              : new PercentValue(valStr);
            }
            if (num > 1) {
                String valStr = strValues[1];
                this.alpha = (null == valStr || valStr.length() <= 0)
                             ? null
                             : new PercentValue(valStr);
            }
        }
    }

    /** A pair of values parsed from a comma-separated string. */
    public final class ColorRefPair {

        public TextStyle3.Length firstColor;
        public TextStyle3.Length secondColor;
        public ColorRefPair(String sValues) {
            this.firstColor = null;
            this.secondColor = null;

            // An input with no comma sets only firstColor; secondColor stays null.
            String[] strValues = sValues.split(",");
            int num = strValues.length;

            if (num > 0) {
                String valStr = strValues[0];
                this.firstColor = (null == valStr || valStr.length() <= 0)
                                  ? null
                                  : new TextStyle3.Length(valStr);
            }

            if (num > 1) {
                String valStr = strValues[1];
                this.secondColor = (null == valStr || valStr.length() <= 0)
                                   ? null
                                   : new TextStyle3.Length(valStr);
            }
        }
    }
    public EffectList() {
        super();
    }

    public abstract String getName();
    public abstract Boolean getEnabled();
    public abstract ShadowType getShadowType();
    public abstract Boolean getRotateWithShape();
    public abstract PercentValue getDistance();
    public abstract ColorRefPair getSizeUnit();
    public abstract String getText();
    public abstract ColorRefPair getColorPair();

    public abstract ShadowValues getShadowValues();
    public abstract GlowValues getGlowValues();
}
