/*
 * Supplies a fallback value for a shape property code from one static map, keyed by CodeTable
 * constants. The map is filled lazily on the first getDefault call, and later calls only read it.
 * Every value is a boxed Integer or Boolean. Several lengths are derived from emuPerInch, so
 * changing that public field before the first call changes those entries, while changing it
 * afterwards has no effect. A code that is not in the table gives null.
 */
package unnamed;

import java.util.HashMap;

public final class PropertyDefaults2 {
	/**
	 * Shared by all callers and filled only inside getDefault, so package code that reads it
	 * directly sees an empty map until getDefault has run once.
	 */
	static HashMap<Short, Object> defaults = new HashMap();
	/**
	 * Base length unit that the text margin, callout and wrap entries divide; 914400 splits evenly
	 * by 10, 12, 20 and 96.
	 */
	public static int emuPerInch = 914400;
	/**
	 * Equals 0xFFFFFF, with all three low bytes set; used for the fill, back and recolor entries,
	 * and ShapeBuilder2 resolves it as the fallback end stop of a gradient.
	 */
	public static int white = 16777215;
	/**
	 * Stored for FILL_CR_MOD and LINE_CR_MOD; -1 sets every bit of the int, so it differs from
	 * every value in the 0 to 0xFFFFFF range that white belongs to.
	 */
	static int noColor = -1;

	/**
	 * Synchronized, so the first caller fills the whole map before any other thread can test
	 * isEmpty or read from it. The emptiness test is what limits the fill to one run; if the map
	 * were ever emptied, the next call would fill it again.
	 */
	public static synchronized Object getDefault(short code) {
		if (defaults.isEmpty()) {
			defaults.put(CodeTable.ROTATION, 0);
			defaults.put(CodeTable.LOCK_ROTATION, false);
			defaults.put(CodeTable.LOCK_ASPECT_RATIO, false);
			defaults.put(CodeTable.LOCK_POSITION, false);
			defaults.put(CodeTable.LOCK_AGAINST_SELECT, false);
			defaults.put(CodeTable.LOCK_CROPPING, false);
			defaults.put(CodeTable.LOCK_VERTICES, false);
			defaults.put(CodeTable.LOCK_TEXT, false);
			defaults.put(CodeTable.LOCK_ADJUST_HANDLES, false);
			defaults.put(CodeTable.LOCK_AGAINST_GROUPING, false);
			defaults.put(CodeTable.TEXT_ID, 0);
			// Text margins: left and right are a tenth of emuPerInch (91440), and top and bottom
			// are a twentieth (45720).
			defaults.put(CodeTable.TEXT_LEFT, emuPerInch / 10);
			defaults.put(CodeTable.TEXT_TOP, emuPerInch / 20);
			defaults.put(CodeTable.TEXT_RIGHT, emuPerInch / 10);
			defaults.put(CodeTable.TEXT_BOTTOM, emuPerInch / 20);
			defaults.put(CodeTable.WRAP_TEXT, 0);
			defaults.put(CodeTable.SCALE_TEXT, 0);
			defaults.put(CodeTable.ANCHOR_TEXT, 1);
			defaults.put(CodeTable.TEXT_FLOW, 0);
			defaults.put(CodeTable.FONT_ROTATION, 0);
			defaults.put(CodeTable.NEXT_SHAPE_ID, 0);
			defaults.put(CodeTable.TEXT_DIRECTION, 0);
			defaults.put(CodeTable.SELECT_TEXT, true);
			defaults.put(CodeTable.AUTO_TEXT_MARGIN, false);
			defaults.put(CodeTable.ROTATE_TEXT, false);
			defaults.put(CodeTable.FIT_SHAPE_TO_TEXT, false);
			defaults.put(CodeTable.FIT_TEXT_TO_SHAPE, false);
			defaults.put(CodeTable.GTEXT_ALIGN, 1);
			// Stored as a raw int, which TextRunBuilder converts with NumberUtils.fixedToFloat;
			// 2359296 is 36 times the 65536 used for the opacity and contrast entries.
			defaults.put(CodeTable.GTEXT_SIZE, 2359296);
			defaults.put(CodeTable.GTEXT_SPACING, 65536);
			defaults.put(CodeTable.GTEXT_REVERSE_ROWS, false);
			defaults.put(CodeTable.GTEXT_ENABLED, false);
			defaults.put(CodeTable.GTEXT_VERTICAL, false);
			defaults.put(CodeTable.GTEXT_KERN, false);
			defaults.put(CodeTable.GTEXT_TIGHT, false);
			defaults.put(CodeTable.GTEXT_STRETCH, false);
			defaults.put(CodeTable.GTEXT_SHRINK_FIT, false);
			defaults.put(CodeTable.GTEXT_BEST_FIT, false);
			defaults.put(CodeTable.GTEXT_NORMALIZE, false);
			defaults.put(CodeTable.GTEXT_DX_MEASURE, false);
			defaults.put(CodeTable.GTEXT_BOLD, false);
			defaults.put(CodeTable.GTEXT_ITALIC, false);
			defaults.put(CodeTable.GTEXT_UNDERLINE, false);
			defaults.put(CodeTable.GTEXT_SHADOW, false);
			defaults.put(CodeTable.GTEXT_SMALL_CAPS, false);
			defaults.put(CodeTable.GTEXT_STRIKETHROUGH, false);
			defaults.put(CodeTable.CROP_FROM_TOP, 0);
			defaults.put(CodeTable.CROP_FROM_BOTTOM, 0);
			defaults.put(CodeTable.CROP_FROM_LEFT, 0);
			defaults.put(CodeTable.CROP_FROM_RIGHT, 0);
			defaults.put(CodeTable.PICTURE_FLAGS, 0);
			defaults.put(CodeTable.PICTURE_RECOLOR, white);
			defaults.put(CodeTable.PICTURE_TRANSPARENT, -1);
			defaults.put(CodeTable.PICTURE_CONTRAST, 65536);
			defaults.put(CodeTable.PICTURE_BRIGHTNESS, 0);
			defaults.put(CodeTable.PICTURE_GAMMA, 0);
			defaults.put(CodeTable.PICTURE_ID, 0);
			defaults.put(CodeTable.PICTURE_PRINT_FLAGS, 0);
			defaults.put(CodeTable.NO_HIT_TEST_PICTURE, false);
			defaults.put(CodeTable.PICTURE_GRAY, false);
			defaults.put(CodeTable.PICTURE_BI_LEVEL, false);
			defaults.put(CodeTable.PICTURE_ACTIVE, false);
			defaults.put(CodeTable.GEO_LEFT, 0);
			defaults.put(CodeTable.GEO_TOP, 0);
			// The geometry box runs from 0 to 21600 on both axes unless a shape overrides it.
			defaults.put(CodeTable.GEO_RIGHT, 21600);
			defaults.put(CodeTable.GEO_BOTTOM, 21600);
			defaults.put(CodeTable.SHAPE_PATH, 1);
			defaults.put(CodeTable.ADJUST_VALUE, 0);
			defaults.put(CodeTable.ADJUST2_VALUE, 0);
			defaults.put(CodeTable.ADJUST3_VALUE, 0);
			defaults.put(CodeTable.ADJUST4_VALUE, 0);
			defaults.put(CodeTable.ADJUST5_VALUE, 0);
			defaults.put(CodeTable.ADJUST6_VALUE, 0);
			defaults.put(CodeTable.ADJUST7_VALUE, 0);
			defaults.put(CodeTable.ADJUST8_VALUE, 0);
			defaults.put(CodeTable.ADJUST9_VALUE, 0);
			defaults.put(CodeTable.ADJUST10_VALUE, 0);
			defaults.put(CodeTable.SHADOW_OK, true);
			defaults.put(CodeTable.THREE_D_OK, true);
			defaults.put(CodeTable.LINE_OK, true);
			defaults.put(CodeTable.GTEXT_OK, false);
			defaults.put(CodeTable.FILL_SHADE_SHAPE_OK, false);
			defaults.put(CodeTable.FILL_OK, true);
			// A fill type of 0 matches none of the codes ShapeBuilder2 handles (1, 2, 3, and 4 to
			// 8), so such a shape takes its solid-fill path.
			defaults.put(CodeTable.FILL_TYPE, 0);
			defaults.put(CodeTable.FILL_COLOR, white);
			defaults.put(CodeTable.FILL_OPACITY, 65536);
			defaults.put(CodeTable.FILL_BACK_COLOR, white);
			defaults.put(CodeTable.FILL_BACK_OPACITY, 65536);
			// The colour-modifier entries take noColor's value at fill time, which is -1 unless
			// that field was reassigned first.
			defaults.put(CodeTable.FILL_CR_MOD, noColor);
			defaults.put(CodeTable.FILL_BLIP_FLAGS, 0);
			defaults.put(CodeTable.FILL_WIDTH, 0);
			defaults.put(CodeTable.FILL_HEIGHT, 0);
			defaults.put(CodeTable.FILL_ANGLE, 0);
			defaults.put(CodeTable.FILL_FOCUS, 0);
			defaults.put(CodeTable.FILL_TO_LEFT, 0);
			defaults.put(CodeTable.FILL_TO_TOP, 0);
			defaults.put(CodeTable.FILL_TO_RIGHT, 0);
			defaults.put(CodeTable.FILL_TO_BOTTOM, 0);
			defaults.put(CodeTable.FILL_RECT_LEFT, 0);
			defaults.put(CodeTable.FILL_RECT_TOP, 0);
			defaults.put(CodeTable.FILL_RECT_RIGHT, 0);
			defaults.put(CodeTable.FILL_RECT_BOTTOM, 0);
			defaults.put(CodeTable.FILL_DZ_TYPE, 0);
			defaults.put(CodeTable.FILL_SHADE_PRESET, 0);
			defaults.put(CodeTable.FILL_ORIGIN_X, 0);
			defaults.put(CodeTable.FILL_ORIGIN_Y, 0);
			defaults.put(CodeTable.FILL_SHAPE_ORIGIN_X, 0);
			defaults.put(CodeTable.FILL_SHAPE_ORIGIN_Y, 0);
			defaults.put(CodeTable.FILL_SHADE_TYPE, 0x40000003);
			// FILLED and FILL_OK both default to true; ShapeBuilder2.applyShapeStyle returns
			// without styling unless both flags are set.
			defaults.put(CodeTable.FILLED, true);
			defaults.put(CodeTable.FILL_HIT_TEST, true);
			defaults.put(CodeTable.FILL_SHAPE, false);
			defaults.put(CodeTable.FILL_USE_RECT, false);
			defaults.put(CodeTable.NO_FILL_HIT_TEST, false);
			defaults.put(CodeTable.LINE_COLOR, 0);
			defaults.put(CodeTable.LINE_OPACITY, 65536);
			defaults.put(CodeTable.LINE_BACK_COLOR, white);
			defaults.put(CodeTable.LINE_CR_MOD, noColor);
			defaults.put(CodeTable.LINE_TYPE, 0);
			defaults.put(CodeTable.LINE_FILL_BLIP_FLAGS, 0);
			defaults.put(CodeTable.LINE_FILL_WIDTH, 0);
			defaults.put(CodeTable.LINE_FILL_HEIGHT, 0);
			defaults.put(CodeTable.LINE_FILL_DZ_TYPE, 0);
			// 9525 equals emuPerInch / 96 (914400 / 96). It is written as a literal, so unlike the
			// entries around it, it does not follow changes to emuPerInch.
			defaults.put(CodeTable.LINE_WIDTH, 9525);
			defaults.put(CodeTable.LINE_MITER_LIMIT, 524288);
			defaults.put(CodeTable.LINE_STYLE, 0);
			defaults.put(CodeTable.LINE_DASHING, 0);
			defaults.put(CodeTable.LINE_START_ARROWHEAD, 0);
			defaults.put(CodeTable.LINE_END_ARROWHEAD, 0);
			defaults.put(CodeTable.LINE_START_ARROW_WIDTH, 1);
			defaults.put(CodeTable.LINE_START_ARROW_LENGTH, 1);
			defaults.put(CodeTable.LINE_END_ARROW_WIDTH, 1);
			defaults.put(CodeTable.LINE_END_ARROW_LENGTH, 1);
			defaults.put(CodeTable.LINE_JOIN_STYLE, 2);
			defaults.put(CodeTable.LINE_END_CAP_STYLE, 2);
			defaults.put(CodeTable.LINE_ARROWHEADS_OK, false);
			defaults.put(CodeTable.HAS_LINE, true);
			defaults.put(CodeTable.LINE_HIT_TEST, true);
			defaults.put(CodeTable.LINE_FILL_SHAPE, true);
			defaults.put(CodeTable.NO_LINE_DRAW_DASH, false);
			defaults.put(CodeTable.CONNECTOR_STYLE, 3);
			defaults.put(CodeTable.BW_MODE, 1);
			defaults.put(CodeTable.BW_MODE_PURE_BW, 1);
			defaults.put(CodeTable.BW_MODE_BW, 1);
			defaults.put(CodeTable.OLE_ICON, false);
			defaults.put(CodeTable.PREFER_RELATIVE_RESIZE, false);
			defaults.put(CodeTable.LOCK_SHAPE_TYPE, false);
			defaults.put(CodeTable.DELETE_ATTACHED_OBJECT, false);
			defaults.put(CodeTable.BACKGROUND_SHAPE, false);
			defaults.put(CodeTable.CALLOUT_TYPE, 3);
			// Callout distances: the gap is 914400 / 12 = 76200, and the drop is 914400 / 8 =
			// 114300.
			defaults.put(CodeTable.CALLOUT_GAP, emuPerInch / 12);
			defaults.put(CodeTable.CALLOUT_ANGLE, 0);
			defaults.put(CodeTable.CALLOUT_DROP_TYPE, 3);
			defaults.put(CodeTable.CALLOUT_DROP, emuPerInch / 8);
			defaults.put(CodeTable.CALLOUT_LENGTH, 0);
			defaults.put(CodeTable.IS_CALLOUT, false);
			defaults.put(CodeTable.CALLOUT_ACCENT_BAR, false);
			defaults.put(CodeTable.CALLOUT_TEXT_BORDER, true);
			defaults.put(CodeTable.CALLOUT_MINUS_X, false);
			defaults.put(CodeTable.CALLOUT_MINUS_Y, false);
			defaults.put(CodeTable.CALLOUT_DROP_AUTO, false);
			defaults.put(CodeTable.CALLOUT_LENGTH_SPECIFIED, false);
			// Side wrap distances reuse the eighth (114300); top and bottom default to 0.
			defaults.put(CodeTable.WRAP_DIST_LEFT, emuPerInch / 8);
			defaults.put(CodeTable.WRAP_DIST_TOP, 0);
			defaults.put(CodeTable.WRAP_DIST_RIGHT, emuPerInch / 8);
			defaults.put(CodeTable.WRAP_DIST_BOTTOM, 0);
			defaults.put(CodeTable.REGROUP_ID, 0);
			defaults.put(CodeTable.EDITED_WRAP, false);
			defaults.put(CodeTable.BEHIND_DOCUMENT, false);
			defaults.put(CodeTable.ON_DBL_CLICK_NOTIFY, false);
			defaults.put(CodeTable.IS_BUTTON, false);
			defaults.put(CodeTable.ONE_D, false);
			defaults.put(CodeTable.HIDDEN, false);
			defaults.put(CodeTable.PRINT, true);
			defaults.put(CodeTable.USER_DRAWN, false);
			defaults.put(CodeTable.FILL_RECOLOR_AS_PICTURE, true);
			defaults.put(CodeTable.FILL_USE_SHAPE_ANCHOR, true);
			defaults.put(CodeTable.POS_H, 0);
			defaults.put(CodeTable.POS_REL_H, 2);
			defaults.put(CodeTable.POS_V, 0);
			defaults.put(CodeTable.POS_REL_V, 2);
			defaults.put(CodeTable.PCT_HR, 1000);
			defaults.put(CodeTable.ALIGN_HR, 0);
			defaults.put(CodeTable.HEIGHT_HR, 0);
			defaults.put(CodeTable.WIDTH_HR, 0);

			defaults.put(CodeTable.HORIZ_RULE, false);

			defaults.put(CodeTable.ALLOW_OVERLAP, true);
			defaults.put(CodeTable.LAYOUT_IN_CELL, true);
			defaults.put(CodeTable.PSEUDO_INLINE, false);
		}

		// Callers must handle null for any code not put above, and must cast the Integer or
		// Boolean they receive.
		return defaults.get(code);
	}
}
