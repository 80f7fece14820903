/*
 * Exposes a VmlElementBase through ShapeProperties4 by reading one attribute or child element per
 * getter and wrapping it in a matching adapter. Extrusion goes to ShapeProperties5, fill to
 * FillProperties2, stroke to LineFormat4, shadow to EffectsRef, text path to GroupShapeRef, image
 * data to StyleLookup and path to ConditionalFormatFlags. Most getters return null when the source
 * item is absent. The constructor fills the WrapType and WrapSide code maps before any getter
 * calls fromCode, and the styles part is handed to the adapters that resolve ids to parts.
 */
package unnamed;

public abstract class FrameBase2 implements ShapeProperties4
{
    private VmlElementBase source;
    /**
     * Holds the CssStyle built by getColor from the style attribute. It stays null until a
     * non-null style has been read.
     */
    private TextStyle3 cachedId;

    /**
     * Part passed unchanged to FillProperties2, LineFormat4, StyleInfo and StyleLookup so they can
     * look up parts by id.
     */
    @Deprecated
    protected Part styles;




    public FrameBase2(VmlElementBase source, Part styles)
    {
        super();

        // assign the numeric codes of the enum constants once
        if (!ShapeProperties4.WrapType.isInitialized())
        {
            ShapeProperties4.WrapType.initMap();

            // Codes differ from declaration order (TOP_AND_BOTTOM 0, NONE 2). getWrap maps
            // WrapType2.WrapTypeValue codes through fromCode, so both sets must stay in step.
            ShapeProperties4.WrapType.NONE.register(2);
            ShapeProperties4.WrapType.SQUARE.register(1);
            ShapeProperties4.WrapType.TIGHT.register(3);
            ShapeProperties4.WrapType.THROUGH.register(4);
            ShapeProperties4.WrapType.TOP_AND_BOTTOM.register(0);
        }

        if (!ShapeProperties4.WrapSide.isInitialized())
        {
            ShapeProperties4.WrapSide.initMap();

            // These codes must match the WrapSide.WrapSideValue codes read in getWrapSide.
            ShapeProperties4.WrapSide.BOTH.register(0);
            ShapeProperties4.WrapSide.LEFT.register(1);
            ShapeProperties4.WrapSide.RIGHT.register(2);
            ShapeProperties4.WrapSide.LARGEST.register(3);
        }

        this.source = source;
        this.cachedId = null;
        this.styles = styles;
    }

    @Override
    public final Boolean getVisible()
    {
        VmlElementBase source = this.source;
        // True whenever the anchorLock item is present, whatever its value, and false when it is
        // absent; never null.
        return this.source.getAnchorLock() != null;
    }
    @Override
    public final ShapeProperties4.Position getPosition()
    {
        ShapeProperties4.Position position = null;

        VmlElementBase source = this.source;
        String coordOrigin = this.source.getCoordOrigin();

        // A null or empty coordOrigin yields null. Otherwise a Position is returned even if
        // parsing gives no integers, in which case x and y stay unset. With one integer only x is
        // set.
        if (coordOrigin != null && coordOrigin.length() > 0)
        {
            Integer[] integers = ParseUtils.parseIntegerArray(coordOrigin);
            position = new ShapeProperties4.Position();

            if (integers.length > 0)
            {
                position.x = integers[0];
            }

            if (integers.length > 1)
            {
                position.y = integers[1];
            }
        }

        return position;
    }
    @Override
    public final ShapeProperties4.Dimension getExtent()
    {
        Integer y;

        ShapeProperties4.Dimension dimension = null;

        VmlElementBase source = this.source;
        String coordSize = this.source.getCoordSize();

        if (coordSize != null)
        {
            // Unlike getPosition, an empty coordSize returns the defaultDimension object itself
            // rather than null. A null coordSize still returns null.
            if (coordSize.length() <= 0)
            {
                dimension = defaultDimension;
            }
            else
            {
                // With one parsed integer only width is set; with two, width and then height are
                // set. Any further integers are ignored.
                Integer[] integers = ParseUtils.parseIntegerArray(coordSize);
                dimension = new ShapeProperties4.Dimension();

                if (integers.length > 0)
                {
                    Integer y1 = integers[0];
                    dimension.width = y1 == null ? null : y1;
                }

                if (integers.length > 1)
                {
                    y = integers[1];
                    dimension.height = y != null ? y : null;
                }
            }
        }

        return dimension;
    }
    @Override
    public final ShapeStyle6 getRelations()
    {
        ShapeStyle6 styleList = null;

        VmlElementBase source = this.source;
        Extrusion extrusion = this.source.getExtrusion();

        if (extrusion != null)
        {
            // A new adapter is built on every call, so repeated calls return distinct objects.
            styleList = new ShapeProperties5(extrusion);
        }

        return styleList;
    }
    @Override
    public final Fill2 getEffects()
    {
        Fill2 fillList = null;

        VmlElementBase source = this.source;
        FillElement fill = this.source.getFill();

        if (fill != null)
        {
            fillList = new FillProperties2(fill, this.styles);
        }

        return(fillList);
    }
    @Override
    public final FillProperties getOutline()
    {
        FillProperties fillProperties = null;

        VmlElementBase source = this.source;
        VmlStroke stroke = this.source.getStroke();

        if (stroke != null)
        {
            fillProperties = new LineFormat4(stroke, this.styles);
        }

        return(fillProperties);
    }
    @Override
    public final EffectList getEffectList()
    {
        EffectList effectList = null;

        VmlElementBase source = this.source;
        VmlShadow shadow = this.source.getShadow();

        if (shadow != null)
        {
            // Each call builds a fresh EffectsRef, whose constructor fills the ShadowType code map
            // on first use.
            effectList = new EffectsRef(shadow);
        }

        return(effectList);
    }
    @Override
    public final TextStyle3 getColor()
    {
        TextStyle3 cachedId;

        // The CssStyle is parsed once and reused on later calls. A null style is not cached, so
        // the attribute is read again on each call until one appears.
        if (this.cachedId != null)
        {
            cachedId = (TextStyle3)this.cachedId;
        }
        else
        {
            VmlElementBase source = this.source;
            String style = this.source.getStyle();

            if (style != null)
            {
                this.cachedId = cachedId = new CssStyle(style);
            }
            else
            {
                cachedId = (TextStyle3)null;
            }
        }

        return(cachedId);
    }
    @Override
    public final ShapeProperties4.WrapType getWrap()
    {
        ShapeProperties4.WrapType wrapType = null;

        VmlElementBase source = this.source;
        Wrap wrap = this.source.getWrap();

        if (wrap != null)
        {
            WrapType2.WrapTypeValue wrapTypeValue = wrap.getType();

            if (wrapTypeValue != null)
            {
                // fromCode uses the codes registered in the constructor, so a WrapTypeValue code
                // of 3 yields TIGHT.
                wrapType = ShapeProperties4.WrapType.fromCode(wrapTypeValue.code);
            }
        }

        return(wrapType);
    }
    @Override
    public final ShapeProperties4.WrapSide getWrapSide()
    {
        ShapeProperties4.WrapSide wrapSide = null;

        VmlElementBase source = this.source;
        Wrap wrap = this.source.getWrap();

        if (wrap != null)
        {
            unnamed.WrapSide.WrapSideValue sideValue = wrap.getSide();

            if (sideValue != null)
            {
                // A side code of 3 maps to LARGEST through the constructor's registrations.
                wrapSide = ShapeProperties4.WrapSide.fromCode(sideValue.code);
            }
        }

        return(wrapSide);
    }
    @Override
    public final String[] getTags()
    {
        String[] tags;

        VmlElementBase source = this.source;
        Formulas formulas = this.source.getFormulas();

        if (formulas == null)
        {
            tags = null;
        }
        else
        {
            // The result has one slot per formula, in source order. A formula with a null or empty
            // eqn leaves its slot null, so indices still line up with the formulas.
            Formula[] formulas1 = formulas.getFormulas();
            int length = formulas1.length;
            tags = new String[length];

            for (int i = 0; i < length; i++)
            {
                String eqn = formulas1[i].getEqn();

                if (eqn != null && eqn.length() != 0)
                {
                    tags[i] = eqn;
                }
            }
        }

        return(tags);
    }
    @Override
    public final BorderFormat[] getBorders()
    {
        Part styles = this.styles;

        VmlElementBase source = this.source;
        // This getter returns an array rather than null: a zero-length textboxes array gives an
        // empty result. Each text box is wrapped in a StyleInfo that shares this frame's styles
        // part.
        VmlTextBox[] textboxes = this.source.getTextboxes();
        int length = textboxes.length;
        BorderFormat[] borderFormats = new BorderFormat[length];

        for (int i = 0; i < length; i++)
        {
            VmlTextBox textBox = textboxes[i];
            borderFormats[i] = new StyleInfo(textBox, this.styles);
        }

        return(borderFormats);
    }
    @Override
    public final ImageProperties getFill()
    {
        ImageProperties properties = null;

        VmlElementBase source = this.source;
        VmlTextPath textPath = this.source.getTextPath();

        if (textPath != null)
        {
            properties = new GroupShapeRef(textPath);
        }

        return(properties);
    }
    @Override
    public final ImageFillHolder getShadow()
    {
        Part styles = this.styles;

        VmlElementBase source = this.source;
        ImageData2 imageData = this.source.getImageData();

        // The StyleLookup receives the styles part so that it can later resolve the image data id
        // into a picture part.
        ImageFillHolder groupShape = imageData == null ? null : new StyleLookup(imageData, this.styles);
        return(groupShape);
    }
    @Override
    public final FlagSet getFlagSet()
    {
        FlagSet flagSet = null;

        VmlElementBase source = this.source;
        VmlPath2 path = this.source.getPath();

        if (path != null)
        {
            flagSet = new ConditionalFormatFlags(path);
        }

        return(flagSet);
    }
    @Override
    public final ShapeProperties4.PointList getPoints()
    {
        ShapeProperties4.PointList pointList = null;

        VmlElementBase source = this.source;
        String wrapCoords = this.source.getWrapCoords();

        if (wrapCoords != null)
        {
            // The raw wrapCoords string is handed to PointList unparsed. An empty string still
            // produces a PointList rather than null.
            pointList = new ShapeProperties4.PointList(wrapCoords);
        }

        return(pointList);
    }
    @Override
    public final boolean isLocked()
    {
        Part styles = this.styles;

        VmlElementBase source = this.source;
        return this.source.isGroup();
    }
    @Override
    public final String getLabel()
    {
        Part styles = this.styles;

        VmlElementBase source = this.source;
        return this.source.getAlt();
    }
    @Override
    public final String getId()
    {
        VmlElementBase source = this.source;
        return this.source.getId();
    }
}
