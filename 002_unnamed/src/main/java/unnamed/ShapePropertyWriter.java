/*
 * Collects an item's shape properties into one record and appends it to the given container.
 * Integer values go through applyIntValue: rotation, picture crop and adjustments, line style,
 * text margins and geometry values. The description goes through setComplexProperty as
 * zero-terminated UTF-16LE. Boolean properties set bits in the shared presentFlags array, which
 * the fill and text counters also receive. Once every source has been read, each non-zero flag
 * slot becomes one entry, and the resulting count is stored as the record's instance.
 */
package unnamed;

public final class ShapePropertyWriter
{

    private static final String TAG = null;
    /**
     * Static and reused by every call; it is cleared at the start of writeShapeProperties, so
     * calls must not overlap.
     */
    public static int presentFlags[];


    public static void writeShapeProperties(Item characterprops, ShapeContainer recordcontainer)
    {
        if(characterprops == null || recordcontainer == null)
            return;
        // Each call builds a fresh record; values are added to it as they are read, and it joins
        // the container only at the end.
        ChangeListener3 changelistener = (ChangeListener3)RecordHelper.createRecord((short)-4085, (short)0);
        for(int i = 0; i < CharCodeTable.bitmapLength; i++)
            presentFlags[i] = 0;

        int baseCount = 0;
        // Rotation is written as 16.16 fixed point and truncated, so 45.0 becomes 45 × 65536 =
        // 2949120.
        if(characterprops.getGeometry() != null && CharCodeTable.applyIntValue(CharCodeTable.charCode4, (int)(characterprops.getGeometry().getRotationValue().floatValue() * 65536F), false, changelistener))
            baseCount++;
        CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode954, characterprops.isDraggable(), presentFlags);
        CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode958, characterprops.isLoaded(), presentFlags);
        String description = characterprops.getDescription();
        // A null description writes nothing; "ab" is passed as six bytes, four of text and two of
        // terminator.
        if(description != null && CharCodeTable.setComplexProperty(CharCodeTable.charCode897, getBytes(description, "UTF-16LE"), null, false, changelistener))
            baseCount++;

        ItemFlags flags = characterprops.getFlags();
        // These six flags are recorded only when the item has an ItemFlags object; otherwise their
        // bits stay cleared.
        if(flags != null)
        {
            CharCodeTable.setFlag(CharCodeTable.charCode127, flags.isFlagI(), presentFlags);
            CharCodeTable.setFlag(CharCodeTable.charCode120, flags.isFlagB(), presentFlags);
            CharCodeTable.setFlag(CharCodeTable.charCodeFlagA, flags.isFlagA(), presentFlags);
            CharCodeTable.setFlag(CharCodeTable.charCode124, flags.isFlagF(), presentFlags);
            CharCodeTable.setFlag(CharCodeTable.charCode125, flags.isFlagG(), presentFlags);
            CharCodeTable.setFlag(CharCodeTable.charCode121, flags.isFlagC(), presentFlags);
        }
        int imageCount = 0;
        PictureFormat2 imagedrawable = characterprops.getLink();
        if(imagedrawable != null)
        {
            // Unlike the other values, the picture limit is written one higher and with the third
            // argument true, so a limit of 0 is stored as 1.
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode260, imagedrawable.getLimit() + 1, true, changelistener))
                imageCount++;
            // Crop fractions are scaled by 65536 and truncated, so a crop of 0.25 becomes 16384.
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode256, (int)(imagedrawable.getCropLeft() * 65536F), false, changelistener))
                imageCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode257, (int)(imagedrawable.getCropRight() * 65536F), false, changelistener))
                imageCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode258, (int)(imagedrawable.getCropTop() * 65536F), false, changelistener))
                imageCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode259, (int)(imagedrawable.getCropBottom() * 65536F), false, changelistener))
                imageCount++;
            int brightness = imagedrawable.getBrightness();
            // Brightness on a 0–100 scale is mapped in two pieces. Below 50 it rises linearly: 25
            // gives 25/100 × 65536 / 0.5 = 32768. From 50 on it is 32768 / (1 − b/100), so 50
            // gives 65536 and 75 gives 131072. Exactly 100 would divide by zero in that formula
            // and is written as 32768000 instead.
            int brightnessValue = brightness != 100 ? brightness < 50.0F ? (int)(brightness / 100.0F * 65536.0F / 0.5F) : (int)(32768.0F / (1.0F - brightness / 100.0F)) : 32768000;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode264, brightnessValue, false, changelistener))
                imageCount++;
            // Contrast is centred on 50: 50 gives 0, 100 gives 32768 and 0 gives −32768.
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode265, (int)(((float)imagedrawable.getContrast() / 100F - 0.5F) * 65536F), false, changelistener))
                imageCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode263, imagedrawable.getPageIndex(), false, changelistener))
                imageCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode267, imagedrawable.getPageCount(), false, changelistener))
                imageCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode262, imagedrawable.getCount(), false, changelistener))
                imageCount++;
        }
        // The rendered picture of the item's text (ShapeStreamWriter.textOf, with the layout cache of
        // the document of the item's story). This branch needs getContainer() to be non-null and its
        // item type to be the story (a DocumentView); otherwise the cast or the call throws.
        if(characterprops.getRenderSource() != null && ShapeStreamWriter.textOf(characterprops, ((DocumentView)characterprops.getContainer().getItemType()).getDocumentLock().getLayoutCache()) != null)
        {
            // The style store's size plus one goes under the same key, charCode260, as the picture
            // limit above.
            MediaStore2 mediastore2 = characterprops.getContainer().getStyle();
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode260, mediastore2.size() + 1, true, changelistener))
                imageCount++;
        }

        LineFormat lineformat = characterprops.getBorder();
        // Whether a border exists is passed either way, so the border-less case also reaches
        // setBitFlagIfChanged.
        CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode508, lineformat != null, presentFlags);
        if(lineformat != null)
        {
            int lineCount = 0;
            int lineType = lineformat.getType();
            // Line types outside 0–4 fall back to 0, so 3 stays 3 and 7 becomes 0.
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode461, lineType < 0 || lineType >= 5 ? 0 : lineType, false, changelistener))
                lineCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode462, lineformat.getDashStyle(), false, changelistener))
                lineCount++;
            // After the red/blue swap, opaque black 0xff000000 is not written at all.
            int black = 0xff000000;
            int color = ColorUtils.swapRedBlue(lineformat.getColor());
            if(color != black && CharCodeTable.applyIntValue(CharCodeTable.charCode448, color, false, changelistener))
                lineCount++;
            // Widths are scaled by 12700 and truncated, so 1.5 becomes 19050.
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode459, (int)(lineformat.getWidth() * 12700F), false, changelistener))
                lineCount++;
            int joinStyle = lineformat.getJoinStyle();
            // Join styles 0 and 1 are kept, and any other value becomes 2.
            if(joinStyle == 0)
                joinStyle = 0;
            else
            if(joinStyle == 1)
                joinStyle = 1;
            else
                joinStyle = 2;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode470, joinStyle, false, changelistener))
                lineCount++;
            int capStyle = lineformat.getCapStyle();
            // Cap styles 1 and 2 are kept, and any other value becomes 0.
            if(capStyle == 2)
                capStyle = 2;
            else
            if(capStyle == 1)
                capStyle = 1;
            else
                capStyle = 0;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode471, capStyle, false, changelistener))
                lineCount++;
            ArrowHead headArrow = lineformat.getHeadArrow();
            ArrowHead tailArrow = lineformat.getTailArrow();
            // The arrow bit under charCode507 is set when either end has an arrow; then each
            // present end writes its own type, width and length keys.
            if(headArrow != null || tailArrow != null)
            {
                CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode507, true, presentFlags);
                if(headArrow != null)
                {
                    if(CharCodeTable.applyIntValue(CharCodeTable.charCode464, headArrow.getType(), false, changelistener))
                        lineCount++;
                    if(CharCodeTable.applyIntValue(CharCodeTable.charCode466, headArrow.getWidth(), false, changelistener))
                        lineCount++;
                    if(CharCodeTable.applyIntValue(CharCodeTable.charCode467, headArrow.getLength(), false, changelistener))
                        lineCount++;
                }
                if(tailArrow != null)
                {
                    if(CharCodeTable.applyIntValue(CharCodeTable.charCode465, tailArrow.getType(), false, changelistener))
                        lineCount++;
                    if(CharCodeTable.applyIntValue(CharCodeTable.charCode468, tailArrow.getWidth(), false, changelistener))
                        lineCount++;
                    if(CharCodeTable.applyIntValue(CharCodeTable.charCode469, tailArrow.getLength(), false, changelistener))
                        lineCount++;
                }
            }
        }
        // These three receive the same record, and the fill and text counters also receive the
        // flag array, so they run before the flag loop at the end reads presentFlags.
        FillPropertyCounter.countFillProperties(characterprops, changelistener, presentFlags);
        GeometryPropertyCounter.countGeometryProperties(characterprops, changelistener);
        TextPropertyCounter.countTextProperties(characterprops, changelistener, presentFlags);
        int textCount = 0;
        ItemView itemView = (ItemView)characterprops.getRenderer();
        // Text settings are written only when the renderer has text or a non-zero depth; a null
        // renderer skips them.
        if(itemView != null && (itemView.hasText() || itemView.getDepth() != 0))
        {
            // Margins are scaled by 12700 and truncated, so 0.1 becomes 1270.
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode129, (int)(itemView.getMarginLeft() * 12700F), false, changelistener))
                textCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode130, (int)(itemView.getMarginTop() * 12700F), false, changelistener))
                textCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode131, (int)(itemView.getMarginRight() * 12700F), false, changelistener))
                textCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode132, (int)(itemView.getMarginBottom() * 12700F), false, changelistener))
                textCount++;
            int order = 0;
            // Orders 1 through 9 are copied as they are, and any other value is written as 0.
            switch(itemView.getOrder())
            {
            case 1: // '\001'
                order = 1;
                break;

            case 3: // '\003'
                order = 3;
                break;

            case 2: // '\002'
                order = 2;
                break;

            case 4: // '\004'
                order = 4;
                break;

            case 5: // '\005'
                order = 5;
                break;

            case 6: // '\006'
                order = 6;
                break;

            case 7: // '\007'
                order = 7;
                break;

            case 8: // '\b'
                order = 8;
                break;

            case 9: // '\t'
                order = 9;
                break;
            }
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode135, order, false, changelistener))
                textCount++;
            int style = 0;
            // Styles 1 through 5 are copied, and anything else becomes 0.
            switch(itemView.getStyle())
            {
            case 1: // '\001'
                style = 1;
                break;

            case 2: // '\002'
                style = 2;
                break;

            case 3: // '\003'
                style = 3;
                break;

            case 4: // '\004'
                style = 4;
                break;

            case 5: // '\005'
                style = 5;
                break;
            }
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode136, style, false, changelistener))
                textCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode133, itemView.getVisibility(), false, changelistener))
                textCount++;
            int priority = 0;
            // Priorities 1 through 3 are copied, and anything else becomes 0.
            switch(itemView.getPriority())
            {
            case 1: // '\001'
                priority = 1;
                break;

            case 2: // '\002'
                priority = 2;
                break;

            case 3: // '\003'
                priority = 3;
                break;
            }
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode137, priority, false, changelistener))
                textCount++;
            if(CharCodeTable.applyIntValue(CharCodeTable.charCode128, itemView.getDepth(), false, changelistener))
                textCount++;
            // An index of −1 writes nothing for this key.
            if(itemView.getIndex() != -1 && CharCodeTable.applyIntValue(CharCodeTable.charCode138, itemView.getIndex(), false, changelistener))
                textCount++;
            // The checked, enabled and pressed bits are set only inside this text branch.
            CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode191, itemView.isChecked(), presentFlags);
            CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode190, itemView.isEnabled(), presentFlags);
            CharCodeTable.setBitFlagIfChanged(CharCodeTable.charCode189, itemView.isPressed(), presentFlags);
        }
        // This count is the one stored as the record's instance: the geometry values below plus
        // one per non-zero flag slot.
        int propertyCount = 0;
        ItemGeometry itemgeometry = characterprops.getGeometry();
        if(itemgeometry != null)
        {
            int geometryIndex = itemgeometry.getIndex();
            // Only geometry indexes 5, 4 and 2 write these four values, each scaled by 12700 and
            // truncated, so an opacity of 0.5 becomes 6350.
            if(geometryIndex == 5 || geometryIndex == 4 || geometryIndex == 2)
            {
                if(CharCodeTable.applyIntValue(CharCodeTable.charCode900, (int)(itemgeometry.getOpacity() * 12700F), false, changelistener))
                    propertyCount++;
                if(CharCodeTable.applyIntValue(CharCodeTable.charCode902, (int)(itemgeometry.getScaleX() * 12700F), false, changelistener))
                    propertyCount++;
                if(CharCodeTable.applyIntValue(CharCodeTable.charCode901, (int)(itemgeometry.getRotation() * 12700F), false, changelistener))
                    propertyCount++;
                if(CharCodeTable.applyIntValue(CharCodeTable.charCode903, (int)(itemgeometry.getScaleY() * 12700F), false, changelistener))
                    propertyCount++;
            }
        }
        // each non-zero slot of the collected bit flags becomes one property entry
        for(int index = 0; index < CharCodeTable.bitmapLength; index++)
            if(presentFlags[index] != 0)
            {
                changelistener.addProperty(CharCodeTable.createEntry(CharCodeTable.toCode((byte)index), false, presentFlags[index]));
                propertyCount++;
            }

        changelistener.setInstance((short)propertyCount);
        recordcontainer.addChild(changelistener);
    }

    // UTF-16 bytes of the string followed by a two-byte terminator
    private static byte[] getBytes(String s, String charsetName)
    {
        byte bytes[];
        // A null string yields null; the only caller here checks the description for null first.
        if(s == null)
        {
            bytes = null;
        } else
        {
            // Two bytes per char matches UTF-16LE, which writes no byte-order mark. "ab" fills 4
            // bytes, and the last 2 stay zero as a new Java array starts zeroed.
            int length = s.length() * 2;
            bytes = new byte[length + 2];
            // If encoding throws, the exception is swallowed and the array is returned with only
            // zeros.
            try
            {
                System.arraycopy(s.getBytes(charsetName), 0, bytes, 0, length);
            }
            catch(Exception exception)
            {
            }
        }
        return bytes;
    }

    static 
    {
        presentFlags = new int[CharCodeTable.bitmapLength];
    }
}
