/*
 * Fills an item's vector path from the shape's geometry properties. Adjust values become command
 * arguments and vertex data becomes a flat coordinate array. Segment data becomes pairs of command
 * byte and running byte offset. applyGeometry attaches a new VectorNode to the item and then fills
 * it, using the shape type held in the item's depth to pick default adjust values through
 * buildValues.
 */
package unnamed;

public class PathWriter {
    // Default adjust values per shape type; adjust properties present on the shape override them.
    private int[] buildValues(IntProperty[] values, int type) {
        // Example: for type 61 the defaults are {1350, 25920}. If values[1] holds 5000 and
        // values[0] is null, the result is {1350, 5000}. values must hold at least as many entries
        // as the chosen default array, which has up to eight.
        int[] result = null;
        switch (type)
        {
            case 61:
            case 62:
            case 63:
            case 106:
                result = new int[]{1350, 25920};
                break;
            case 41:
            case 44:
            case 47:
            case 50:
                result = new int[]{-8280, 24300, -1800, 4050};
                break;
            case 42:
            case 45:
            case 48:
            case 51:
                result = new int[]{-10080, 24300, -3600, 4050, -1800, 4050};
                break;
            case 43:
            case 46:
            case 49:
            case 52:
                result = new int[]{23400, 24390, 25200, 21600, 25200, 4050, 23400, 4050};
                break;
            case 178:
            case 179:
            case 180:
            case 181:
                result = new int[]{-1800, 22950, -1800, 2700};
                break;
        }
        for (int i = 0; i < result.length; i++) {
            IntProperty value = values[i];
            if (value != null) {
                result[i] = value.getValue();
            }
        }
        return result;
    }

    /**
     * Does nothing when the container has no property table child.
     */
    public final void applyGeometry(ShapeContainer container, Item item) {
        short offset = 0;
        ChangeListener3 props = (ChangeListener3) container.getChild((short) -4085);
        if (props != null) {
            VectorNode vector = new VectorNode();
            item.setAnimation(vector);
            int depth = item.getDepth();
            CommandArgs args = new CommandArgs();
            assert props != null;
            // values[j] holds the adjust property at GEO_ADJUST_FIRST + j, or null when the shape
            // does not set it.
            int count = CharCodeTable.GEO_ADJUST_LAST - CharCodeTable.GEO_ADJUST_FIRST + 1;
            IntProperty[] values = new IntProperty[count];
            for (int j = 0; j < count; j++) {
                values[j] = (IntProperty) props.getProperty(CharCodeTable.GEO_ADJUST_FIRST + j);
            }
            if (CommandArgs.isCurveCommand(depth)) {
                int[] defaults = buildValues(values, depth);
                for (int j = 0; j < defaults.length; j++) {
                    args.putArg(j + 0, defaults[j]);
                }
            } else {
                // Without defaults, only the adjust values actually present become arguments, each
                // at its own position.
                for (int j = 0; j < values.length; j++) {
                    IntProperty value = values[j];
                    if (value != null) {
                        args.putArg(j + 0, value.getValue());
                    }
                }
            }
            // Child items have their arguments converted using the width divided by the height of
            // their current bounds, so their geometry must already carry bounds here.
            if (item.isChild()) {
                BoundsRect bounds = item.getGeometry().getBounds();
                args = ShapeAdjustConverter.convertAdjVML2GSpace(args, depth, (bounds.right - bounds.left) / (bounds.bottom - bounds.top));
            }
            vector.setCommandArgs(args);

            // The view box, coordinates and segments are read only when vertex data exists.
            PointData points = FieldReader.getPointData(CharCodeTable.GEO_VERTICES, props);
            if (points != null) {
                BoundsRect viewBox = new BoundsRect();
                vector.setViewBox(viewBox);

                Integer left = FieldReader.getInt(CharCodeTable.GEO_LEFT, props);
                if (left != null) {
                    viewBox.left = left;
                }
                Integer top = FieldReader.getInt(CharCodeTable.GEO_TOP, props);
                if (top != null) {
                    viewBox.top = top;
                }
                Integer right = FieldReader.getInt(CharCodeTable.GEO_RIGHT, props);
                if (right != null) {
                    viewBox.right = right;
                }
                Integer bottom = FieldReader.getInt(CharCodeTable.GEO_BOTTOM, props);
                if (bottom != null) {
                    viewBox.bottom = bottom;
                }
                short elemSize = points.elementSize;
                // Holds two entries per point, one for each coordinate.
                int[] vals = new int[points.pointCount * 2];
                vector.setClipIndices(vals);
                // -16 marks packed 4-byte points
                if (points.elementSize == -16) {
                    elemSize = 4;
                }
                vector.setPrecision(elemSize);
                if (elemSize == 4) {
                    // Each entry reads two bytes at i * elemSize / 2, so with elemSize 4 the
                    // offsets are 0, 2, 4 and each coordinate is one 16-bit value. The loop stops
                    // early if the next read would pass the end of data.
                    for (int i = 0; i < points.pointCount * 2 && i * elemSize / 2 + 2 <= points.data.length; i++) {
                        vals[i] = ByteUtil.readShort(points.data, i * elemSize / 2);
                    }
                } else {
                    for (int i = 0; i < points.pointCount * 2 && i * elemSize / 2 + 2 <= points.data.length; i++) {
                        vals[i] = ByteUtil.readShort(points.data, i * elemSize / 2);
                    }
                }
                PointData segments = FieldReader.getPointData(CharCodeTable.GEO_SEGMENTS, props);
                // Segments are skipped unless data holds at least pointCount * 2 bytes.
                if (segments != null && segments.data.length >= segments.pointCount * 2) {
                    ShortPair[] pairs = new ShortPair[segments.pointCount];
                    vector.setCoordPairs(pairs);
                    int i;
                    // each segment is two bytes: a repeat count followed by the command
                    for (i = 0; i < segments.pointCount * 2; i++) {
                        pairs[i / 2] = new ShortPair();
                        short code=(short) (segments.data[i] & 0xFF);
                        // This second increment, together with the loop's own, moves i two bytes
                        // per segment, so i / 2 is the segment number for both reads.
                        i++;
                        short arg=(short) (segments.data[i] & 0xFF);
                        pairs[i / 2].low = arg;
                        // high records where this segment's arguments start; offset begins at 0 on
                        // each call.
                        pairs[i / 2].high = offset;

                        // Example: if code is 3 and argumentByteCount returns 4, the next segment
                        // starts 12 bytes later, and arg 0x40 adds 2 more.
                        offset = (short) (code* OpcodeSizes.argumentByteCount(arg) + offset);
                        if(arg==0x40){
                            offset += 2;
                        }

                    }
                }
            }
        }
    }
}
