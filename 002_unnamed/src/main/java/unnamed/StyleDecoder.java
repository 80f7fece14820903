/*
 * Decodes a byte array of sprm operations into PropertyBuilder entries that are keyed by integer.
 * applyOperations walks the operations with a SprmIterator and sends each one to applyOperation,
 * which maps the sprm index to a key. After every operation it rebuilds the derived PageSize (key
 * 351) and the CellSpacing array (key 396). Once key 399 is true and key 398 is present, later
 * operations go into a second builder instead. That builder's result is handed to the Bookmark2
 * stored at 398 when the walk ends.
 */
package unnamed;

import java.util.ArrayList;

public final class StyleDecoder {
	/**
	 * Most indices store the raw operand under a fixed key, and indices with no case are ignored
	 * because there is no default. Several values are divided by 20, for example operand 300
	 * becomes 15.0.
	 */
	private static void applyOperation(PropertyBuilder props,
			Sprm op, ResourceContext resources, float deflate) {
		switch (op.getIndex()) {
		case 0:
			props.setInt(361, op.getOperand());
			break;
		case 1:
			props.setInt(360, op.getOperand());
			break;
		case 3: {
			// The lists under 401 and 402 accumulate across operations, and each one appends
			// operand >> 8. For example, 0x1234 appends 0x12 (18), and the shift keeps negative
			// operands negative.
			ArrayList list = (ArrayList) props.get(401);
			if (list == null) {
				list = new ArrayList();
			}

			int operand = op.getOperand();
			list.add(operand >> 8);

			// The put is what stores a newly created list; for an existing list it only rebinds
			// the same object.
			props.put(401, list);
			break;
		}
		case 4: {
			ArrayList list = (ArrayList) props.get(402);
			if (list == null) {
				list = new ArrayList();
			}

			int operand = op.getOperand();
			list.add(operand >> 8);

			props.put(402, list);
			break;
		}
		case 5:
			props.setBoolean(377, EffectFactory.isNonZero(op.getOperand()));
			break;
		case 7:
			props.setInt(386, op.getOperand());
			break;
		case 8:
			props.setInt(387, op.getOperand());
			break;
		case 9:
			props.setInt(356, op.getOperand());
			break;
		case 10:
			props.setBoolean(359, EffectFactory.isNonZero(op.getOperand()));
			break;
		case 11:
			props.setInt(355, op.getOperand());
			break;
		case 12:
			props.setFloat(367, op.getOperand() / 20.0F);
			break;
		case 14:
			props.setInt(362, op.getOperand());
			break;
		case 17:
			props.setBoolean(366, EffectFactory.isNonZero(op.getOperand()));
			break;
		case 19:
			props.setInt(380, op.getOperand());
			break;
		case 21:
			props.setInt(381, op.getOperand());
			break;
		case 22:
			props.setInt(382, op.getOperand());
			break;
		case 23:
			props.setFloat(357, op.getOperand() / 20.0F);
			break;
		case 24:
			props.setFloat(358, op.getOperand() / 20.0F);
			break;
		case 25:
			props.setBoolean(384, EffectFactory.isNonZero(op.getOperand()));
			break;
		case 26:
			props.setInt(385, op.getOperand());
			break;
		case 27:
			props.setInt(383, op.getOperand());
			break;
		case 29:
			props.setInt(374, op.getOperand());
			break;
		case 31:
			props.setInt(368, op.getOperand());
			break;
		case 32:
			props.setInt(369, op.getOperand());
			break;
		case 33:
			props.setInt(370, op.getOperand());
			break;
		case 34:
			props.setInt(371, op.getOperand());
			break;
		case 35:
			props.setInt(372, op.getOperand());
			break;
		case 36:
			props.setInt(373, op.getOperand());
			break;
		case 37:
			props.setInt(391, op.getOperand());
			break;
		case 38:
			props.setInt(388, op.getOperand());
			break;
		case 28:
			// Index 28 writes 365 only when no value exists yet, while 68 always overwrites. So a
			// 68 wins in any order, and a 28 keeps only its first value.
			if (props.has(365)) {
				break;
			}
			// not yet set: falls through and stores the value like case 68
		case 68:
			props.setInt(365, op.getOperand());
			break;
		case 40:
			props.setBoolean(375, EffectFactory.isNonZero(op.getOperand()));
			break;
		case 42:
			props.setBoolean(376, EffectFactory.isNonZero(op.getOperand()));
			break;
		case 43:
			props.put(392,
					EffectFactory.createTextEffect(new BorderCode(
							op.getData(), op.getOperandOffset())));
			break;
		case 44:
			props.put(393,
					EffectFactory.createTextEffect(new BorderCode(
							op.getData(), op.getOperandOffset())));
			break;
		case 45:
			props.put(394,
					EffectFactory.createTextEffect(new BorderCode(
							op.getData(), op.getOperandOffset())));
			break;
		case 46:
			props.put(395,
					EffectFactory.createTextEffect(new BorderCode(
							op.getData(), op.getOperandOffset())));
			break;
		case 47:
			// The low byte is split into fields: bits 0–2, bits 3–4 and bits 5–7. Operand 0x6B
			// (0110 1011) gives first 3, second 1 and third 3.
			byte temp = (byte) op.getOperand();
			IntTriple arrow = new IntTriple();
			arrow.setFirst((byte) (temp & 0x07));
			arrow.setSecond((byte) ((temp & 0x18) >> 3));
			arrow.setThird((byte) ((temp & 0xE0) >> 5));
			props.put(390, arrow);
			break;
		case 48:
			// The operand is scaled by 1/4096 and then offset by deflate. With operand 8192 and
			// deflate 0.5 the result is 2.5.
			props.setFloat(354, (op.getOperand() / 4096f) + deflate);
			break;
		case 49:
			props.setFloat(353, op.getOperand() / 20.0F);
			break;
		case 50:
			props.setInt(352, op.getOperand());
			break;
		case 51:
			props.setInt(389, op.getOperand());
			break;
		// Indices 52–55 write the same keys as 43–46, but through BorderWriter, so whichever
		// operation comes last sets the entry.
		case 52:
			props.put(392,
					EffectFactory.createTextEffect(new BorderWriter(
							op.getData(), op.getOperandOffset())));
			break;
		case 53:
			props.put(393,
					EffectFactory.createTextEffect(new BorderWriter(
							op.getData(), op.getOperandOffset())));
			break;
		case 54:
			props.put(394,
					EffectFactory.createTextEffect(new BorderWriter(
							op.getData(), op.getOperandOffset())));
			break;
		case 55:
			props.put(395,
					EffectFactory.createTextEffect(new BorderWriter(
							op.getData(), op.getOperandOffset())));
			break;
		case 57:
			props.setBoolean(399, EffectFactory.isNonZero(op.getOperand()));
			break;
		case 67:
			// Only the first index-67 operation creates the entry at 398; later ones are skipped.
			if (!props.has(398)) {
				props.put(398, EffectFactory.createDatedLabel(
						new CellFormat2(op.getData(), op.getOperandOffset()), resources));
			}
		}
	}

	public static void applyOperations(PropertyBuilder props,
			byte[] bytes, ResourceContext resources, float deflate) {
		// Receives every operation once diversion starts. It is built at the end whenever 398
		// exists, even if it stayed empty.
		PropertyBuilder builder = new PropertyBuilder();
		SprmIterator newSetter = new SprmIterator(bytes, 0);
		while (newSetter.hasNext()) {
			Sprm op = newSetter.nextSprm();
			// once the flag and target are present, further operations go to a separate builder
			if (props.has(399)
					&& props.getBoolean(399)
					&& props.has(398)) {
				applyOperation(builder, op, resources, deflate);
				// The base PageSize comes from props as last computed. Each of the six dimensions
				// is overridden when builder holds the matching key, for example builder 368 =
				// 15840 gives width 792.0.
				PageSize of = (PageSize) props
						.get(351);
				if (of == null) {
					of = buildBounds(builder);
				} else {
					float w = of.getWidth();
					if (builder.has(368)) {
						w = builder.getInt(368)
								/ 20.0F;
					}

					float h = of.getHeight();
					if (builder.has(369)) {
						h = builder.getInt(369)
								/ 20.0F;
					}

					float left = of.getMarginLeft();
					if (builder.has(370)) {
						left = builder.getInt(370)
								/ 20.0F;
					}

					float right = of.getMarginRight();
					if (builder.has(371)) {
						right = builder.getInt(371)
								/ 20.0F;
					}

					float top = of.getMarginTop();
					if (builder.has(372)) {
						top = builder.getInt(372)
								/ 20.0F;
					}

					float bottom = of.getMarginBottom();
					if (builder.has(373)) {
						bottom = builder.getInt(373)
								/ 20.0F;
					}

					of = new PageSize(w, h, left, right, top, bottom);
				}

				if (of != null) {
					// This is stored in builder, so props keeps the page size it had before
					// diversion.
					builder.put(351, of);
				}

				CellSpacing[] spacings = buildColumns(builder);
				if (spacings != null) {
					builder.put(396, spacings);
				}
			} else {
				applyOperation(props, op, resources, deflate);
				// This is recomputed after every operation. When buildBounds returns null, any
				// earlier 351 value is left in place.
				PageSize of = buildBounds(props);
				if (of != null) {
					props.put(351, of);
				}

				CellSpacing[] spacings = buildColumns(props);
				if (spacings != null) {
					props.put(396, spacings);
				}
			}
		}

		// The cast assumes the value at 398 is a Bookmark2.
		if (props.has(398)) {
			Bookmark2 target = (Bookmark2) props.get(398);
			target.setKind(builder.build());
		}

	}

	/**
	 * Returns null unless both 368 and 369 are present. Margins are used only if all four keys
	 * exist, left and right are non-negative, and top and bottom lie within ±1583.25. Otherwise
	 * only width and height are kept, for example 370 = -20 gives left -1.0, which drops the
	 * margins.
	 */
	private static PageSize buildBounds(PropertyBuilder props) {
		PageSize of = null;
		if (props.has(368)
				&& props.has(369)) {
			float left;
			float right;
			float top;
			float bottom;
			float width = props.getInt(368)
					/ 20.0F;
			float height = props.getInt(369)
					/ 20.0F;
			if (props.has(370)
					&& props.has(371)
					&& props.has(372)
					&& props.has(373)) {
				left = props.getInt(370) / 20.0F;
				right = props.getInt(371) / 20.0F;
				top = props.getInt(372) / 20.0F;
				bottom = props.getInt(373) / 20.0F;
				if (left < 0f || right < 0f || top > 1583.25f
						|| top < -1583.25f
						|| bottom > 1583.25f
						|| bottom < -1583.25f) {
					of = new PageSize(width, height);
				} else {
					of = new PageSize(width, height, left, right, top, bottom);
				}
			} else {
				of = new PageSize(width, height);
			}
		}

		return of;
	}

	private static CellSpacing[] buildColumns(PropertyBuilder props) {
		// Produces an array only when both lists exist, with one entry per element of the longer
		// list. If 401 has 3 items and 402 has 2, the third CellSpacing gets a width but no
		// spacing.
		ArrayList autoTabs = ((ArrayList) props.get(401));
		ArrayList autoLine = ((ArrayList) props.get(402));
		CellSpacing[] result = null;
		if (autoTabs != null && autoLine != null) {
			int count = Math.max(autoTabs.size(), autoLine.size());
			result = new CellSpacing[count];
			for (int i = 0; i < count; i++) {
				CellSpacing spacing = new CellSpacing();
				if (i < autoLine.size()) {
					spacing.setSpacing((Integer) autoLine.get(i));
				}

				if (i < autoTabs.size()) {
					spacing.setWidth((Integer) autoTabs.get(i));
				}

				result[i] = spacing;
			}

		}

		return result;
	}
}
