/*
 * Turns a property set keyed by integer ids into encoded sprm byte arrays appended to a list, and
 * adds up the integer each SprmBuilder call returns. encodeProperties walks a fixed sequence of
 * ids. It converts each value present (scaling floats, mapping enum values, packing bit fields or
 * building operand buffers) and hands it to SprmBuilder with a sprm code, so output order follows
 * that sequence and not the set's own order. encodeShape runs encodeProperties and then
 * StyleRecordEncoder's format records on the same list. When a name list is given, it also encodes
 * a bookmark and that bookmark's own properties. encodeSubRecord recurses through encodeProperties
 * to wrap nested row property sets as records, and the drawings map is only threaded through to
 * that recursion and to the bookmark list lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds only static methods and no fields, so all state lives in the list and map the caller
 * passes in.
 */
public final class ShapeRecordEncoder {

	/**
	 * Encodes style properties into sprms
	 * @param props
	 * @param drawings
	 * @param sprms
	 * @return the summed results of the sprm builder calls
	 */
	public static int encodeProperties(PropertySet2 props, Map<Integer, Integer> drawings, ArrayList<byte[]> sprms) {
		// Running total returned to the caller; it stays 0 when props is null or empty, and in
		// that case nothing is appended to the list.
		int size = 0;
      if (props != null && !props.isEmpty()) {
         // A null list is replaced by a local one so the builder calls have somewhere to append;
         // those entries then never reach the caller and only the summed total comes back.
         if (sprms == null) {
            sprms = new ArrayList<byte[]>();
         }
         
         // Each block below follows one pattern: fetch by id, skip on null, cast to the expected
         // wrapper type and emit. A value of another type throws ClassCastException and stops the
         // encoding partway, leaving the entries already added in the list.
         Object val = props.getProperty(153);
         if (val != null) {
            int flag = 0;
            // Maps the stored value to a smaller flag: 0 to 4 map to themselves, 5 becomes 4, 7
            // becomes 5 and 8 becomes 3. Unlisted values such as 6, 9 or -1 keep the default 0.
            switch (((Integer)val).intValue()) {
               case 0:
                  flag = 0;
                  break;
               case 1:
                  flag = 1;
                  break;
               case 2:
                  flag = 2;
                  break;
               case 4:
                  flag = 4;
                  break;
               case 3:
                  flag = 3;
                  break;
               case 5:
                  flag = 4;
                  break;
               case 7:
                  flag = 5;
                  break;
               case 8:
                  flag = 3;
                  break;
            }
            
            // Both the mapped flag and the raw value are emitted under two different codes, so a
            // stored 7 yields one entry carrying 5 and another carrying 7.
            size += SprmBuilder.buildSprm((short)9219, flag, null, sprms);
            size += SprmBuilder.buildSprm((short)9313, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(159);
         if (val != null) {
            // Some booleans are written as a literal 1 or 0, as here, while others go through
            // DocUtils.booleanToFlag; the choice is per id and must be kept when editing a block.
            size += SprmBuilder.buildSprm((short)9221, ((Boolean)val).booleanValue() ? 1 : 0, null, sprms);
         }
         
         val = props.getProperty(158);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9222, ((Boolean)val).booleanValue() ? 1 : 0, null, sprms);
         }
         
         val = props.getProperty(160);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9223, ((Boolean)val).booleanValue() ? 1 : 0, null, sprms);
         }
         
         val = props.getProperty(213);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9228, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(194);
         if (val != null) {
            // Integer properties are handed on as stored, with no range check in this method.
            size += SprmBuilder.buildSprm((short)9738, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(195);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)17931, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(196);
         if (val != null) {
            // The table's starts array, its keys array and its first count values are flattened
            // into one operand buffer.
            RangeTable rtable = (RangeTable)val;
            int[] starts = rtable.starts;
            int[] lengths = rtable.keys;
            
            // Layout: one count byte, two bytes per start, one count byte, two bytes per key, then
            // one byte per value. With 2 starts, 1 key and count 3, the size is 4 + 2 + 2 + 3 =
            // 11, the key sits at offset 6 and the packed bytes at 8 to 10.
            byte[] buf = new byte[2 * starts.length + 2 + 2 * lengths.length + rtable.count];
            // Array lengths go into a single byte, so a length above 255 wraps, and each start and
            // key is cut to 16 bits by the short cast.
            buf[0] = (byte)starts.length;
            int offset = 1;
            
            int i;
            for (i = 0; i < starts.length; i++) {
               ByteUtil.writeShort(buf, offset, (short)starts[i]);
               offset += 2;
            }
            
            buf[offset++] = (byte)lengths.length;
            for (i = 0; i < lengths.length; i++) {
               ByteUtil.writeShort(buf, offset, (short)lengths[i]);
               offset += 2;
            }
            
            for (i = 0; i < rtable.count; i++) {
               // Packs second into bits 3 to 5 and first into bits 0 to 2, masking each to three
               // bits; first 2 and second 5 give (5 << 3) | 2 = 42. The values array must hold at
               // least count entries.
               buf[offset + i] = (byte)((rtable.values[i].second & 7) << 3 | rtable.values[i].first & 7);
            }
            
            // The value argument is 0 because the whole operand travels in buf.
            size += SprmBuilder.buildSprm((short)-14835, 0, buf, sprms);
         }
         
         val = props.getProperty(182);
         if (val != null) {
            // The id 182 mode picks the source float: mode 0 takes id 181 times 240, any other
            // mode takes id 180 times 20, and a missing float reads as 0.
            int flag = (Integer)val;
            int nValue;
            if (flag == 0) {
               nValue = (int)(props.getFloat(181, 0.0F) * 240.0F);
            } else {
               nValue = (int)(props.getFloat(180, 0.0F) * 20.0F);
            }

            byte[] buf = new byte[4];
            
            // The mode written out is inverted: input 0 becomes 1 and any nonzero input becomes 0.
            // For input 0 a zero product is replaced by 240, so an absent id 181 yields 240, while
            // 1.5 yields 360.
            if (flag == 0) {
               if (nValue == 0) {
                  nValue = 240;
                  flag = 1;
               } else {
                  flag = 1;
               }
            } else {
               flag = 0;
            }
            
            // Value and mode are laid out as two shorts in four bytes and read back as one int, so
            // a single operand carries both; a product outside the short range is truncated by the
            // cast.
            ByteUtil.writeShort(buf, 0, (short)nValue);
            ByteUtil.writeShort(buf, 2, (short)flag);
            size += SprmBuilder.buildSprm((short)25618, ByteUtil.readInt(buf, 0), null, sprms);
         }
         
         val = props.getProperty(177);
         if (val != null) {
            // Float properties are multiplied by 20 and cast to int, which truncates toward zero:
            // 12.34 gives 246.8, stored as 246.
            size += SprmBuilder.buildSprm((short)-23533, (int)(((Float)val).floatValue() * 20.0F), null, sprms);
         }
         
         val = props.getProperty(174);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)-23532, (int)(((Float)val).floatValue() * 20.0F), null, sprms);
         }
         
         val = props.getProperty(201);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)-31720, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(202);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)-31719, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(204);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)-31718, (int)(((Float)val).floatValue() * 20.0F), null, sprms);
         }
         
         val = props.getProperty(200);
         if (val != null) {
            BytePair bytePair = (BytePair)val;
            // Places first at bit 4 and second at bit 6 without masking, so a first above 3
            // overlaps second's bits. The byte cast keeps the low eight bits and sign-extends:
            // first 1 and second 2 give 16 | 128 = 144, passed on as -112.
            int bits = bytePair.first << 4;
            bits |= bytePair.second << 6;
            size += SprmBuilder.buildSprm((short)9755, (byte)bits, null, sprms);
         }
         
         val = props.getProperty(203);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9251, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(214);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9258, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(205);
         if (val != null) {
            // The stored value supplies the low bits and the flag sets bit 15: value 100 with the
            // flag set gives 100 | 32768 = 32868. A value already using bit 15 keeps it whatever
            // the flag says.
            ValueWithFlag value = (ValueWithFlag)val;
            int nValue = value.value;
            if (value.flag) {
               nValue |= 32768;
            }

            size += SprmBuilder.buildSprm((short)17451, nValue, null, sprms);
         }
         
         val = props.getProperty(216);
         if (val != null) {
            // Only type and lines are copied from the stored object into a fresh descriptor, and
            // its toShort packing supplies the operand.
            NumberingInfo stylesheet = (NumberingInfo)val;
            DropCapDescriptor styleRecord = new DropCapDescriptor();
            styleRecord.setType(stylesheet.getType());
            styleRecord.setLines(stylesheet.getLines());
            int nValue = styleRecord.toShort();
            size += SprmBuilder.buildSprm((short)17452, nValue, null, sprms);
         }
         
         val = props.getProperty(208);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)-31698, (int)(((Float)val).floatValue() * 20.0F), null, sprms);
         }
         
         val = props.getProperty(207);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)-31697, (int)(((Float)val).floatValue() * 20.0F), null, sprms);
         }
         
         val = props.getProperty(210);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9264, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(157);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9265, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(161);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9267, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(162);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9268, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(163);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9269, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(164);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9270, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(165);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9271, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(166);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9272, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(167);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)17465, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(206);
         if (val != null) {
            // Id 206 holds an IntProperty rather than an Integer and is read through its intValue.
            size += SprmBuilder.buildSprm((short)17466, ((IntProperty)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(154);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9792, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(211);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9281, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(156);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9287, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(172);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)-31651, (int)(((Float)val).floatValue() * 20.0F), null, sprms);
         }
         
         val = props.getProperty(170);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)-31650, (int)(((Float)val).floatValue() * 20.0F), null, sprms);
         }
         
         val = props.getProperty(168);
         if (val != null) {
            // One scaled value is emitted under two codes, so the two entries always agree.
            int nValue = (int)(((Float)val).floatValue() * 20.0F);
            size += SprmBuilder.buildSprm((short)-31727, nValue, null, sprms);
            size += SprmBuilder.buildSprm((short)-31648, nValue, null, sprms);
         }
         
         val = props.getProperty(173);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)17493, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(171);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)17494, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(169);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)17495, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(178);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)17496, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(179);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9307, ((Boolean)val).booleanValue() ? 1 : 0, null, sprms);
         }
         
         val = props.getProperty(175);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)17497, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(176);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9308, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(183);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9238, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(185);
         if (val != null) {
            boolean bSpan = ((Boolean)val).booleanValue();
            
            // The level comes from id 184 and defaults to 0 when absent; levels 0 and 1, and any
            // negative level, take the first code.
            int nLevel = 0;
            val = props.getProperty(184);
            if (val != null) {
               nLevel = ((Integer)val).intValue();
            }
            
            // the nesting level selects which sprm carries the flag
            if (nLevel <= 1) {
               size += SprmBuilder.buildSprm((short)9239, DocUtils.booleanToFlag(bSpan), null, sprms);
            } else {
               size += SprmBuilder.buildSprm((short)9292, DocUtils.booleanToFlag(bSpan), null, sprms);
            }
         }
         
         val = props.getProperty(155);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9288, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         // Id 184 is emitted here on its own as well, whether or not id 185 was present above.
         val = props.getProperty(184);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)26185, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(219);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)26186, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(186);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9291, ((Boolean)val).booleanValue() ? 1 : 0, null, sprms);
         }
         
         val = props.getProperty(188);
         if (val != null) {
            // Ten bytes: row in bytes 0 to 3, column in 4 to 7 and sheet in 8 to 9, in whatever
            // byte order DocUtils.intToBytes and shortToBytes produce.
            CellPlacement location = (CellPlacement)val;
            byte[] buf = new byte[10];
            int nSheet = location.getSheet();
            System.arraycopy(DocUtils.intToBytes(location.getRow()), 0, buf, 0, 4);
            System.arraycopy(DocUtils.intToBytes(location.getColumn()), 0, buf, 4, 4);
            // A sheet of 65535 is written as 0; any other sheet is cast to short as it stands.
            System.arraycopy(DocUtils.shortToBytes((short)((nSheet == 65535) ? 0 : nSheet)), 0, buf, 8, 2);
            size += SprmBuilder.buildSprm((short)-14771, 0, buf, sprms);
         }
         
         val = props.getProperty(189);
         if (val != null) {
            // Each border is written twice: as the int from convertBorder under one code, then as
            // an eight-byte convertBorderLegacy serialization under a second code. The same pair
            // repeats for ids 190 to 193 and 215, each with its own codes.
            size += SprmBuilder.buildSprm((short)25636, DocUtils.convertBorder((BorderLine)val).toInt(), null, sprms);
            byte[] buf = new byte[8];
            DocUtils.convertBorderLegacy((BorderLine)val).serialize(buf, 0);
            size += SprmBuilder.buildSprm((short)-14770, 0, buf, sprms);
         }
         
         val = props.getProperty(190);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)25637, DocUtils.convertBorder((BorderLine)val).toInt(), null, sprms);
            byte[] buf = new byte[8];
            DocUtils.convertBorderLegacy((BorderLine)val).serialize(buf, 0);
            size += SprmBuilder.buildSprm((short)-14769, 0, buf, sprms);
         }
         
         val = props.getProperty(191);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)25638, DocUtils.convertBorder((BorderLine)val).toInt(), null, sprms);
            byte[] buf = new byte[8];
            DocUtils.convertBorderLegacy((BorderLine)val).serialize(buf, 0);
            size += SprmBuilder.buildSprm((short)-14768, 0, buf, sprms);
         }
         
         val = props.getProperty(192);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)25639, DocUtils.convertBorder((BorderLine)val).toInt(), null, sprms);
            byte[] buf = new byte[8];
            DocUtils.convertBorderLegacy((BorderLine)val).serialize(buf, 0);
            size += SprmBuilder.buildSprm((short)-14767, 0, buf, sprms);
         }
         
         val = props.getProperty(193);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)25640, DocUtils.convertBorder((BorderLine)val).toInt(), null, sprms);
            byte[] buf = new byte[8];
            DocUtils.convertBorderLegacy((BorderLine)val).serialize(buf, 0);
            size += SprmBuilder.buildSprm((short)-14766, 0, buf, sprms);
         }
         
         val = props.getProperty(215);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)25641, DocUtils.convertBorder((BorderLine)val).toInt(), null, sprms);
            byte[] buf = new byte[8];
            DocUtils.convertBorderLegacy((BorderLine)val).serialize(buf, 0);
            size += SprmBuilder.buildSprm((short)-14765, 0, buf, sprms);
         }
         
         val = props.getProperty(220);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9306, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(209);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9314, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         // This id is probed with hasProperty and read with getInt instead of the null check used
         // by every other block.
         if (props.hasProperty(199)) {
            size += SprmBuilder.buildSprm((short)25703, props.getInt(199), null, sprms);
         }
         
         val = props.getProperty(212);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9325, ((Boolean)val).booleanValue() ? 1 : 0, null, sprms);
         }
         
         val = props.getProperty(222);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9328, DocUtils.booleanToFlag(((Boolean)val).booleanValue()), null, sprms);
         }
         
         val = props.getProperty(223);
         if (val != null) {
            size += SprmBuilder.buildSprm((short)9329, ((Integer)val).intValue(), null, sprms);
         }
         
         val = props.getProperty(225);
         if (val != null) {
            // Each row property set from ids 225 to 236 becomes a nested record whose kind is one
            // bit (1, 2, 64, 128, 4, 8, 16, 32, 256, 512, 1024, 2048 in id order). All of them
            // share one sprm code, so several can appear in the list, told apart only by kind.
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)1, drawings);
            // The operand is a length byte followed by the serialized record; a record longer than
            // 255 bytes wraps that length byte.
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(226);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)2, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(227);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)64, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(228);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)128, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(229);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)4, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(230);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)8, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(231);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)16, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(232);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)32, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(233);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)256, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(234);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)512, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(235);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)1024, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
         
         val = props.getProperty(236);
         if (val != null) {
            RecordBuffer record = encodeSubRecord((RowProps)val, (short)2048, drawings);
            byte[] buf = new byte[record.size() + 1];
            buf[0] = (byte)record.size();
            record.serialize(buf, 1);
            size += SprmBuilder.buildSprmWithBytes((short)-14746, buf, sprms);
         }
      }
      
      // The total is returned even when the list was created locally and its entries are dropped.
      return size;
	}

	/**
	 * Encode shape into sprms
	 * @param doc
	 * @param sheet
	 * @param props
	 * @param nStyleID
	 * @param names can be null
	 * @param drawings
	 * @param sprms
	 * @return the summed results of the sprm builder calls
	 */
	public static int encodeShape(DocumentView doc, StyleSheet2 sheet, PropertySet2 props, int nStyleID, ArrayList<String> names, Map<Integer, Integer> drawings, ArrayList<byte[]> sprms) {
		// Sums the results of encodeProperties, the format records and the bookmark block.
		int size = 0;
      if (props != null && !props.isEmpty()) {
         if (sprms == null) {
            sprms = new ArrayList<byte[]>();
         }
         
         // Plain properties go in first and format records second, so StyleRecordEncoder's entries
         // always follow them in the list.
         size += encodeProperties(props, drawings, sprms);
   		
         size += StyleRecordEncoder.encodeFormatRecords(doc, sheet, props, nStyleID, names, sprms);
   		
         // The bookmark block runs only when a name list is supplied.
         if (names != null) {
            if (props != null && !props.isEmpty()) {
               if (sprms == null) {
                  sprms = new ArrayList<byte[]>();
               }
               
               Bookmark2 bkmk = null;
               // Id 197 holds a bookmark; its kind property set supplies both a list id and a
               // second round of properties.
               Object val = props.getProperty(197);
               if (val != null) {
                  bkmk = (Bookmark2)val;
                  PropertySet2 bkmkprops = bkmk.getKind();
                  // Emits a marker with value 1, then a seven-byte operand from
                  // DocUtils.buildFileInfo, which is given the name list.
                  size += SprmBuilder.buildSprm((short)9828, 1, null, sprms);
                  byte[] buf = new byte[7];
                  DocUtils.buildFileInfo(bkmk, names).serialize(buf, 0);
                  size += SprmBuilder.buildSprm((short)-14737, 0, buf, sprms);
                  val = bkmkprops.getProperty(151);
                  if (val != null) {
                     Integer nList = (Integer)val;
                     // The list id must be a key in drawings: a missing key makes get return null,
                     // and the unboxing then throws NullPointerException.
                     int nID = drawings.get(nList).intValue();
                     size += SprmBuilder.buildSprm((short)17920, nID, null, sprms);
                  }
                  
                  // The bookmark's own properties are appended after the shape's through the same
                  // encoder, so an id present in both sets appears twice in the list.
                  size += encodeProperties(bkmk.getKind(), drawings, sprms);
               }
            }
         }
      }
      
      return size;
	}

	/**
	 * Encodes a nested row property set as a standalone record. It runs encodeProperties into a
	 * fresh list, discards the summed total, and wraps each entry as a Sprm. An empty set yields a
	 * record with no sprms, and ids 225 to 236 inside the nested set recurse once more.
	 */
	private static RecordBuffer encodeSubRecord(RowProps rows, short nCode, Map<Integer, Integer> drawings) {
	  PropertySet2 props = rows.getProps();
		ArrayList<byte[]> sprms = new ArrayList<byte[]>();
		encodeProperties(props, drawings, sprms);
		Sprm[] arr = new Sprm[sprms.size()];
		for (int i = 0, len = arr.length; i < len; i++) {
			// Each byte array is wrapped whole, starting at offset 0.
			arr[i] = new Sprm(sprms.get(i), 0);
		}
		RecordBuffer record = new RecordBuffer();
		// The caller's bit code becomes the record kind, which separates records that share one
		// sprm code.
		record.setKind(nCode);
		record.setSprms(arr);
		return record;
	}

}
