package unnamed;

/**
 * ShapeStyle6 view over a VML o:extrusion element: each getter reads one attribute of the element
 * and parses it into the value class the 3D converters take. An absent attribute gives null.
 * Nothing is cached.
 */
public final class ShapeProperties5 extends ShapeStyle6
{
    private Extrusion source;

    public ShapeProperties5(Extrusion source)
    {
        // The enum codes are those of the attribute value lists (ProjectionType, Render, Plane2,
        // ColorMode).
        if (!ShapeStyle6.ProjectionType.isInitialized())
        {
            ShapeStyle6.ProjectionType.initialize();
            ShapeStyle6.ProjectionType.PERSPECTIVE.registerId(0);
            ShapeStyle6.ProjectionType.PARALLEL.registerId(1);
        }
        if (!ShapeStyle6.RenderMode.isInitialized())
        {
            ShapeStyle6.RenderMode.initialize();
            ShapeStyle6.RenderMode.SOLID.registerId(0);
            ShapeStyle6.RenderMode.WIREFRAME.registerId(1);
            ShapeStyle6.RenderMode.BOUNDINGCUBE.registerId(2);
        }
        if (!ShapeStyle6.PlaneOrientation.isInitialized())
        {
            ShapeStyle6.PlaneOrientation.initialize();
            ShapeStyle6.PlaneOrientation.XY.registerId(0);
            ShapeStyle6.PlaneOrientation.ZX.registerId(1);
            ShapeStyle6.PlaneOrientation.YZ.registerId(2);
        }
        if (!ShapeStyle6.SizingMode.isInitialized())
        {
            ShapeStyle6.SizingMode.initialize();
            ShapeStyle6.SizingMode.AUTO.registerId(0);
            ShapeStyle6.SizingMode.CUSTOM.registerId(1);
        }
        this.source = source;
    }

    private static Boolean toBoolean(BooleanFlag2 flag)
    {
        return flag == null ? null : flag.getBoolean();
    }

    private static PercentValue toPercent(String value)
    {
        return value == null ? null : new PercentValue(value);
    }

    private static ShapeStyle6.VmlLength toLength(String value)
    {
        return value == null ? null : new ShapeStyle6.VmlLength(value);
    }

    private static TextStyle3.Angle toAngle(String value)
    {
        return value == null ? null : new TextStyle3.Angle(value);
    }

    private ShapeStyle6.FloatTriple toFloatTriple(String value)
    {
        return value == null ? null : new ShapeStyle6.FloatTriple(value);
    }

    /** autorotationcenter */
    @Override
    public final Boolean isEnabled()
    {
        return toBoolean(this.source.getAutoRotationCenter());
    }

    /** The extrusion colour (color), as written. */
    @Override
    public final String getFillImage()
    {
        TwipsValue color = this.source.getColor();
        return color == null ? null : color.value();
    }

    /** colormode: auto or custom. */
    @Override
    public final ShapeStyle6.SizingMode getFillMode()
    {
        ColorMode.ColorModeValue mode = this.source.getColorMode();
        return mode == null ? null : ShapeStyle6.SizingMode.fromId(mode.code);
    }

    /** brightness */
    @Override
    public final PercentValue getFillColor()
    {
        return toPercent(this.source.getBrightness());
    }

    /** diffusity */
    @Override
    public final PercentValue getStrokeColor()
    {
        return toPercent(this.source.getDiffusity());
    }

    /** lightlevel */
    @Override
    public final PercentValue getShadowColor()
    {
        return toPercent(this.source.getLightLevel());
    }

    /** lightlevel2 */
    @Override
    public final PercentValue getOutlineColor()
    {
        return toPercent(this.source.getLightLevel2());
    }

    /** skewamt */
    @Override
    public final PercentValue getBackColor()
    {
        return toPercent(this.source.getSkewAmount());
    }

    /** specularity */
    @Override
    public final PercentValue getHighlightColor()
    {
        return toPercent(this.source.getSpecularity());
    }

    /** metal */
    @Override
    public final Boolean isRotatable()
    {
        return toBoolean(this.source.getMetal());
    }

    /** lightharsh */
    @Override
    public final Boolean isShadowed()
    {
        return toBoolean(this.source.getLightHarsh());
    }

    /** lightharsh2 */
    @Override
    public final Boolean isFilled()
    {
        return toBoolean(this.source.getLightHarsh2());
    }

    /** lightface */
    @Override
    public final Boolean isStrokeEnabled()
    {
        return toBoolean(this.source.getLightFace());
    }

    /** on */
    @Override
    public final Boolean isFlipped()
    {
        return toBoolean(this.source.getOn());
    }

    /** facet */
    @Override
    public final Integer getStrokeDashIndex()
    {
        String facet = this.source.getFacet();
        return facet == null ? null : ParseUtils.parseInteger(facet);
    }

    /** lightposition2 */
    @Override
    public final ShapeStyle6.FloatTriple getScaleTriple()
    {
        return toFloatTriple(this.source.getLightPosition2());
    }

    /** lightposition */
    @Override
    public final ShapeStyle6.FloatTriple getOffsetTriple()
    {
        return toFloatTriple(this.source.getLightPosition());
    }

    /** orientation */
    @Override
    public final ShapeStyle6.IntTriple getGridSpacing()
    {
        String orientation = this.source.getOrientation();
        return orientation == null ? null : new ShapeStyle6.IntTriple(orientation);
    }

    /** orientationangle */
    @Override
    public final TextStyle3.Angle getRotationAngle()
    {
        return toAngle(this.source.getOrientationAngle());
    }

    /** shininess */
    @Override
    public final Float getDepth()
    {
        FloatElement shininess = this.source.getShininess();
        return shininess == null ? null : shininess.getFloat();
    }

    /** skewangle */
    @Override
    public final TextStyle3.Angle getLightAngle()
    {
        return toAngle(this.source.getSkewAngle());
    }

    /** render */
    @Override
    public final ShapeStyle6.RenderMode getRenderMode()
    {
        Render.RenderValue render = this.source.getRender();
        return render == null ? null : ShapeStyle6.RenderMode.fromId(render.code);
    }

    /** rotationangle: the angles about x and y. */
    @Override
    public final ShapeStyle6.AngleRange getAngleRange()
    {
        String angles = this.source.getRotationAngle();
        return angles == null ? null : new ShapeStyle6.AngleRange(angles);
    }

    /** type: parallel or perspective. */
    @Override
    public final ShapeStyle6.ProjectionType getProjectionType()
    {
        unnamed.ProjectionType.ProjectionTypeValue type = this.source.getType();
        return type == null ? null : ShapeStyle6.ProjectionType.fromId(type.code);
    }

    /** plane */
    @Override
    public final ShapeStyle6.PlaneOrientation getPlane()
    {
        Plane2.PlaneValue plane = this.source.getPlane();
        return plane == null ? null : ShapeStyle6.PlaneOrientation.fromId(plane.code);
    }

    /** rotationcenter */
    @Override
    public final ShapeStyle6.FloatTriple getPerspectiveOffset()
    {
        return toFloatTriple(this.source.getRotationCenter());
    }

    /** viewpoint */
    @Override
    public final ShapeStyle6.VmlLengthTriple getInsetLengths()
    {
        String viewpoint = this.source.getViewpoint();
        return viewpoint == null ? null : new ShapeStyle6.VmlLengthTriple(viewpoint);
    }

    /** viewpointorigin */
    @Override
    public final ShapeStyle6.ColorPair getGradientColors()
    {
        String origin = this.source.getViewpointOrigin();
        return origin == null ? null : new ShapeStyle6.ColorPair(origin);
    }

    /** backdepth */
    @Override
    public final ShapeStyle6.VmlLength getFillUnit()
    {
        return toLength(this.source.getBackDepth());
    }

    /** lockrotationcenter */
    @Override
    public final Boolean isTransformable()
    {
        return toBoolean(this.source.getLockRotationCenter());
    }

    /** edge */
    @Override
    public final ShapeStyle6.VmlLength getStrokeWeight()
    {
        return toLength(this.source.getEdge());
    }

    /** foredepth */
    @Override
    public final ShapeStyle6.VmlLength getOutlineWeight()
    {
        return toLength(this.source.getForeDepth());
    }
}
