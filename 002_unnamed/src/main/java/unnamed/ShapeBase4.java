/*
 * Extends FrameBase2 with attributes common to VML shapes, read from the same source element,
 * which is kept here under its narrower type. Each getter reads one attribute and returns null
 * when it is absent, either wrapping strings in PercentValue or StrokeWeight or unwrapping Boolean
 * flags. The constructor registers the ConnectorKind codes after the FrameBase2 constructor has
 * filled the wrap maps.
 */
package unnamed;

public abstract class ShapeBase4 extends FrameBase2 implements ShapeAppearance
{
    private VmlShapeBase source4;

    public ShapeBase4(VmlShapeBase source4, Part part)
    {
        super(source4, part);

        // assign the numeric codes of the enum constants once
        if (!ShapeAppearance.ConnectorKind.isInitialized())
        {
            ShapeAppearance.ConnectorKind.initMap();

            ShapeAppearance.ConnectorKind.NONE.register(0);
            ShapeAppearance.ConnectorKind.STRAIGHT.register(1);
            ShapeAppearance.ConnectorKind.ELBOW.register(2);
            ShapeAppearance.ConnectorKind.CURVED.register(3);
        }

        // The same object as the FrameBase2 source, stored again so that shape-only accessors can
        // be called without a cast.
        this.source4 = source4;
    }
    @Override
    public final PercentValue getInset()
    {
        PointsValue opacity = source4.getOpacity();
        // The opacity points value is turned into its string form and wrapped as a percentage for
        // the inset.
        return opacity == null ? null : new PercentValue(opacity.value());
    }
    @Override
    public final Integer getAngle()
    {
        IntegerElement spt = this.source4.getSpt();
        // The spt integer is returned as the angle without conversion.
        return spt != null ? spt.getIntegerValue() : null;
    }
    @Override
    public final Boolean getFlipH()
    {
        BooleanFlag2 filled = this.source4.getFilled();
        return filled == null ? null : filled.getBoolean();
    }
    @Override
    public final String getSymbol()
    {
        TwipsValue fillColor = this.source4.getFillColor();
        return fillColor == null ? null : fillColor.value();
    }
    @Override
    public final Boolean getFlipV()
    {
        BooleanFlag2 stroked = this.source4.getStroked();
        return stroked == null ? null : stroked.getBoolean();
    }
    @Override
    public final String getTitle()
    {
        TwipsValue strokeColor = this.source4.getStrokeColor();
        return strokeColor == null ? null : strokeColor.value();
    }
    @Override
    public final StrokeWeight getStroke()
    {
        String strokeWeight = this.source4.getStrokeWeight();
        return strokeWeight == null ? null : new StrokeWeight(strokeWeight);
    }
}
