/*
 * Static helpers that build VectorPath shapes from points and arcs, turn numeric codes into dash
 * arrays and Region operations, and create simple fill, stroke and text records. matrixOf and
 * getScaleX share one static value buffer.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Region;

public final class ShapeUtils
{
	public static PaintOp createFill(ColorValue2 color)
	{
		return new PaintOp(0, color);
	}

	public static VectorPath arcBetween(
					IntRect bounds,
					Point pointA,
					Point pointB)
	{
		return arcBetweenWithMove(bounds, pointA, pointB, false);
	}

	public static VectorPath arcBetweenWithMove(
					IntRect bounds,
					Point pointA,
					Point pointB,
					boolean withMove)
	{
		// The arc is centred on the middle of the box, and both angles are atan2 results in
		// degrees truncated to int.
		int endX = bounds.x + (bounds.width / 2);
		int endY = bounds.y + (bounds.height / 2);

		int startAngle = (int) (Math.atan2(pointA.y - endY, pointA.x - endX) * 180.0 / Math.PI);
		int extent = (int) (Math.atan2(pointB.y - endY, pointB.x - endX) * 180.0 / Math.PI - startAngle);

		// A positive sweep has 360 subtracted, so the extent is never positive; A at 0° and B at
		// 90° gives an extent of -270.
		if (extent > 0)
			extent = extent - 360;

		VectorPath path = new VectorPath();
		// With withMove the path starts at the centre and closes back to it, making a wedge;
		// without it the path is just the arc.
		if (withMove)
		{
			path.moveTo(endX, endY);
			path.arcTo(bounds, startAngle, extent);
			path.close();
		}
		else
		{
			path.arcTo(bounds, startAngle, extent);
		}
		return path;

	}

	public static void addIntPoints(VectorPath vectorPath, int[] points)
	{
		if (points != null)
			addIntPointsCount(vectorPath, points, points.length);
	}

	/**
	 * Reads n ints as x,y pairs, where the first pair is a move and the rest are lines; n must be
	 * even and no larger than the array length.
	 */
	public static void addIntPointsCount(VectorPath vectorPath, int[] points, int n)
	{
		if (points == null || points.length == 0)
			return;
		for (int i = 0; i < n; i += 2)
		{
			if (i > 0)
				vectorPath.lineTo(points[i], points[i + 1]);
			else
				vectorPath.moveTo(points[i], points[i + 1]);
		}
	}

	public static void addPoints(VectorPath vectorPath, Point[] points)
	{
		if (points != null)
			addPointsCount(vectorPath, points, points.length);
	}

	public static void addPointsCount(VectorPath vectorPath, Point[] points, int count)
	{
		if (points == null || points.length == 0)
			return;

		for (int i = 0; i < count; i++)
		{
			Point point = points[i];
			if (i > 0)
				vectorPath.lineTo(point.x, point.y);
			else
				vectorPath.moveTo(point.x, point.y);
		}
	}

	/**
	 * Codes not listed here return null, and code 7 hands back the caller's own array.
	 */
	public static float[] dashPattern(int ptn, float[] previousDash)
	{
		// these arrays define the dash patterns for the PEN_DOT thru PEN_DASH_DOT_DOT pen styles
		float dash[] = null;
		switch (ptn)
		{

			case 2:
				dash = new float[]{1, 2};
				break;

			case 1:
				dash = new float[]{5, 5};
				break;

			case 3:
				dash = new float[]{5, 2, 1, 2};
				break;

			case 4:
				dash = new float[]{5, 2, 1, 2, 1, 2};
				break;

			case 7:
				dash = previousDash;
				break;
		}
		return dash;
	}

	/**
	 * Arguments come in column order and are written into Android's row-major 3×3 layout, with a
	 * fixed bottom row of 0, 0, 1.
	 */
	public static Matrix matrixOf(float m00, float m10, float m01, float m11, float m02, float m12)
	{
		Matrix matrix = new Matrix();
		matrixValues[0] = m00;
		matrixValues[1] = m01;
		matrixValues[2] = m02;
		matrixValues[3] = m10;
		matrixValues[4] = m11;
		matrixValues[5] = m12;
		matrixValues[6] = 0;
		matrixValues[7] = 0;
		matrixValues[8] = 1;
		matrix.setValues(matrixValues);
		return matrix;
	}

	public static float[] matrixValues = new float[9];

	/**
	 * Returns only the raw x-scale entry, so any rotation in the matrix makes it smaller.
	 */
	public static float getScaleX(Matrix matrix)
	{
		matrix.getValues(matrixValues);
		return matrixValues[0];
	}

	public static StrokeStyle defaultStroke(ColorValue2 color)
	{
		return new StrokeStyle(
						0,
						1,
						color);
	}

	public static StyleRecord2 textOf(String text)
	{
		return new StyleRecord2(new FontSpec(text, 0, 0xC));
	}

	public static PaintOp colorFill(int color)
	{
		return new PaintOp(0, ColorValue2.fromColor(color));
	}

	/**
	 * Any code outside 1 to 5 falls back to UNION.
	 */
	public static Region.Op regionOp(int operation)
	{
		Region.Op rgnOperation;
		switch (operation)
		{
			case 5: // RGN_COPY
				rgnOperation = Region.Op.REPLACE;
				break;
			case 2: // RGN_OR
				rgnOperation = Region.Op.UNION;
				break;
			case 1: // RGN_AND
				rgnOperation = Region.Op.INTERSECT;
				break;
			case 4: // RGN_DIFFERENCE
				rgnOperation = Region.Op.DIFFERENCE;
				break;
			case 3: // RGN_XOR
				rgnOperation = Region.Op.XOR;
				break;
			default:
				rgnOperation = Region.Op.UNION;
				break;
		}
		return rgnOperation;
	}
}
