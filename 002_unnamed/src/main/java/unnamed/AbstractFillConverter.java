/*
 * Converts a shape appearance into fill, outline, shadow, 3D, text effect, flag and point settings
 * on the inherited paragraphProperties item. applyStyles is the entry point. It records the
 * appearance in styleSource and runs the superclass conversion. It then picks one fill builder
 * from the blip fill kind or, failing that, from the fill type, and stores the result through one
 * of three apply*Style methods that leave at most one fill slot set. Builders set opacity before
 * color, because the color step reads the opacity back from the style to form its alpha byte.
 * Protected boolean hooks, all true here, let subclasses turn off default values and sub-builders.
 */
package unnamed;

public abstract class AbstractFillConverter extends ShapeConverter{

    /**
     * Appearance being converted. It is set at the start of applyStyles and read by the fallbacks
     * in the color, opacity and visibility helpers, so those helpers give meaningful results only
     * during or after an applyStyles call.
     */
    private ShapeAppearance styleSource = null;

    /**
     * Kept for the life of the converter and reused on each call to build the outline LineFormat
     * from the item, the appearance and the text range.
     */
    private LineFormatConverter fillBuilder = new LineFormatConverter();

    protected AbstractFillConverter(){
    }

    /**
     * Merges 3D settings into the item's filter. When a filter exists, it is copied, the converter
     * writes into the copy, and the copy is stored back. Otherwise the converter creates a fresh
     * filter. shouldBuild3D is passed as the converter's flag.
     */
    private void applyShape3D(ShapeStyle6 style3D) {
        Item group = this.paragraphProperties;
        Shape3DConverter shape3DConverter = new Shape3DConverter(style3D, this.shouldBuild3D());
        ThreeDFormat format = group.getFilter();
        if (format != null) {
            try{
                format = format.copy();
            } catch (CloneNotSupportedException e){
                String err_msg = "shapeObject3D clone fail! " + e;
            }
            shape3DConverter.fillSettings(format);
            group.setFilter(format);
        } else{
            ThreeDFormat result = shape3DConverter.createDrawingSettings();
            group.setFilter(result);
        }
    }

    /**
     * Runs only when the fill names an image source. It registers that source against the text
     * range's base layout style and copies the returned limit onto the label; otherwise the label
     * keeps the limit it was constructed with.
     */
    private void applyImageLimit(Fill2 fill, Label label) {
        HyperlinkTarget imageRef = fill.getImageSource();
        if (imageRef != null) {
            label.setLimit(OoxmlAttributeConverter.registerPicture(imageRef, textRange.getBaseLayout().getStyle()).getLimit());
        }
    }

    /**
     * Takes the color from fill.getFillSource() and falls back to the appearance's symbol. The
     * alpha is 1 minus getFillAlpha, so applyFillOpacity must run first. An opacity of 0.5 leaves
     * scaleX at 0.5 and alpha at 0.5, so a color of 0x123456 becomes 0x7F123456. A missing or
     * unparseable color gives white when defaults are on, and no change otherwise.
     */
    private void applyFillColor(Fill2 fill, ShapeStyle2 style) {
        float alpha = 1.0f - getFillAlpha(style);
        String colorValue = null;

        if (fill != null) {
            colorValue = fill.getFillSource();
        }

        if (colorValue == null) {
            colorValue = styleSource.getSymbol();
        }

        Integer color = null;
        if (colorValue != null) {
            color = ColorParser2.parseColor(colorValue);
        }

        if (color != null) {
            style.setColor(withAlpha((int) color, alpha));
        } else if (isDefaultEnabled()) {
            style.setColor(withAlpha(0xFFFFFF, alpha));
        }
    }

    /**
     * Uses the same copy-then-populate pattern as the 3D filter, here on the item's animation
     * node. The flags reader builds a new node when the item has none.
     */
    private void applyLine(FlagSet flagSet) {
        Item group = this.paragraphProperties;
        BooleanFlagsReader flagsReader = new BooleanFlagsReader(flagSet);
        VectorNode vectorNode = group.getAnimation();
        if (vectorNode != null) {
            try {
                vectorNode = vectorNode.copy();
            } catch (CloneNotSupportedException e){
                String err_msg = "It should not reach to here. " + e;
            }
            flagsReader.populate(vectorNode);
            group.setAnimation(vectorNode);
        } else {
            VectorNode result = flagsReader.build();
            group.setAnimation(result);
        }
    }

    /**
     * Writes shadow settings into a copy of the item's effect, or into a new FillFormat from
     * createShadow when the item has none. shouldBuildShadow becomes the converter's useDefaults
     * flag.
     */
    private void applyShadow(EffectList effectList){
        ShadowConverter shadowConverter = new ShadowConverter(effectList, this.shouldBuildShadow());
        FillFormat format = paragraphProperties.getEffect();
        if (format != null) {
            try {
                format = format.copy();
            } catch (CloneNotSupportedException e) {
                String err_msg = "shapeShadow clone fail! " + e;
            }

            shadowConverter.applyShadow(format);
            paragraphProperties.setEffect(format);
        } else {
            FillFormat result = shadowConverter.createShadow();
            paragraphProperties.setEffect(result);
        }
    }

    /**
     * Uses copy-then-convert for the item's action text style; when the item has none,
     * StyleConverter2 builds one from the image properties.
     */
    private void applyGeoText(ImageProperties imageProps){
        Item group = this.paragraphProperties;
        StyleConverter2 styleConverter = new StyleConverter2(imageProps, this.shouldBuildGeoText());
        TextStyle format = group.getAction();
        if(format != null){
            try {
                format = format.copy();
            } catch (CloneNotSupportedException e) {
                String err_msg = "shapeGeoText clone fail! " + e;
            }

            styleConverter.convertInto(format);
            group.setAction(format);
        } else {
            TextStyle result = styleConverter.convert();
            group.setAction(result);
        }
    }

    /**
     * Unlike the other merge helpers, the absent case here builds an empty SceneFormat and lets
     * the applier fill it, so both branches go through applyTo.
     */
    private void applyStyle3D(ShapeStyle6 style3D){
        Item group = this.paragraphProperties;
        ChartOptionsApplier chartOptionsApplier = new ChartOptionsApplier(style3D, this.shouldBuild3D());
        SceneFormat format = group.getTransition();
        if (format != null) {
            try {
                format = format.copy();
            } catch (CloneNotSupportedException e) {
                String err_msg = "shapeStyle3D clone fail! " + e;
            }

            chartOptionsApplier.applyTo(format);
            group.setTransition(format);
        } else {
            SceneFormat sceneFormat = new SceneFormat();
            chartOptionsApplier.applyTo(sceneFormat);
            group.setTransition(sceneFormat);
        }
    }

    /**
     * Sets the border color from fill.getFillTitle(), with alpha from getLineAlpha, so
     * applyLineOpacity must run first. There is no fallback to the appearance: a missing color
     * gives white with that alpha when defaults are on.
     */
    private void applyOutlineColor(Fill2 fill, ShapeStyle2 style) {
        float alpha = 1.0f - getLineAlpha(style);

        String colorValue = null;
        if(fill != null){
            colorValue = fill.getFillTitle();
        }

        Integer color = null;
        if(colorValue != null){
            color = ColorParser2.parseColor(colorValue);
        }

        if(color != null){
            style.setBorderColor(withAlpha(color, alpha));
        } else if(isDefaultEnabled()){
            style.setBorderColor(withAlpha(0xFFFFFF, alpha));
        }
    }

    /**
     * Stores 1 minus the fill opacity in scaleX, reading the fill's first color and then the
     * appearance's inset. An opacity of 0.25 gives 0.75. A value that does not convert, or no
     * value with defaults on, gives 0, which applyFillColor turns into full alpha 255.
     */
    private void applyFillOpacity(Fill2 fill, ShapeStyle2 style) {

        PercentValue firstColor = null;
        if(fill != null){
            firstColor = fill.getFirstColor();
        }
        if (firstColor == null) {
            firstColor = styleSource.getInset();
        }

        if (firstColor != null) {
            Float floatValue = OoxmlAttributeConverter.toFloatValue(firstColor);
            style.setScaleX(1.0f - ((floatValue == null) ? 1.0f : (float)floatValue));
        } else if(isDefaultEnabled()){
            style.setScaleX(1.0f - (1.0f));
        }
    }

    /**
     * Builds the gradient body shared by every gradient case; callers differ only in the kind
     * number they set afterwards.
     */
    private GradientFill createGradientBase(Fill2 fill) {
        GradientFill gradientFill = new GradientFill();

        Double angle = fill.getGradientAngle();
        if(angle != null){
            float fAngle = (float)((double)angle);
            gradientFill.setAngle(fAngle);
        } else if(isDefaultEnabled()){
            gradientFill.setAngle((float)((double)0));
        }

        PercentValue focusColor = fill.getFocusColor();
        if(focusColor != null){
            Float pValue = OoxmlAttributeConverter.toFloatValue(focusColor);
            // The focus fraction is multiplied by 100, so 0.25 becomes a scale of 25.
            gradientFill.setScale(((pValue == null) ? 0.0f : (float)pValue) * 100.0f);
        } else if(isDefaultEnabled()){
            gradientFill.setScale(0.0f);
        }

        Fill2.GradientBounds gradientBounds = fill.getGradientBounds();
        Fill2.GradientPoints gradientPoints = fill.getGradientPoints();

        Float x1 = null;
        if(gradientBounds != null && gradientBounds.startColor != null){
            x1 = OoxmlAttributeConverter.toFloatValue(gradientBounds.startColor);
        }

        Float y1 = null;
        if(gradientBounds != null && gradientBounds.endColor != null){
            y1 = OoxmlAttributeConverter.toFloatValue(gradientBounds.endColor);
        }

        Float tx = null;
        if(gradientPoints != null && gradientPoints.startPoint != null){
            tx = OoxmlAttributeConverter.toFloatValue(gradientPoints.startPoint);
        }

        Float ty = null;
        if(gradientPoints != null && gradientPoints.endPoint != null){
            ty = OoxmlAttributeConverter.toFloatValue(gradientPoints.endPoint);
        }


        // The anchor is built when any of the four values exists, with missing ones taken as 0.
        // The points give a width and height that are added to the start, so bounds 0.1, 0.2 with
        // points 0.5, 0.3 give the rectangle 0.1, 0.2, 0.6, 0.5.
        if(x1 != null || y1 != null || tx != null || ty != null){
            float x = (x1 == null)? 0.0f : (float)x1;
            float y = (y1 == null)? 0.0f : (float)y1;
            float width = (tx == null)? 0.0f : (float)tx;
            float right = x + width;
            float height = (ty == null)? 0.0f : (float)ty;
            float bottom = y + height;

            gradientFill.setAnchor(new BoundsRect(x, y, right, bottom));
        }else if(isDefaultEnabled()){
            gradientFill.setAnchor(new BoundsRect(0.0f, 0.0f, 0.0f, 0.0f));
        }

        // The opacity setters run before the color setters, because the color setters read scaleX
        // and scaleY back to form their alpha.
        applyFillOpacity(fill, gradientFill);
        applyLineOpacity(fill, gradientFill);
        applyFillColor(fill, gradientFill);
        applyOutlineColor(fill, gradientFill);

        Fill2.GradientStop[] gradientStops = fill.getGradientStops();
        if(gradientStops != null){
            // These are read after the colors were applied, so the boundary stops carry the same
            // alpha as the fill and border colors.
            int fillColor = getFillColor(gradientFill);
            int lineColor = getLineColor(gradientFill);

            ColorStops colorStops = new ColorStops();

            int length = gradientStops.length;
            float minPosition = ColorStop.minPosition;
            // A leading stop at ColorStop.minPosition, using the fill color, is added when the
            // array is empty, when the first entry has no numeric position, or when its position
            // differs from minPosition.
            if(length == 0 || gradientStops[0].color == null || gradientStops[0].color.numericValue == null || minPosition != OoxmlAttributeConverter.toFloatValue(gradientStops[0].color)){
                ColorStop colorStop = new ColorStop();
                colorStop.setPosition(minPosition);
                colorStop.setColor(fillColor);
                colorStops.addStop(colorStop);
            }

            // Each entry's color field supplies the stop position, and its position string is
            // parsed as the stop color. Entries missing either value, or whose color does not
            // parse, are skipped. Kept stops are forced to full alpha 0xFF.
            for(int i=0; i<length; i++){
                ColorStop colorStop = new ColorStop();
                if(gradientStops[i].color != null && gradientStops[i].color.numericValue != null && gradientStops[i].position != null){
                    colorStop.setPosition(OoxmlAttributeConverter.toFloatValue(gradientStops[i].color));
                    Integer color = ColorParser2.parseColor(gradientStops[i].position);
                    if(color != null){
                        colorStop.setColor(withAlpha(color, 1.0f));
                        colorStops.addStop(colorStop);
                    }
                }
            }

            float maxPosition = ColorStop.maxPosition;
            // Mirrors the leading check at the end of the array, closing the gradient with the
            // line color at ColorStop.maxPosition. An empty array therefore yields only these two
            // boundary stops.
            if(length == 0 || gradientStops[length-1].color == null || gradientStops[length-1].color.numericValue == null || maxPosition != OoxmlAttributeConverter.toFloatValue(gradientStops[length-1].color)){
                ColorStop colorStop = new ColorStop();
                colorStop.setPosition(maxPosition);
                colorStop.setColor(lineColor);
                colorStops.addStop(colorStop);
            }

            colorStops.size();

            gradientFill.setStops(colorStops);
        }
        return gradientFill;
    }

    /**
     * Counterpart of applyFillOpacity for scaleY, using the fill's second color. It has no
     * fallback to the appearance.
     */
    private void applyLineOpacity(Fill2 fill, ShapeStyle2 style) {
        PercentValue secondColor = null;
        if(fill != null){
            secondColor = fill.getSecondColor();
        }

        if(secondColor != null){
            Float floatValue = OoxmlAttributeConverter.toFloatValue(secondColor);
            style.setScaleY(1.0f - ((floatValue == null)? 1.0f : (float)floatValue));
        } else if(isDefaultEnabled()){
            style.setScaleY(1.0f - (1.0f));
        }
    }

    /**
     * Shared by the tile and frame fills: a Label carrying the image limit, both opacities and
     * both colors, in the order the alpha calculation needs.
     */
    private Label createBaseFill(Fill2 fill){
        Label label = new Label(0);
        applyImageLimit(fill, label);
        applyFillOpacity(fill, label);
        applyLineOpacity(fill, label);
        applyFillColor(fill, label);
        applyOutlineColor(fill, label);
        return label;
    }

    /**
     * A solid fill uses only the fill opacity and fill color; border values are not set.
     */
    private SolidFill createSolidFill(Fill2 fill){
        SolidFill solidFill = new SolidFill();
        applyFillOpacity(fill, solidFill);
        applyFillColor(fill, solidFill);
        solidFill.setKind(0);
        return solidFill;
    }

    /**
     * The linear and radial builders differ only in the kind number set on the shared gradient
     * base.
     */
    private GradientFill createLinearGradient(Fill2 fill){
        GradientFill gradientFill = createGradientBase(fill);
        gradientFill.setKind(7);
        return gradientFill;
    }

    // Puts the alpha into the top byte of an RGB color.
    private static int withAlpha(int color, float alpha){
        // The float alpha is scaled to 0..255 and truncated, so 0.5 gives 127 (0x7F) and 1.0 gives
        // 255; the mask keeps only the low byte.
        int a = (int) (alpha * 255.0f) & 255;
        return a << 24 | 0x00FFFFFF & color;
    }

    private GradientFill createRadialGradient(Fill2 fill){
        GradientFill gradientFill = createGradientBase(fill);
        gradientFill.setKind(6);
        return gradientFill;
    }

    /**
     * Has the same contents as createBaseFill but on a ConnectorShape. Each color call still
     * follows its own opacity call, which is the order the alpha needs.
     */
    private ConnectorShape createPatternFill(Fill2 fill){
        ConnectorShape result = new ConnectorShape(0);
        applyImageLimit(fill, result);
        applyFillOpacity(fill, result);
        applyFillColor(fill, result);
        applyLineOpacity(fill, result);
        applyOutlineColor(fill, result);
        result.setKind(1);
        return result;
    }

    private Label createFrameFill(Fill2 fill){
        Label base = createBaseFill(fill);
        base.setKind(3);
        return base;
    }

    private Label createTileFill(Fill2 fill){
        Label base = createBaseFill(fill);
        base.setKind(2);
        return base;
    }

    @Override
    protected final boolean isInlineLayout() {
        return false;
    }

    /**
     * Each of the three apply*Style methods stores its value and clears the other two slots, so
     * the item holds at most one fill style. Passing null clears that slot too.
     */
    protected void applyFillStyle(Label label) {
        paragraphProperties.setImageStyle(label);
        paragraphProperties.setTextStyle((SolidFill)null);
        paragraphProperties.setShapeStyle((GradientFill)null);
    }

    protected void applyGradientStyle(GradientFill fill) {
        paragraphProperties.setShapeStyle(fill);
        paragraphProperties.setTextStyle((SolidFill)null);
        paragraphProperties.setImageStyle((Label)null);
    }

    protected void applySolidStyle(SolidFill fill) {
        paragraphProperties.setTextStyle(fill);
        paragraphProperties.setShapeStyle((GradientFill)null);
        paragraphProperties.setImageStyle((Label)null);
    }

    protected final void applyStyles(TextDocument doc, ShapeAppearance shapeAppearance,
                                ItemGroup itemGroup, ExtendedRunStyle runStyle,
                                StyleIdRegistry styleId, StyleSheet4 styleSheet4,
                                DocumentPartType partType, TableGridSpacing gridSpacing,
                                Converter converter){
        // styleSource is assigned before anything else so that the fallbacks in the helpers see
        // this appearance.
        styleSource = shapeAppearance;
        super.applyStyles(doc, shapeAppearance, itemGroup, runStyle, styleId, styleSheet4, partType, gridSpacing, converter);
        Item group = paragraphProperties;
        Fill2 fill2 = styleSource.getEffects();

        // A true result from isFillVisible leads to a fill being built; otherwise the three
        // clearing calls below leave all fill slots null.
        if(isFillVisible(fill2)){
            ShapeAppearance source = styleSource;
            Item dest = paragraphProperties;
            Boolean movable = null;
            if (fill2 != null) {
                movable = fill2.isRotateWithShape();
            }
            // The fill's rotate-with-shape flag becomes the item's movable flag, with false as the
            // default.
            if (movable != null) {
                paragraphProperties.setMovable((boolean)movable);
            } else if (isDefaultEnabled()) {
                paragraphProperties.setMovable(false);
            }

            // A non-null blip fill kind takes precedence over the plain fill type. Unlisted values
            // in either switch fall back to a solid fill.
            Fill2.BlipFillType fillKind = getFillKind(fill2);
            if(fillKind != null){
                switch (fillKind){
                    case SOLID:
                        applySolidStyle(createSolidFill(fill2));
                        break;
                    case GRADIENT:
                        applyGradientStyle(createLinearGradient(fill2));
                        break;
                    case GRADIENTRADIAL:
                        applyGradientStyle(createRadialGradient(fill2));
                        break;
                    case PATTERN:
                        applyFillStyle(createPatternFill(fill2));
                        break;
                    case GRADIENTCENTER:
                        GradientFill gradientFill = createGradientBase(fill2);
                        gradientFill.setKind(5);
                        applyGradientStyle(gradientFill);
                        break;
                    case TILE:
                        applyFillStyle(createTileFill(fill2));
                        break;
                    case FRAME:
                        applyFillStyle(createFrameFill(fill2));
                        break;
                    case BACKGROUND:
                        // BACKGROUND ignores the fill data and stores a bare solid fill with kind
                        // 9 and scaleX 0.
                        SolidFill solidFill = new SolidFill();
                        solidFill.setScaleX(0.0f);
                        solidFill.setKind(9);
                        applySolidStyle(solidFill);
                        break;
                    case GRADIENTUNSCALED:
                        GradientFill gradientFill2 = createGradientBase(fill2);
                        gradientFill2.setKind(4);
                        applyGradientStyle(gradientFill2);
                        break;
                    default:
                        applySolidStyle(createSolidFill(fill2));
                        break;
                }
            } else {
                // Without a blip kind, the plain fill type decides, taken as SOLID when it is
                // missing and defaults are on.
                Fill2.FillType fillType = getFillTypeOrDefault(fill2);

                switch (fillType){
                    case SOLID:
                        applySolidStyle(createSolidFill(fill2));
                        break;
                    case GRADIENT:
                        applyGradientStyle(createLinearGradient(fill2));
                        break;
                    case GRADIENTRADIAL:
                        applyGradientStyle(createRadialGradient(fill2));
                        break;
                    case PATTERN:
                        applyFillStyle(createPatternFill(fill2));
                        break;
                    case TILE:
                        applyFillStyle(createTileFill(fill2));
                        break;
                    case FRAME:
                        applyFillStyle(createFrameFill(fill2));
                        break;
                    default:
                        applySolidStyle(createSolidFill(fill2));
                        break;
                }
            }
        } else {
            applySolidStyle((SolidFill)null);
            applyGradientStyle((GradientFill)null);
            applyFillStyle((Label)null);
        }

        FillProperties outline = styleSource.getOutline();
        // The outline is built by the line converter when isLineVisible allows it; otherwise the
        // border is cleared through applyPatternFill.
        if(isLineVisible(outline)){
            Item dest = paragraphProperties;
            applyPatternFill(fillBuilder.convertLine(paragraphProperties, styleSource, textRange, shouldBuildFill()));
        } else {
            applyPatternFill((LineFormat)null);
        }

        // The remaining effects are changed only when the appearance provides them; when a part is
        // absent, any existing value on the item stays as it was.
        EffectList effectList = styleSource.getEffectList();
        if(effectList != null){
            applyShadow(effectList);
        }

        ShapeStyle6 relations = styleSource.getRelations();
        // The same relations object feeds both the scene transition and the 3D filter.
        if(relations != null){
            applyStyle3D(relations);
            applyShape3D(relations);
        }

        ImageProperties fill = styleSource.getFill();
        if(fill != null){
            applyGeoText(fill);
        }

        FlagSet flags = styleSource.getFlagSet();
        if(flags != null){
            applyLine(flags);
        }

        ShapeAppearance source = styleSource;
        Item dest3 = paragraphProperties;
        ShapeProperties4.PointList coordinates = styleSource.getPoints();
        // The point array is stored as returned; when no points are given, the item's points are
        // left alone.
        if(coordinates != null){
            FloatPoint2[] pointArray = coordinates.getPointArray();
            paragraphProperties.setPoints(pointArray);
        }
    }

    /**
     * Reads the fill's flipped flag, then the appearance's horizontal flip, and returns true when
     * neither is set. applyStyles builds a fill only on true.
     */
    protected boolean isFillVisible(Fill2 fill2) {
        Boolean hidden = null;
        if(fill2 != null){
            hidden = fill2.isFlipped();
        }
        if (hidden == null) {
            hidden = styleSource.getFlipH();
        }
        return (hidden == null) ? true : hidden;
    }

    /**
     * Resolves the outline the same way, using its hidden flag and then the vertical flip, and
     * returns true when both are absent.
     */
    protected boolean isLineVisible(FillProperties outline) {
        Boolean hidden = null;
        if(outline != null){
            hidden = outline.getHidden();
        }
        if (hidden == null) {
            hidden = styleSource.getFlipV();
        }
        return (hidden == null) ? true : hidden;
    }


    /**
     * Hook: when it returns false, missing values are left unset instead of receiving the defaults
     * used throughout this class.
     */
    protected boolean isDefaultEnabled() {
        return true;
    }

    /**
     * Flag passed to the line converter when building the outline.
     */
    protected boolean shouldBuildFill() {
        return true;
    }

    /**
     * Flag passed to StyleConverter2 for the text effect.
     */
    protected boolean shouldBuildGeoText() {
        return true;
    }

    /**
     * Flag passed to ShadowConverter as its useDefaults.
     */
    protected boolean shouldBuildShadow() {
        return true;
    }

    /**
     * Flag passed to both 3D converters.
     */
    protected boolean shouldBuild3D() {
        return true;
    }

    /**
     * Returns SOLID for a missing type only when defaults are enabled; otherwise a missing type
     * stays null.
     */
    protected Fill2.FillType getFillTypeOrDefault(Fill2 fill2) {
        Fill2.FillType fillType = null;
        if(fill2 != null){
            fillType = fill2.getFillType();
        }
        return fillType == null && isDefaultEnabled() ? Fill2.FillType.SOLID : fillType;
    }

    protected Fill2.BlipFillType getFillKind(Fill2 fill2) {
        return (fill2 != null) ? fill2.getBlipFillType() : null;
    }

    /**
     * Hook that stores the outline as the item's border; applyStyles passes null here to clear it.
     */
    protected void applyPatternFill(LineFormat line) {
        paragraphProperties.setBorder(line);
    }

    /**
     * Reads back the value applyFillOpacity stored (1 minus opacity), which applyFillColor
     * subtracts from 1 to get its alpha.
     */
    protected float getFillAlpha(ShapeStyle2 style) {
        return style.getScaleX();
    }

    /**
     * Line counterpart of getFillAlpha, reading the scaleY written by applyLineOpacity.
     */
    protected float getLineAlpha(ShapeStyle2 style) {
        return style.getScaleY();
    }

    /**
     * Supplies the already-alpha-blended fill color for the leading gradient stop.
     */
    protected int getFillColor(final ShapeStyle2 _obj) {
        return _obj.getColor();
    }

    /**
     * Supplies the already-alpha-blended border color for the trailing gradient stop.
     */
    protected int getLineColor(ShapeStyle2 imageStyle) {
        return imageStyle.getBorderColor();
    }
}
