/*
 * Wraps a TableWidth so that its type code becomes a MeasureValue.MeasureUnit and its width
 * becomes a Float, each resolved on first request and cached once non-null. The static block
 * registers unit codes 1 to 4 for NIL, PCT, DXA and AUTO, unless the unit table is already
 * initialized, so that fromValue can resolve them.
 */
package unnamed;

public final class LengthValue extends MeasureValue {
    private MeasureValue.MeasureUnit unit;
    private Float value;
    private TableWidth source;

    static {
        if (!MeasureValue.MeasureUnit.isInitialized()) {
            MeasureValue.MeasureUnit.initValues();
            MeasureValue.MeasureUnit.NIL.registerValue(1);
            MeasureValue.MeasureUnit.PCT.registerValue(2);
            MeasureValue.MeasureUnit.DXA.registerValue(3);
            MeasureValue.MeasureUnit.AUTO.registerValue(4);
        }
    }

    public LengthValue(TableWidth source) {
        this.source = source;
    }

    @Override
    public final MeasureValue.MeasureUnit getUnit() {
        if (null != unit)
            return unit;

        // A missing type leaves unit null; it is read again on the next call.
        NamedValue5 type = source.getType();
        unit = (null
                == type)
               ? null
               : MeasureValue.MeasureUnit.fromValue(type.code);
        return unit;
    }

    @Override
    public final Float getAmount() {
        if (null != value)
            return value;

        FloatProperty width = source.getWidth();
        value = (null
                 == width)
                ? null
                : width.getFloat();
        return value;
    }
}
