/*
 * Applies the child records of a shape container to an Item. The header record (-4086) supplies
 * depth and state flags. The option record (-4085) supplies rotation, picture crop, brightness and
 * contrast values, and the item flags. The -3806 record supplies the enabled and visible values,
 * the hidden flag and numbered Boolean properties. Geometry is created only when the item has
 * none, and further shape and text box work is handed to ShapePropertyConverter and
 * TextBoxConverter.
 */
package unnamed;

import java.io.IOException;

/**
 * Applies the properties of a shape record to an item. Parts of the work are delegated to other
 * converters.
 */
public final class ShapeStyleApplier
{

    /**
     * The document for this shape converter.
     */
    WordDocumentFile    document     = null;

    /**
     * The settings.
     */
    TextDocument settings     = null;

    /**
     * Helper that applies style information to existing items.
     */
    ShapePropertyConverter styleApplier = new ShapePropertyConverter();

    /**
     * Helper for TextBoxes.
     */
    TextBoxConverter       fillApplier  = new TextBoxConverter();


    /**
     * Creates a <code>ShapeStyleApplier</code> without a context.
     */
    public ShapeStyleApplier()
    {
        // Passes nulls on to styleApplier, so the context must be set before any shape it converts
        // needs one.
        this.setContext(null, null);
    }

    /**
     * Creates a <code>ShapeStyleApplier</code> and initializes it with the given context.
     */
    public ShapeStyleApplier(final WordDocumentFile document,
            final TextDocument settings)
    {
        // Only styleApplier receives the document and settings; fillApplier is used as
        // constructed.
        this.setContext(document, settings);
    }

    /**
     * Initializes this <code>ShapeStyleApplier</code> to be used with a specified context.
     */
    public final void setContext(final WordDocumentFile document,
            final DocumentView context)
    {
        // Invoke implementation
        this.styleApplier.setContext(document, context);
    }

    /**
     * Applies a shape to the item.
     */
    public final void applyShape(
            final ShapeEntry source,
            final Item item) throws IOException
    {
        // The -4086 header is cast and used without a null check, so the container must hold that
        // child or reading its flags throws NullPointerException.
        ShapeContainer container = source.getContainer();
        // Get the shape header
        ShapeRecord3 shape = (ShapeRecord3) container
                .getChildById((short) -4086);

        ShapeRecord2 type = source.getShapeRecord();

        ChangeListener3 options = (ChangeListener3) container
                .getChildById((short) -4085);
        int flags = shape.getFlags();

        item.setDepth(shape.getDepth());
        // Set state information
        item.setState(FlagsDecoder.createStateFlags(flags));
        options = (ChangeListener3) container
                .getChildById((short) -4085);
        ChangeSink format = (ChangeSink) container
                .getChildById((short) -3806);

        // Rotation is read only when an option record exists, and geometry is created only if the
        // item has none, so geometry set earlier is kept.
        if (options != null)
        {
            // Transform information
            ItemGeometry geometry = item.getGeometry();

            if (geometry == null)
            {
                geometry = new ShapeStyle();
                item.setGeometry(geometry);
            }

            IntProperty alignment = (IntProperty)
                    options.getProperty(CharCodeTable.charCode4);

            if (alignment != null)
            {
                geometry.setRotationValue(
                        new FixedPoint(alignment.getValue()));
            }
        }

        // Get style information
        if (format != null)
        {
            ItemGeometry style = item.getGeometry();

            if (style == null)
            {
                style = new ShapeStyle();
                item.setGeometry(style);
            }

            // In this use isFlagSet yields a Boolean, where null means the value is absent; only
            // values that are present overwrite the style.
            Boolean access1 = FieldReader.isFlagSet(
                    CharCodeTable.charCode944, format);

            if (access1 != null)
            {
                style.setEnabled(access1);
            }

            Boolean focusable = FieldReader.isFlagSet(
                    CharCodeTable.charCode950, format);

            if (focusable != null)
            {
                style.setVisible(focusable);
            }
        }

        // The same -3806 record is fetched again, here to set the item's hidden flag and its
        // numbered properties.
        ChangeSink type1 = (ChangeSink) container.getChildById((short) -3806);

        if (type1 != null)
        {
            Boolean text = FieldReader.isFlagSet(
                    CharCodeTable.charCode1343b, type1);

            if (text != null)
            {
                // For items this flag is stored with setHidden; groups keep it as property 412.
                item.setHidden(text);
            }

            Boolean behindDocument = FieldReader.isFlagSet(
                    CharCodeTable.charCode442a, type1);

            if (behindDocument != null)
            {
                // Properties 279, 413 and 414 are stored as Booleans under those numbers. The
                // group path in TextObjectConverter uses 279 and 413 for the same flags.
                item.setProperty(279, behindDocument);
            }

            Boolean text2 = FieldReader.isFlagSet(
                    CharCodeTable.charCode441, type1);

            if (text2 != null)
            {
                item.setProperty(413, text2);
            }

            Boolean floatOnLayer = FieldReader.isFlagSet(
                    CharCodeTable.charCode945, type1);

            if (floatOnLayer != null)
            {
                item.setProperty(414, floatOnLayer);
            }
        }

        // The hidden flag set just above must already be applied for this check to see it. Hidden
        // items that have an option record are converted by styleApplier before the text box step.
        if (item.isHidden() && options != null)
        {
            this.styleApplier.convertShape(container, null, item, type);
        }

        // Convert the text box
        this.fillApplier.convertTextBox(container, item);

        // When the item has an action, the shape is converted and a line style is applied. An item
        // that is hidden and also has an action therefore goes through convertShape twice.
        if (item.getAction() != null)
        {
            this.styleApplier.convertShape(container, null, item, type);
            LineStyleWriter.applyLineStyle(
                    container, false, item);
        }

        // Picture settings
        options = (ChangeListener3)
                container.getChildById((short) -4085);
        // Picture settings apply only when there is both an option record and a linked picture.
        PictureFormat2 image = item.getLink();

        if (options != null && image != null)
        {
            IntProperty alignment = (IntProperty)
                    options.getProperty(CharCodeTable.charCode262);

            if (alignment != null)
            {
                // The charCode262 value goes through to setCount unchanged.
                image.setCount(alignment.getValue());
            }

            IntProperty offset9 = (IntProperty)
                    options.getProperty(CharCodeTable.charCode258);

            if (offset9 != null)
            {
                // The four crop values are fixed-point numbers, changed to float by fixedToFloat
                // before they are stored.
                image.setCropTop(NumberUtils.fixedToFloat(
                        offset9.getValue()));
            }

            IntProperty cropLeft = (IntProperty)
                    options.getProperty(CharCodeTable.charCode256);

            if (cropLeft != null)
            {
                image.setCropLeft(NumberUtils.fixedToFloat(
                        cropLeft.getValue()));
            }

            IntProperty cropBottom = (IntProperty)
                    options.getProperty(CharCodeTable.charCode259);

            if (cropBottom != null)
            {
                image.setCropBottom(NumberUtils.fixedToFloat(
                        cropBottom.getValue()));
            }

            IntProperty cropRight = (IntProperty)
                    options.getProperty(CharCodeTable.charCode257);

            if (cropRight != null)
            {
                image.setCropRight(NumberUtils.fixedToFloat(
                        cropRight.getValue()));
            }

            IntProperty brightness = (IntProperty)
                    options.getProperty(CharCodeTable.charCode264);

            if (brightness != null)
            {
                // Brightness is converted with fromPercent, while contrast below uses toPercent.
                image.setBrightness(
                        PercentUtil.fromPercent(brightness.getValue()));
            }

            IntProperty contrast = (IntProperty)
                    options.getProperty(CharCodeTable.charCode265);

            if (contrast != null)
            {
                image.setContrast(
                        PercentUtil.toPercent(contrast.getValue()));
            }

            IntProperty gamma = (IntProperty)
                    options.getProperty(CharCodeTable.charCode263);

            if (gamma != null)
            {
                // The charCode263 value goes through to setPageIndex unchanged.
                image.setPageIndex(gamma.getValue());
            }
        }

        options = (ChangeListener3) container.getChildById((short) -4085);

        if (options != null)
        {
            // A new ItemFlags replaces any flags the item had. Bits are only ever set to true, so
            // a flag that is absent keeps the default of ItemFlags.
            ItemFlags flags2 = new ItemFlags();

            if (FieldReader.isFlagSet(
                    CharCodeTable.charCode119, options))
            {
                flags2.setFlagA(true);
            }

            if (FieldReader.isFlagSet(
                    CharCodeTable.charCode120, options))
            {
                flags2.setFlagB(true);
            }

            if (FieldReader.isFlagSet(
                    CharCodeTable.charCode124, options))
            {
                flags2.setFlagD(true);
            }

            if (FieldReader.isFlagSet(
                    CharCodeTable.charCode125, options))
            {
                flags2.setFlagE(true);
            }

            if (FieldReader.isFlagSet(
                    CharCodeTable.charCode127, options))
            {
                flags2.setFlagG(true);
            }

            // These are the same five flags that TextObjectConverter sets on a group from its
            // header shape.
            item.setFlags(flags2);
        }
    }
}
