/*
 * Turns binary property records (Sprm) into typed entries in a PropertyBuilder, keyed by integer
 * property ids. applyProperty dispatches on the record's index. Simple operands become floats,
 * ints or booleans; structured operands are parsed from the record's byte array at its operand
 * offset into border, table, shading, measure or list objects. Some cases skip when their target
 * is already set, some overwrite it, and several lists grow with each record, so the order in
 * which records are applied matters. convertStyleRecord runs every record of a group through
 * applyProperty, then through DocumentImporter.convertProperties.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class StyleDecoder2 {

    /**
     * Reads the byte just before offset as the operand length and turns each whole 10-byte record
     * into a SpanRecord; the count is also capped by the bytes left in the buffer. Example: a
     * length byte of 35 with 100 bytes left gives 3 records at offset, offset+10 and offset+20,
     * and the last 5 bytes are ignored.
     */
    private static ShadingSet buildRecordArray(PropertyBuilder propBuilder, byte[] byteBuffer, int offset) {
        int byteLength = byteBuffer[offset - 1] & 0xff;
        // each shading record takes 10 bytes
        int count = Math.min(byteLength, byteBuffer.length - offset) / 10;
        SpanRecord[] srcRecords = new SpanRecord[count];
        for (int idx = 0; idx < count; ++idx) {
            srcRecords[idx] = new SpanRecord(byteBuffer, idx * 10 + offset);
        }
        // When a shading set (268) already exists, records flagged -1 keep its entry at the same slot.
        Object existing = propBuilder.getProperty(268);
        ShadingSet dstSet = new ShadingSet(count);
        // The result always has exactly count entries. An existing set only supplies entries for
        // records flagged -1; it is not extended.
        if (existing != null) {
            for (int i = 0; i < count; ++i) {
                if (srcRecords[i].getFlags() == -1) {
                    dstSet.setShading(i, ((ShadingSet) existing).getShading(i));
                } else {
                    dstSet.setShading(i, EffectFactory.createSpan(srcRecords[i]));
                }
            }
        } else {
            for (int i = 0; i < count; ++i) {
                dstSet.setShading(i, EffectFactory.createSpan(srcRecords[i]));
            }
        }

        return dstSet;
    }

    /**
     * Only these six flag fields are read, and each option is true when its field is nonzero.
     */
    public static TableLook2 convertRowRange(ShapeFlags flags) {
        TableLook2 entry = new TableLook2();
        entry.setFirstRow(isNonZero(flags.getBit32()));
        entry.setLastRow(isNonZero(flags.getBit64()));
        entry.setFirstColumn(isNonZero(flags.getBit128()));
        entry.setLastColumn(isNonZero(flags.getBit256()));
        entry.setBandedRows(isNonZero(flags.getBit512()));
        entry.setBandedColumns(isNonZero(flags.getBit1024()));
        return entry;
    }

    /**
     * Indices with no case fall to the default and change nothing. resourceContext is used only by
     * case 103, and convertStyleRecord passes null for it.
     */
    public static void applyProperty(
        PropertyBuilder propBuilder, Sprm property, ResourceContext resourceContext) {
        switch (property.getIndex()) {

            case 1: {
                // The operand is cast to short first, so values above 32767 wrap to negative
                // before the division. For example, 0xFFEC becomes -20 and stores -1.0. Case 2
                // does the same for 281.
                short value = (short) property.getOperand();
                propBuilder.setFloat(282, value / 20.0F);
                break;
            }

            case 2: {
                short value = (short) property.getOperand();
                propBuilder.setFloat(281, value / 20.0F);
                break;
            }

            case 3:

                // Case 3 fills 264 only when nothing has set it yet, whereas case 102 always
                // overwrites it, so a 102 record wins whichever comes first.
                if (!propBuilder.hasProperty(264)) {
                    propBuilder.setBoolean(264, EffectFactory.isNonZero(property.getOperand()));
                }
                break;

            case 4:

                propBuilder.setBoolean(280, EffectFactory.isNonZero(property.getOperand()));
                break;

            // Skipped when 270 already exists, while case 19 always replaces it. The operand holds
            // six 4-byte border codes back to back, so it spans 24 bytes.
            case 5: {
                if (propBuilder.hasProperty(270)) {
                    break;
                }
                byte[] content = property.getData();
                int pos = property.getOperandOffset();
                BorderCode[] rawRecords = new BorderCode[6];
                for (int idx = 0; idx < 6; ++idx) {
                    rawRecords[idx] = new BorderCode(content, pos);
                    pos += 4;
                }
                CellBorders3 resolvedBorders = new CellBorders3();
                for (int idx = 0; idx < 6; ++idx) {
                    BorderLine line = new BorderLine();
                    // Width is divided by 8 and offset by 20, so a width of 12 gives 1.5 and an
                    // offset of 40 gives 2.0. A negative spacing leaves the line's default spacing
                    // in place. The color index is narrowed to a byte for the palette lookup.
                    line.setWidth(rawRecords[idx].getWidth() / 8.0f);
                    if (rawRecords[idx].getSpacing() >= 0) {
                        line.setSpacing(rawRecords[idx].getSpacing());
                    }
                    line.setColor(ColorUtils.paletteColor((byte) rawRecords[idx].getColorIndex()));
                    line.setOffset(rawRecords[idx].getOffset() / 20.0f);
                    line.setSelected(rawRecords[idx].isSelected());
                    line.setHidden(rawRecords[idx].isHidden());
                    resolvedBorders.setBorder(idx, line);
                }
                propBuilder.putProperty(270, resolvedBorders);
                break;
            }

            // Unlike cases 1 and 2, this operand is not narrowed to short before it is divided by
            // 20.
            case 7: {
                propBuilder.setFloat(265, property.getOperand() / 20.0f);
                break;
            }

            // Parses a table definition over the parameter size. The cell count is one less than
            // the number of offsets, and each offset is stored divided by 20. Example: offsets 0,
            // 1440 and 2880 give 2 cells with centers 0, 72 and 144.
            case 8: {
                byte[] content = property.getData();
                int pos = property.getOperandOffset();
                OffsetTable offsetTbl = new OffsetTable(content, pos, property.getParamSize());
                int entryCount = offsetTbl.getEntries().length;
                int centerCount = offsetTbl.getOffsets().length;
                int cellCount = centerCount - 1;
                TableDefinition tableLayout = new TableDefinition();
                tableLayout.setCellCount(cellCount);
                tableLayout.setCenterCount(centerCount);
                for (int idx = 0; idx < centerCount; ++idx) {
                    int val = offsetTbl.getOffsets()[idx];
                    tableLayout.setCenter(idx, val / 20.0f);
                }
                for (int idx = 0; idx < cellCount; ++idx) {
                    TableCell4 cellRecord = new TableCell4();
                    // Cells past the end of the entry table, and cells whose entry is null, get a
                    // default TableCell4 with no borders set.
                    if (idx < entryCount) {
                        BorderSet borderRecordSet = offsetTbl.getEntries()[idx];
                        if (borderRecordSet != null) {
                            cellRecord.setHorizontalMerge(borderRecordSet.getHorizontalMerge());
                            cellRecord.setTextFlow(borderRecordSet.getTextFlow());
                            cellRecord.setVerticalMerge(borderRecordSet.getVerticalMerge());
                            cellRecord.setPreferredWidth(borderRecordSet.getPreferredWidth());
                            cellRecord.setFitText(borderRecordSet.isFitText());
                            cellRecord.setNoWrap(borderRecordSet.isNoWrap());
                            BorderLine[] sideLines = new BorderLine[4];
                            BorderCode[] records = new BorderCode[]{
                                borderRecordSet.getTopBorder(),
                                borderRecordSet.getLeftBorder(),
                                borderRecordSet.getBottomBorder(),
                                borderRecordSet.getRightBorder()
                            };
                            for (int side = 0; side < 4; ++side) {
                                sideLines[side] = new BorderLine();
                                // A border flagged as none only gets spacing 255. For any other
                                // border, spacing is copied only when it lies in 0 to 255.
                                if (records[side].isNone()) {
                                    sideLines[side].setSpacing(255);
                                } else {
                                    sideLines[side].setWidth(records[side].getWidth() / 8.0f);
                                    if (records[side].getSpacing() < 256 && records[side].getSpacing() >= 0) {
                                        sideLines[side].setSpacing(records[side].getSpacing());
                                    }
                                    sideLines[side].setColor(ColorUtils.paletteColor((byte) records[side].getColorIndex()));
                                    sideLines[side].setOffset(records[side].getOffset() / 20.0f);
                                    sideLines[side].setSelected(records[side].isSelected());
                                    sideLines[side].setHidden(records[side].isHidden());
                                }
                            }
                            cellRecord.setBorders(sideLines);
                        }
                    }
                    tableLayout.setCell(idx, cellRecord);
                }
                propBuilder.putProperty(266, tableLayout);
                break;
            }

            // Skipped when 268 already holds a set. The length byte sits just before the operand
            // and each pattern takes 2 bytes, so a length of 7 gives 3 patterns and the odd byte
            // is ignored.
            case 9: {
                if (propBuilder.hasProperty(268)) {
                    break;
                }
                byte[] content = property.getData();
                int pos = property.getOperandOffset();
                int byteSize = content[pos - 1] & 0xff;
                int styleCount = Math.min(byteSize, content.length - pos) / 2;
                CellColorPattern[] patterns = new CellColorPattern[styleCount];
                for (int idx = 0; idx < styleCount; ++idx) {
                    short bits = ByteUtil.readShort(content, idx * 2 + pos);
                    patterns[idx] = new CellColorPattern(bits);
                }
                ShadingSet colorSet = new ShadingSet(patterns.length);
                for (int j = 0; j < patterns.length; ++j) {
                    colorSet.setShading(j,
                        EffectFactory.createSpan(patterns[j]));
                }
                propBuilder.putProperty(268, colorSet);
                break;
            }

            // Stores the parsed flag block as is; convertRowRange can turn such flags into a
            // TableLook2.
            case 10: {
                ShapeFlags flags = new ShapeFlags(
                    property.getData(), property.getOperandOffset());
                propBuilder.putProperty(302, flags);
                break;
            }

            case 11:

                propBuilder.setBoolean(303, EffectFactory.isNonZero(property.getOperand()));
                break;

            // Splits one byte into two 2-bit fields: bits 6-7 go to second and bits 4-5 go to
            // first, and the low four bits are dropped. Example: 0xB0 gives second = 2 and first =
            // 3.
            case 13: {
                byte raw = (byte) property.getOperand();
                BytePair pair = new BytePair();
                pair.second = (byte) ((raw & 0xc0) >> 6);
                pair.first = (byte) ((raw & 0x30) >> 4);
                propBuilder.putProperty(272, pair);
                break;
            }

            case 14:

                propBuilder.setInt(273, property.getOperand());
                break;

            case 15:

                propBuilder.setInt(274, property.getOperand());
                break;

            case 16: {
                propBuilder.setFloat(275, property.getOperand() / 20.0f);
                break;
            }

            case 17: {
                propBuilder.setFloat(277, property.getOperand() / 20.0f);
                break;
            }

            // Cases 18 and 112 build a fresh set through buildRecordArray and replace 268 without
            // the presence check used by case 9.
            case 18: {
                propBuilder.putProperty(268, buildRecordArray(
                    propBuilder, property.getData(), property.getOperandOffset()));
                break;
            }

            case 19: {
                byte[] content = property.getData();
                int pos = property.getOperandOffset();
                // Unlike case 5, each border is 8 bytes long, and its color goes through
                // toOpaqueColor instead of a palette index.
                BorderWriter[] rawBorders = new BorderWriter[6];
                for (int idx = 0; idx < 6; ++idx) {
                    rawBorders[idx] = new BorderWriter(content, pos);
                    pos += 8;
                }
                CellBorders3 resolvedSet = new CellBorders3();
                for (int idx = 0; idx < 6; ++idx) {
                    BorderLine line = new BorderLine();
                    line.setWidth(rawBorders[idx].getWidth() / 8.0f);
                    if (rawBorders[idx].getSpacing() >= 0) {
                        line.setSpacing(rawBorders[idx].getSpacing());
                    }
                    line.setColor(ColorUtils.toOpaqueColor(rawBorders[idx].getColor()));
                    line.setOffset(rawBorders[idx].getOffset() / 20.0f);
                    line.setSelected(rawBorders[idx].isSelected());
                    line.setHidden(rawBorders[idx].isHidden());
                    resolvedSet.setBorder(idx, line);
                }
                propBuilder.putProperty(270, resolvedSet);
                break;
            }

            // Cases 20, 23, 24 and 97 each store one kind byte plus a 16-bit number under their
            // own property.
            case 20: {
                Measure2 val = readTypedValue(
                    property.getData(), property.getOperandOffset());
                propBuilder.putProperty(255, val);
                break;
            }

            // Stored as a boxed Boolean through putProperty rather than through setBoolean.
            case 21: {
                boolean val = EffectFactory.isNonZero(property.getOperand());
                propBuilder.putProperty(262, Boolean.valueOf(val));
                break;
            }

            case 23: {
                Measure2 val = readTypedValue(
                    property.getData(), property.getOperandOffset());
                propBuilder.putProperty(256, val);
                break;
            }

            case 24: {
                Measure2 val = readTypedValue(
                    property.getData(), property.getOperandOffset());
                propBuilder.putProperty(257, val);
                break;
            }

            // Cases 26 to 29 each store an index list, parsed over the record's parameter size,
            // under their own property.
            case 26: {
                int[] idxs = readIndexList(property);
                propBuilder.putProperty(283, idxs);
                break;
            }

            case 27: {
                int[] idxs = readIndexList(property);
                propBuilder.putProperty(284, idxs);
                break;
            }

            case 28: {
                int[] idxs = readIndexList(property);
                propBuilder.putProperty(285, idxs);
                break;
            }

            case 29: {
                int[] idxs = readIndexList(property);
                propBuilder.putProperty(286, idxs);
                break;
            }

            case 30: {
                // Applied only when the record's size is 4; any other size leaves 276 untouched,
                // and case 31 does the same for 278.
                if (property.size() == 4) {
                    propBuilder.setFloat(276, property.getOperand() / 20.0f);
                }
                break;
            }

            case 31: {
                if (property.size() == 4) {
                    propBuilder.setFloat(278, property.getOperand() / 20.0f);
                }
                break;
            }

            // Cases 32, 50, 52, 62 and 66 append to a list kept in the builder and create it on
            // first use, so repeated records build up in the order they arrive.
            case 32: {
                ArrayList<LevelNode> nodeList;
                if (propBuilder.hasProperty(271)) {
                    nodeList = (ArrayList) propBuilder.getProperty(271);
                } else {
                    nodeList = new ArrayList<>();
                }
                nodeList.add(new LevelNode(
                    property.getData(), property.getOperandOffset()));
                propBuilder.putProperty(271, nodeList);
                break;
            }

            case 50: {
                ArrayList<PairRaw> entryList;
                if (propBuilder.hasProperty(260)) {
                    entryList = (ArrayList) propBuilder.getProperty(260);
                } else {
                    entryList = new ArrayList<>();
                }
                entryList.add(new PairRaw(
                    property.getData(), property.getOperandOffset()));
                propBuilder.putProperty(260, entryList);
                break;
            }

            // Unlike case 50, a single pair is turned directly into a SizeRule, which replaces any
            // earlier one.
            case 51: {
                PairRaw entry = new PairRaw(
                    property.getData(), property.getOperandOffset());
                SizeRule span = new SizeRule(
                    entry.getFlags(), entry.getType(), entry.getValue());
                propBuilder.putProperty(259, span);
                break;
            }

            case 52: {
                ArrayList<PairRaw> entryList;
                if (propBuilder.hasProperty(261)) {
                    entryList = (ArrayList) propBuilder.getProperty(261);
                } else {
                    entryList = new ArrayList<>();
                }
                entryList.add(new PairRaw(
                    property.getData(), property.getOperandOffset()));
                propBuilder.putProperty(261, entryList);
                break;
            }

            case 62: {
                ArrayList<PairRaw> entryList;
                if (propBuilder.hasProperty(315)) {
                    entryList = (ArrayList) propBuilder.getProperty(315);
                } else {
                    entryList = new ArrayList<>();
                }
                entryList.add(new PairRaw(
                    property.getData(), property.getOperandOffset()));
                propBuilder.putProperty(315, entryList);
                break;
            }

            case 66: {
                ArrayList<IndexWriter> idxList;
                if (propBuilder.hasProperty(327)) {
                    idxList = (ArrayList) propBuilder.getProperty(327);
                } else {
                    idxList = new ArrayList<>();
                }
                idxList.add(new IndexWriter(
                    property.getData(), property.getOperandOffset()));
                propBuilder.putProperty(327, idxList);
                break;
            }

            // Cases 96 and 135 convert one SpanRecord at the operand offset with the same
            // createSpan used for shading sets.
            case 96: {
                SpanRecord raw = new SpanRecord(
                    property.getData(), property.getOperandOffset());
                propBuilder.putProperty(269, EffectFactory.createSpan(raw));
                break;
            }

            case 97: {
                Measure2 val = readTypedValue(
                    property.getData(), property.getOperandOffset());
                propBuilder.putProperty(258, val);
                break;
            }

            // Keeps the operand's raw bytes, sized by the parameter size.
            case 98: {
                byte[] raw = new RawBytes2(property.getData(),
                    property.getOperandOffset(), property.getParamSize()).getBytes();
                propBuilder.putProperty(328, raw);
                break;
            }

            case 101:

                propBuilder.setBoolean(279, EffectFactory.isNonZero(property.getOperand()));
                break;

            case 102:

                propBuilder.setBoolean(264, EffectFactory.isNonZero(property.getOperand()));
                break;

            // The only case that passes resourceContext on.
            case 103: {
                CellFormat2 fmt = new CellFormat2(
                    property.getData(), property.getOperandOffset());
                propBuilder.putProperty(323, EffectFactory.createDatedLabel(fmt, resourceContext));
                break;
            }

            case 104:

                propBuilder.setBoolean(324, EffectFactory.isNonZero(property.getOperand()));
                break;

            case 106: {
                RecordBuffer rawGroup = new RecordBuffer(
                    property.getData(), property.getOperandOffset(), property.getParamSize());
                // the group kind is a single bit selecting the target property
                switch (rawGroup.getKind()) {
                    case 1:
                        propBuilder.putProperty(290, rawGroup);
                        break;
                    case 2:
                        propBuilder.putProperty(291, rawGroup);
                        break;
                    case 4:
                        propBuilder.putProperty(294, rawGroup);
                        break;
                    case 8:
                        propBuilder.putProperty(295, rawGroup);
                        break;
                    case 16:
                        propBuilder.putProperty(296, rawGroup);
                        break;
                    case 32:
                        propBuilder.putProperty(297, rawGroup);
                        break;
                    case 64:
                        propBuilder.putProperty(292, rawGroup);
                        break;
                    case 128:
                        propBuilder.putProperty(293, rawGroup);
                        break;
                    case 256:
                        propBuilder.putProperty(298, rawGroup);
                        break;
                    case 512:
                        propBuilder.putProperty(299, rawGroup);
                        break;
                    case 1024:
                        propBuilder.putProperty(300, rawGroup);
                        break;
                    case 2048:
                        propBuilder.putProperty(301, rawGroup);
                        break;

                    default:
                        break;
                }
                break;
            }

            case 112: {
                propBuilder.putProperty(268, buildRecordArray(
                    propBuilder, property.getData(), property.getOperandOffset()));
                break;
            }

            // Cases 113 and 114 add the new records after the existing entries of 268. For
            // example, 4 existing entries and 2 new records give a set of 6, with the new records
            // at 4 and 5.
            case 113: {
                propBuilder.putProperty(268, appendRecordArray(
                    propBuilder, property.getData(), property.getOperandOffset()));
                break;
            }

            case 114: {
                propBuilder.putProperty(268, appendRecordArray(
                    propBuilder, property.getData(), property.getOperandOffset()));
                break;
            }

            case 121:

                propBuilder.setInt(325, property.getOperand());
                break;

            case 124:

                propBuilder.setInt(304, property.getOperand());
                break;

            case 125:

                propBuilder.setBoolean(316, EffectFactory.isNonZero(property.getOperand()));
                break;

            // Cases 133 and 134 keep the raw BorderWriter; convertStyle can turn one into a
            // BorderLine.
            case 133: {
                BorderWriter border = new BorderWriter(
                    property.getData(), property.getOperandOffset());
                propBuilder.putProperty(287, border);
                break;
            }

            case 134: {
                BorderWriter border = new BorderWriter(
                    property.getData(), property.getOperandOffset());
                propBuilder.putProperty(288, border);
                break;
            }

            case 135: {
                SpanRecord raw = new SpanRecord(
                    property.getData(), property.getOperandOffset());
                propBuilder.putProperty(305, EffectFactory.createSpan(raw));
                break;
            }

            case 136:

                propBuilder.setInt(317, property.getOperand());
                break;

            case 137:

                propBuilder.setInt(318, property.getOperand());
                break;

            case 138:

                propBuilder.setInt(263, property.getOperand());
                break;

            default:
                break;
        }
    }

    /**
     * Parses the list starting at the operand offset and bounded by the record's parameter size.
     */
    private static int[] readIndexList(Sprm property) {
        IndexListRaw raw = new IndexListRaw(
            property.getData(), property.getOperandOffset(), property.getParamSize());
        return raw.getIndices();
    }

    private static boolean isNonZero(short operand) {
        return operand != 0;
    }

    /**
     * Same conversion that case 19 applies to each of its borders: width divided by 8, offset
     * divided by 20, an opaque color, and spacing kept only when it is non-negative.
     */
    public static BorderLine convertStyle(BorderWriter rawBorder) {
        BorderLine border = new BorderLine();
        border.setWidth(rawBorder.getWidth() / 8.0f);
        if (rawBorder.getSpacing() >= 0) {
            border.setSpacing(rawBorder.getSpacing());
        }
        border.setColor(ColorUtils.toOpaqueColor(rawBorder.getColor()));
        border.setOffset(rawBorder.getOffset() / 20.0f);
        border.setSelected(rawBorder.isSelected());
        border.setHidden(rawBorder.isHidden());
        return border;
    }

    /**
     * Reads the new records the same way buildRecordArray does. It then reads the count of the set
     * already stored under 268, so such a set must exist before this runs.
     */
    private static ShadingSet appendRecordArray(
        PropertyBuilder propBuilder, byte[] byteBuffer, int offset) {
        int count = Math.min(byteBuffer[offset - 1] & 0xff, byteBuffer.length - offset) / 10;
        SpanRecord[] newRecords = new SpanRecord[count];
        for (int idx = 0; idx < count; ++idx) {
            newRecords[idx] = new SpanRecord(byteBuffer, idx * 10 + offset);
        }
        ShadingSet existingSet = (ShadingSet) propBuilder.getProperty(268);
        int oldCount = existingSet.getCount();
        ShadingSet combined = new ShadingSet(oldCount + count);
        for (int i = 0; i < oldCount; ++i) {
            combined.setShading(i, existingSet.getShading(i));
        }
        for (int j = 0; j < count; ++j) {
            combined.setShading(j + oldCount,
                EffectFactory.createSpan(newRecords[j]));
        }
        return combined;
    }

    /**
     * Uses a fresh PropertyBuilder for each group, so nothing carries over between groups. Records
     * are applied in array order, which decides the winner in the order-sensitive cases.
     */
    public static StyleHolder convertStyleRecord(
        RecordBuffer group, Map<Integer, Integer> idMap) {
        StyleHolder holder = new StyleHolder();
        PropertyBuilder builder = new PropertyBuilder();
        Sprm[] props = group.getSprms();
        for (Sprm prop : props) {
            applyProperty(builder, prop, null);
        }
        DocumentImporter.convertProperties(builder, idMap);
        holder.setStyle(builder.build());
        return holder;
    }

    /**
     * A kind byte at offset, followed by a 16-bit number read from offset+1.
     */
    private static Measure2 readTypedValue(byte[] byteBuffer, int offset) {
        byte kind = byteBuffer[offset];
        short number = ByteUtil.readShort(byteBuffer, offset + 1);
        return new Measure2(kind, number);
    }

    /**
     * Produces one LineRange per raw entry, enabled when its flag is nonzero; an empty list gives
     * an empty array.
     */
    public static LineRange[] convertTriggers(ArrayList<IndexWriter> rawList) {
        int count = rawList.size();
        LineRange[] result = new LineRange[count];
        for (int idx = 0; idx < count; ++idx) {
            IndexWriter raw = rawList.get(idx);
            LineRange trigger = new LineRange();
            boolean active = raw.getEnabledFlag() != 0;
            trigger.setEnabled(active);
            trigger.setRange(raw.getStart(), raw.getEnd());
            result[idx] = trigger;
        }
        return result;
    }

    /**
     * Copies start, end and flags directly. Type and value go through a fresh Measure2, which is
     * then merged into each rule.
     */
    public static SpacingRule[] convertPairs(ArrayList<PairRaw> rawList) {
        int count = rawList.size();
        SpacingRule[] result = new SpacingRule[count];
        for (int idx = 0; idx < count; ++idx) {
            Measure2 measure = new Measure2();
            PairRaw raw = rawList.get(idx);
            result[idx] = new SpacingRule();
            result[idx].setStart(raw.getStart());
            result[idx].setEnd(raw.getEnd());
            result[idx].setFlags(raw.getFlags());
            measure.setType(raw.getType());
            measure.setValue(raw.getValue());
            result[idx].mergeFrom(measure);
        }
        return result;
    }
}
