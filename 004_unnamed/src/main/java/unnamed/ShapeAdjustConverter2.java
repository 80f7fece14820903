/*
 * Converts a shape's indexed adjustment values between a VML form and a second form, with formulas
 * chosen by shape type. convertAdjVML2GSpace pads the input with prepareAdjustValues and then runs
 * applyNamedConversion; convertAdjGSpace2VML runs the conversion first and pads its output
 * afterwards. applyNamedConversion joins a direction prefix to a suffix looked up by shape type,
 * falling back to "normal", and invokes the matching static (ParamMap, float) method by
 * reflection. Because of this, every suffix in the table needs a method for both prefixes. Both
 * static tables are built on first use and shared by all later calls. In most formulas, ratio only
 * enters as a scale factor capped at 1 along one axis.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ShapeAdjustConverter2 {
	/**
	 * Shape type to conversion method suffix; null until applyNamedConversion first runs, and
	 * types missing from it use the "normal" methods.
	 */
	static Map<Integer, String> shapeNameByType = null;
	/**
	 * Shape type to number of adjustment indexes, filled on the first getAdjustNum call.
	 */
	static Map<Integer, Integer> adjustCountByType = null;
	

	/**
	 * Shared by the four straight arrow converters: index 0 is converted, doubled and measured
	 * back from 100000; index 1 is optionally reflected against 21600 and then scaled relative to
	 * 21600.
	 */
	private static ParamMap convertArrowAdjust(ParamMap adjustValues, float ratio, boolean vertical, boolean revert) {
		ParamMap gspaceAdjValues = new ParamMap();
		if (adjustValues.hasParam(0)) {
			int adj1 = 100000 - UnitConverter2.toPercentAngle(adjustValues.getParam(0)) * 2;
			gspaceAdjValues.putParam(0, adj1);
		}

		if (adjustValues.hasParam(1)) {
			int adj2 = adjustValues.getParam(1);
			if (revert)
				adj2 = 21600 - adj2;
			// The factor is capped at 1: for ratio 2 it is 0.5 when vertical and 1 otherwise, and
			// for ratio 0.5 it is 1 when vertical and 0.5 otherwise.
			adj2 = UnitConverter2.toRelativePercent(adj2, Math.min(vertical ? 1 / ratio : ratio, 1), 21600);
			gspaceAdjValues.putParam(1, adj2);
		}
		return gspaceAdjValues;
	}

	/**
	 * 填充默认adj参数，交换部分形状的adj顺序
	 */
	private static ParamMap prepareAdjustValues(ParamMap adjustValues, int shapeType) {
		// Indexes below the shape's count that are missing get -1, which some callout converters
		// treat as "use the default"; types without an entry in the count table get no padding.
		int count = getAdjustNum(shapeType);
		for (int i = 0; i < count; i++) {
			if (!adjustValues.hasParam(i))
				adjustValues.putParam(i, -1);
		}
		// Padding happens before the swap, so both swapped indexes exist whenever the shape's
		// count covers them; at most one of the three reorderings applies.
		if (ParamMap.isGroupThreeCode(shapeType)) {
			int adjustValue0 = adjustValues.getParam(0);
			adjustValues.putParam(0, adjustValues.getParam(1));
			adjustValues.putParam(1, adjustValue0);
		} else if (ParamMap.isGroupFourCode(shapeType)) {
			int adjustValue0 = adjustValues.getParam(0);
			adjustValues.putParam(0, adjustValues.getParam(3));
			adjustValues.putParam(3, adjustValue0);
		} else if (ParamMap.isGroupOneCode(shapeType)) {
			adjustValues.reverseParams(shapeType);
		}
		return adjustValues;
	}

	/**
	 * Resolves and runs the per-shape method; the method list is fixed by the suffix table and the
	 * prefix, so a new suffix needs a matching method for each prefix.
	 */
	private static ParamMap applyNamedConversion(ParamMap adjustValues, int shapeType, float ratio,
			String methodPrefix) {
		StringBuilder b = new StringBuilder();
		b.append(methodPrefix);
		// The table is built once on first use and reused by both conversion directions.
		if (shapeNameByType == null) {
			// 形状类型 -> 转换方法名后缀
			shapeNameByType = new TreeMap<Integer, String>();
			shapeNameByType.put(96, "smileyFace");
			shapeNameByType.put(65, "foldedCorner");
			shapeNameByType.put(187, "seal");
			shapeNameByType.put(58, "seal");
			shapeNameByType.put(59, "seal");
			shapeNameByType.put(92, "seal");
			shapeNameByType.put(60, "seal");
			shapeNameByType.put(61, "symmetrical");
			shapeNameByType.put(62, "symmetrical");
			shapeNameByType.put(63, "symmetrical");
			shapeNameByType.put(106, "symmetrical");
			shapeNameByType.put(64, "symmetricalX");
			shapeNameByType.put(188, "symmetricalX");
			shapeNameByType.put(156, "symmetricalX");
			shapeNameByType.put(157, "symmetricalX");
			shapeNameByType.put(158, "symmetricalX");
			shapeNameByType.put(159, "symmetricalX");
			
			shapeNameByType.put(144, "angle");
			shapeNameByType.put(145, "angle");
			shapeNameByType.put(146, "angle");
			shapeNameByType.put(147, "angle");
			shapeNameByType.put(148, "angle");
			shapeNameByType.put(149, "angle");
			shapeNameByType.put(150, "angle");
			shapeNameByType.put(151, "angle");
			shapeNameByType.put(15, "chevron");
			shapeNameByType.put(55, "chevron");
			shapeNameByType.put(85, "bracket");
			shapeNameByType.put(86, "bracket");
			shapeNameByType.put(87, "brace");
			shapeNameByType.put(88, "brace");
			
			shapeNameByType.put(7, "parallelogram");
			
			shapeNameByType.put(13, "arrow");
			shapeNameByType.put(68, "upArrow");
			shapeNameByType.put(67, "downArrow");
			shapeNameByType.put(66, "leftArrow");
			shapeNameByType.put(69, "leftArrow");
			shapeNameByType.put(70, "upArrow");

			shapeNameByType.put(76, "quadArrow");
			shapeNameByType.put(182, "quadArrow");
			shapeNameByType.put(93, "stripedRightArrow");
			shapeNameByType.put(94, "notchedRightArrow");
			shapeNameByType.put(54, "ribbon2");
			shapeNameByType.put(108, "ribbon2");
			shapeNameByType.put(53, "ribbon");
			shapeNameByType.put(107, "ribbon");

			shapeNameByType.put(77, "leftArrowCallout");
			shapeNameByType.put(78, "rightArrowCallout");
			shapeNameByType.put(81, "leftRightArrowCallout");
			shapeNameByType.put(79, "upArrowCallout");
			shapeNameByType.put(80, "downArrowCallout");
			shapeNameByType.put(82, "quadArrowCallout");
			shapeNameByType.put(83, "quadArrowCallout");

			shapeNameByType.put(102, "curvedRightArrow");
			shapeNameByType.put(103, "curvedLeftArrow");
			shapeNameByType.put(104, "curvedUpArrow");
			shapeNameByType.put(105, "curvedDownArrow");

			shapeNameByType.put(90, "bentUpArrow");
			shapeNameByType.put(89, "leftUpArrow");
			shapeNameByType.put(91, "bentArrow");
			shapeNameByType.put(95, "blockArc");
			shapeNameByType.put(99, "circularArrow");
			shapeNameByType.put(34, "connector3");
			shapeNameByType.put(38, "connector3");
			shapeNameByType.put(9, "hexagon");
		}
		String methodSuffix = shapeNameByType.get(shapeType);
		if (methodSuffix == null) {
			// Shape types without an entry use convert2GSpace_normal or convert2Vml_normal, which
			// convert indexes 0 to 9 one by one.
			methodSuffix = "normal";
		}
		String methodName = b.append(methodSuffix).toString();
		Method met = null;
		// The lookup needs exactly a ParamMap and a primitive float, so a converter declared with
		// a boxed Float or other parameters is not found.
		Class<?>[] arrClass = { ParamMap.class, float.class };
		try {
			// getDeclaredMethod only searches methods declared in this class, whatever their
			// access.
			met = ShapeAdjustConverter2.class.getDeclaredMethod(methodName, arrClass);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// If no method was found, met stays null and the input map is returned without conversion.
		if (met != null) {
			// ratio is boxed to Float here, and invoke unboxes it for the float parameter.
			Object[] valueArr = { adjustValues, ratio };
			try {
				// The converters are static, so the receiver passed to invoke is ignored.
				adjustValues = (ParamMap) met.invoke(ShapeAdjustConverter2.class, valueArr);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				adjustValues = null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				adjustValues = null;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				adjustValues = null;
			}
		}
		return adjustValues;
	}

	/**
	 * Copies one index through toPercentAngle; nothing is written if the index is absent.
	 */
	private static void convertAndCopyValue(ParamMap vmlAdj, ParamMap gspaceAdj, int index) {
		if (vmlAdj.hasParam(index)) {
			int value = UnitConverter2.toPercentAngle(vmlAdj.getParam(index));
			gspaceAdj.putParam(index, value);
		}
	}

	/**
	 * Measures the value back from a reference before converting; for foldedCorner, 21600 - 18900
	 * gives 2700, which is then converted.
	 */
	private static void convertAndCopyReflected(ParamMap vmlAdj, ParamMap gspaceAdj, int index, int value) {
		if (vmlAdj.hasParam(index)) {
			int adj = UnitConverter2.toPercentAngle(value - vmlAdj.getParam(index));
			gspaceAdj.putParam(index, adj);
		}
	}

	/**
	 * Undoes convertArrowAdjust: index 0 is taken back from 100000 and halved before
	 * fromPercentAngle, and index 1 is scaled first and then optionally reflected.
	 */
	private static ParamMap convertVmlArrowAdjust(ParamMap vmlAdj, float ratio, boolean vertical, boolean revert) {
		ParamMap gspaceAdj = new ParamMap();
		if (vmlAdj.hasParam(0)) {// 箭头总宽度
			// Integer division: an input of 50001 gives (100000 - 50001) / 2 = 24999, with the odd
			// unit dropped.
			int value = UnitConverter2.fromPercentAngle((100000 - vmlAdj.getParam(0)) / 2);
			gspaceAdj.putParam(0, value);
		}

		if (vmlAdj.hasParam(1)) {// 中间部分厚度
			int value = vmlAdj.getParam(1);
			value = UnitConverter2.scaleByPercent(value, Math.min(vertical ? 1 / ratio : ratio, 1), 21600);
			if (revert)
				value = 21600 - value;
			gspaceAdj.putParam(1, value);
		}
		return gspaceAdj;
	}

	/**
	 * Index-wise counterpart of convertAndCopyValue in the VML direction.
	 */
	private static void convertVmlCopyValue(ParamMap gspaceAdj, ParamMap vmlAdj, int index) {
		if (gspaceAdj.hasParam(index)) {
			int value = UnitConverter2.fromPercentAngle(gspaceAdj.getParam(index));
			vmlAdj.putParam(index, value);
		}
	}

	/**
	 * Counterpart of convertAndCopyReflected: converts first, then subtracts the result from the
	 * reference.
	 */
	private static void convertVmlCopyReflected(ParamMap gspaceAdj, ParamMap vmlAdj, int index, int value) {
		if (gspaceAdj.hasParam(index)) {
			int adj = value - UnitConverter2.fromPercentAngle(gspaceAdj.getParam(index));
			vmlAdj.putParam(index, adj);
		}
	}

	/**
	 * Undoes convertCurvedArrowAdjust, rebuilding index 0 from the head width carried in index 1.
	 */
	private static ParamMap convertVmlCurvedArrowAdjust(ParamMap vmlAdj, float ratio, boolean vertical,
			boolean revert) {
		ParamMap gspaceAdj = new ParamMap();
		// For ratio 2, xRatio is 0.5 and yRatio is 1; a horizontal arrow swaps them to 1 and 0.5.
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (!vertical) {
			xRatio = yRatio;
			yRatio = Math.min(1 / ratio, 1);
		}

		// The head defaults to 25000 when index 1 is absent; otherwise it is half the unscaled
		// index 1.
		int arrHeadAdjust = 25000, arrTotalAdjust;
		if (vmlAdj.hasParam(1)) {
			arrTotalAdjust = vmlAdj.getParam(1);
			int adj3 = 21600 - UnitConverter2.scaleByPercent(arrTotalAdjust, xRatio, 21600);
			gspaceAdj.putParam(1, adj3);
			arrHeadAdjust = arrTotalAdjust / 2;
		}

		if (vmlAdj.hasParam(0)) {
			// Reverses the forward step adj1 = (head - mid) * 2 by computing mid = head - adj1 /
			// 2.
			int arrMidAdjust = arrHeadAdjust - vmlAdj.getParam(0) / 2;
			int adj1 = 21600 - UnitConverter2.scaleByPercent(arrMidAdjust, xRatio, 21600);
			gspaceAdj.putParam(0, adj1);
		}

		if (vmlAdj.hasParam(2)) {
			int adj4 = vmlAdj.getParam(2);
			adj4 = UnitConverter2.scaleByPercent(adj4, yRatio, 21600);
			if (revert)
				adj4 = 21600 - adj4;
			gspaceAdj.putParam(2, adj4);
		}
		return gspaceAdj;
	}

	/**
	 * Shared by the curved arrow converters: index 1 gives the total width and index 0 is stored
	 * as twice its gap to half of that width.
	 */
	private static ParamMap convertCurvedArrowAdjust(ParamMap vmlAdj, float ratio, boolean vertical, boolean revert) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (!vertical) {
			xRatio = yRatio;
			yRatio = Math.min(1 / ratio, 1);
		}

		// When index 1 is absent, the head defaults to 16200 for the index 0 calculation.
		int arrHeadAdjust = 16200, arrTotalAdjust;
		if (vmlAdj.hasParam(1)) {
			arrTotalAdjust = 21600 - vmlAdj.getParam(1);
			arrTotalAdjust = UnitConverter2.toRelativePercent(arrTotalAdjust, xRatio, 21600);
			gspaceAdj.putParam(1, arrTotalAdjust);
			// Half of the already converted total width is used, so index 0 is measured in the
			// same scaled units.
			arrHeadAdjust = arrTotalAdjust / 2;
		}

		if (vmlAdj.hasParam(0)) {
			int arrMidAdjust = 21600 - vmlAdj.getParam(0);
			arrMidAdjust = UnitConverter2.toRelativePercent(arrMidAdjust, xRatio, 21600);
			// Checked only when assertions are enabled; otherwise a mid above the head gives a
			// negative index 0.
			assert (arrMidAdjust <= arrHeadAdjust);
			int adj1 = arrHeadAdjust - arrMidAdjust;
			gspaceAdj.putParam(0, adj1 * 2);
		}

		if (vmlAdj.hasParam(2)) {
			int adj4 = vmlAdj.getParam(2);
			if (revert)
				adj4 = 21600 - adj4;
			adj4 = UnitConverter2.toRelativePercent(adj4, yRatio, 21600);
			gspaceAdj.putParam(2, adj4);
		} else {
			// An absent index 2 is written as 33333 instead of being left out.
			gspaceAdj.putParam(2, 33333);
		}
		return gspaceAdj;
	}

	/**
	 * Maps a 16.16 fixed-point angle to 60000 units per degree: 90 degrees is 5898240, and 60000 *
	 * 5898240 / 65536 = 5400000.
	 */
	public static ParamMap convert2GSpace_angle(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		if (vmlAdj.hasParam(0)) {
			// 为了不丢失精度，放在一个公式里面
			gspaceAdj.putParam(0, (int) (60000L * vmlAdj.getParam(0) / 65536L));
		}
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_arrow(ParamMap vmlAdj, float ratio) {
		return convertArrowAdjust(vmlAdj, ratio, true, true);
	}

	/**
	 * Returns the caller's own map unchanged, so the result and the input are the same object.
	 */
	public static ParamMap convert2GSpace_bentArrow(ParamMap vmlAdj, float ratio) {
		return vmlAdj;
	}

	/**
	 * Index 0 is centred on 10800 before conversion; index 1 is reflected against 21600, scaled by
	 * xRatio and halved; index 2 is scaled by yRatio.
	 */
	public static ParamMap convert2GSpace_bentUpArrow(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (vmlAdj.hasParam(0)) {
			int adj1 = UnitConverter2.toPercentAngle(vmlAdj.getParam(0) - 10800);
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj3 = 21600 - vmlAdj.getParam(1);
			adj3 = UnitConverter2.toRelativePercent(adj3, xRatio, 21600) / 2;
			gspaceAdj.putParam(1, adj3);
		}
		if (vmlAdj.hasParam(2)) {
			int adj2 = vmlAdj.getParam(2);
			adj2 = UnitConverter2.toRelativePercent(adj2, yRatio, 21600);
			gspaceAdj.putParam(2, adj2);
		}
		return gspaceAdj;
	}

	/**
	 * Index 0 is a 16.16 fixed-point angle in degrees, normalised to 0 to 360; index 1 of the
	 * result is the 180-degree complement of that angle.
	 */
	public static ParamMap convert2GSpace_blockArc(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float yRatio = Math.min(ratio, 1);
		if (vmlAdj.hasParam(0)) {
			// For an input of -90 * 65536, the angle is -90, which becomes 270, so index 0 is
			// 16200000 and index 1 is 180 - 270 = -90, which wraps to 270.
			float angle = (float) vmlAdj.getParam(0) * 1.0f / 0x10000;
			if (angle < 0)
				angle += 360;
			gspaceAdj.putParam(0, (int) (angle * 60000));

			// 调整角度2
			float adj2 = 180.0f - angle;
			if (adj2 < 0)
				adj2 += 360;
			gspaceAdj.putParam(1, (int) (adj2 * 60000));
		} else {
			// With no input angle, index 0 defaults to 180 degrees and index 1 is not written.
			gspaceAdj.putParam(0, 180 * 60000);
		}
		if (vmlAdj.hasParam(1)) {
			// The thickness is measured from the centre, 10800, scaled by yRatio against 10800,
			// halved and stored at index 2.
			int adj3 = 21600 / 2 - vmlAdj.getParam(1);
			adj3 = UnitConverter2.toRelativePercent(adj3, yRatio, 21600 / 2) / 2;
			gspaceAdj.putParam(2, adj3);
		}
		return gspaceAdj;
	}

	/**
	 * Index 0 is scaled by min(ratio, 1); index 1 is copied with toPercentAngle.
	 */
	public static ParamMap convert2GSpace_brace(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		if (vmlAdj.hasParam(0)) {
			int adj1 = UnitConverter2.toRelativePercent(vmlAdj.getParam(0), Math.min(ratio, 1), 21600);
			// A result of zero or below is raised to 1, so index 0 is always positive.
			adj1 = adj1 <= 0 ? 1 : adj1;
			gspaceAdj.putParam(0, adj1);
		}
		convertAndCopyValue(vmlAdj, gspaceAdj, 1);
		return gspaceAdj;
	}

	/**
	 * Same index 0 rule as the brace converter, including the lower bound of 1, with no second
	 * index.
	 */
	public static ParamMap convert2GSpace_bracket(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();

		if (vmlAdj.hasParam(0)) {
			int adj1 = UnitConverter2.toRelativePercent(vmlAdj.getParam(0), Math.min(ratio, 1), 21600);
			adj1 = adj1 <= 0 ? 1 : adj1;
			gspaceAdj.putParam(0, adj1);
		}
		return gspaceAdj;
	}

	/**
	 * The value is reflected against 21600, then scaled with a factor capped from 1 / ratio.
	 */
	public static ParamMap convert2GSpace_chevron(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		if (vmlAdj.hasParam(0)) {
			int adj1 = 21600 - vmlAdj.getParam(0);
			adj1 = UnitConverter2.toRelativePercent(adj1, Math.min(1 / ratio, 1), 21600);
			gspaceAdj.putParam(0, adj1);
		}
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_circularArrow(ParamMap vmlAdj, float ratio) {
		return vmlAdj;
	}

	/**
	 * Only index 0 is converted; any other index in the input is dropped.
	 */
	public static ParamMap convert2GSpace_connector3(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		if (vmlAdj.hasParam(0)) {
			int adj1 = UnitConverter2.toPercentAngle(vmlAdj.getParam(0));
			gspaceAdj.putParam(0, adj1);
		}
		return gspaceAdj;
	}

	/**
	 * The four curved arrows differ only in the vertical and revert flags passed to the shared
	 * helper.
	 */
	public static ParamMap convert2GSpace_curvedDownArrow(ParamMap vmlAdj, float ratio) {
		return convertCurvedArrowAdjust(vmlAdj, ratio, true, true);
	}

	public static ParamMap convert2GSpace_curvedLeftArrow(ParamMap vmlAdj, float ratio) {
		return convertCurvedArrowAdjust(vmlAdj, ratio, false, false);
	}

	public static ParamMap convert2GSpace_curvedRightArrow(ParamMap vmlAdj, float ratio) {
		return convertCurvedArrowAdjust(vmlAdj, ratio, false, true);
	}

	public static ParamMap convert2GSpace_curvedUpArrow(ParamMap vmlAdj, float ratio) {
		return convertCurvedArrowAdjust(vmlAdj, ratio, true, false);
	}

	public static ParamMap convert2GSpace_downArrow(ParamMap vmlAdj, float ratio) {
		return convertArrowAdjust(vmlAdj, ratio, false, true);
	}

	/**
	 * Indexes 0 and 1 are measured from 10800 and use xRatio; index 2 is reflected against 21600
	 * and uses yRatio.
	 */
	public static ParamMap convert2GSpace_downArrowCallout(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (vmlAdj.hasParam(0)) {
			int adj1 = 10800 - vmlAdj.getParam(0);
			adj1 = UnitConverter2.toRelativePercent(adj1, xRatio, 10800);
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj2 = vmlAdj.getParam(1); // 箭头高度
			// The -1 padding marker for index 1 is replaced by 21600 / 4 = 5400, so the result is
			// (10800 - 5400) scaled and halved.
			adj2 = 10800 - (adj2 == -1 ? 21600 / 4 : adj2);
			adj2 = UnitConverter2.toRelativePercent(adj2, xRatio, 10800) / 2;
			gspaceAdj.putParam(1, adj2);
		}
		if (vmlAdj.hasParam(2)) {
			int adj3 = 21600 - vmlAdj.getParam(2);
			adj3 = UnitConverter2.toRelativePercent(adj3, yRatio, 21600);
			gspaceAdj.putParam(2, adj3);
		}
		// Index 3 is read without a hasParam check, so this relies on prepareAdjustValues having
		// padded it; the count table gives 4 for this type.
		if (vmlAdj.getParam(3) == -1) {
			gspaceAdj.putParam(3, 66667);
		} else {
			convertAndCopyValue(vmlAdj, gspaceAdj, 3);
		}
		return gspaceAdj;
	}

	/**
	 * Index 0 is reflected against 21600 before conversion.
	 */
	public static ParamMap convert2GSpace_foldedCorner(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		convertAndCopyReflected(vmlAdj, gspaceAdj, 0, 21600);
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_hexagon(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		if (vmlAdj.hasParam(0)) {
			int value = vmlAdj.getParam(0);
			// The converted value is multiplied by ratio and rounded; convert2Vml_hexagon divides
			// by ratio before converting back.
			int adj = Math.round(UnitConverter2.toPercentAngle(value) * ratio);
			gspaceAdj.putParam(0, adj);
		}
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_leftArrow(ParamMap vmlAdj, float ratio) {
		return convertArrowAdjust(vmlAdj, ratio, true, false);
	}

	/**
	 * Unlike the up and down callouts, indexes 0 and 1 use yRatio and index 2 uses xRatio without
	 * reflection.
	 */
	public static ParamMap convert2GSpace_leftArrowCallout(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (vmlAdj.hasParam(0)) {
			int adj1 = 10800 - vmlAdj.getParam(0);
			adj1 = UnitConverter2.toRelativePercent(adj1, yRatio, 10800);
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj2 = 10800 - vmlAdj.getParam(1);
			adj2 = UnitConverter2.toRelativePercent(adj2, yRatio, 10800) / 2;
			gspaceAdj.putParam(1, adj2);
		}
		if (vmlAdj.hasParam(2)) {
			int adj3 = vmlAdj.getParam(2);
			adj3 = UnitConverter2.toRelativePercent(adj3, xRatio, 21600);
			gspaceAdj.putParam(2, adj3);
		}
		// A padded -1 at index 3 becomes the fixed default 66667; any other value is reflected
		// against 21600.
		if (vmlAdj.getParam(3) == -1) {
			gspaceAdj.putParam(3, 66667);
		} else {
			convertAndCopyReflected(vmlAdj, gspaceAdj, 3, 21600);
		}
		return gspaceAdj;
	}

	/**
	 * Index 2 uses xRatio against 10800 and is halved; indexes 0 and 1 are measured from 10800 and
	 * use yRatio.
	 */
	public static ParamMap convert2GSpace_leftRightArrowCallout(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (vmlAdj.hasParam(0)) {
			int adj1 = 10800 - vmlAdj.getParam(0);
			adj1 = UnitConverter2.toRelativePercent(adj1, yRatio, 10800);
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj2 = 10800 - vmlAdj.getParam(1);
			adj2 = UnitConverter2.toRelativePercent(adj2, yRatio, 10800) / 2;
			gspaceAdj.putParam(1, adj2);
		}
		if (vmlAdj.hasParam(2)) {
			int adj3 = vmlAdj.getParam(2);
			adj3 = UnitConverter2.toRelativePercent(adj3, xRatio, 10800) / 2;
			gspaceAdj.putParam(2, adj3);
		}
		if (vmlAdj.hasParam(3)) {
			int adj4 = vmlAdj.getParam(3);
			adj4 = 10800 - adj4;
			// The value is measured from 10800, converted and doubled; when index 3 is absent
			// nothing is written.
			adj4 = UnitConverter2.toPercentAngle(adj4) * 2;
			gspaceAdj.putParam(3, adj4);
		} // else 不接受默认值
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_leftUpArrow(ParamMap vmlAdj, float ratio) {
		return vmlAdj;
	}

	/**
	 * Covers shapes with no dedicated formula: each of indexes 0 to 9 is converted on its own, and
	 * higher indexes are dropped.
	 */
	public static ParamMap convert2GSpace_normal(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		for (int i = 0; i <= 9; i++) {
			if (vmlAdj.hasParam(i)) {
				int value = UnitConverter2.toPercentAngle(vmlAdj.getParam(i));
				gspaceAdj.putParam(i, value);
			}
		}
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_notchedRightArrow(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		if (vmlAdj.hasParam(0)) { // adj1 : 箭头宽度
			// The converted value is doubled and measured back from 100000, as in the straight
			// arrow helper.
			int adj1 = 100000 - UnitConverter2.toPercentAngle(vmlAdj.getParam(0)) * 2;
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj2 = 21600 - vmlAdj.getParam(1); // adj2 : 箭头腰部长度
			adj2 = UnitConverter2.toRelativePercent(adj2, xRatio, 21600);
			gspaceAdj.putParam(1, adj2);
		}
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_parallelogram(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		if (vmlAdj.hasParam(0)) {
			// Index 0 is scaled with a factor capped from 1 / ratio, the x axis.
			int value = UnitConverter2.toRelativePercent(vmlAdj.getParam(0), Math.min(1 / ratio, 1), 21600);
			gspaceAdj.putParam(0, value);
		}
		return gspaceAdj;
	}

	/**
	 * Indexes 0 and 1 are measured from 10800 and use xRatio, with index 1 halved; index 2 uses
	 * yRatio against 21600.
	 */
	public static ParamMap convert2GSpace_quadArrow(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (vmlAdj.hasParam(0)) {
			int adj1 = 10800 - vmlAdj.getParam(0);
			adj1 = UnitConverter2.toRelativePercent(adj1, xRatio, 10800);
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj2 = 10800 - vmlAdj.getParam(1);
			adj2 = UnitConverter2.toRelativePercent(adj2, xRatio, 10800) / 2;
			gspaceAdj.putParam(1, adj2);
		}
		if (vmlAdj.hasParam(2)) {
			int adj3 = vmlAdj.getParam(2);
			adj3 = UnitConverter2.toRelativePercent(adj3, yRatio, 21600);
			gspaceAdj.putParam(2, adj3);
		}
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_quadArrowCallout(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (vmlAdj.hasParam(0)) {
			int adj1 = 10800 - vmlAdj.getParam(0);
			adj1 = UnitConverter2.toRelativePercent(adj1, xRatio, 10800);
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj2 = 10800 - vmlAdj.getParam(1);
			adj2 = UnitConverter2.toRelativePercent(adj2, xRatio, 10800) / 2;
			gspaceAdj.putParam(1, adj2);
		}
		if (vmlAdj.hasParam(2)) {
			int adj3 = vmlAdj.getParam(2);
			// Unlike quadArrow, index 2 uses a 10800 base and is halved.
			adj3 = UnitConverter2.toRelativePercent(adj3, yRatio, 10800) / 2;
			gspaceAdj.putParam(2, adj3);
		}
		if (vmlAdj.hasParam(3)) {
			int adj4 = vmlAdj.getParam(3);
			adj4 = 10800 - adj4;
			// Same rule as the leftRight callout: measured from 10800, converted and doubled.
			adj4 = UnitConverter2.toPercentAngle(adj4) * 2;
			gspaceAdj.putParam(3, adj4);
		}
		return gspaceAdj;
	}

	/**
	 * Index 0 is copied; index 1 is doubled and taken from 100000; index 2 is taken from 100000
	 * without doubling.
	 */
	public static ParamMap convert2GSpace_ribbon(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		convertAndCopyValue(vmlAdj, gspaceAdj, 0);// adj1
		if (vmlAdj.hasParam(1)) {
			int adj2 = 100000 - UnitConverter2.toPercentAngle(vmlAdj.getParam(1)) * 2;
			gspaceAdj.putParam(1, adj2);
		}
		if (vmlAdj.hasParam(2)) {
			int adj3 = 100000 - UnitConverter2.toPercentAngle(vmlAdj.getParam(2));
			gspaceAdj.putParam(2, adj3);
		}
		return gspaceAdj;
	}

	/**
	 * Same formulas as ribbon, with the roles of indexes 0 and 2 exchanged.
	 */
	public static ParamMap convert2GSpace_ribbon2(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		if (vmlAdj.hasParam(0)) {
			int adj1 = 100000 - UnitConverter2.toPercentAngle(vmlAdj.getParam(0));
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj2 = 100000 - UnitConverter2.toPercentAngle(vmlAdj.getParam(1)) * 2;
			gspaceAdj.putParam(1, adj2);
		}
		convertAndCopyValue(vmlAdj, gspaceAdj, 2);
		return gspaceAdj;
	}

	/**
	 * Indexes 0 and 1 use yRatio; index 2 is reflected against 21600 and uses xRatio; a -1 at
	 * index 3 becomes 66667.
	 */
	public static ParamMap convert2GSpace_rightArrowCallout(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (vmlAdj.hasParam(0)) {
			int adj1 = 10800 - vmlAdj.getParam(0);
			adj1 = UnitConverter2.toRelativePercent(adj1, yRatio, 10800);
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj2 = 10800 - vmlAdj.getParam(1);
			adj2 = UnitConverter2.toRelativePercent(adj2, yRatio, 10800) / 2;
			gspaceAdj.putParam(1, adj2);
		}
		if (vmlAdj.hasParam(2)) {
			int adj3 = 21600 - vmlAdj.getParam(2);
			adj3 = UnitConverter2.toRelativePercent(adj3, xRatio, 21600);
			gspaceAdj.putParam(2, adj3);
		}
		if (vmlAdj.getParam(3) == -1) {
			gspaceAdj.putParam(3, 66667);
		} else {
			convertAndCopyValue(vmlAdj, gspaceAdj, 3);
		}
		return gspaceAdj;
	}

	/**
	 * Index 0 is reflected against 10800 before conversion.
	 */
	public static ParamMap convert2GSpace_seal(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		convertAndCopyReflected(vmlAdj, gspaceAdj, 0, 10800);
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_smileyFace(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		if (vmlAdj.hasParam(0)) {
			int value = vmlAdj.getParam(0);
			// An affine map: 17520 gives (2010 * 9306 / 2010) - 4653 = 4653, and 15510 gives
			// -4653; integer division truncates.
			value = (value - 15510) * 9306 / 2010 - 4653;
			gspaceAdj.putParam(0, value);
		}
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_stripedRightArrow(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		if (vmlAdj.hasParam(0)) {
			int adj1 = 100000 - UnitConverter2.toPercentAngle(vmlAdj.getParam(0)) * 2;
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj2 = 21600 - vmlAdj.getParam(1); // adj2 : 箭头腰部长度
			// The base is (int) (21600 * 0.84375) = 18225 instead of the full 21600 used by the
			// notched arrow.
			adj2 = UnitConverter2.toRelativePercent(adj2, xRatio, (int) (21600 * 0.84375));
			gspaceAdj.putParam(1, adj2);
		}
		return gspaceAdj;
	}

	/**
	 * Indexes 0 to 2 are centred on 10800 before conversion, so 10800 maps to whatever
	 * toPercentAngle gives for 0.
	 */
	public static ParamMap convert2GSpace_symmetrical(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		for (int i = 0; i < 3; i++) {
			if (vmlAdj.hasParam(i)) {
				int value = vmlAdj.getParam(i);
				value = UnitConverter2.toPercentAngle(value - 10800);
				gspaceAdj.putParam(i, value);
			}
		}
		return gspaceAdj;
	}

	/**
	 * Index 0 is copied directly; only index 1 is centred on 10800.
	 */
	public static ParamMap convert2GSpace_symmetricalX(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		convertAndCopyValue(vmlAdj, gspaceAdj, 0);
		if (vmlAdj.hasParam(1)) {
			int adj2 = vmlAdj.getParam(1);
			adj2 = UnitConverter2.toPercentAngle(adj2 - 10800);
			gspaceAdj.putParam(1, adj2);
		}
		return gspaceAdj;
	}

	public static ParamMap convert2GSpace_upArrow(ParamMap vmlAdj, float ratio) {
		return convertArrowAdjust(vmlAdj, ratio, false, false);
	}

	public static ParamMap convert2GSpace_upArrowCallout(ParamMap vmlAdj, float ratio) {
		ParamMap gspaceAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (vmlAdj.hasParam(0)) {
			int adj1 = 10800 - vmlAdj.getParam(0);
			adj1 = UnitConverter2.toRelativePercent(adj1, xRatio, 10800);
			gspaceAdj.putParam(0, adj1);
		}
		if (vmlAdj.hasParam(1)) {
			int adj2 = 10800 - vmlAdj.getParam(1);
			adj2 = UnitConverter2.toRelativePercent(adj2, xRatio, 10800) / 2;
			gspaceAdj.putParam(1, adj2);
		}
		if (vmlAdj.hasParam(2)) {
			int adj3 = vmlAdj.getParam(2);
			adj3 = UnitConverter2.toRelativePercent(adj3, yRatio, 21600);
			gspaceAdj.putParam(2, adj3);
		}
		if (vmlAdj.hasParam(3)) {
			int adj4 = vmlAdj.getParam(3);
			// The padded -1 marker selects the default 66667; other values are reflected against
			// 21600 and converted.
			if (adj4 == -1) { // -1表示属性不存在而采用默认值
				gspaceAdj.putParam(3, 66667);
			} else {
				adj4 = 21600 - adj4;
				adj4 = UnitConverter2.toPercentAngle(adj4);
				gspaceAdj.putParam(3, adj4);
			}
		}
		return gspaceAdj;
	}

	/**
	 * 把Gspace中的adj取值转成vml中的adj取值 根据不同类型的图形，分别进行对应的转换
	 * 
	 */
	public static ParamMap convertAdjGSpace2VML(ParamMap gspaceAdj, int shapeType, float ratio) {
		if (gspaceAdj == null || gspaceAdj.getSize() == 0)
			return null;
		ParamMap vmlAdj = applyNamedConversion(gspaceAdj, shapeType, ratio, "convert2Vml_");
		vmlAdj = prepareAdjustValues(vmlAdj, shapeType);
		return vmlAdj;
	}

	/**
	 * 把vml中的adj取值转成Gspace中的adj取值 根据不同类型的图形，分别进行对应的转换
	 * 
	 */
	public static ParamMap convertAdjVML2GSpace(ParamMap vmlAdj, int shapeType, float ratio) {
		// The input map is padded and reordered in place before conversion, so the caller sees
		// those changes in its own map.
		if (vmlAdj == null)
			return null;
		vmlAdj = prepareAdjustValues(vmlAdj, shapeType);
		ParamMap gspaceAdj = applyNamedConversion(vmlAdj, shapeType, ratio, "convert2GSpace_");
		return gspaceAdj;
	}

	/**
	 * Inverse of convert2GSpace_angle: 5400000 * 65536 / 60000 = 5898240, computed in long.
	 */
	public static ParamMap convert2Vml_angle(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		if (gspaceAdj.hasParam(0)) {
			// 为了不丢失精度，放在一个公式里面
			vmlAdj.putParam(0, (int) (gspaceAdj.getParam(0) * 65536L / 60000L));
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_arrow(ParamMap gspaceAdj, float ratio) {
		return convertVmlArrowAdjust(gspaceAdj, ratio, true, true);
	}

	public static ParamMap convert2Vml_bentArrow(ParamMap gspaceAdj, float ratio) {
		return gspaceAdj;
	}

	/**
	 * Reverses bentUpArrow: index 0 is recentred by adding 10800, index 1 is doubled, scaled and
	 * reflected, and index 2 is scaled by yRatio.
	 */
	public static ParamMap convert2Vml_bentUpArrow(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (gspaceAdj.hasParam(0)) {
			int adj1 = UnitConverter2.fromPercentAngle(gspaceAdj.getParam(0));
			adj1 += 10800;
			vmlAdj.putParam(0, adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj3 = gspaceAdj.getParam(1) * 2;
			adj3 = UnitConverter2.scaleByPercent(adj3, xRatio, 21600);
			adj3 = 21600 - adj3;
			vmlAdj.putParam(1, adj3);
		}
		if (gspaceAdj.hasParam(2)) {
			int adj2 = gspaceAdj.getParam(2);
			adj2 = UnitConverter2.scaleByPercent(adj2, yRatio, 21600);
			vmlAdj.putParam(2, adj2);
		}
		return vmlAdj;
	}

	/**
	 * Only index 0 and index 2 are read; the complement angle at index 1 is derived in the other
	 * direction and ignored here.
	 */
	public static ParamMap convert2Vml_blockArc(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float yRatio = Math.min(ratio, 1);
		if (gspaceAdj.hasParam(0)) {
			float adj1 = (float) gspaceAdj.getParam(0) * 1.0f / 60000;
			// Angles above 180 are shifted down, so 270 degrees gives -90 * 65536.
			if (adj1 > 180)
				adj1 -= 360;
			vmlAdj.putParam(0, (int) (adj1 * 65536));
		}
		if (gspaceAdj.hasParam(2)) {
			int adj2 = gspaceAdj.getParam(2) * 2;
			adj2 = UnitConverter2.scaleByPercent(adj2, yRatio, 21600 / 2);
			// Doubles index 2, scales it by yRatio against 10800 and measures it back from 10800
			// to rebuild VML index 1.
			vmlAdj.putParam(1, 21600 / 2 - adj2);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_brace(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		if (gspaceAdj.hasParam(0)) {
			// Scales index 0 back by min(ratio, 1); unlike the other direction there is no lower
			// bound.
			int adj1 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), Math.min(ratio, 1), 21600);
			vmlAdj.putParam(0, adj1);
		}
		convertVmlCopyValue(gspaceAdj, vmlAdj, 1);
		return vmlAdj;
	}

	public static ParamMap convert2Vml_bracket(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		if (gspaceAdj.hasParam(0)) {
			int adj1 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), Math.min(ratio, 1), 21600);
			vmlAdj.putParam(0, adj1);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_chevron(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		if (gspaceAdj.hasParam(0)) {
			// Scaled first, then reflected against 21600, reversing the chevron order.
			int adj1 = 21600 - UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), Math.min(1 / ratio, 1), 21600);
			vmlAdj.putParam(0, adj1);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_circularArrow(ParamMap gspaceAdj, float ratio) {
		return gspaceAdj;
	}

	public static ParamMap convert2Vml_connector3(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		convertVmlCopyValue(gspaceAdj, vmlAdj, 0);
		return vmlAdj;
	}

	public static ParamMap convert2Vml_curvedDownArrow(ParamMap gspaceAdj, float ratio) {
		return convertVmlCurvedArrowAdjust(gspaceAdj, ratio, true, true);
	}

	public static ParamMap convert2Vml_curvedLeftArrow(ParamMap gspaceAdj, float ratio) {
		return convertVmlCurvedArrowAdjust(gspaceAdj, ratio, false, false);
	}

	public static ParamMap convert2Vml_curvedRightArrow(ParamMap gspaceAdj, float ratio) {
		return convertVmlCurvedArrowAdjust(gspaceAdj, ratio, false, true);
	}

	public static ParamMap convert2Vml_curvedUpArrow(ParamMap gspaceAdj, float ratio) {
		return convertVmlCurvedArrowAdjust(gspaceAdj, ratio, true, false);
	}

	public static ParamMap convert2Vml_downArrow(ParamMap gspaceAdj, float ratio) {
		return convertVmlArrowAdjust(gspaceAdj, ratio, false, true);
	}

	public static ParamMap convert2Vml_downArrowCallout(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (gspaceAdj.hasParam(0)) {
			// The 66667 default used by the forward direction is not reversed: index 3 is
			// converted like any other value.
			int adj1 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), xRatio, 10800);
			vmlAdj.putParam(0, 10800 - adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj2 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(1) * 2, xRatio, 10800);
			vmlAdj.putParam(1, 10800 - adj2);
		}
		if (gspaceAdj.hasParam(2)) {
			int adj3 = gspaceAdj.getParam(2);
			adj3 = UnitConverter2.scaleByPercent(adj3, yRatio, 21600);
			vmlAdj.putParam(2, 21600 - adj3);
		}
		convertVmlCopyValue(gspaceAdj, vmlAdj, 3);
		return vmlAdj;
	}

	public static ParamMap convert2Vml_foldedCorner(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		convertVmlCopyReflected(gspaceAdj, vmlAdj, 0, 21600);
		return vmlAdj;
	}

	public static ParamMap convert2Vml_hexagon(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		if (gspaceAdj.hasParam(0)) {
			// The index 0 value is divided by ratio as a float and rounded before conversion,
			// reversing the multiplication in the other direction.
			int adj = UnitConverter2.fromPercentAngle(Math.round(gspaceAdj.getParam(0) / ratio));
			vmlAdj.putParam(0, adj);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_leftArrow(ParamMap gspaceAdj, float ratio) {
		return convertVmlArrowAdjust(gspaceAdj, ratio, true, false);
	}

	public static ParamMap convert2Vml_leftArrowCallout(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (gspaceAdj.hasParam(0)) {
			int adj1 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), yRatio, 10800);
			vmlAdj.putParam(0, 10800 - adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj2 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(1) * 2, yRatio, 10800);
			vmlAdj.putParam(1, 10800 - adj2);
		}
		if (gspaceAdj.hasParam(2)) {
			int adj3 = gspaceAdj.getParam(2);
			adj3 = UnitConverter2.scaleByPercent(adj3, xRatio, 21600);
			vmlAdj.putParam(2, adj3);
		}
		// Index 3 is converted and then subtracted from 21600, mirroring the reflected copy in the
		// other direction.
		convertVmlCopyReflected(gspaceAdj, vmlAdj, 3, 21600);
		return vmlAdj;
	}

	public static ParamMap convert2Vml_leftRightArrowCallout(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (gspaceAdj.hasParam(0)) {
			int adj1 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), yRatio, 10800);
			vmlAdj.putParam(0, 10800 - adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj2 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(1) * 2, yRatio, 10800);
			vmlAdj.putParam(1, 10800 - adj2);
		}
		if (gspaceAdj.hasParam(2)) {
			int adj3 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(2) * 2, xRatio, 10800);
			vmlAdj.putParam(2, adj3);
		}
		if (gspaceAdj.hasParam(3)) {
			int adj4 = gspaceAdj.getParam(3);
			// Halved before conversion, then measured from 10800, reversing the doubling in the
			// other direction.
			adj4 = UnitConverter2.fromPercentAngle(adj4 / 2);
			adj4 = 10800 - adj4;
			vmlAdj.putParam(3, adj4);
		} // else 不接受默认值
		return vmlAdj;
	}

	public static ParamMap convert2Vml_leftUpArrow(ParamMap gspaceAdj, float ratio) {
		return gspaceAdj;
	}

	/**
	 * Indexes 0 to 9 are converted back one by one; higher indexes are dropped.
	 */
	public static ParamMap convert2Vml_normal(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		for (int i = 0; i <= 9; i++) {
			if (gspaceAdj.hasParam(i)) {
				int value = UnitConverter2.fromPercentAngle(gspaceAdj.getParam(i));
				vmlAdj.putParam(i, value);
			}
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_notchedRightArrow(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		if (gspaceAdj.hasParam(0)) {
			// Taken from 100000 and halved with integer division before conversion.
			int adj1 = 100000 - gspaceAdj.getParam(0);
			adj1 = UnitConverter2.fromPercentAngle(adj1 / 2);
			vmlAdj.putParam(0, adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj3 = gspaceAdj.getParam(1);
			adj3 = UnitConverter2.scaleByPercent(adj3, xRatio, 21600);
			vmlAdj.putParam(1, 21600 - adj3);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_parallelogram(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		if (gspaceAdj.hasParam(0)) {
			int value = UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), Math.min(1 / ratio, 1), 21600);
			vmlAdj.putParam(0, value);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_quadArrow(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (gspaceAdj.hasParam(0)) {
			int adj1 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), xRatio, 10800);
			vmlAdj.putParam(0, 10800 - adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj2 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(1) * 2, xRatio, 10800);
			vmlAdj.putParam(1, 10800 - adj2);
		}
		if (gspaceAdj.hasParam(2)) {
			int adj3 = gspaceAdj.getParam(2);
			adj3 = UnitConverter2.scaleByPercent(adj3, yRatio, 21600);
			vmlAdj.putParam(2, adj3);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_quadArrowCallout(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (gspaceAdj.hasParam(0)) {
			int adj1 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), xRatio, 10800);
			vmlAdj.putParam(0, 10800 - adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj2 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(1) * 2, xRatio, 10800);
			vmlAdj.putParam(1, 10800 - adj2);
		}
		if (gspaceAdj.hasParam(2)) {
			// Index 2 is doubled before scaling against 10800, reversing the halving in the other
			// direction.
			int adj3 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(2) * 2, yRatio, 10800);
			vmlAdj.putParam(2, adj3);
		}
		if (gspaceAdj.hasParam(3)) {
			int adj4 = gspaceAdj.getParam(3);
			adj4 = UnitConverter2.fromPercentAngle(adj4 / 2);
			adj4 = 10800 - adj4;
			vmlAdj.putParam(3, adj4);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_ribbon(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		convertVmlCopyValue(gspaceAdj, vmlAdj, 0);// adj1
		if (gspaceAdj.hasParam(1)) {
			int adj2 = gspaceAdj.getParam(1);
			// (100000 - adj2) / 2 truncates, so odd differences lose one unit.
			adj2 = UnitConverter2.fromPercentAngle((100000 - adj2) / 2);
			vmlAdj.putParam(1, adj2);
		}
		if (gspaceAdj.hasParam(2)) {
			int adj3 = gspaceAdj.getParam(2);
			adj3 = 100000 - adj3;
			adj3 = UnitConverter2.fromPercentAngle(adj3);
			vmlAdj.putParam(2, adj3);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_ribbon2(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		if (gspaceAdj.hasParam(0)) {
			int adj1 = gspaceAdj.getParam(0);
			// Index 0 is taken from 100000 without halving, matching the undoubled forward
			// formula.
			adj1 = UnitConverter2.fromPercentAngle(100000 - adj1);
			vmlAdj.putParam(0, adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj2 = gspaceAdj.getParam(1);
			adj2 = UnitConverter2.fromPercentAngle((100000 - adj2) / 2);
			vmlAdj.putParam(1, adj2);
		}
		convertVmlCopyValue(gspaceAdj, vmlAdj, 2);
		return vmlAdj;
	}

	public static ParamMap convert2Vml_rightArrowCallout(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (gspaceAdj.hasParam(0)) {
			int adj1 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), yRatio, 10800);
			vmlAdj.putParam(0, 10800 - adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj2 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(1) * 2, yRatio, 10800);
			vmlAdj.putParam(1, 10800 - adj2);
		}
		if (gspaceAdj.hasParam(2)) {
			int adj3 = gspaceAdj.getParam(2);
			adj3 = UnitConverter2.scaleByPercent(adj3, xRatio, 21600);
			vmlAdj.putParam(2, 21600 - adj3);
		}
		convertVmlCopyValue(gspaceAdj, vmlAdj, 3);
		return vmlAdj;
	}

	public static ParamMap convert2Vml_seal(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		convertVmlCopyReflected(gspaceAdj, vmlAdj, 0, 10800);
		return vmlAdj;
	}

	public static ParamMap convert2Vml_smileyFace(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		if (gspaceAdj.hasParam(0)) {
			int adj = gspaceAdj.getParam(0);
			// Inverse affine map: 4653 gives (9306 * 2010 / 9306) + 15510 = 17520.
			adj = (adj + 4653) * 2010 / 9306 + 15510;
			vmlAdj.putParam(0, adj);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_stripedRightArrow(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		if (gspaceAdj.hasParam(0)) { // adj1 : 箭头宽度
			int adj1 = 100000 - gspaceAdj.getParam(0);
			adj1 = UnitConverter2.fromPercentAngle(adj1 / 2);
			vmlAdj.putParam(0, adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj2 = gspaceAdj.getParam(1); // adj2 : 箭头腰部长度
			// Uses the same 18225 base as the forward striped arrow formula.
			adj2 = UnitConverter2.scaleByPercent(adj2, xRatio, (int) (21600 * 0.84375));
			vmlAdj.putParam(1, 21600 - adj2);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_symmetrical(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		for (int i = 0; i < 3; i++) {
			// Each present index is converted, then recentred by adding 10800.
			int value = 0;
			if (gspaceAdj.hasParam(i)) {
				value = gspaceAdj.getParam(i);
				value = UnitConverter2.fromPercentAngle(value);
				value += 10800;
				vmlAdj.putParam(i, value);
			}
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_symmetricalX(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		convertVmlCopyValue(gspaceAdj, vmlAdj, 0);
		if (gspaceAdj.hasParam(1)) {
			int adj2 = gspaceAdj.getParam(1);
			adj2 = UnitConverter2.fromPercentAngle(adj2);
			adj2 += 10800;
			vmlAdj.putParam(1, adj2);
		}
		return vmlAdj;
	}

	public static ParamMap convert2Vml_upArrow(ParamMap gspaceAdj, float ratio) {
		return convertVmlArrowAdjust(gspaceAdj, ratio, false, false);
	}

	public static ParamMap convert2Vml_upArrowCallout(ParamMap gspaceAdj, float ratio) {
		ParamMap vmlAdj = new ParamMap();
		float xRatio = Math.min(1 / ratio, 1);
		float yRatio = Math.min(ratio, 1);
		if (gspaceAdj.hasParam(0)) {
			int adj1 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(0), xRatio, 10800);
			vmlAdj.putParam(0, 10800 - adj1);
		}
		if (gspaceAdj.hasParam(1)) {
			int adj2 = UnitConverter2.scaleByPercent(gspaceAdj.getParam(1) * 2, xRatio, 10800);
			vmlAdj.putParam(1, 10800 - adj2);
		}
		if (gspaceAdj.hasParam(2)) {
			int adj3 = gspaceAdj.getParam(2);
			adj3 = UnitConverter2.scaleByPercent(adj3, yRatio, 21600);
			vmlAdj.putParam(2, adj3);
		}
		if (gspaceAdj.hasParam(3)) {
			int adj4 = gspaceAdj.getParam(3);
			// Converted first and then reflected against 21600; a 66667 default from the other
			// direction comes back as an ordinary value.
			adj4 = UnitConverter2.fromPercentAngle(adj4);
			adj4 = 21600 - adj4;
			vmlAdj.putParam(3, adj4);
		}
		return vmlAdj;
	}

	/**
	 * Returns the number of adjustment indexes that prepareAdjustValues pads for a shape type, or
	 * 0 for types with no entry.
	 */
	public static int getAdjustNum(int shapeType) {
		if (adjustCountByType == null) {
			// 形状类型 -> adj 参数个数
			adjustCountByType = new HashMap<Integer, Integer>(95);
			adjustCountByType.put(96, 1);
			adjustCountByType.put(65, 1);
			adjustCountByType.put(187, 1);
			adjustCountByType.put(58, 1);
			adjustCountByType.put(59, 1);
			adjustCountByType.put(92, 1);
			adjustCountByType.put(60, 1);
			adjustCountByType.put(15, 1);
			adjustCountByType.put(55, 1);
			adjustCountByType.put(85, 1);
			adjustCountByType.put(86, 1);
			adjustCountByType.put(7, 1);
			adjustCountByType.put(34, 1);
			adjustCountByType.put(38, 1);
			adjustCountByType.put(2, 1);
			adjustCountByType.put(5, 1);
			adjustCountByType.put(9, 1);
			adjustCountByType.put(10, 1);
			adjustCountByType.put(11, 1);
			adjustCountByType.put(8, 1);
			adjustCountByType.put(22, 1);
			adjustCountByType.put(16, 1);
			adjustCountByType.put(84, 1);
			adjustCountByType.put(23, 1);
			adjustCountByType.put(22, 1);
			adjustCountByType.put(57, 1);
			adjustCountByType.put(183, 1);
			adjustCountByType.put(184, 1);
			adjustCountByType.put(185, 1);
			adjustCountByType.put(186, 1);
			adjustCountByType.put(21, 1);
			adjustCountByType.put(97, 1);
			adjustCountByType.put(98, 1);
			adjustCountByType.put(13, 2);
			adjustCountByType.put(68, 2);
			adjustCountByType.put(67, 2);
			adjustCountByType.put(66, 2);
			adjustCountByType.put(69, 2);
			adjustCountByType.put(70, 2);
			adjustCountByType.put(91, 2);
			adjustCountByType.put(64, 2);
			adjustCountByType.put(188, 2);
			adjustCountByType.put(156, 2);
			adjustCountByType.put(157, 2);
			adjustCountByType.put(158, 2);
			adjustCountByType.put(159, 2);
			adjustCountByType.put(87, 2);
			adjustCountByType.put(88, 2);
			adjustCountByType.put(61, 2);
			adjustCountByType.put(63, 2);
			adjustCountByType.put(106, 2);
			adjustCountByType.put(76, 3);
			adjustCountByType.put(182, 3);
			adjustCountByType.put(93, 2);
			adjustCountByType.put(94, 2);
			adjustCountByType.put(53, 2);
			adjustCountByType.put(54, 2);
			adjustCountByType.put(95, 3);
			adjustCountByType.put(107, 3);
			adjustCountByType.put(108, 3);
			adjustCountByType.put(103, 3);
			adjustCountByType.put(102, 3);
			adjustCountByType.put(104, 3);
			adjustCountByType.put(105, 3);
			adjustCountByType.put(90, 3);
			adjustCountByType.put(89, 3);
			adjustCountByType.put(62, 3);
			adjustCountByType.put(77, 4);
			adjustCountByType.put(78, 4);
			adjustCountByType.put(81, 4);
			adjustCountByType.put(79, 4);
			adjustCountByType.put(80, 4);
			adjustCountByType.put(82, 4);
			adjustCountByType.put(83, 4);
			adjustCountByType.put(47, 4);
			adjustCountByType.put(180, 4);
			adjustCountByType.put(44, 4);
			adjustCountByType.put(179, 4);
			adjustCountByType.put(41, 4);
			adjustCountByType.put(178, 4);
			adjustCountByType.put(181, 4);
			adjustCountByType.put(50, 4);
			adjustCountByType.put(181, 4);
			adjustCountByType.put(99, 5);
			adjustCountByType.put(42, 6);
			adjustCountByType.put(48, 6);
			adjustCountByType.put(45, 6);
			adjustCountByType.put(51, 6);
			adjustCountByType.put(43, 8);
			adjustCountByType.put(49, 8);
			adjustCountByType.put(46, 8);
			adjustCountByType.put(52, 8);
		}
		Integer ret = adjustCountByType.get(shapeType);
		// 类型 136~175 的形状都只有一个 adj 参数
		boolean okx = shapeType >= 0x88 && shapeType <= 0xAF;
		if(okx) {
			ret = 1;
		}
		return ret == null ? 0 : ret;
	}
	
	/**
	 * Returns the shared suffix table itself, which is null until the first conversion call has
	 * built it.
	 */
	public static Map<Integer, String> getfuncMap(){
		return shapeNameByType;
	}
	
}
