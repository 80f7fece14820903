/*
 * Defines the property getters that shape types share, plus the value types they return: mutable
 * Position and Dimension holders, a PointList parsed from text, and the WrapType and WrapSide
 * enums keyed by integer codes. PointList turns a space-separated string into points once, at
 * construction, and getPointArray hands back that array. The enums follow the same pattern as the
 * other shape enums: initMap creates the map, register fills it and fromCode reads it. fromCode or
 * register throws NullPointerException if initMap has not run.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Encapsulates the common properties of a shape object, e.g. position, extent, fill, color and wrapping.
 *
 */

public interface ShapeProperties4 {

    // ~~~~~~~~~~~~~Internals and constants~~~~~~~~~~~~~~
    static final Position emptyPosition = new Position(0, 0);
    /**
     * Interface fields are implicitly public, static and final, so these defaults are shared by
     * every implementation.
     */
    static final Dimension defaultDimension = new Dimension(1000, 1000);
    static final Dimension defaultExtent = new Dimension(21600, 21600);

    public static final class Position implements Cloneable {
        /** The coordinates. */
        public Integer x;
        public Integer y;

        public Position() {
            this(null, null);
        }
        public Position(Integer xValue, Integer yValue) {
            super();
            this.x = xValue;
            this.y = yValue;
        }
        public final Position copy() {
            Position newMe = null;
            try {
                // Object.clone makes a field-by-field copy, and since Integer is immutable the
                // copy's x and y can be reassigned without touching the original; the catch is not
                // reached because the class implements Cloneable.
                newMe = (Position) super.clone();
            } catch (CloneNotSupportedException cloneErr) {
            }
            return newMe;
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            // Delegates to copy, which calls Object.clone directly, so the two methods do not
            // recurse into each other.
            return copy();
        }

    }

    public static final class Dimension implements Cloneable {
        /** The extents. */
        public Integer width;
        public Integer height;
        public Dimension() {
            this(null, null);
        }
        public Dimension(Integer cx, Integer cy) {
            super();
            this.width = cx;
            this.height = cy;
        }

        public final Dimension copy() {
            Dimension newMe = null;
            try {
                // Same shallow copy as Position.copy: width and height are shared Integer
                // references, which is enough because Integer is immutable.
                newMe = (Dimension) super.clone();
            } catch (CloneNotSupportedException cloneErr) {
            }
            return newMe;
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return copy();
        }
    }

    public static final class PointList {
        FloatPoint2[] pointArray = null;

        // Creates a point list object from the String.
        public PointList(String pts) {
            setValue(pts);
        }
        // Converts the space-separated "x y" pairs of the String into an array of points.
        private void setValue(String pts) {
            // Splits on single spaces: "10 20 30 40 50" gives points (10,20) and (30,40), and the
            // unpaired 50 is dropped. A double space creates an empty entry that shifts the
            // pairing, so "10  20" pairs "10" with "" and is skipped, then leaves a lone "20",
            // giving no point.
            String[] values = pts.split(" ");
            int max = values.length;

            ArrayList<FloatPoint2> pntList = new ArrayList<>();
            for (int i = 0, j = 1; i < max && j < max; i += 2, j += 2) {
                Integer valueX, valueY;
                valueX = (null == values[i] || values[i].length() <= 0)
                         ? null
                         : ParseUtils.parseInteger(values[i]);
                valueY = (null == values[j] || values[j].length() <= 0)
                         ? null
                         : ParseUtils.parseInteger(values[j]);
                // A pair missing either coordinate is skipped rather than stored with a null.
                if (null != valueX && null != valueY) {
                    pntList.add(new FloatPoint2(valueX, valueY));
                }
            }

            // When no pair survives, pointArray stays null instead of becoming an empty array, so
            // getPointArray can return null.
            if (pntList.size() > 0) {
                this.pointArray = new FloatPoint2[pntList.size()];
                pntList.toArray(this.pointArray);
            }
        }

        // Returns the stored array of points.
        public final FloatPoint2[] getPointArray() {
            return this.pointArray;
        }
    }

    public enum WrapType {
        NONE, SQUARE, TIGHT, THROUGH, TOP_AND_BOTTOM;

        private static IntKeyedMap<WrapType> codeMap;

        public static WrapType fromCode(int code) {
            return WrapType.codeMap.get(code);
        }

        public static void initMap() {
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }

        public final void register(int code) {
            WrapType.codeMap.put(code, this);
        }
    }

    public enum WrapSide {
        BOTH, LEFT, RIGHT, LARGEST;

        private static IntKeyedMap<WrapSide> codeMap;

        public static WrapSide fromCode(int code) {
            return WrapSide.codeMap.get(code);
        }

        public static void initMap() {
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }

        public final void register(int code) {
            WrapSide.codeMap.put(code, this);
        }
    }

    public Boolean getVisible();
    public boolean isLocked();
    public FillProperties getOutline();
    public Fill2 getEffects();
    public ImageFillHolder getShadow();
    public ImageProperties getFill();
    public PointList getPoints();
    public Position getPosition();
    public Dimension getExtent();
    public EffectList getEffectList();
    public TextStyle3 getColor();
    public String getLabel();
    public String getId();
    public String[] getTags();

    public ShapeStyle6 getRelations();
    public WrapType getWrap();
    public WrapSide getWrapSide();
    public BorderFormat[] getBorders();

    public FlagSet getFlagSet();
}
