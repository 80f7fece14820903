/*
 * Paints gradient fills from corner-based triangles. paintGradient chooses one segment for kind 5
 * or four quadrant segments for kind 6. drawSegment cuts each rectangle along a diagonal and fills
 * one triangle with a vertical linear gradient and the other with a horizontal one. The two shader
 * builders turn a scale value into a gradient direction, or into two composed half-gradients.
 * Every shader uses MIRROR tiling, and the paint passed in is left holding the last shader set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

public final class GradientPainter {
	/**
	 * Only the x extent and centerY of rect are used. With scale 100 or any value other than -50,
	 * 0 or 50, the gradient runs from the left edge to the right edge.
	 */
	private static Shader createHorizontalShader(GradientFill gradient,
			int[] colors, float[] positions, float scale, RectF rect) {
		if (scale == -50) {
			// both halves run from the outer edges towards the center
			RectF rect2 = new RectF(rect.left, rect.centerY(),
					rect.centerX(), rect.centerY());
			RectF rect3 = new RectF(rect.right, rect.centerY(),
					rect.centerX(), rect.centerY());
			Shader shader1 = createHorizontalShader(gradient, colors,
					positions, 100, rect2);
			Shader shader2 = createHorizontalShader(gradient, colors,
					positions, 100, rect3);
			return new ComposeShader(shader1, shader2, PorterDuff.Mode.SRC_OVER);
		} else if (scale == 50) {
			// both halves run from the center towards the outer edges
			RectF rect2 = new RectF(rect.centerX(), rect.centerY(),
					rect.left, rect.centerY());
			RectF rect3 = new RectF(rect.centerX(), rect.centerY(),
					rect.right, rect.centerY());
			Shader shader1 = createHorizontalShader(gradient, colors,
					positions, 100, rect2);
			Shader shader2 = createHorizontalShader(gradient, colors,
					positions, 100, rect3);
			return new ComposeShader(shader1, shader2, PorterDuff.Mode.SRC_OVER);
		} else if (scale == 0) {
			rect = new RectF(rect.right, rect.centerY(), rect.left,
					rect.centerY());
			scale = 100;
		}
		return new LinearGradient(rect.left, rect.centerY(), rect.right,
				rect.centerY(), colors, positions, Shader.TileMode.MIRROR);
	}

	public static void paintGradient(Canvas c, Paint p, RectF orig,
			GradientFill pict, int[] colors, float[] positions) {
		// Only kinds 5 and 6 draw anything; any other kind leaves the canvas untouched.
		int kind = pict.getKind();

		if (kind == 5) {
			// single segment, its corner taken from the anchor offsets
			int dir = 0;
			BoundsRect rc = pict.getAnchor();
			if (rc != null) {
				// The anchor offsets pick the corner the gradient starts from: bottom-right when
				// both are nonzero, top-right for left only, bottom-left for top only, and
				// top-left when neither is set or the anchor is null.
				if (rc.left != 0 && rc.top != 0) {
					dir = 3;
				} else if (rc.left != 0) {
					dir = 1;
				} else if (rc.top != 0) {
					dir = 2;
				}
			}

			drawSegment(c, p, orig, pict, colors, positions, dir);
		} else if (kind == 6) {
			// four quadrants meeting at the center
			int dir = 0;

			// Any scale other than 100 reverses the color order, for example {A,B,C} becomes
			// {C,B,A}; the positions array is not reversed.
			if (pict.getScale() != 100) {
				int nlen = colors.length;
				int[] nc = new int[nlen];
				int i = 0;
				while (i < nlen) {
					nc[nlen - i - 1] = colors[i];
					i++;
				}
				colors = nc;
			}
			// The center is truncated to whole pixels, so the four quadrants share exact integer
			// edges.
			int cx = (int) orig.centerX();
			int cy = (int) orig.centerY();

			// Each quadrant's direction code makes its gradient start at the corner touching the
			// center: dir 0 at its top-left, 3 at its bottom-right, 1 at its top-right and 2 at
			// its bottom-left.
			RectF nrc = new RectF(cx, cy, orig.right, orig.bottom);
			drawSegment(c, p, nrc, pict, colors, positions, dir);

			nrc = new RectF(orig.left, orig.top, cx, cy);
			dir = 3;
			drawSegment(c, p, nrc, pict, colors, positions, dir);

			nrc = new RectF(orig.left, cy, cx, orig.bottom);
			dir = 1;
			drawSegment(c, p, nrc, pict, colors, positions, dir);

			nrc = new RectF(cx, orig.top, orig.right, cy);
			dir = 2;
			drawSegment(c, p, nrc, pict, colors, positions, dir);
		}
	}

	private static void drawSegment(Canvas c2, Paint p, RectF orig,
			GradientFill pict, int[] colors, float[] positions, int dir) {
		// The diagonal from top-left to bottom-right splits the rectangle. Below it the gradient
		// runs top to bottom, and above it left to right. On that diagonal (y-top)/height equals
		// (x-left)/width, so both halves show the same color along the seam and the bands form
		// nested squares around the top-left corner.
		if (dir == 0) {
			RectF nrc2 = new RectF(orig);
			nrc2.left -= 1;
			nrc2.top -= 1;// overfill;

			// Each triangle is clipped inside its own save and restore pair, so one clip does not
			// carry into the other half or into the caller.
			c2.save();
			c2.clipRect(orig);
			Path clip = new Path();
			clip.moveTo(orig.left, orig.top);
			clip.lineTo(orig.right, orig.bottom);
			clip.lineTo(orig.left, orig.bottom);
			clip.close();
			c2.clipPath(clip);
			p.setShader(createVerticalShader(pict, colors, positions, 100, orig));

			c2.drawRect(nrc2, p);
			c2.restore();

			c2.save();
			c2.clipRect(orig);
			clip.reset();
			clip.moveTo(orig.left, orig.top);
			clip.lineTo(orig.right, orig.bottom);
			clip.lineTo(orig.right, orig.top);
			clip.close();
			c2.clipPath(clip);
			p.setShader(createHorizontalShader(pict, colors, positions, 100,
					orig));
			c2.drawRect(nrc2, p);
			c2.restore();
		} else if (dir == 3) {
			// Rotating 180 degrees about the center turns the top-left start of dir 0 into a
			// bottom-right start.
			c2.save();
			c2.rotate(180, orig.centerX(), orig.centerY());
			drawSegment(c2, p, orig, pict, colors, positions, 0);
			c2.restore();
		} else if (dir == 1) {
			// This mirrors dir 0 along the other diagonal. The lower-right triangle runs top to
			// bottom, and scale 0 makes the upper-left triangle run right to left, so both halves
			// begin at the top-right corner.
			RectF nrc2 = new RectF(orig);
			nrc2.right += 1;
			nrc2.top -= 1;// overfill;
			c2.save();
			c2.clipRect(orig);
			Path clip = new Path();
			clip.moveTo(orig.right, orig.top);
			clip.lineTo(orig.left, orig.bottom);
			clip.lineTo(orig.right, orig.bottom);
			clip.close();
			c2.clipPath(clip);
			p.setShader(createVerticalShader(pict, colors, positions, 100, orig));

			c2.drawRect(nrc2, p);
			c2.restore();

			c2.save();
			c2.clipRect(orig);
			clip.reset();
			clip.moveTo(orig.right, orig.top);
			clip.lineTo(orig.left, orig.bottom);
			clip.lineTo(orig.left, orig.top);
			clip.close();
			c2.clipPath(clip);
			p.setShader(createHorizontalShader(pict, colors, positions, 0, orig));
			c2.drawRect(nrc2, p);
			c2.restore();
		} else if (dir == 2) {
			c2.save();
			// Rotating dir 1 by 180 degrees moves its starting corner to the bottom-left.
			c2.rotate(180, orig.centerX(), orig.centerY());
			drawSegment(c2, p, orig, pict, colors, positions, 1);
			c2.restore();
		}
	}

	/**
	 * Uses only centerX and the vertical extent of origin. Here -50 makes each half run from the
	 * center outward to the top and bottom edges, and 50 makes them run from those edges toward
	 * the center. Both halves use MIRROR tiling, so each repeats reflected past its end.
	 */
	public static Shader createVerticalShader(GradientFill grad, int[] ic,
			float[] fs, float fill, RectF origin) {
		float cx = origin.centerX();
		if (fill == -50) {
			RectF rect2 = new RectF(cx, origin.centerY(), cx, origin.top);
			RectF rect3 = new RectF(cx, origin.centerY(), cx, origin.bottom);
			Shader shader1 = createVerticalShader(grad, ic, fs, 100, rect2);
			Shader shader2 = createVerticalShader(grad, ic, fs, 100, rect3);
			return new ComposeShader(shader1, shader2,
					PorterDuff.Mode.SRC_OVER);
		} else if (fill == 50) {
			RectF rect2 = new RectF(cx, origin.top, cx, origin.centerY());
			RectF rect3 = new RectF(cx, origin.bottom, cx, origin.centerY());
			Shader shader1 = createVerticalShader(grad, ic, fs, 100, rect2);
			Shader shader2 = createVerticalShader(grad, ic, fs, 100, rect3);
			return new ComposeShader(shader1, shader2,
					PorterDuff.Mode.SRC_OVER);
		} else if (fill == 0) {
			// Swapping top and bottom makes the gradient run from the bottom edge upward.
			origin = new RectF(cx, origin.bottom, cx, origin.top);
			fill = 100;
		}
		return new LinearGradient(cx, origin.top, cx, origin.bottom, ic, fs,
				Shader.TileMode.MIRROR);

	}
}
