/*
 * Turns the fill properties of one shape record into style objects on an Item: a picture fill, a
 * blip fill, a gradient or a solid fill. convertShape reads the shape's -4085 property child,
 * tries the picture and blip helpers with the same fill kind, builds a gradient itself for kinds 4
 * to 8, and falls back to a solid fill when nothing claimed the kind. getPictureIndex registers
 * image files with the drawing host's base layout style and reuses an index already held under the
 * same file name. Document and drawing host come from setContext and must be set before any
 * picture path runs.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class ShapePropertyConverter
{
    private static final String TAG = null;
    WordDocumentFile document = null;
    DocumentView drawingHost = null;
    /**
     * Reads a PictureRecord from the document's word stream at a blip's offset and is then passed
     * to that record's load call; it is created once per converter and kept across setContext
     * calls.
     */
    ObjectStorage pictureLoader = new DefaultRecordFactory();

    /**
     * Leaves document and drawingHost null; setContext has to supply them before convertShape
     * reaches getPictureIndex or a blipRecord file, since both paths dereference drawingHost and
     * the word stream path dereferences document.
     */
    public ShapePropertyConverter()
    {
        setContext(null, null);
    }

    public ShapePropertyConverter(WordDocumentFile document, DocumentView drawingHost)
    {
        setContext(document, drawingHost);
    }

    /**
     * Handles fill kind 1 only, comparing the low 16 bits: 65537 casts to short 1 and counts,
     * while 65536 casts to 0 and does not. For kind 1 it returns true even when no picture gets
     * attached, which makes convertShape skip its solid fill.
     */
    private boolean addPictureShape(ChangeListener3 properties, ShapeContainer blipStore, int fillType, Item item, ShapeRecord2 blipRecord)
            throws IOException
    {
        boolean handled = true;
        boolean isPictureFill = (short)fillType == 1;
        if (!isPictureFill) {
            handled = false;
        } else {
            ConnectorShape connectorShape = new ConnectorShape(0);
            connectorShape.setKind(fillType);
            Integer fillColor = FieldReader.getInt(CharCodeTable.charCode385, properties);
            if (fillColor != null)
            {
                Integer fillOpacity = FieldReader.getInt(CharCodeTable.charCode386, properties);
                connectorShape.setColor(ColorUtils.resolveColor(fillColor, fillOpacity == null ? 1.0F : NumberUtils.fixedToFloat(fillOpacity.intValue())));
            }
            Integer backColor = FieldReader.getInt(CharCodeTable.charCode387, properties);
            if (backColor != null)
            {
                Integer backOpacity = FieldReader.getInt(CharCodeTable.charCode388, properties);
                connectorShape.setBorderColor(ColorUtils.resolveColor(backColor, backOpacity != null ? NumberUtils.fixedToFloat(backOpacity.intValue()) : 1.0F));
            }
            // The shape name is decoded as UTF-16LE; a failed decode is printed and the shape
            // keeps no label, while the rest of the style is still built.
            BinaryProperty nameProperty = (BinaryProperty)properties.getProperty(CharCodeTable.charCode391);
            if (nameProperty != null) {
                try
                {
                    connectorShape.setLabel(new String(nameProperty.getBytes(), "UTF-16LE"));
                }
                catch (Exception e)
                {
                    System.out.println(e.toString());
                }
            }
            // An absent 390 value leaves the index at 0, and 0 or any negative index skips the
            // picture, so the ConnectorShape with its colors is never attached to the item.
            int blipIndex = 0;
            Integer blipProperty = FieldReader.getInt(CharCodeTable.charCode390, properties);
            if (blipProperty != null) {
                blipIndex = blipProperty.intValue();
            }
            if (blipIndex > 0) {
                // A blip store takes priority, and its -4095 child resolves the 1-based index.
                // Only without a store is the blipRecord's own file registered, and then directly,
                // without the name lookup getPictureIndex does first.
                if (blipStore != null)
                {
                    ShapeContainer storeContainer = (ShapeContainer)blipStore.getChildRecord((short)-4095);
                    if (storeContainer != null)
                    {
                        // getPictureIndex returns -1 when getRecordAt gives null; that -1 is still
                        // set as the limit and the style attached.
                        connectorShape.setLimit(getPictureIndex(storeContainer, blipIndex, item));
                        item.setImageStyle(connectorShape);
                    }
                }
                else if (blipRecord != null)
                {
                    File file = blipRecord.getFileData().getFile();
                    connectorShape.setLimit(this.drawingHost.getBaseLayout().getStyle().add(file.getName(), file.getAbsolutePath(), MediaKind.PICTURE));
                    item.setImageStyle(connectorShape);
                }
            }
        }
        return handled;
    }

    /**
     * Follows the same flow as addPictureShape for fill kinds 2 and 3, compared by their low 16
     * bits, but builds a Label with no colors and ignores a failed name decode silently.
     */
    private boolean addBlipShape(ChangeListener3 properties, ShapeContainer blipStore, int fillType, Item item, ShapeRecord2 blipRecord)
            throws IOException
    {
        boolean handled = true;
        short kind = (short)fillType;
        boolean isBlipFill = (kind == 3) || (kind == 2);
        if (!isBlipFill) {
            handled = false;
        } else {
            Label label = new Label(0);
            label.setKind(fillType);
            BinaryProperty nameProperty = (BinaryProperty)properties.getProperty(CharCodeTable.charCode391);
            if (nameProperty != null) {
                try
                {
                    label.setLabel(new String(nameProperty.getBytes(), "UTF-16LE"));
                }
                catch (Exception e) {}
            }
            int blipIndex = 0;
            Integer blipProperty = FieldReader.getInt(CharCodeTable.charCode390, properties);
            if (blipProperty != null) {
                blipIndex = blipProperty.intValue();
            }
            if (blipIndex > 0) {
                if (blipStore != null)
                {
                    ShapeContainer storeContainer = (ShapeContainer)blipStore.getChildRecord((short)-4095);
                    if (storeContainer != null)
                    {
                        label.setLimit(getPictureIndex(storeContainer, blipIndex, item));
                        item.setImageStyle(label);
                    }
                }
                else if (blipRecord != null)
                {
                    File file = blipRecord.getFileData().getFile();
                    label.setLimit(this.drawingHost.getBaseLayout().getStyle().add(file.getName(), file.getAbsolutePath(), MediaKind.PICTURE));
                    item.setImageStyle(label);
                }
            }
        }
        return handled;
    }

    /**
     * blipIndex is 1-based: index 1 reads record 0 of the store. The file name is the hex hash of
     * the record's uid plus its extension, or a fresh random UUID name when the uid is null or
     * empty, so a record without a uid never matches an earlier registration and is registered
     * anew on each call.
     */
    public final int getPictureIndex(ShapeContainer blipStore, int blipIndex, Item item)
    {
        ShapeRecord2 blipRecord = (ShapeRecord2)blipStore.getRecordAt(blipIndex - 1);
        int pictureIndex;
        if (blipRecord == null) {
            pictureIndex = -1;
        } else {
            short blipType = blipRecord.getImageType();
            String extension = ShapeRecord2.getExtension(blipRecord.getImageType());
            byte[] hashBytes = blipRecord.getUid();
            String fileName;
            if ((hashBytes != null) && (hashBytes.length > 0)) {
                fileName = PictureUtils.computeHexHash(hashBytes) + "." + extension;
            } else {
                fileName = UUID.randomUUID().toString() + "." + extension;
            }
            String directory = Environment2.getPrimaryDir();
            // The path is the directory string followed directly by the name; no separator is
            // inserted here.
            String filePath = directory + fileName;
            // A picture already registered under this name is reused
            pictureIndex = this.drawingHost.getBaseLayout().getStyle().indexOf(fileName, MediaKind.PICTURE);
            // The name is not yet registered, so the picture is obtained, preferring one the blip
            // record already holds and reading from the word stream only when the blip reports a
            // positive size.
            if (pictureIndex == -1)
            {
                PictureRecord picture = blipRecord.getPictureRecord();
                if ((picture == null) && (blipRecord.getSize() > 0))
                {
                    picture = (PictureRecord)this.pictureLoader.readRecord(this.document.getWordStream(), blipRecord.getOffset());
                    // An IOException during load is swallowed, so the picture object keeps
                    // whatever state load left it in and the steps below still run.
                    try
                    {
                        picture.load(this.document.getWordStream(), blipRecord.getOffset(), this.pictureLoader, directory, extension);
                    }
                    catch (IOException e)
                    {
                    }
                }
                // Blip types 2, 3 and 4 on an item of depth 75 take the picture's bounds divided
                // by 20 in integer arithmetic, so left 1439 becomes 71. The bounds are set only
                // for items that are not children, and width and height are set to 1.0F.
                if (((blipType == 2) || (blipType == 3) || (blipType == 4)) && (picture != null))
                {
                    PictureRecord shapeGroup = picture;
                    if (item.getDepth() == 75)
                    {
                        ItemGeometry geometry = item.getGeometry();
                        if (geometry == null) {
                            geometry = new ShapeStyle();
                        }
                        PictureRecord.Bounds bounds = shapeGroup.getBounds();
                        if (!item.isChild()) {
                            geometry.setBoundsOld(new BoundsRect(bounds.left / 20, bounds.top / 20, bounds.right / 20, bounds.bottom / 20));
                        }
                        geometry.setWidth(1.0F);
                        geometry.setHeight(1.0F);
                    }
                }
                // When the picture has file data, its actual file name and path replace the
                // computed ones, so the second lookup may find a registration that the first
                // missed.
                if ((picture != null) && (picture.getFileData() != null))
                {
                    File file = picture.getFileData().getFile();
                    fileName = file.getName();
                    filePath = file.getAbsolutePath();
                }
                pictureIndex = this.drawingHost.getBaseLayout().getStyle().indexOf(fileName, MediaKind.PICTURE);
                if (pictureIndex == -1)
                {
                    // Registers only after both lookups miss, so a name already present in the
                    // style is not added again here.
                    pictureIndex = this.drawingHost.getBaseLayout().getStyle().add(fileName, filePath, MediaKind.PICTURE);
                }
            }
        }
        return pictureIndex;
    }

    /**
     * Proceeds only when both 443 and 383 test as set. The picture and blip helpers get the same
     * kind, but their kinds do not overlap, so at most one returns true. Kinds 4 to 8 build a
     * gradient here, and an absent fill type or any other kind leads to the solid fill branch.
     */
    public final void convertShape(ShapeContainer shapeContainer, ShapeContainer blipStore, Item item, ShapeRecord2 blipRecord)
            throws IOException
    {
        ChangeListener3 properties = (ChangeListener3)shapeContainer.getChildRecord((short)-4085);
        if ((FieldReader.isFlagSet(CharCodeTable.charCode443, properties)) && (FieldReader.isFlagSet(CharCodeTable.charCode383, properties)))
        {
            boolean pictureAdded = false;
            boolean blipAdded = false;
            int gradientAdded = 0;
            Integer fillType = FieldReader.getInt(CharCodeTable.charCode384, properties);
            if (fillType != null)
            {
                pictureAdded = addPictureShape(properties, blipStore, fillType.intValue(), item, blipRecord);
                blipAdded = addBlipShape(properties, blipStore, fillType.intValue(), item, blipRecord);
                int kind = fillType.intValue();
                short shortKind = (short)kind;
                // The short cast applies here too: 65540 reduces to 4 and builds a gradient, while
                // setKind still receives the full int.
                boolean isGradientFill = (shortKind == 4) || (shortKind == 6) || (shortKind == 5) || (shortKind == 7) || (shortKind == 8);
                if (isGradientFill)
                {
                    gradientAdded = 1;
                    GradientFill gradientFill = new GradientFill();
                    gradientFill.setKind(kind);
                    int startColor = 0;
                    PointData shadeColors = null;
                    Integer angle = FieldReader.getInt(CharCodeTable.charCode395, properties);
                    if (angle != null) {
                        gradientFill.setAngle(NumberUtils.fixedToFloat(angle.intValue()));
                    }
                    Integer scale = FieldReader.getInt(CharCodeTable.charCode396, properties);
                    if (scale != null) {
                        // Scale is passed as the raw integer, unlike the angle, which goes through
                        // fixedToFloat.
                        gradientFill.setScale(scale.intValue());
                    }
                    Integer fillOpacity = FieldReader.getInt(CharCodeTable.charCode386, properties);
                    Integer backOpacity = FieldReader.getInt(CharCodeTable.charCode388, properties);
                    shadeColors = FieldReader.getPointData(CharCodeTable.charCode407, properties);
                    ColorStops colorStops = new ColorStops();
                    // Without a 407 color array the gradient has at most two stops: the fill color
                    // at minPosition and the back color at maxPosition. If only the fill color
                    // exists, opaque white closes the range; if neither exists, the stop list
                    // stays empty.
                    if (shadeColors == null)
                    {
                        int hasStartStop = 0;
                        Integer fillColor = FieldReader.getInt(CharCodeTable.charCode385, properties);
                        if (fillColor != null)
                        {
                            ColorStop colorStop = new ColorStop();
                            colorStop.setPosition(ColorStop.minPosition);
                            // startColor stays 0 when no fill color is present, and a blended end
                            // stop then mixes with that 0.
                            startColor = ColorUtils.resolveColor(fillColor, fillOpacity == null ? 1.0F : NumberUtils.fixedToFloat(fillOpacity.intValue()));
                            colorStop.setColor(startColor);
                            colorStops.addStop(colorStop);
                            hasStartStop = 1;
                        }
                        Integer backColor = FieldReader.getInt(CharCodeTable.charCode387, properties);
                        if (backColor != null)
                        {
                            ColorStop colorStop = new ColorStop();
                            colorStop.setPosition(ColorStop.maxPosition);
                            int endColor = ColorUtils.resolveColor(backColor, backOpacity == null ? 1.0F : NumberUtils.fixedToFloat(backOpacity.intValue()));
                            // 268435456 is 0x10000000, so the test matches only end colors whose
                            // top byte is exactly 0x10, and those are blended with the start color
                            // at the back opacity.
                            if ((endColor & 0xFF000000) == 268435456) {
                                endColor = ColorUtils.blendColor(endColor, startColor, backOpacity == null ? 1.0F : NumberUtils.fixedToFloat(backOpacity.intValue()));
                            }
                            colorStop.setColor(endColor);
                            colorStops.addStop(colorStop);
                        }
                        else if (hasStartStop != 0)
                        {
                            ColorStop colorStop = new ColorStop();
                            colorStop.setPosition(ColorStop.maxPosition);
                            colorStop.setColor(ColorUtils.toOpaqueColor(PropertyDefaults.whiteColor));
                            colorStops.addStop(colorStop);
                        }
                    }
                    else
                    {
                        float startOpacity;
                        if (fillOpacity == null) {
                            startOpacity = 1.0F;
                        } else {
                            startOpacity = NumberUtils.fixedToFloat(fillOpacity.intValue());
                        }
                        float endOpacity = (backOpacity == null) ? 1.0F : NumberUtils.fixedToFloat(backOpacity.intValue());
                        // each entry holds a color followed by its position
                        for (int i = 0; i < shadeColors.pointCount; i++)
                        {
                            // The product is taken in long so a large elementSize times index
                            // cannot wrap before the bounds test. Each entry needs 8 bytes: with
                            // elementSize 8, three points and 20 bytes of data, the entries at 0
                            // and 8 fit, the one at 16 would end at 24, and the loop stops after
                            // two stops.
                            long entryOffset = (long)shadeColors.elementSize * i;
                            if ((shadeColors.data == null) || (entryOffset < 0) || (entryOffset + 8 > shadeColors.data.length)) {
                                break;
                            }
                            int offset = (int)entryOffset;
                            ColorStop colorStop = new ColorStop();
                            // The opacity runs evenly from start at the first stop to end at the
                            // last: start 1.0, end 0.0 and 5 points give 1.0, 0.75, 0.5, 0.25 and
                            // 0.0. A single point keeps the start opacity.
                            colorStop.setColor(ColorUtils.resolveColor(ByteUtil.readInt(shadeColors.data, offset), (shadeColors.pointCount > 1 ? (endOpacity - startOpacity) / (shadeColors.pointCount - 1) * i : 0) + startOpacity));
                            // Bytes 4 to 7 of each entry give the stop position, passed through
                            // fixedToFloat.
                            colorStop.setPosition(NumberUtils.fixedToFloat(ByteUtil.readInt(shadeColors.data, offset + 4)));
                            colorStops.addStop(colorStop);
                        }
                    }
                    gradientFill.setStops(colorStops);
                    Integer left = FieldReader.getInt(CharCodeTable.charCode397, properties);
                    Integer top = FieldReader.getInt(CharCodeTable.charCode398, properties);
                    Integer right = FieldReader.getInt(CharCodeTable.charCode399, properties);
                    Integer bottom = FieldReader.getInt(CharCodeTable.charCode400, properties);
                    BoundsRect anchor = null;
                    // The anchor is built only when all four of 397 to 400 are present; otherwise
                    // null is passed to setAnchor.
                    if ((left != null) && (top != null) && (right != null) && (bottom != null)) {
                        anchor = new BoundsRect(NumberUtils.fixedToFloat(left.intValue()), NumberUtils.fixedToFloat(top.intValue()), NumberUtils.fixedToFloat(right.intValue()), NumberUtils.fixedToFloat(bottom.intValue()));
                    }
                    gradientFill.setAnchor(anchor);
                    item.setShapeStyle(gradientFill);
                }
            }
            boolean anyAdded = pictureAdded || blipAdded || (gradientAdded != 0);
            if (!anyAdded)
            {
                // Solid fill path: the color is made opaque and the opacity is stored inverted as
                // scaleX, so an opacity that fixedToFloat turns into 0.25 gives scaleX 0.75. The
                // fill is attached only if at least one of 385 and 386 is present.
                SolidFill solidFill = new SolidFill();
                short hasValue = 0;
                Integer fillColor = FieldReader.getInt(CharCodeTable.charCode385, properties);
                if (fillColor != null)
                {
                    solidFill.setColor(ColorUtils.toOpaqueColor(fillColor.intValue()));
                    hasValue = 1;
                }
                Integer fillOpacity = FieldReader.getInt(CharCodeTable.charCode386, properties);
                if (fillOpacity != null)
                {
                    solidFill.setScaleX(1.0F - NumberUtils.fixedToFloat(fillOpacity.intValue()));
                    hasValue = 1;
                }
                if (hasValue != 0) {
                    item.setTextStyle(solidFill);
                }
            }
            else
            {
                // When some fill was claimed, the shape's -3806 child is read for flag 442b, and
                // the item's movable setting changes only if that flag yields a value.
                ChangeSink tertiaryProperties = (ChangeSink)shapeContainer.getChildRecord((short)-3806);
                if (tertiaryProperties != null)
                {
                    Boolean movable = FieldReader.isFlagSet(CharCodeTable.charCode442b, tertiaryProperties);
                    if (movable != null) {
                        item.setMovable(movable.booleanValue());
                    }
                }
            }
        }
    }

    public final void setContext(WordDocumentFile document, DocumentView drawingHost)
    {
        this.document = document;
        this.drawingHost = drawingHost;
    }
}
