/*
 * Turns line and fill formats into Android drawing state. applyLineStyle sets a Paint's colour,
 * width, join, cap and dash effect from a LineFormat. buildArrowPath builds each arrow type's
 * outline once in a shared static cache, then returns a scaled copy. shadeFill derives darker or
 * lighter solid fills from a shape's base colour, picking the shade by a code carried in the
 * PathData.
 */
package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

/** 线条和箭头样式工具 */
public final class LineStyler {

	/** 各箭头类型的基础路径缓存 */
	private static Path[] arrowPaths = new Path[6];
	/** 箭头基础尺寸 */
	public static int arrowSize = 25;

	/** 由填充色派生着色：类型 0、1 加深，2、3 变浅，5 沿用原填充，其余返回 null */
	public static ShapeStyle2 shadeFill(ShapeStyle2 style, PathData data) {
		ShapeStyle2 fill = null;
		int clr = 0;
		// The shade code comes from the path data's precision field: 0 and 1 darken, 2 and 3
		// lighten, 5 reuses the style, and 4 or any other code returns null.
		int type = data.precision;
		if (style != null && type != 4) {
			clr = fillColor(style);
			if (type == 0) {
				clr = darken(clr, 180);
				fill = new SolidFill(clr);
			} else if (type == 1) {
				clr = darken(clr, 210);
				fill = new SolidFill(clr);
			} else if (type == 2) {
				clr = lighten(clr, 180);
				fill = new SolidFill(clr);
			} else if (type == 3) {
				clr = lighten(clr, 210);
				fill = new SolidFill(clr);
			} else if (type == 5) {
				fill = style;
			}
		}
		return fill;
	}

	private static int lighten(int src, int ratio) {
		int r, g, b;
		// Moves each channel toward 255 by ratio/255. With ratio 180, a channel of 0 becomes 255 -
		// 255 × 0.706 = 75. The alpha byte is kept.
		int aR = (src >> 16) & 0xFF;
		float fr = ratio / 255f;
		r = (int) (255f - (255 - aR) * fr);
		int aG = (src >> 8) & 0xFF;
		g = (int) (255f - (255 - aG) * fr);
		int aB = src & 0xFF;
		b = (int) (255f - (255 - aB) * fr);
		return (src & 0xFF000000) | (r << 16) | (g << 8) | b;
	}

	private static int darken(int src, int ratio) {
		int r, g, b;
		// Scales each channel by ratio/255. With ratio 180, a channel of 200 becomes (int)(141.18)
		// = 141. The alpha byte is kept.
		int aR = (src >> 16) & 0xFF;
		float fr = ratio / 255f;
		r = (int) ((float) aR * fr);
		int aG = (src >> 8) & 0xFF;
		g = (int) ((float) aG * fr);
		int aB = src & 0xFF;
		b = (int) ((float) aB * fr);
		return (src & 0xFF000000) | (r << 16) | (g << 8) | b;
	}

	public static Path buildArrowPath(ArrowHead ah, float lineWidth) {
		int type = ah.getType();
		// A type of 6 or more returns null. A negative type would throw when the array is indexed.
		if (type >= LineStyler.arrowPaths.length) return null;
		Path path = null;

		if (LineStyler.arrowPaths[type] == null) {
			path = new Path();
			// Outlines point along +x, with the tip near the origin and the body reaching back to
			// x = -2 × arrowSize and y = ±arrowSize. Type 3 starts from the path's implicit
			// origin. Type 0 has no case, so it caches an empty path.
			switch (type) {
				case 1:
					path.moveTo(1, 0);
					path.lineTo(-LineStyler.arrowSize * 2, -LineStyler.arrowSize);
					path.lineTo(-LineStyler.arrowSize * 2, LineStyler.arrowSize);
					path.close();
					break;
				case 2:
					path.moveTo(1, 0);
					path.lineTo(-LineStyler.arrowSize * 2, -LineStyler.arrowSize);
					path.lineTo(-LineStyler.arrowSize, 0);
					path.lineTo(-LineStyler.arrowSize * 2, LineStyler.arrowSize);
					path.close();
					break;
				case 3:
					path.lineTo(-LineStyler.arrowSize, -LineStyler.arrowSize);
					path.lineTo(-LineStyler.arrowSize * 2, 0);
					path.lineTo(-LineStyler.arrowSize, LineStyler.arrowSize);
					path.close();
					break;
				case 5:
					path.moveTo(1, 0);
					path.lineTo(-LineStyler.arrowSize * 2, -LineStyler.arrowSize);
					path.quadTo(-LineStyler.arrowSize * 1.5f, 0, -LineStyler.arrowSize * 2, LineStyler.arrowSize);
					path.close();
					break;
				case 4:
					path.addCircle(-LineStyler.arrowSize, 0, LineStyler.arrowSize, Path.Direction.CW);
					path.close();
					break;
			}
			LineStyler.arrowPaths[type] = path;
		}

		// Widths below 3 are raised to 3. For length level 1 and width 2, sx = 2.8 × 3 / 25 / 2 =
		// 0.168, so the 50-unit body shrinks to 8.4 units.
		lineWidth = Math.max(3, lineWidth);
		Matrix matrix = new Matrix();
		float sformat = 2.0f;
		float sx = ah.scaleLength(lineWidth) / LineStyler.arrowSize / sformat;
		float sy = ah.scaleWidth(lineWidth) / LineStyler.arrowSize / sformat;
		matrix.setScale(sx, sy);
		path = RectFactory.obtainPath();
		// The cached outline is copied into a path from RectFactory before the transform, so the
		// cache itself is never scaled.
		path.set(LineStyler.arrowPaths[type]);
		path.transform(matrix);
		return path;
	}

	/**
	 * Half the scaled length. For length level 1 and width 2, this is 2.8 × 3 / 2 = 4.2.
	 */
	public static float arrowLength(ArrowHead ah, float lineWidth) {
		lineWidth = Math.max(3, lineWidth);
		float factor = 2.0f;
		return ah.scaleLength(lineWidth) / factor;
	}

	/**
	 * A null fill gives 0xFFFFFF. A gradient with at least one stop uses the first stop's colour
	 * instead of its own colour.
	 */
	public static int fillColor(ShapeStyle2 fill) {
		int clr = 0xFFFFFF;
		if (fill == null) {
			return clr;
		} else {
			clr = fill.getColor();
			if (fill instanceof GradientFill) {
				ColorStops stops = ((GradientFill) fill).getStops();
				if (stops.stops.size() > 0) {
					clr = stops.getStop(0).getColor();
				}
			}
		}
		return clr;
	}

	public static void applyLineStyle(Paint p, LineFormat f) {
		p.setColor((f.getColor() & 0x00FFFFFF) | 0xFF000000);    //始终采用不透明模式
		float lw = f.getWidth();
		p.setStrokeWidth(lw);
		int joinStyle = f.getJoinStyle();
		Paint.Join join = Paint.Join.MITER;
		// Join codes: 0 is bevel, 1 is miter, 2 is round, and any other code stays miter.
		switch (joinStyle) {
			case 0:
				join = Paint.Join.BEVEL;
				break;
			case 1:
				join = Paint.Join.MITER;
				break;
			case 2:
				join = Paint.Join.ROUND;
				break;
		}
		p.setStrokeJoin(join);
		int capStyle = f.getCapStyle();
		Paint.Cap cap = Paint.Cap.BUTT;
		// Cap codes: 0 is round, 1 is square, and 2 or any other code stays butt.
		switch (capStyle) {
			case 2:
				cap = Paint.Cap.BUTT;
				break;
			case 0:
				cap = Paint.Cap.ROUND;
				break;
			case 1:
				cap = Paint.Cap.SQUARE;
				break;
		}
		p.setStrokeCap(cap);
		float[] intervals = null;
		PathDashPathEffect em = null;
		int dashStyle = f.getDashStyle();
		float step = lw;

		// Interval lengths are fixed pixel values and do not scale with the stroke width. Style 0,
		// unknown styles, and style 11 with no custom dash all end with no path effect.
		switch (dashStyle) {
			case 0:
				break;
			case 1:
			case 6:
				intervals = new float[]{5, 5};
				break;
			case 2:
			case 5:
				p.setStrokeWidth(lw / 2);    //点状线画笔宽度取实际宽度的一半
				Path path = new Path();
				// Stamps a circle of radius lw/4 every lw pixels along the path. For width 8, that
				// is radius-2 dots 8 apart, with a phase of 2.
				path.addCircle(0, 0, step / 4f, Path.Direction.CW);
				em = new PathDashPathEffect(path, step, step / 4f, PathDashPathEffect.Style.ROTATE);
				break;
			case 3:
			case 8:
				intervals = new float[]{12.5f, 5, 2.5f, 5};
				break;
			case 4:
				intervals = new float[]{12.5f, 5, 2.5f, 5, 2.5f, 5};
				break;
			case 7:
				intervals = new float[]{10, 5};
				break;
			case 9:
				intervals = new float[]{25, 5, 2.5f, 5};
				break;
			case 10:
				intervals = new float[]{25, 5, 2.5f, 5, 2.5f, 5};
				break;
			case 11:
				intervals = f.getCustomDash();
				break;
		}

		if (em != null) {    //自定义效果
			p.setPathEffect(em);
		} else if (intervals != null) {
			p.setPathEffect(new DashPathEffect(intervals, 0));
		} else {
			p.setPathEffect(null);
		}
	}
}
