package unnamed;

/**
 * The {@code LineFormat3} interface represents the line settings of a shape.
 *
 */
public interface LineFormat3 extends Marker, ShapeAppearance {

    LineArrows getArrows();

    LineDecorations getDecorations();

    /**
     * A length with a unit, parsed from text such as "2mm". When no unit follows the number, PX is
     * used.
     */
    public static final class LineUnit extends UnitValue {
        /**
         * An enumeration representing the unit type with which its member field {@code numericValue} is going to be interpreted.
         *
         */
        public static enum LineUnitType {
            /**
             * Points.
             */
            PT,
            /**
             * Millimeters.
             */
            MM,
            /**
             * Centimeters.
             */
            CM,
            /**
             * Inch
             */
            IN,
            /**
             * Pica (12 points)
             */
            PC,
            /**
             * Pixels
             */
            PX;
        }
        // ~~~~~~~~~~~~~~~~~~~~Members~~~~~~~~~~~~~~~~~
        /**
         * An enumeration field specifying the unit with which the member {@code numericValue} field is interpreted.
         */
        public LineUnitType unit = LineUnitType.PX;

        /**
         * numericValue starts null and stays null when the text holds no number.
         */
        private LineUnit() {
            super();
            this.numericValue = null;
        }

        public LineUnit(String strVal) {
            this();
            setValue(strVal);
        }

        @Override
        protected final void parseUnit(String unitString) {
            // Surrounding spaces are trimmed first. Matching is case-insensitive, so "PT" and "pt"
            // both give PT.
            String theUnit = unitString.trim();
            if (null == theUnit || theUnit.length() <= 0) {
                this.unit = LineUnitType.PX;
                return;
            }

            if ("pt".equalsIgnoreCase(theUnit)) {
                this.unit = LineUnitType.PT;
            } else if ("mm".equalsIgnoreCase(theUnit)) {
                this.unit = LineUnitType.MM;
            } else if ("cm".equalsIgnoreCase(theUnit)) {
                this.unit = LineUnitType.CM;
            } else if ("in".equalsIgnoreCase(theUnit)) {
                this.unit = LineUnitType.IN;
            } else if ("pc".equalsIgnoreCase(theUnit)) {
                this.unit = LineUnitType.PC;
            } else if ("px".equalsIgnoreCase(theUnit)) {
                this.unit = LineUnitType.PX;
            } else {
                String ERR_MSG = "unreognized unit type of LineUnit is met:" + theUnit;
            }
        }
    }

    /**
     * Both ends stay null until assigned; a null end carries no value.
     */
    public static final class LineDecorations {
        // ~~~~~~~~~~~~~~~~Members~~~~~~~~~~~~~~~~~~~~~~~
        public LineUnit start;
        public LineUnit end;
    }

    /**
     * Both ends stay null until assigned, as in LineDecorations.
     */
    public static final class LineArrows {
        // ~~~~~~~~~~~~~~~Members~~~~~~~~~~~~~~~~~~~
        public LineUnit start;
        public LineUnit end;
    }
}
