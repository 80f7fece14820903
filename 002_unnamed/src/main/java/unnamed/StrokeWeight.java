package unnamed;

/**
 * Represents a stroke weight together with its unit.
 *
 */
public final class StrokeWeight extends UnitValue {

    /**
     * The units a stroke weight can be given in.
     */
    public enum StrokeWeightUnit {
        /**
         * The unit used when none is given.
         */
        EMU,
        PT,
        MM,
        CM,
        IN,
        PC,
        PI;
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~Members~~~~~~~~~~~~~
    /**
     * An enumeration field specifying the unit with which the {@code numericValue} field is interpreted.
     */
    public StrokeWeightUnit unitType = null;

    /**
     * unitType stays null until text containing a digit is parsed.
     */
    private StrokeWeight() {
        super();
        this.numericValue = null;
    }

    public StrokeWeight(String strVal) {
        this();
        setValue(strVal);
    }

    @Override
    protected final void parseUnit(String unitString) {
        String theUnit = unitString.trim();
        // A missing unit means EMU: "9525" gives 9525 EMU, while "2.5pt" gives 2.5 PT.
        if (null == theUnit || theUnit.length() <= 0) {
            unitType = StrokeWeightUnit.EMU;
            return;
        }

        if ("pt".equalsIgnoreCase(theUnit)) {
            unitType = StrokeWeightUnit.PT;
        } else if ("mm".equalsIgnoreCase(theUnit)) {
            unitType = StrokeWeightUnit.MM;
        } else if ("cm".equalsIgnoreCase(theUnit)) {
            unitType = StrokeWeightUnit.CM;
        } else if ("in".equalsIgnoreCase(theUnit)) {
            unitType = StrokeWeightUnit.IN;
        } else if ("pc".equalsIgnoreCase(theUnit)) {
            unitType = StrokeWeightUnit.PC;
        } else if ("pi".equalsIgnoreCase(theUnit)) {
            unitType = StrokeWeightUnit.PI;
        } else {
            String ERR_MSG = "unreognized unit type of StrokeWeight is met:" + theUnit;
            // An unlisted unit (e.g. VML "px") keeps the raw number, read as points.
            unitType = StrokeWeightUnit.PT;
        }
    }
}
