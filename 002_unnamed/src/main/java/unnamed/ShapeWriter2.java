/*
 * Converts one shape container into an Item by reading its shape record, its main property table
 * and its second property table, with four converters run in a fixed order. writeShape first
 * stores the shape id, flags and type and decides whether the shape is picture-filled. It then
 * runs the shape, line, text-box and geometry converters between its own text-view, geometry and
 * picture settings. The needsFill field carries the picture-fill decision to the border stage,
 * where it suppresses the line, and to the final picture stage.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class ShapeWriter2 {
    private static final String TAG = null;

    /**
     * Set while reading the shape record and read later in the same writeShape call. When true, it
     * suppresses the border and enables the picture settings.
     */
    boolean needsFill = false;

    ShapePropertyConverter elementWriter = null;

    TextBoxConverter sectionWriter = null;

    PathWriter extraWriter = null;

    DocumentView context = null;

    /**
     * Creates one converter of each kind, shared by every writeShape call on this writer.
     */
    public ShapeWriter2(WordDocumentFile document, DocumentView context) {
        this.context = context;
        this.elementWriter = new ShapePropertyConverter(document, context);
        this.sectionWriter = new TextBoxConverter();
        this.extraWriter = new PathWriter();
    }

    // Decodes the bytes without their two-byte terminator.
    private static String getString(byte[] bytes, String charsetName) {
        String result = null;
        if (bytes != null) {
            try {
                // A 6-byte array decodes only its first 4 bytes, arrays of 0 to 2 bytes give an
                // empty string, and an unsupported charset leaves null.
                result = new String(bytes, 0, Math.max(0, bytes.length - 2), charsetName);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return result;
    }

    /**
     * Returns at once when container or item is null. A missing shape record skips only the record
     * stage, because each later stage checks for its own child record.
     */
    public final void writeShape(ShapeContainer container, ShapeContainer drawingContainer, Item item) throws IOException {
        int pictureIndex = 0;
        if (container == null || item == null)
            return;
        ShapeRecord3 record = (ShapeRecord3)container.getChild((short)-4086);
        if (record != null) {
            // Cleared here and then decided only from this shape's own properties.
            this.needsFill = false;
            // The numeric shape id is turned into text and resolved against the base layout to
            // give the item's alignment.
            item.setAlignment(ValueCache.resolveInteger(Integer.valueOf(record.getShapeId()).toString(), this.context.getBaseLayout()));
            item.setState(FlagsDecoder.createStateFlags(record.getFlags()));
            // The shape type is stored as the item's depth, which both the type 75 check below and
            // PathWriter rely on.
            item.setDepth(record.getShapeType());
            ChangeListener3 props = (ChangeListener3)container.getChild((short)-4085);
            if (props != null) {
                IntProperty flagProp = (IntProperty)props.getProperty(CharCodeTable.PICTURE_INDEX);
                // Example: type 75 with a PICTURE_INDEX of 3 sets needsFill, while a value of 0
                // leaves it false. Any other type, or a missing property, falls to the locked
                // check instead.
                if (flagProp != null && item.getDepth() == 75) {
                    this.needsFill = (flagProp.getValue() != 0);
                } else if (item.isLockedFlag()) {
                    this.needsFill = true;
                }
                IntProperty rotationProp = (IntProperty)props.getProperty(CharCodeTable.ROTATION);
                if (rotationProp != null) {
                    // An existing geometry is reused; a new ShapeStyle is attached only if the
                    // item has none.
                    ItemGeometry geometry = item.getGeometry();
                    if (geometry == null) {
                        geometry = new ShapeStyle();
                        item.setGeometry(geometry);
                    }
                    geometry.setRotationValue(new FixedPoint(rotationProp.getValue()));
                }
                if (FieldReader.isFlagSet(CharCodeTable.ITEM_FLAG_O, props))
                    item.setDraggable(true);
                if (FieldReader.isFlagSet(CharCodeTable.LOADED_FLAG, props))
                    item.setLoaded(true);
                // Only flags that read true are switched on; false results leave ItemFlags as
                // constructed.
                ItemFlags flags = new ItemFlags();
                if (FieldReader.isFlagSet(CharCodeTable.ITEM_FLAG_A, props))
                    flags.setFlagA(true);
                if (FieldReader.isFlagSet(CharCodeTable.ITEM_FLAG_B, props))
                    flags.setFlagB(true);
                if (FieldReader.isFlagSet(CharCodeTable.ITEM_FLAG_D, props))
                    flags.setFlagD(true);
                if (FieldReader.isFlagSet(CharCodeTable.ITEM_FLAG_E, props))
                    flags.setFlagE(true);
                if (FieldReader.isFlagSet(CharCodeTable.charCode125, props))
                    flags.setFlagG(true);
                if (FieldReader.isFlagSet(CharCodeTable.ITEM_FLAG_C, props))
                    flags.setFlagC(true);
                item.setFlags(flags);
            }
        }
        this.elementWriter.convertShape(container, drawingContainer, item, null);
        // needsFill is passed as isDefault, so a picture-filled shape gets no border from
        // LineStyleWriter.
        LineStyleWriter.applyLineStyle(container, this.needsFill, item);
        this.sectionWriter.convertTextBox(container, item);
        ChangeListener3 props = (ChangeListener3)container.getChild((short)-4085);
        if (props != null) {
            // The renderer is cast to ItemView, so it must be one whenever the property table
            // exists. Margins are scaled by 1/12700, so 91440 becomes 7.2.
            ItemView view = (ItemView)item.getRenderer();
            Integer marginLeft = FieldReader.getInt(CharCodeTable.TEXT_MARGIN_LEFT, props);
            if (marginLeft != null)
                view.setMarginLeft(marginLeft.intValue() / 12700.0F);
            Integer marginTop = FieldReader.getInt(CharCodeTable.TEXT_MARGIN_TOP, props);
            if (marginTop != null)
                view.setMarginTop(marginTop.intValue() / 12700.0F);
            Integer marginRight = FieldReader.getInt(CharCodeTable.TEXT_MARGIN_RIGHT, props);
            if (marginRight != null)
                view.setMarginRight(marginRight.intValue() / 12700.0F);
            Integer marginBottom = FieldReader.getInt(CharCodeTable.TEXT_MARGIN_BOTTOM, props);
            if (marginBottom != null)
                view.setMarginBottom(marginBottom.intValue() / 12700.0F);
            Integer styleValue = FieldReader.getInt(CharCodeTable.TEXT_STYLE, props);
            if (styleValue != null) {
                int style;
                // Values 0 to 5 pass through, and anything else, such as 9 or -1, becomes 0.
                switch (styleValue) {

                    case 0:
                        style = 0;
                        break;
                    case 1:
                        style = 1;
                        break;
                    case 2:
                        style = 2;
                        break;
                    case 3:
                        style = 3;
                        break;
                    case 4:
                        style = 4;
                        break;
                    case 5:
                        style = 5;
                        break;
                    default:
                        style = 0;
                        break;
                }
                view.setStyle(style);
            }
            Integer priorityValue = FieldReader.getInt(CharCodeTable.TEXT_PRIORITY, props);
            if (priorityValue != null) {
                int priority;
                // Priority keeps 0 to 3 and maps any other value, such as 4, to 0.
                switch (priorityValue) {

                    case 0:
                        priority = 0;
                        break;
                    case 1:
                        priority = 1;
                        break;
                    case 2:
                        priority = 2;
                        break;
                    case 3:
                        priority = 3;
                        break;
                    default:
                        priority = 0;
                        break;
                }
                view.setPriority(priority);
            }
            Integer visibility = FieldReader.getInt(CharCodeTable.TEXT_VISIBILITY, props);
            if (visibility != null)
                view.setVisibility(visibility.intValue());
            if (FieldReader.isFlagSet(CharCodeTable.TEXT_AUTO_FIT, props))
                view.setEnabled(true);
            if (FieldReader.isFlagSet(CharCodeTable.GROUP_2_BOOLEANS, props))
                view.setChecked(true);
            Integer index = FieldReader.getInt(CharCodeTable.TEXT_INDEX, props);
            // An index of 0 is treated like an absent one and leaves the view's index unchanged.
            if (index != null && !index.equals(Integer.valueOf(0)))
                view.setIndex(ValueCache.resolveInteger(index.toString(), this.context.getBaseLayout()));
            Integer depth = FieldReader.getInt(CharCodeTable.TEXT_DEPTH, props);
            if (depth != null)
                view.setDepth(depth);
            // The second property table is a separate child and is read through the ChangeSink
            // overload of isFlagSet.
            ChangeSink sink = (ChangeSink)container.getChild((short)-3806);
            if (sink != null && FieldReader.isFlagSet(CharCodeTable.TERTIARY_TEXT_FLAG, sink))
                view.setPressed(true);
        }
        // Insets apply only to child items; a geometry created here is attached after its old
        // bounds are set.
        if (item.isChild()) {
            ShapeInsets insets = (ShapeInsets)container.getChild((short)-4081);
            if (insets != null) {
                ItemGeometry geometry = item.getGeometry();
                if (geometry == null)
                    geometry = new ShapeStyle();
                geometry.setBoundsOld(new BoundsRect(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom()));
                item.setGeometry(geometry);
            }
        }
        // The property table is fetched again from the container, since each stage looks it up on
        // its own.
        props = (ChangeListener3)container.getChild((short)-4085);
        if (props != null) {
            ItemGeometry geometry = item.getGeometry();
            // The geometry, new or existing, is attached before its values are set.
            if (geometry == null)
                geometry = new ShapeStyle();
            item.setGeometry(geometry);
            // Opacity, scale and rotation all use the same 1/12700 scaling, so 6350 becomes 0.5.
            Integer opacity = FieldReader.getInt(CharCodeTable.GEOMETRY_OPACITY, props);
            if (opacity != null)
                geometry.setOpacity(opacity.intValue() / 12700.0F);
            Integer scaleX = FieldReader.getInt(CharCodeTable.GEOMETRY_SCALE_X, props);
            if (scaleX != null)
                geometry.setScaleX(scaleX.intValue() / 12700.0F);
            Integer rotation = FieldReader.getInt(CharCodeTable.GEOMETRY_ROTATION, props);
            if (rotation != null)
                geometry.setRotation(rotation.intValue() / 12700.0F);
            Integer scaleY = FieldReader.getInt(CharCodeTable.GEOMETRY_SCALE_Y, props);
            if (scaleY != null)
                geometry.setScaleY(scaleY.intValue() / 12700.0F);
            BinaryProperty descChange = (BinaryProperty)props.getProperty(CharCodeTable.DESCRIPTION);
            // Decoded as UTF-16LE; a null byte array gives a null description and one of two bytes
            // or fewer gives an empty one.
            if (descChange != null)
                item.setDescription(getString(descChange.getBytes(), "UTF-16LE"));
        }
        ChangeSink sink = (ChangeSink)container.getChild((short)-3806);
        if (sink != null) {
            ItemGeometry geometry = item.getGeometry();
            // A geometry created here is attached only after its blend, priority, layer, style and
            // flag values are set.
            if (geometry == null)
                geometry = new ShapeStyle();
            Integer blendMode = FieldReader.getInt(CharCodeTable.BLEND_MODE, sink);
            if (blendMode != null)
                geometry.setBlendMode(blendMode);
            Integer priority = FieldReader.getInt(CharCodeTable.PRIORITY, sink);
            if (priority != null)
                geometry.setPriority(priority);
            Integer layer = FieldReader.getInt(CharCodeTable.LAYER, sink);
            if (layer != null)
                geometry.setLayer(layer);
            Integer styleId = FieldReader.getInt(CharCodeTable.STYLE_ID, sink);
            if (styleId != null)
                geometry.setStyleId(styleId);
            // Flag lookups here fall back to PropertyDefaults and then to false, so each flag
            // yields a value even when the table lacks it.
            Boolean enabled = FieldReader.isFlagSet(CharCodeTable.ENABLED, sink);
            if (enabled != null)
                geometry.setEnabled(enabled);
            Boolean visible = FieldReader.isFlagSet(CharCodeTable.VISIBLE, sink);
            if (visible != null)
                geometry.setVisible(visible);
            item.setGeometry(geometry);
            // The three item properties use the same flag lookup and are stored under the numbers
            // 412, 279 and 413.
            Boolean prop412 = FieldReader.isFlagSet(CharCodeTable.ITEM_PROPERTY_412, sink);
            if (prop412 != null)
                item.setProperty(412, prop412);
            Boolean prop279 = FieldReader.isFlagSet(CharCodeTable.ITEM_PROPERTY_279, sink);
            if (prop279 != null)
                item.setProperty(279, prop279);
            Boolean prop413 = FieldReader.isFlagSet(CharCodeTable.ITEM_PROPERTY_413, sink);
            if (prop413 != null)
                item.setProperty(413, prop413);
        }
        // Runs after the depth and geometry are set, because PathWriter reads the depth and, for
        // child items, the geometry bounds.
        this.extraWriter.applyGeometry(container, item);
        props = (ChangeListener3)container.getChild((short)-4085);
        // Picture settings apply only when needsFill was set true at the record stage.
        if (props != null && this.needsFill) {
            // The new PictureFormat2 is attached first, then fetched back through getLink for the
            // count, index and page settings.
            PictureFormat2 picture = new PictureFormat2(-1);
            item.setLink(picture);
            ChangeListener3 linkProps = (ChangeListener3)container.getChild((short)-4085);
            PictureFormat2 linked = item.getLink();
            if (linkProps != null && linked != null) {
                IntProperty countProp = (IntProperty)linkProps.getProperty(CharCodeTable.PICTURE_COUNT);
                if (countProp != null)
                    linked.setCount(countProp.getValue());
                IntProperty pictureIndexProp = (IntProperty)linkProps.getProperty(CharCodeTable.PICTURE_INDEX);
                if (pictureIndexProp != null)
                    pictureIndex = pictureIndexProp.getValue();
                // A positive picture index is resolved through the drawing container's child. A
                // value of 0, a negative value or an absent one leaves the limit unset.
                if (pictureIndex > 0) {
                    ShapeContainer pictureContainer = (ShapeContainer)drawingContainer.getChild((short)-4095);
                    if (pictureContainer != null)
                        linked.setLimit(this.elementWriter.getPictureIndex(pictureContainer, pictureIndex, item));
                }
                IntProperty pageIndexProp = (IntProperty)linkProps.getProperty(CharCodeTable.PICTURE_PAGE_INDEX);
                if (pageIndexProp != null)
                    linked.setPageIndex(pageIndexProp.getValue());
            }
            // Crop edges are converted with fixedToFloat, while brightness uses fromPercent and
            // contrast uses toPercent.
            IntProperty cropTop = (IntProperty)props.getProperty(CharCodeTable.CROP_TOP);
            if (cropTop != null)
                picture.setCropTop(NumberUtils.fixedToFloat(cropTop.getValue()));
            IntProperty cropLeft = (IntProperty)props.getProperty(CharCodeTable.CROP_LEFT);
            if (cropLeft != null)
                picture.setCropLeft(NumberUtils.fixedToFloat(cropLeft.getValue()));
            IntProperty cropBottom = (IntProperty)props.getProperty(CharCodeTable.CROP_BOTTOM);
            if (cropBottom != null)
                picture.setCropBottom(NumberUtils.fixedToFloat(cropBottom.getValue()));
            IntProperty cropRight = (IntProperty)props.getProperty(CharCodeTable.CROP_RIGHT);
            if (cropRight != null)
                picture.setCropRight(NumberUtils.fixedToFloat(cropRight.getValue()));
            IntProperty brightness = (IntProperty)props.getProperty(CharCodeTable.PICTURE_BRIGHTNESS);
            if (brightness != null)
                picture.setBrightness(PercentUtil.fromPercent(brightness.getValue()));
            IntProperty contrast = (IntProperty)props.getProperty(CharCodeTable.PICTURE_CONTRAST);
            if (contrast != null)
                picture.setContrast(PercentUtil.toPercent(contrast.getValue()));
            IntProperty pageCount = (IntProperty)props.findProperty(CharCodeTable.PICTURE_PAGE_COUNT);
            if (pageCount != null)
                picture.setPageCount(pageCount.getValue());
        }
    }
}
