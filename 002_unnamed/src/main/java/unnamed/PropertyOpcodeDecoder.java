/*
 * Translates a stream of property modifiers into typed values on a PropertyBuilder, keyed by
 * integer property ids. applyOpcodes walks the stream with SprmIterator, sends type 1 modifiers
 * through applyOpcode and type 5 modifiers to StyleDecoder2, and can divert either kind into a
 * side builder whose result is attached to the Bookmark2 stored under 197 or 323. applyOpcode maps
 * each modifier index to a property id, turning the operand into a boolean, int, scaled float or
 * decoded object, often with help from EffectFactory. Some ids are written only when absent, so
 * the first modifier wins, while others always overwrite, so the last wins; the order of modifiers
 * in the stream therefore matters.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;

/**
 * Applies a stream of single property modifiers onto a PropertyBuilder by
 * translating each opcode into a typed property value.
 */
public final class PropertyOpcodeDecoder {

    /**
     * Decodes the modifiers nested in a RecordBuffer into a fresh builder, so they never mix with
     * the outer properties, and wraps the result in a RowProps. The resource context is passed as
     * null, and nested modifiers go through applyOpcode again, so a nested index 102 recurses.
     */
    private static RowProps buildSubtree(RecordBuffer recBuf, Map<Integer, Integer> categoryIndex) {
        RowProps base = new RowProps();
        PropertyBuilder builder = new PropertyBuilder();
        Sprm[] sprms = recBuf.getSprms();
        for (Sprm sprm : sprms) {
            applyOpcode(builder, sprm, null, categoryIndex);
        }
        base.setProps(builder.build());
        return base;
    }

    /**
     * Dispatches on the modifier index; indices without a case reach default and leave the builder
     * untouched. Boolean ids go through isNonZero, so any nonzero operand counts as true, and
     * float ids divide the operand by 20, so 720 becomes 36.0.
     */
    private static void applyOpcode(PropertyBuilder builder, Sprm sprm, ResourceContext ctx, Map<Integer, Integer> categoryIndex) {
        switch (sprm.getIndex()) {
            case 0:
                // An operand missing from categoryIndex sets nothing, so any earlier 151 value is
                // kept.
                Integer category = categoryIndex.get(sprm.getOperand());
                if (category != null) {
                    builder.setInt(151, category);
                }
                break;
            case 5:
                builder.setBoolean(159, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 6:
                builder.setBoolean(158, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 7:
                builder.setBoolean(160, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 10:
                builder.setInt(194, sprm.getOperand());
                break;
            case 11:
                builder.setInt(195, sprm.getOperand());
                break;
            case 12:
                builder.setBoolean(213, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 13:
                byte[] bytes = sprm.getData();
                int start = sprm.getOperandOffset();
                Object existing = builder.getObject(196);
                // Index 13 reads an inline table: a signed count byte n, n two-byte starts, a
                // count byte m, m two-byte keys, then m flag bytes. A negative count, or a layout
                // running past the end of the array, aborts the modifier without touching 196.
                if (!fits(bytes, start, 1) || bytes[start] < 0) {
                    break;
                }
                // Position of the second count byte; for n = 2 at start = 10 it is 10 + 1 + 4 =
                // 15, and m = 1 then needs three more bytes, 16 to 18, two for the key and one for
                // its flags.
                int countPos = start + 1 + bytes[start] * 2;
                if (!fits(bytes, countPos, 1) || bytes[countPos] < 0
                        || !fits(bytes, countPos + 1, bytes[countPos] * 3)) {
                    break;
                }
                RangeTable table;
                // With no table stored yet a new one is built; otherwise the new starts and
                // entries are appended to the stored table, so repeated index 13 modifiers
                // accumulate.
                if (existing == null) {
                    table = new RangeTable();
                    table.capacity = bytes[start];
                    table.starts = new int[table.capacity];
                    int pos = start + 1;
                    for (int i = 0; i < table.capacity; i++) {
                        table.starts[i] = ByteUtil.readShort(bytes, pos);
                        pos += 2;
                    }
                    // Starts are kept in ascending order whatever their order in the data.
                    Arrays.sort(table.starts);
                    int keyPos = pos + 1;
                    table.count = bytes[pos];
                    table.keys = new int[table.count];
                    table.values = new IntPair2[table.count];
                    // Flag bytes follow all m keys, so the flag for entry i sits at keyPos + 2m +
                    // i rather than next to its key.
                    int flagPos = table.count * 2 + keyPos;
                    for (int i = 0; i < table.count; i++) {
                        IntPair2 pair = new IntPair2();
                        short key = ByteUtil.readShort(bytes, keyPos);
                        byte flags = bytes[flagPos + i];
                        // Each flag byte yields two small codes, one from the low three bits and
                        // one from bits 3 to 5; flags 0x1A gives first 2 and second 3.
                        pair.first = lowThreeBits(flags);
                        pair.second = midThreeBits(flags);
                        // Each pair goes to insertSorted with the fill index i; that call decides
                        // where it lands.
                        table.insertSorted(key, pair, i);
                        keyPos += 2;
                    }
                } else {
                    // Extend the table already stored under this key
                    table = (RangeTable) existing;
                    // Capacity and count grow by the new counts; the old starts, keys and values
                    // are copied to the front of the new arrays and the decoded ones fill the
                    // rest.
                    int oldCapacity = table.capacity;
                    int pos = start + 1;
                    table.capacity = bytes[start] + oldCapacity;
                    int[] oldStarts = table.starts;
                    table.starts = new int[table.capacity];
                    for (int i = 0; i < oldCapacity; i++) {
                        table.starts[i] = oldStarts[i];
                    }
                    for (int i = oldCapacity; i < table.capacity; i++) {
                        table.starts[i] = ByteUtil.readShort(bytes, pos);
                        pos += 2;
                    }
                    Arrays.sort(table.starts);
                    int oldCount = table.count;
                    int keyPos = pos + 1;
                    table.count = bytes[pos] + oldCount;
                    int[] oldKeys = table.keys;
                    IntPair2[] oldValues = table.values;
                    table.keys = new int[table.count];
                    table.values = new IntPair2[table.count];
                    // Only the new keys precede these flag bytes in the data, so the offset uses
                    // the number of new entries, and flagPos + i - oldCount addresses flag 0 for
                    // the first new entry.
                    int flagPos = (table.count - oldCount) * 2 + keyPos;
                    for (int i = 0; i < oldCount; i++) {
                        table.keys[i] = oldKeys[i];
                        table.values[i] = oldValues[i];
                    }
                    for (int i = oldCount; i < table.count; i++) {
                        IntPair2 pair = new IntPair2();
                        short key = ByteUtil.readShort(bytes, keyPos);
                        byte flags = bytes[flagPos + i - oldCount];
                        pair.first = lowThreeBits(flags);
                        pair.second = midThreeBits(flags);
                        table.insertSorted(key, pair, i);
                        keyPos += 2;
                    }
                }
                // Stored back under 196 even when an existing table was extended, since its arrays
                // were replaced.
                builder.setObject(196, table);
                break;
            case 17:
                // Index 17 sets 168 only when it is absent, whereas index 96 always overwrites it.
                if (!builder.has(168)) {
                    builder.setFloat(168, sprm.getOperand() / 20.0f);
                }
                break;
            case 18:
                LineSpacingDescriptor spacing = new LineSpacingDescriptor(sprm.getData(), sprm.getOperandOffset());
                // Kind 1 stores mode 0 and value / 240 into 181, so 360 gives 1.5; kind 0 stores
                // value / 20 into 180 with mode 1 for a negative value and 2 otherwise, so -240
                // gives mode 1 and -12.0. Any other kind sets nothing.
                if (spacing.getKind() == 1) {
                    builder.setInt(182, 0);
                    builder.setFloat(181, spacing.getValue() / 240.0f);
                } else if (spacing.getKind() == 0) {
                    if (spacing.getValue() < 0) {
                        builder.setInt(182, 1);
                    } else {
                        builder.setInt(182, 2);
                    }
                    builder.setFloat(180, spacing.getValue() / 20.0f);
                }
                break;
            case 19:
                builder.setFloat(177, sprm.getOperand() / 20.0f);
                break;
            case 20:
                builder.setFloat(174, sprm.getOperand() / 20.0f);
                break;
            case 21:
                byte[] data = sprm.getData();
                int opOffset = sprm.getOperandOffset();
                // Index 21 uses the layout of index 13 but with n ends after the n starts, so each
                // range takes four bytes before the count byte; when it passes the checks its new
                // table replaces whatever 196 held.
                if (!fits(data, opOffset, 1) || data[opOffset] < 0) {
                    break;
                }
                int countOffset = opOffset + 1 + data[opOffset] * 4;
                if (!fits(data, countOffset, 1) || data[countOffset] < 0
                        || !fits(data, countOffset + 1, data[countOffset] * 3)) {
                    break;
                }
                RangeTable rTable = new RangeTable();
                rTable.capacity = data[opOffset];
                rTable.starts = new int[rTable.capacity];
                rTable.ends = new int[rTable.capacity];
                int offset = opOffset + 1;
                for (int i = 0; i < rTable.capacity; i++) {
                    rTable.starts[i] = ByteUtil.readShort(data, offset);
                    offset += 2;
                }
                for (int i = 0; i < rTable.capacity; i++) {
                    rTable.ends[i] = ByteUtil.readShort(data, offset);
                    offset += 2;
                }
                int keyOffset = offset + 1;
                rTable.count = data[offset];
                rTable.keys = new int[rTable.count];
                rTable.values = new IntPair2[rTable.count];
                int flagOffset = keyOffset + (rTable.count * 2);
                for (int i = 0; i < rTable.count; i++) {
                    IntPair2 intPair2 = new IntPair2();
                    short key = ByteUtil.readShort(data, keyOffset);
                    byte sgc = data[flagOffset + i];
                    intPair2.first = lowThreeBits(sgc);
                    intPair2.second = midThreeBits(sgc);
                    rTable.insertSorted(key, intPair2, i);
                    keyOffset += 2;
                }
                builder.setObject(196, rTable);
                break;
            case 22:
                builder.setBoolean(183, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 23:
                // Indices 23 and 76 write 185 unless it is already true, so once any modifier sets
                // it true no later one can clear it.
                if (!builder.has(185) || !(builder.has(185) && builder.getBoolean(185))) {
                    builder.setBoolean(185, EffectFactory.isNonZero(sprm.getOperand()));
                    break;
                }
                break;
            case 24:
                builder.setInt(201, sprm.getOperand());
                break;
            case 25:
                builder.setInt(202, sprm.getOperand());
                break;
            case 26:
                builder.setFloat(204, sprm.getOperand() / 20.0f);
                break;
            case 27:
                // Bits 6 and 7 become second and bits 4 and 5 become first, while the low four
                // bits are dropped; operand 0xB0 gives second 2 and first 3.
                byte sbd = (byte) sprm.getOperand();
                BytePair bytePair = new BytePair();
                bytePair.second = (byte) ((sbd & 192) >> 6);
                bytePair.first = (byte) ((sbd & 48) >> 4);
                builder.setObject(200, bytePair);
                break;
            case 35:
                builder.setInt(203, sprm.getOperand());
                break;
            case 36:
                // Indices 36 to 41 set the borders 189 to 193 and 215 from BorderCode only when
                // absent; indices 78 to 83 always overwrite the same ids from BorderWriter.
                if (!builder.has(189)) {
                    builder.setObject(189, EffectFactory.createTextEffect(new BorderCode(sprm.getData(), sprm.getOperandOffset())));
                    break;
                }
                break;
            case 37:
                if (!builder.has(190)) {
                    builder.setObject(190, EffectFactory.createTextEffect(new BorderCode(sprm.getData(), sprm.getOperandOffset())));
                    break;
                }
                break;
            case 38:
                if (!builder.has(191)) {
                    builder.setObject(191, EffectFactory.createTextEffect(new BorderCode(sprm.getData(), sprm.getOperandOffset())));
                    break;
                }
                break;
            case 39:
                if (!builder.has(192)) {
                    builder.setObject(192, EffectFactory.createTextEffect(new BorderCode(sprm.getData(), sprm.getOperandOffset())));
                    break;
                }
                break;
            case 40:
                if (!builder.has(193)) {
                    builder.setObject(193, EffectFactory.createTextEffect(new BorderCode(sprm.getData(), sprm.getOperandOffset())));
                    break;
                }
                break;
            case 41:
                if (!builder.has(215)) {
                    builder.setObject(215, EffectFactory.createTextEffect(new BorderCode(sprm.getData(), sprm.getOperandOffset())));
                    break;
                }
                break;
            case 42:
                builder.setBoolean(214, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 43:
                builder.setObject(205, new ValueWithFlag(sprm.getOperand()));
                break;
            case 44:
                // Index 44 decodes the low 16 bits of the operand and stores its type and lines as
                // a NumberingInfo under 216.
                DropCapDescriptor styleRecord = new DropCapDescriptor((short) sprm.getOperand());
                NumberingInfo numberingInfo = null;
                if (styleRecord != null) {
                    numberingInfo = new NumberingInfo(styleRecord.getType(), styleRecord.getLines());
                }
                builder.setObject(216, numberingInfo);
                break;
            case 45:
                // Index 45 builds shading from the 16-bit operand only when 188 is absent; index
                // 77 always overwrites 188 from the record bytes.
                if (!builder.has(188)) {
                    builder.setObject(188, EffectFactory.createSpan(new CellColorPattern((short) sprm.getOperand())));
                    break;
                }
                break;
            case 46:
                builder.setFloat(208, sprm.getOperand() / 20.0f);
                break;
            case 47:
                builder.setFloat(207, sprm.getOperand() / 20.0f);
                break;
            case 48:
                builder.setBoolean(210, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 49:
                builder.setBoolean(157, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 51:
                builder.setBoolean(161, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 52:
                builder.setBoolean(162, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 53:
                builder.setBoolean(163, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 54:
                builder.setBoolean(164, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 55:
                builder.setBoolean(165, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 56:
                builder.setBoolean(166, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 57:
                builder.setInt(167, sprm.getOperand());
                break;
            case 58:
                builder.setObject(206, new StyleFlags(sprm.getOperand()));
                break;
            case 63:
                // Index 63 sets 197 only when absent and index 111 always overwrites it; both look
                // the label up through ctx. A 197 value together with 198 true makes applyOpcodes
                // divert the type 1 modifiers that follow into its side builder.
                if (!builder.has(197)) {
                    builder.setObject(197, EffectFactory.createDatedLabel(new CellFormat2(sprm.getData(), sprm.getOperandOffset()), ctx));
                    break;
                }
                break;
            case 64:
                builder.setInt(154, sprm.getOperand());
                break;
            case 65:
                builder.setBoolean(211, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 67:
                builder.setBoolean(217, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 71:
                builder.setBoolean(156, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 72:
                builder.setBoolean(155, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 73:
                builder.setInt(184, sprm.getOperand());
                break;
            case 74:
                builder.setInt(219, sprm.getOperand());
                break;
            case 75:
                builder.setBoolean(186, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 76:
                if (!builder.has(185) || !(builder.has(185) && builder.getBoolean(185))) {
                    builder.setBoolean(185, EffectFactory.isNonZero(sprm.getOperand()));
                    break;
                }
                break;
            case 77:
                builder.setObject(188, EffectFactory.createSpan(new SpanRecord(sprm.getData(), sprm.getOperandOffset())));
                break;
            case 78:
                builder.setObject(189, EffectFactory.createTextEffect(new BorderWriter(sprm.getData(), sprm.getOperandOffset())));
                break;
            case 79:
                builder.setObject(190, EffectFactory.createTextEffect(new BorderWriter(sprm.getData(), sprm.getOperandOffset())));
                break;
            case 80:
                builder.setObject(191, EffectFactory.createTextEffect(new BorderWriter(sprm.getData(), sprm.getOperandOffset())));
                break;
            case 81:
                builder.setObject(192, EffectFactory.createTextEffect(new BorderWriter(sprm.getData(), sprm.getOperandOffset())));
                break;
            case 82:
                builder.setObject(193, EffectFactory.createTextEffect(new BorderWriter(sprm.getData(), sprm.getOperandOffset())));
                break;
            case 83:
                builder.setObject(215, EffectFactory.createTextEffect(new BorderWriter(sprm.getData(), sprm.getOperandOffset())));
                break;
            case 85:
                builder.setInt(173, sprm.getOperand());
                break;
            case 86:
                builder.setInt(171, sprm.getOperand());
                break;
            case 87:
                builder.setInt(169, sprm.getOperand());
                break;
            case 88:
                builder.setInt(178, sprm.getOperand());
                break;
            case 89:
                builder.setInt(175, sprm.getOperand());
                break;
            case 90:
                builder.setBoolean(220, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 91:
                builder.setBoolean(179, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 92:
                builder.setBoolean(176, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 93:
                builder.setFloat(172, sprm.getOperand() / 20.0f);
                break;
            case 94:
                builder.setFloat(170, sprm.getOperand() / 20.0f);
                break;
            case 95:
                // Index 95 adds to the current 170, counting a missing value as 0, so index 94
                // with 200 and then index 95 with 100 gives 15.0.
                builder.setFloat(170, builder.getFloat(170, 0.0f) + sprm.getOperand() / 20.0f);
                break;
            case 96:
                builder.setFloat(168, sprm.getOperand() / 20.0f);
                break;
            case 97:
                builder.setInt(153, sprm.getOperand());
                break;
            case 98:
                builder.setBoolean(209, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 100:
                builder.setBoolean(198, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 102:
                // Index 102 carries a nested modifier list; its kind, a single bit from 1 to 2048,
                // picks the id from 225 to 236 that receives the decoded RowProps, with 64 and 128
                // mapped to 227 and 228 out of bit order. Any other kind stores nothing.
                RecordBuffer recBuf = new RecordBuffer(sprm.getData(), sprm.getOperandOffset(), sprm.getParamSize());
                switch (recBuf.getKind()) {
                    case 1:
                        builder.setObject(225, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 2:
                        builder.setObject(226, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 4:
                        builder.setObject(229, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 8:
                        builder.setObject(230, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 16:
                        builder.setObject(231, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 32:
                        builder.setObject(232, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 64:
                        builder.setObject(227, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 128:
                        builder.setObject(228, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 256:
                        builder.setObject(233, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 512:
                        builder.setObject(234, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 1024:
                        builder.setObject(235, buildSubtree(recBuf, categoryIndex));
                        break;
                    case 2048:
                        builder.setObject(236, buildSubtree(recBuf, categoryIndex));
                        break;
                }
                break;
            case 103:
                builder.setInt(199, sprm.getOperand());
                break;
            case 109:
                builder.setBoolean(212, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 111:
                builder.setObject(197, EffectFactory.createDatedLabel(new CellFormat2(sprm.getData(), sprm.getOperandOffset()), ctx));
                break;
            case 112:
                builder.setBoolean(222, EffectFactory.isNonZero(sprm.getOperand()));
                break;
            case 113:
                builder.setInt(223, sprm.getOperand());
                break;
            default:
                return;
        }
    }

    /**
     * Decodes cb bytes of data. Type 1 modifiers go to builder until it holds 197 and 198 is true,
     * then to propertyBuilder; the test runs for each modifier, and 197 and 198 can be set by
     * earlier modifiers in the same stream, so the switch can happen partway through. Type 5
     * modifiers likewise move to propertyBuilder2 once 323 is present and 324 is true. Modifiers
     * of other types are skipped.
     */
    public static void applyOpcodes(PropertyBuilder builder, byte[] data, int cb, ResourceContext ctx, Map<Integer, Integer> categoryIndex) {
        PropertyBuilder propertyBuilder = new PropertyBuilder();
        PropertyBuilder propertyBuilder2 = new PropertyBuilder();
        SprmIterator iter = new SprmIterator(data, cb);
        while (iter.hasNext()) {
            Sprm sprm = iter.nextSprm();
            if (sprm.getType() == 1) {
                if (builder.has(198) && builder.getBoolean(198) && builder.has(197)) {
                    applyOpcode(propertyBuilder, sprm, ctx, categoryIndex);
                } else {
                    applyOpcode(builder, sprm, ctx, categoryIndex);
                }
            }
            if (sprm.getType() == 5) {
                if (builder.has(323) && builder.has(324) && builder.getBoolean(324)) {
                    StyleDecoder2.applyProperty(propertyBuilder2, sprm, ctx);
                } else {
                    StyleDecoder2.applyProperty(builder, sprm, ctx);
                }
            }
        }
        // After the whole stream each Bookmark2 that is present receives its side builder's
        // result, built from whatever modifiers were diverted, possibly none.
        if (builder.has(197)) {
            ((Bookmark2) builder.getObject(197)).setKind(propertyBuilder.build());
        }
        if (builder.has(323)) {
            ((Bookmark2) builder.getObject(323)).setKind(propertyBuilder2.build());
        }
    }

    /**
     * Written as offset <= length - len so that offset + len cannot overflow; null data, or a
     * negative offset or length, fails.
     */
    private static boolean fits(byte[] data, int offset, int length) {
        return data != null && offset >= 0 && length >= 0 && offset <= data.length - length;
    }

    /**
     * Keeps the low three bits only when they are 1, 2, 3, 4 or 6; 0, 5 and 7 all give 0.
     */
    private static int lowThreeBits(byte value) {
        int result = 0;
        switch (value & 7) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 6:
                result = 6;
                break;
        }
        return result;
    }

    /**
     * Keeps bits 3 to 5 only when they are 1 to 5; 6 and 7 give 0.
     */
    private static int midThreeBits(byte value) {
        int result = 0;
        switch ((value >> 3) & 7) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 5;
                break;
        }
        return result;
    }
}
