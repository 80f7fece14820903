/*
 * Adapts a VmlStroke to the FillProperties interface. The constructor fills six enum code maps
 * while each is uninitialized, so the getters can turn a VML enum value's numeric code into the
 * matching constant through fromCode. Each getter reads one stroke attribute and returns null when
 * it is absent. The end-arrow attributes feed the head getters and the start-arrow attributes feed
 * the tail getters. getGeometry uses the styles part to resolve the stroke id to a picture part.
 */
package unnamed;

public final class LineFormat4 extends FillProperties
{
    private VmlStroke source;

    /**
     * The part that getGeometry queries with the stroke id.
     */
    @Deprecated
    protected Part styles;

    public LineFormat4(VmlStroke source, Part styles)
    {
        // assign the numeric codes of the enum constants once
        if (!FillProperties.LineCap.isInitialized())
        {
            FillProperties.LineCap.initMap();

            FillProperties.LineCap.FLAT.register(0);
            FillProperties.LineCap.SQUARE.register(1);
            FillProperties.LineCap.ROUND.register(2);
        }

        if (!FillProperties.LineJoin.isInitialized())
        {
            FillProperties.LineJoin.initMap();

            FillProperties.LineJoin.ROUND.register(0);
            FillProperties.LineJoin.BEVEL.register(1);
            FillProperties.LineJoin.MITER.register(2);
        }

        if (!FillProperties.ArrowHead.isInitialized())
        {
            FillProperties.ArrowHead.initMap();

            // getHeadEnd and getTailEnd pass VmlArrowType codes straight to fromCode, so a code of
            // 4 yields DIAMOND and a code of 5 yields OPEN.
            FillProperties.ArrowHead.NONE.register(0);
            FillProperties.ArrowHead.BLOCK.register(1);
            FillProperties.ArrowHead.CLASSIC.register(2);
            FillProperties.ArrowHead.OVAL.register(3);
            FillProperties.ArrowHead.DIAMOND.register(4);
            FillProperties.ArrowHead.OPEN.register(5);
        }

        if (!FillProperties.LineDashLength.isInitialized())
        {
            FillProperties.LineDashLength.initMap();

            FillProperties.LineDashLength.SHORT.register(0);
            FillProperties.LineDashLength.MEDIUM.register(1);
            FillProperties.LineDashLength.LONG.register(2);
        }

        if (!FillProperties.LineWidthPreset.isInitialized())
        {
            FillProperties.LineWidthPreset.initMap();

            FillProperties.LineWidthPreset.NARROW.register(0);
            FillProperties.LineWidthPreset.MEDIUM.register(1);
            FillProperties.LineWidthPreset.WIDE.register(2);
        }

        if (!FillProperties.FillPattern.isInitialized())
        {
            FillProperties.FillPattern.initMap();

            FillProperties.FillPattern.SOLID.register(0);
            FillProperties.FillPattern.GRADIENT.register(1);
            FillProperties.FillPattern.GRADIENTRADIAL.register(2);
            FillProperties.FillPattern.TILE.register(3);
            FillProperties.FillPattern.PATTERN.register(4);
            FillProperties.FillPattern.FRAME.register(5);
        }

        this.source = source;
        this.styles = styles;
    }

    @Override
    public final HyperlinkTarget getGeometry()
    {
        PictureDataPart result = null;

        Part styles = this.styles;
        VmlStroke source = this.source;
        SignedTwips signedTwips = this.source.getId();
        String id = signedTwips == null ? null : signedTwips.value();

        // An absent or empty id skips the lookup and yields null. Otherwise the part found under
        // that id must be a PictureDataPart, or the cast throws ClassCastException.
        if (id != null && id.length() != 0)
        {
            result = (PictureDataPart)this.styles.getPart(id);
        }

        return(result);
    }
    @Override
    public final String getName()
    {
        TwipsValue twips = this.source.getColor();
        return twips == null ? null : twips.value();
    }
    @Override
    public final Boolean getHidden()
    {
        BooleanFlag2 flag = this.source.getOn();
        return flag == null ? null : flag.getBoolean();
    }
    @Override
    public final StrokeWeight getStrokeWeight()
    {
        String weight = this.source.getWeight();
        // The weight string is kept unparsed inside a StrokeWeight.
        return weight == null ? null : new StrokeWeight(weight);
    }
    @Override
    public final String getDashStyle()
    {
        return this.source.getDashStyle();
    }
    @Override
    public final LineCap getCap()
    {
        LineCap lineCap = null;
        VmlEndCap endCap = this.source.getEndCap();

        if (endCap != null)
        {
            // End caps are read through getCap rather than getEnum, as the other enum getters do.
            // A null at either level yields null, and a code of 2 maps to ROUND.
            VmlEndCap.Value v = endCap.getCap();

            if (v != null)
            {
                lineCap = LineCap.fromCode(v.code);
            }
        }

        return(lineCap);
    }
    @Override
    public final LineJoin getJoin()
    {
        VmlJoinStyle joinStyle = this.source.getJoinStyle();
        // An absent element and an absent enum value both yield null. A value code of 1 gives
        // BEVEL.
        VmlJoinStyle.Value value = joinStyle == null ? null : (VmlJoinStyle.Value)joinStyle.getEnum();
        LineJoin lineJoin = value == null ? null : (LineJoin)LineJoin.fromCode(value.code);
        return(lineJoin);
    }
    @Override
    public final ArrowHead getHeadEnd()
    {
        VmlArrowType endArrow = this.source.getEndArrow();
        VmlArrowType.Value value = endArrow == null ? null : (VmlArrowType.Value)endArrow.getEnum();
        // The head takes its value from the end arrow; a code of 0 yields NONE.
        ArrowHead arrowHead = value == null ? null : (ArrowHead)ArrowHead.fromCode(value.code);
        return(arrowHead);
    }
    @Override
    public final LineDashLength getHeadLength()
    {
        VmlArrowLength endArrowLength = this.source.getEndArrowLength();
        VmlArrowLength.Value value = endArrowLength == null ? null : (VmlArrowLength.Value)endArrowLength.getEnum();
        // Read from the end-arrow length, so a code of 2 gives LONG.
        LineDashLength lineDashLength = value == null ? null : (LineDashLength)LineDashLength.fromCode(value.code);
        return(lineDashLength);
    }
    @Override
    public final LineWidthPreset getHeadWidth()
    {
        VmlArrowWidth endArrowWidth = this.source.getEndArrowWidth();
        VmlArrowWidth.Value value = endArrowWidth == null ? null : (VmlArrowWidth.Value)endArrowWidth.getEnum();
        LineWidthPreset lineWidthPreset = value == null ? null : (LineWidthPreset)LineWidthPreset.fromCode(value.code);
        return(lineWidthPreset);
    }
    @Override
    public final ArrowHead getTailEnd()
    {
        VmlArrowType startArrow = this.source.getStartArrow();
        VmlArrowType.Value value = startArrow == null ? null : (VmlArrowType.Value)startArrow.getEnum();
        // The tail getters mirror the head getters but read the start-arrow attributes; a
        // start-arrow code of 1 gives BLOCK.
        ArrowHead arrowHead = value == null ? null : (ArrowHead)ArrowHead.fromCode(value.code);
        return(arrowHead);
    }
    @Override
    public final LineDashLength getTailLength()
    {
        VmlArrowLength startArrowLength = this.source.getStartArrowLength();
        VmlArrowLength.Value value = startArrowLength == null ? null : (VmlArrowLength.Value)startArrowLength.getEnum();
        LineDashLength lineDashLength = value == null ? null : (LineDashLength)LineDashLength.fromCode(value.code);
        return(lineDashLength);
    }
    @Override
    public final LineWidthPreset getTailWidth()
    {
        VmlArrowWidth startArrowWidth = this.source.getStartArrowWidth();
        VmlArrowWidth.Value value = startArrowWidth == null ? null : (VmlArrowWidth.Value)startArrowWidth.getEnum();
        LineWidthPreset lineWidthPreset = value == null ? null : (LineWidthPreset)LineWidthPreset.fromCode(value.code);
        return(lineWidthPreset);
    }
    @Override
    public final FillPattern getFillPattern()
    {
        VmlFillType fillType = this.source.getFillType();
        VmlFillType.Value value = fillType == null ? null : (VmlFillType.Value)fillType.getEnum();
        // A fill type code of 2 maps to GRADIENTRADIAL through the constructor's registrations.
        FillPattern fillPattern = value == null ? null : (FillPattern)FillPattern.fromCode(value.code);
        return(fillPattern);
    }
}
