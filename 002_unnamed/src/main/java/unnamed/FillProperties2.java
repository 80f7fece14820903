package unnamed;

import java.util.ArrayList;

/**
 * Fill2 view over a VML fill element: colors and opacities, gradient angle, focus, stops and
 * bounds, the picture it shows and its fill kind. Nothing is cached; each getter reads the element.
 */
public final class FillProperties2 extends Fill2
{
    private FillElement source;
    @Deprecated
    protected Part styles;

    public FillProperties2(FillElement source, Part styles)
    {
        // The fill kinds are registered once with the codes of the VML type and of the office
        // extension's type.
        if (!Fill2.FillType.isInitialized())
        {
            Fill2.FillType.initialize();
            Fill2.FillType.SOLID.registerId(0);
            Fill2.FillType.GRADIENT.registerId(1);
            Fill2.FillType.GRADIENTRADIAL.registerId(2);
            Fill2.FillType.TILE.registerId(3);
            Fill2.FillType.PATTERN.registerId(4);
            Fill2.FillType.FRAME.registerId(5);
        }
        if (!Fill2.BlipFillType.isInitialized())
        {
            Fill2.BlipFillType.initialize();
            Fill2.BlipFillType.GRADIENTCENTER.registerId(0);
            Fill2.BlipFillType.SOLID.registerId(1);
            Fill2.BlipFillType.PATTERN.registerId(2);
            Fill2.BlipFillType.TILE.registerId(3);
            Fill2.BlipFillType.FRAME.registerId(4);
            Fill2.BlipFillType.GRADIENTUNSCALED.registerId(5);
            Fill2.BlipFillType.GRADIENTRADIAL.registerId(6);
            Fill2.BlipFillType.GRADIENT.registerId(7);
            Fill2.BlipFillType.BACKGROUND.registerId(8);
        }
        this.source = source;
        this.styles = styles;
    }

    /**
     * The picture part the fill's r:id names, or null when the id is absent or empty.
     */
    @Override
    public final HyperlinkTarget getImageSource()
    {
        SignedTwips id = this.source.getId();
        String relationId = id == null ? null : id.value();
        if (relationId == null || relationId.length() == 0)
        {
            return null;
        }
        return (PictureDataPart) this.styles.getPart(relationId);
    }

    /** The fill color (color), as written. */
    @Override
    public final String getFillSource()
    {
        TwipsValue color = this.source.getColor();
        return color == null ? null : color.value();
    }

    /** Whether the fill is shown (on). */
    @Override
    public final Boolean isFlipped()
    {
        BooleanFlag2 on = this.source.getOn();
        return on == null ? null : on.getBoolean();
    }

    @Override
    public final Boolean isRotateWithShape()
    {
        BooleanFlag2 rotate = this.source.getRotate();
        return rotate == null ? null : rotate.getBoolean();
    }

    @Override
    public final Double getGradientAngle()
    {
        DoubleElement angle = this.source.getAngle();
        return angle == null ? null : angle.getDouble();
    }

    /** The second color (color2), which ends a gradient. */
    @Override
    public final String getFillTitle()
    {
        TwipsValue color2 = this.source.getColor2();
        return color2 == null ? null : color2.value();
    }

    @Override
    public final FillType getFillType()
    {
        VmlFillType type = this.source.getType();
        NamedValue5 value = type == null ? null : type.getEnumValue();
        return value == null ? null : FillType.fromId(value.code);
    }

    /** The kind the office extension (o:fill) gives, which takes precedence over the VML type. */
    @Override
    public final BlipFillType getBlipFillType()
    {
        OfficeFill officeFill = this.source.getFill();
        FillType2 type = officeFill == null ? null : officeFill.getType();
        NamedValue5 value = type == null ? null : type.getEnumValue();
        return value == null ? null : BlipFillType.fromId(value.code);
    }

    /** The fill's opacity. */
    @Override
    public final PercentValue getFirstColor()
    {
        PointsValue opacity = this.source.getOpacity();
        return opacity == null ? null : new PercentValue(opacity.value());
    }

    /** The opacity of the second color (opacity2). */
    @Override
    public final PercentValue getSecondColor()
    {
        PointsValue opacity2 = this.source.getOpacity2();
        return opacity2 == null ? null : new PercentValue(opacity2.value());
    }

    /** The gradient's focus. */
    @Override
    public final PercentValue getFocusColor()
    {
        String focus = this.source.getFocus();
        return focus == null ? null : new PercentValue(focus);
    }

    /**
     * The stops of colors, "position color" pairs separated by ';' (for example "0 red;.5 #00ff00").
     * As the converter reads them, a stop's color field holds its position and its position field
     * its color. Pairs without a color are left out.
     */
    @Override
    public final GradientStop[] getGradientStops()
    {
        String colors = this.source.getColors();
        if (colors == null)
        {
            return null;
        }
        ArrayList<GradientStop> stops = new ArrayList<GradientStop>();
        for (String pair : colors.split(";"))
        {
            String trimmed = pair.trim();
            int space = trimmed.indexOf(' ');
            if (space > 0)
            {
                GradientStop stop = new GradientStop();
                stop.color = new PercentValue(trimmed.substring(0, space));
                stop.position = trimmed.substring(space + 1).trim();
                stops.add(stop);
            }
        }
        return stops.toArray(new GradientStop[stops.size()]);
    }

    /** The focus position "x,y". */
    @Override
    public final Fill2.GradientBounds getGradientBounds()
    {
        PercentValue[] xy = splitPair(this.source.getFocusPosition());
        if (xy == null)
        {
            return null;
        }
        Fill2.GradientBounds bounds = new Fill2.GradientBounds();
        bounds.startColor = xy[0];
        bounds.endColor = xy[1];
        return bounds;
    }

    /** The focus size "x,y". */
    @Override
    public final Fill2.GradientPoints getGradientPoints()
    {
        PercentValue[] xy = splitPair(this.source.getFocusSize());
        if (xy == null)
        {
            return null;
        }
        Fill2.GradientPoints points = new Fill2.GradientPoints();
        points.startPoint = xy[0];
        points.endPoint = xy[1];
        return points;
    }

    /**
     * "x,y" as two percent values; a missing or empty part gives null in its slot.
     */
    private static PercentValue[] splitPair(String pair)
    {
        if (pair == null)
        {
            return null;
        }
        String[] parts = pair.split(",");
        PercentValue[] result = new PercentValue[2];
        for (int i = 0; i < 2 && i < parts.length; i++)
        {
            String part = parts[i].trim();
            result[i] = part.length() == 0 ? null : new PercentValue(part);
        }
        return result;
    }
}
