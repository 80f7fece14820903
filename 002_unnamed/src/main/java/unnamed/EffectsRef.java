/*
 * Adapts a VmlShadow to the EffectList interface, mapping each getter to one shadow attribute and
 * returning null when that attribute is absent. String attributes are wrapped in value objects
 * (PercentValue, ColorRefPair, ShadowValues, GlowValues) without being parsed here. The
 * constructor fills the ShadowType code map while it is uninitialized, so getShadowType can
 * translate the VML type code through fromCode.
 */
package unnamed;

public final class EffectsRef extends EffectList
{
    private VmlShadow source;

    public EffectsRef(VmlShadow source)
    {
        super();

        // assign the numeric codes of the enum constants once
        if (!EffectList.ShadowType.isInitialized())
        {
            EffectList.ShadowType.initMap();

            EffectList.ShadowType.SINGLE.register(0);
            EffectList.ShadowType.DOUBLE.register(1);
            // Codes differ from declaration order: PERSPECTIVE is 3 and EMBOSS is 2, so a
            // VmlShadowType code of 2 comes back from getShadowType as EMBOSS.
            EffectList.ShadowType.PERSPECTIVE.register(3);
            EffectList.ShadowType.EMBOSS.register(2);
        }

        this.source = source;
    }

    @Override
    public final String getName()
    {
        TwipsValue twips = this.source.getColor();
        return twips == null ? null : twips.value();
    }
    @Override
    public final Boolean getEnabled()
    {
        BooleanFlag2 flag = this.source.getOn();
        return flag == null ? null : flag.getBoolean();
    }
    @Override
    public final ShadowType getShadowType()
    {
        VmlShadowType.Value type = this.source.getType();
        // fromCode depends on the registrations made in the constructor. A code with no registered
        // constant gets whatever fromCode returns for an unknown code.
        return type == null ? null : ShadowType.fromCode(type.code);
    }
    @Override
    public final Boolean getRotateWithShape()
    {
        BooleanFlag2 flag = this.source.getObscured();
        return flag == null ? null : flag.getBoolean();
    }
    @Override
    public final PercentValue getDistance()
    {
        // The opacity string supplies the distance percentage, just as color supplies getName and
        // color2 supplies getText.
        String opacity = this.source.getOpacity();
        return opacity == null ? null : new PercentValue(opacity);
    }
    @Override
    public final ColorRefPair getSizeUnit()
    {
        String offset = this.source.getOffset();
        // Both offset and offset2 produce a ColorRefPair, for getSizeUnit and getColorPair
        // respectively.
        return offset == null ? null : new ColorRefPair(offset);
    }
    @Override
    public final String getText()
    {
        TwipsValue twips = this.source.getColor2();
        return twips == null ? null : twips.value();
    }
    @Override
    public final ColorRefPair getColorPair()
    {
        String offset2 = this.source.getOffset2();
        return offset2 == null ? null : new ColorRefPair(offset2);
    }
    @Override
    public final ShadowValues getShadowValues()
    {
        String matrix = this.source.getMatrix();
        return matrix == null ? null : new ShadowValues(matrix);
    }
    @Override
    public final GlowValues getGlowValues()
    {
        String origin = this.source.getOrigin();
        return origin == null ? null : new GlowValues(origin);
    }
}
