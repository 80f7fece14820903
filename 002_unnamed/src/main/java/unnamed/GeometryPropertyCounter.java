/*
 * Writes an item's custom geometry as drawing properties and returns how many writes succeeded.
 * Adjust values from the animation's command arguments are converted by ShapeAdjustConverter and
 * fill up to eight adjust slots. Only for items at depth 0, the view box follows, then a vertex
 * table built from the clip indices, then a segment table built from the coordinate pairs. Both
 * tables start with a six-byte header: the entry count twice, then an entry size.
 */
package unnamed;

public final class GeometryPropertyCounter {

	public static int countGeometryProperties(final Item item, final ChangeListener3 changeListener) {
		int n = 0;
		// The item is dereferenced before any check, so it must be non-null. A missing animation
		// returns 0 with nothing written.
		final VectorNode animation = item.getAnimation();
		if (animation == null) {
			return 0;
		}
		final CommandArgs commandArgs = animation.getCommandArgs();
		if (commandArgs != null && commandArgs.getSize() > 0) {
			final BoundsRect bounds = item.getGeometry().getBounds();
			// The last argument is the bounds' width-to-height ratio in floats, so 200 by 100
			// gives 2.0. A zero height gives Infinity or NaN rather than an exception.
			final CommandArgs convertAdjGSpace2VML = ShapeAdjustConverter.convertAdjGSpace2VML(commandArgs, item.getDepth(), (bounds.right - bounds.left) / (bounds.bottom - bounds.top));
			// A slot is written and counted only when the converted arguments carry it.
			if (convertAdjGSpace2VML.hasArg(0) && CharCodeTable.applyIntValue(CharCodeTable.adjustValue0, convertAdjGSpace2VML.getArg(0), false, changeListener)) {
				n = 1;
			}
			if (convertAdjGSpace2VML.hasArg(1) && CharCodeTable.applyIntValue(CharCodeTable.adjustValue1, convertAdjGSpace2VML.getArg(1), false, changeListener)) {
				++n;
			}
			if (convertAdjGSpace2VML.hasArg(2) && CharCodeTable.applyIntValue(CharCodeTable.adjustValue2, convertAdjGSpace2VML.getArg(2), false, changeListener)) {
				++n;
			}
			if (convertAdjGSpace2VML.hasArg(3) && CharCodeTable.applyIntValue(CharCodeTable.adjustValue3, convertAdjGSpace2VML.getArg(3), false, changeListener)) {
				++n;
			}
			if (convertAdjGSpace2VML.hasArg(4) && CharCodeTable.applyIntValue(CharCodeTable.adjustValue4, convertAdjGSpace2VML.getArg(4), false, changeListener)) {
				++n;
			}
			if (convertAdjGSpace2VML.hasArg(5) && CharCodeTable.applyIntValue(CharCodeTable.adjustValue5, convertAdjGSpace2VML.getArg(5), false, changeListener)) {
				++n;
			}
			if (convertAdjGSpace2VML.hasArg(6) && CharCodeTable.applyIntValue(CharCodeTable.adjustValue6, convertAdjGSpace2VML.getArg(6), false, changeListener)) {
				++n;
			}
			if (convertAdjGSpace2VML.hasArg(7) && CharCodeTable.applyIntValue(CharCodeTable.adjustValue7, convertAdjGSpace2VML.getArg(7), false, changeListener)) {
				++n;
			}
		}
		// Nested items stop after the adjust values; only depth 0 writes path data.
		if (item.getDepth() == 0) {
			final BoundsRect viewBox = animation.getViewBox();
			if (viewBox != null) {
				// View box edges are truncated to integers, with no fixed-point scaling.
				if (CharCodeTable.applyIntValue(CharCodeTable.geoLeft, (int) viewBox.left, false, changeListener)) {
					++n;
				}
				if (CharCodeTable.applyIntValue(CharCodeTable.geoTop, (int) viewBox.top, false, changeListener)) {
					++n;
				}
				if (CharCodeTable.applyIntValue(CharCodeTable.geoRight, (int) viewBox.right, false, changeListener)) {
					++n;
				}
				if (CharCodeTable.applyIntValue(CharCodeTable.geoBottom, (int) viewBox.bottom, false, changeListener)) {
					++n;
				}
			}
			final int[] clipIndices = animation.getClipIndices();
			final ElementTag[] elementTags = animation.getElementTags();
			// Indices are grouped in pairs, so the header count is length / 2. With 6 indices and
			// precision 4, the array is 3 * 4 + 6 = 18 bytes.
			if (clipIndices != null && clipIndices.length > 0) {
				final int length = clipIndices.length;
				int precision = animation.getPrecision();
				byte[] array;
				// a precision of 4 stores each value as a 16-bit short
				if (precision == 4) {
					// 65520 replaces the precision in the header's entry-size field and also
					// selects the 16-bit write loop below.
					precision = 65520;
					array = new byte[length / 2 * 4 + 6];
				} else {
					array = new byte[length / 2 * 8 + 6];
				}
				ByteUtil.writeShort(array, 0, (short) (length / 2));
				ByteUtil.writeShort(array, 2, (short) (length / 2));
				ByteUtil.writeShort(array, 4, (short) precision);
				int n3 = 6;
				if (precision == 65520) {
					for (int i = 0; i < length; ++i) {
						ByteUtil.writeShort(array, n3, (short) clipIndices[i]);
						n3 += 2;
					}
				} else {
					int n4 = 6;
					for (int j = 0; j < length; ++j) {
						int n5 = clipIndices[j];
						// Values from Integer.MIN_VALUE to -2147483522 whose low 31 bits (0 to
						// 126) index an existing element tag are replaced by the value a new
						// ComputedPathSource resolves. All other values are written unchanged.
						if (n5 >= Integer.MIN_VALUE && n5 < -2147483521 && elementTags != null && elementTags.length > (n5 & 0x7FFFFFFF)) {
							n5 = ((int) new ComputedPathSource(animation).resolveValue(clipIndices[j]));
						}
						ByteUtil.writeInt(array, n4, n5);
						n4 += 4;
					}
				}
				if (CharCodeTable.setComplexProperty(CharCodeTable.geoVertices, array, null, false, changeListener)) {
					++n;
				}
			}
			final ShortPair[] coordPairs = animation.getCoordPairs();
			if (coordPairs != null && coordPairs.length > 0) {
				final int length2 = coordPairs.length;
				// Two bytes per pair plus the header, so 4 pairs give 14 bytes.
				final byte[] array2 = new byte[length2 * 2 + 6];
				ByteUtil.writeShort(array2, 0, (short) length2);
				ByteUtil.writeShort(array2, 2, (short) length2);
				ByteUtil.writeShort(array2, 4, (short) 2);
				int n6 = 6;
				// each entry is a count byte followed by the opcode byte
				for (int k = 0; k < length2 - 1; ++k) {
					final short low = coordPairs[k].low;
					final short high = coordPairs[k].high;
					// The count comes from the gap between this pair's high value and the next
					// pair's. Opcode 64 uses (gap - 2) / 2. Argument-free opcodes write 1 for 96
					// and 0 otherwise. The rest divide the gap by the opcode's argument byte
					// count, so highs 10 and 18 with 4 bytes give 2.
					if (low == 64) {
						array2[n6++] = ((byte) ((coordPairs[k + 1].high - 2 - high) / 2));
					} else if (OpcodeSizes.argumentByteCount(low) == 0) {
						array2[n6++] = ((byte) ((low == 96) ? 1 : 0));
					} else {
						array2[n6++] = ((byte) ((coordPairs[k + 1].high - high) / OpcodeSizes.argumentByteCount(low)));
					}
					array2[n6++] = ((byte) low);
				}
				// The last pair has no successor to measure against, so its count is always 0.
				array2[n6++] = 0;
				array2[n6++] = ((byte) coordPairs[length2 - 1].low);
				if (CharCodeTable.setComplexProperty(CharCodeTable.geoSegmentInfo, array2, null, false, changeListener)) {
					++n;
				}
			}
		}
		return n;
	}
}
