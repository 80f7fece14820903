/*
 * Translates drawing-model Fill objects into Android Paint objects for rendering and into
 * ShapeStyle2 fill formats. Both public methods dispatch on getType() and downcast to the class
 * that type implies (0 FillShape, 1 ConnectorShape2, 2 PictureShape2, and for paints also 4
 * TextShape2). A Fill whose type and class disagree therefore fails with ClassCastException. For
 * picture paints, BitmapCache2 is asked for a shader first, and the source is decoded here only
 * when that returns null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;

public final class FillConverter {
	/// <summary>
	/// Creates a native android fill from the specified drawing fill.
	/// </summary>
	/// <param name="orig">The original fill</param>
	/// <param name="globalAlpha">The global alpha</param>
	/// <returns>The new established fill</returns>
	public static Paint createPaint(Fill orig, float globalAlpha) {
		Paint target = null;

		// A null fill gives a default Paint. Any type not handled below, such as Fill's default of
		// 3, leaves target null, and null is returned.
		if (orig == null) {
			target = new Paint();
		} else if (orig.getType() == 0) {
			FillShape fill = (FillShape)orig;
			target = new Paint();
			target.setColor(fill.getColor().getArgb());
		} else if (orig.getType() == 1) {
			target = new Paint();
			target.setShader(createGradientShader(orig));
		} else if (orig.getType() == 2) {
			PictureShape2 fill = (PictureShape2)orig;
			target = new Paint();
			// globalAlpha reaches only this cache call; the fallback below ignores it.
			BitmapShader bitmapShader = BitmapCache2.getInstance().createShader(fill, globalAlpha);

			if (bitmapShader != null)
				target.setShader(bitmapShader);
			else {
				// The bounds are truncated to int for the decode size, so 120.9 becomes 120.
				BaseBitmap bmp = fill.getSource().decodeBitmap((int)fill.getBounds().getWidth(), (int)fill.getBounds().getHeight(), false);

				if (bmp != null) {
					Bitmap androidBitmap = (Bitmap)bmp.toNative();
					target.setShader(new BitmapShader(androidBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

					if (target.getShader() != null) {
						Matrix matrix = new Matrix();

						// Shape type 2 stretches one copy of the bitmap over the bounds: bounds of
						// 200x50 with a 100x100 bitmap give scales of 2 and 0.5. Other shape types
						// tile the bitmap at its own size.
						if (fill.getShapeType() == 2)
						{
							float scaleX = fill.getBounds().getWidth() / androidBitmap.getWidth();
							float scaleY = fill.getBounds().getHeight() / androidBitmap.getHeight();
							matrix.preScale(scaleX, scaleY);
						}

						// The translation is applied after the scale, so the offset to the bounds'
						// top-left corner is not itself scaled.
						matrix.postTranslate(fill.getBounds().getLeft(), fill.getBounds().getTop());
						target.getShader().setLocalMatrix(matrix);
					}
				}
			}
		} else if (orig.getType() == 4) {
			TextShape2 fill = (TextShape2)orig;
			target = new Paint();
			BaseBitmap bmp = fill.getTextBody();

			if (bmp != null) {
				target.setShader(new BitmapShader((Bitmap)bmp.toNative(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

				if (target.getShader() != null) {
					Matrix matrix = new Matrix();
					matrix.setTranslate(fill.getBounds().getLeft(), fill.getBounds().getTop());
					target.getShader().setLocalMatrix(matrix);
				}
			}
		}
		return target;
	}
	/// <summary>
	/// Converts a fill to the equivalent drawable fill format
	/// </summary>
	/// <param name="gdiFill">The fill to convert</param>
	/// <returns>The equivalent form shape fill</returns>
	public static ShapeStyle2 toDrawable(Fill gdiFill) {
		ShapeStyle2 targetFill;

		if (gdiFill == null)
			targetFill = null;
		else if (gdiFill.getType() == 0) {
			SolidFill solidFill = new SolidFill(((FillShape)gdiFill).getColor().getArgb());
			// scaleX holds the alpha inverted: alpha 255 gives 0, alpha 0 gives 1, and alpha 51
			// gives 0.8.
			solidFill.setScaleX(1 - ((FillShape)gdiFill).getColor().getAlpha() / 255.0F);
			targetFill = solidFill;
		} else if (1 == gdiFill.getType()) {
			//assume that the fill is a connector shape fill
			ConnectorShape2 fill = (ConnectorShape2)gdiFill;
			GradientFill progressFill = new GradientFill();
			targetFill = progressFill;

			ColorStops stops = new ColorStops();

			if (fill.getPaths().stops.size() > 0) {
				// Stops are walked from last to first and each offset is mirrored as 1 - offset.
				// Stops at 0 and 0.25 are added as 0.75, then 1.0, which keeps the positions
				// ascending while reversing the gradient.
				for (int i = fill.getPaths().stops.size() - 1; i >= 0; i--) {
					ColorStop stop = new ColorStop();
					GradientStop gradientStop = fill.getPaths().getStop(i);
					stop.setColor(gradientStop.getColor().getArgb());
					stop.setPosition(1f - gradientStop.getOffset());
					stops.addStop(stop);

				}
				progressFill.setStops(stops);
			} else {
				// With no stops, a single blue stop at position 1 is used so the stop list is
				// never empty.
				ColorStop stop = new ColorStop();
				stop.setColor(Color.BLUE);
				stop.setPosition(1f);
				stops.addStop(stop);
				progressFill.setStops(stops);
			}

			// A layer of 0 leaves GradientFill's own angle unchanged.
			if (fill.getLayer() != 0)
				progressFill.setAngle(fill.getLayer());
			progressFill.setKind(4);
		}
		else if (2 == gdiFill.getType())
		{
			String path = (((PictureShape2) gdiFill).getSource().getPath());
			// The value stays -1 for PictureFormat2 when the file does not exist.
			int st = -1;
			File file = new File(path);

			if (file.exists()) {
				MediaStore2 mediaStore = DefaultMediaStore.getInstance();
				st = mediaStore.add(path, path, MediaKind.PICTURE);
			}
			PictureFormat2 picture = new PictureFormat2(st);
			targetFill = picture;
		}
		else
			targetFill = new SolidFill(0xFFFFFF);
		return targetFill;
	}
	/// <summary>
	/// Creates a gradient shader the current shape
	/// </summary>
	/// <param name="orig">The original gradient fill</param>
	/// <returns>A new gradient shader that suits the gradient progress fill object</returns>
	private static Shader createGradientShader(Fill orig) {
		Shader shader = null;
		ConnectorShape2 fill = (ConnectorShape2)orig;

		int[] colors;
		float[] offsets;
		int len = fill.getPaths().stops.size();
		colors = new int[len];
		offsets = new float[len];

		for (int i = 0; i < len; i++) {
			GradientStop gStop = fill.getPaths().getStop(i);
			colors[i] = gStop.getColor().getArgb();
			offsets[i] = gStop.getOffset();
		}

		FloatRectangle source = fill.getBounds();
		// A rotated, non-flipped fill widens the gradient box to the bounding box of the rotated
		// bounds about the same center. For example, 100x50 at 90 degrees becomes 50x100, and at
		// 45 degrees becomes about 106x106.
		if (fill.getRotation() != 0) {
			if (!fill.isFlipped()) {
				double radian = (-fill.getRotation()) * Math.PI / 180.0;
				float centerX = source.centerX();
				float centerY = source.centerY();

				float cos = Math.abs((float) Math.cos(radian));
				float sin = Math.abs((float) Math.sin(radian));

				// compute the new bounding-box
				float width = source.getWidth() * cos + source.getHeight() * sin;
				float height = source.getWidth() * sin + source.getHeight() * cos;

				// compute the rotated rectangle
				source = new FloatRectangle(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
			}
		}

		// Only step count 0 yields a shader: a horizontal gradient along the top edge, mirrored
		// past its ends. Any other count returns null, leaving createPaint's paint without a
		// shader.
		if (fill.getBounds() != null) {
			if (fill.getStepCount() == 0)
				shader = new LinearGradient(source.getLeft(), source.getTop(), source.getRight(), source.getTop(), colors, offsets, Shader.TileMode.MIRROR);
			else if (1 != fill.getStepCount())
				fill.getStepCount();
		}
		return shader;
	}
}
