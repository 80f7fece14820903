/*
 * Fills a path on a canvas with a solid colour, a picture or a gradient. Callers set the target
 * with setCanvas and the style with setFill; draw then measures the path into bounds, clips to it,
 * rotates the canvas when needed and dispatches on the fill's runtime type. Picture fills go
 * through drawEntry, which reads the scale from the current canvas matrix. It sizes the bitmap
 * with computeBitmapSize, which writes the shared bitmapWidth and bitmapHeight fields, then
 * stretches, tiles or tints the bitmap. When no bitmap is available it reports a brush to
 * renderCallback instead; paint, bounds and alpha are reused across calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public final class FillRenderer
{
	private Canvas canvas;
	private int bitmapWidth;
	private int bitmapHeight;
	/**
	 * Degrees; passed straight to Canvas.rotate and to rotatedBounds.
	 */
	private float rotation = 0;
	private MediaStore2 imageResolver;
	private CanvasRenderer renderCallback;
	private float alpha;
	private ShapeStyle2 fill;

	/**
	 * Shared by all instances; when positive it caps the bitmap size in computeBitmapSize, while
	 * the default -1 leaves the caps at 99999.
	 */
	public static float pictureScale = -1.0f;
	private boolean mirrored = false;
	private boolean grayscale = false;
	private boolean scaled = false;
	/**
	 * Recomputed from the path on every draw and replaced by a larger rect when the fill is
	 * rotated; tileBitmap and drawGradient read it too.
	 */
	private RectF bounds = new RectF();
	/**
	 * Shared for all fill kinds; draw clears its shader and colour filter at the end so one fill
	 * does not leak into the next.
	 */
	private Paint paint;

	public FillRenderer(MediaStore2 imageResolver, CanvasRenderer renderCallback)
	{
		this.imageResolver = imageResolver;
		this.renderCallback = renderCallback;
		this.paint = new Paint();
	}

	/**
	 * A mirrored fill is never rotated, whatever the rotation value.
	 */
	private boolean isRotated()
	{
		return rotation != 0 && !mirrored;
	}

	/**
	 * Draws a picture fill into rc; fillId chooses stretch (3), tile (2) or tinted texture (1),
	 * and any other value only sizes the bitmap and draws nothing.
	 */
	private void drawEntry(Label label, int fillId, RectF rc)
	{
		// Shared static scratch matrix and value array; their contents are overwritten on every
		// call.
		Matrix matrix = RectFactory.matrix;
		canvas.getMatrix(matrix);

		float sx, sy;
		float[] mv = RectFactory.matrixValues;
		matrix.getValues(mv);

		float dx;
		// A nonzero skew term means the canvas is rotated; -mv[1]/mv[0] is the tangent of the
		// rotation angle. For example, a 30 degree rotation at scale 2 gives mv[0]=1.732 and
		// mv[1]=-1, so the angle is -30, and preRotate(-30) leaves 2 in mv[0] and mv[4].
		if ((dx = mv[1]) != 0)
		{
			// remove the rotation so that only the scale factors remain
			float angle;
			if ((sx = mv[0]) != 0)
			{
				angle = (float) (-dx / sx);
				angle = (float) (-Math.atan(angle) * 180 / Math.PI);
			}
			else
			{
				// The tangent is undefined when mv[0] is zero, so a fixed -90 is used.
				angle = -90;
			}
			matrix.preRotate(angle);

			matrix.getValues(mv);
			sx = mv[0];
			sy = mv[4];
		}
		else
		{
			sx = mv[0];
			sy = mv[4];
		}

		float scaleX = sx;
		float scaleY = sy;
		int widthAt96, heightAt96;

		Image2 d = null;
		String path = imageResolver.pathOf(label.getLimit(), MediaKind.PICTURE);
		ImageInfo imgInfo = BitmapCache.getInstance().getImageSource(path);
		if (imgInfo != null)
		{
			// A stretched fill needs the destination size times the canvas scale, so the bitmap
			// matches on-screen pixels.
			if (fillId == 3)
			{
				computeBitmapSize(imgInfo, rc.width(), rc.height(), scaleX, scaleY);
			}
			else if (fillId == 2)
			{
				// Tiles use the image's own dimensions as the logical size.
				widthAt96 = imgInfo.getWidth();
				heightAt96 = imgInfo.getHeight();
				computeBitmapSize(imgInfo, widthAt96, heightAt96, scaleX, scaleY);
			}
			else
			{
				// show "8" as the placeholder size for invalid bitmap resolution
				if (imgInfo.getWidth() <= 0 || imgInfo.getHeight() <= 0)
				{
					bitmapWidth = 8;
					bitmapHeight = 8;
				}
				else
				{
					computeBitmapSize(imgInfo, imgInfo.getWidth(), imgInfo.getHeight(), scaleX, scaleY);
				}
			}

			// Both sizes must be positive; an empty rc or a zero scale skips drawing and the
			// renderCallback report alike.
			if (bitmapWidth > 0 && bitmapHeight > 0)
			{
				d = null;
				Bitmap quicker = null;

				// The scaled path passes 100*1024, the same threshold that is compared with
				// getByteSize below when no bitmap comes back.
				if (scaled)
				{
					d = BitmapCache.getInstance().getBitmap(imgInfo, bitmapWidth, bitmapHeight, grayscale, 100*1024);
				}
				else
				{
					d = BitmapCache.getInstance().getBitmap(imgInfo, bitmapWidth, bitmapHeight, grayscale);
				}

				if (d != null) {
					quicker = ((BitmapImage) d).getBitmap();
				}

				if (quicker != null && !quicker.isRecycled())
				{
					// Holds the bitmap's monitor while drawing, so other code that synchronizes on
					// the same bitmap waits.
					synchronized (quicker)
					{
						// Image should be stretched
						if (fillId == 3)
						{
							// The layer carries the fill alpha; alpha 0.5 gives layer alpha 127.
							canvas.saveLayerAlpha(rc, (int) (255 * alpha), Canvas.ALL_SAVE_FLAG);

							ColorMatrix2 lv = null;

							if (fill instanceof PictureFormat2)
							{
								PictureFormat2 ps = (PictureFormat2) fill;
								lv = ps.getLine();

								// build and remember the color adjustment matrix
								if (lv == null && ps.hasAdjustments())
								{
									lv = new ColorMatrix2();

									float f = ps.getContrast();

									if (f != 50)
									{
										ColorMatrix2 cm = new ColorMatrix2();
										float max = 255, scaleF = 0.01f;
										// Offset added to R, G and B; contrast 75 gives
										// (75-50)*2*255*0.01 = 127.5 and contrast 25 gives -127.5.
										float ct = (f - 50) * 2 * max * scaleF;
										cm.set(new float [] {
												1, 0, 0, 0, ct,
												0, 1, 0, 0, ct, 
												0, 0, 1, 0, ct, 
												0, 0, 0, 1, 0});  
										lv.multiply(cm);
									}

									float brightness = ps.getBrightness();
									if (brightness != 50)
									{
										lv.multiply(ColorMatrixUtil.createContrastMatrix(brightness, f));
									}

									ps.setLine(lv);
								}
							}

							if (lv != null)
							{
								paint.setColorFilter(new ColorMatrixColorFilter(lv.getArray()));
								canvas.drawBitmap(quicker, null, rc, paint);
							}
							else
							{
								// A null paint draws without any colour filter.
								canvas.drawBitmap(quicker, null, rc, null);
							}

							canvas.restore();
						}
						else if (fillId == 2)
						{
							tileBitmap(canvas, imgInfo, quicker);
						}
						else if (fillId == 1)
						{
							final Canvas c2 = this.canvas;
							// Kind 1 requires the label to be a ConnectorShape; any other type
							// throws ClassCastException here.
							final ConnectorShape cs = (ConnectorShape) label;
							final int cc = cs.getBorderColor();

							// The tinted result replaces quicker and is recycled once drawn.
							quicker = BitmapTinter.tint(quicker, cs.getColor(), cc);

							if (quicker != null)
							{
								if (imgInfo.getWidth() > 0 && imgInfo.getHeight() > 0)
								{
									tileBitmap(c2, imgInfo, quicker);
								}
								else
								{
									// use fill texture
									BitmapShader dw = new BitmapShader(quicker, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

									// The texture repeats over bounds rather than rc, starting
									// from the canvas origin.
									c2.saveLayerAlpha(bounds, (int) (255 * alpha), Canvas.ALL_SAVE_FLAG);
									paint.setShader(dw);
									c2.drawRect(bounds, paint);
									c2.restore();
								}

								quicker.recycle();
							}
						}
					}
				}
				else if (100 * 1024 <= imgInfo.getByteSize() && scaled)
				{
					int i[] = {label.getLimit(), bitmapWidth, bitmapHeight};
					renderCallback.setBrush(new TypedValue2(0, i));
				}
				else
				{
					renderCallback.setBrush(new TypedValue2(1, null));
				}
			}
		}
	}

	/**
	 * Tiles the bitmap over bounds at 72/96 of the image size. A 96x48 image gives 72x36 tiles, so
	 * a 200x100 bounds needs ceil(200/72)=3 by ceil(100/36)=3 tiles. The integer division runs
	 * before Math.max, so a 1-pixel width becomes 0 and is raised to 1.
	 */
	private void tileBitmap(Canvas canvas, ImageInfo imgInfo, Bitmap bm)
	{
		int width = imgInfo.getWidth();
		int height = imgInfo.getHeight();
		float dx, dy;

		dx =  Math.max(1, width  * 72 / 96);
		dy =  Math.max(1, height * 72 / 96);

		canvas.saveLayerAlpha(bounds, (int) (255 * alpha), Canvas.ALL_SAVE_FLAG);

		int nx = (int) Math.ceil(bounds.width() / dx);
		int ny = (int) Math.ceil(bounds.height() / dy);

		for (int x = 0; x < nx; x++)
		{
			for (int y = 0; y < ny; y++)
			{
				RectF rc2 = new RectF(x * dx, y * dy, (x + 1) * dx, (y + 1) * dy);
				// Growing each tile one unit left and up makes neighbouring tiles overlap by one
				// unit.
				rc2.left--;
				rc2.top--;
				canvas.drawBitmap(bm, null, rc2, null);
			}
		}

		canvas.restore();
	}

	/**
	 * Sets bitmapWidth and bitmapHeight to the logical size times the absolute canvas scale, then
	 * clamps them. Example: logical 100 at scale 2 gives 200; a raster image 150 wide then yields
	 * min(800, 150, 200) = 150. A vector image keeps the scaled aspect ratio but takes width
	 * min(800, maxWidth), so 200x100 becomes 800x400.
	 */
	private void computeBitmapSize(ImageInfo imgInfo, float logicalWidth, 
			float logicalHeight, float scaleX, float scaleY)
	{
		bitmapWidth = (int) (logicalWidth * Math.abs(scaleX));
		bitmapHeight = (int) (logicalHeight * Math.abs(scaleY));
		int maxWidth = 99999;
		int maxHeight = 99999;

		if (pictureScale > 0)
		{
			maxWidth = (int) (pictureScale * logicalWidth * 3 * UnitConverter4.scaleX);
		}
		if (pictureScale > 0)
		{
			maxHeight = (int) (pictureScale * logicalHeight * 3 * UnitConverter4.scaleY);
		}

		// The first check if vector image
		if (imgInfo.isVector())
		{
			float aspRatio = (float) bitmapHeight / bitmapWidth;
			bitmapWidth = Math.min(800, maxWidth);
			bitmapHeight = (int) (aspRatio * bitmapWidth);
		}
		else
		{
				// limit to image resolution
				if (imgInfo.getWidth() > 0)
				{
					bitmapWidth = Math.min(800, bitmapWidth);
					bitmapWidth = Math.min(imgInfo.getWidth(), bitmapWidth);
					bitmapWidth = Math.min(maxWidth, bitmapWidth);
				}
	
				if (imgInfo.getHeight() > 0)
				{
					// restrict further for better performance
					bitmapHeight = Math.min(800, bitmapHeight);
					bitmapHeight = Math.min(imgInfo.getHeight(), bitmapHeight);
					bitmapHeight = Math.min(maxHeight, bitmapHeight);
				}
		} // if
	}

	/**
	 * Returns the axis-aligned box of rc rotated by theta degrees about its centre; a 100x50 rect
	 * gives 50x100 at 90 degrees and about 106x106 at 45.
	 */
	private static RectF rotatedBounds(RectF rc, float theta)
	{
		float x0 = rc.centerX();
		float y0 = rc.centerY();
		float cos = Math.abs((float) Math.cos(theta * Math.PI / 180));
		float sin = Math.abs((float) Math.sin(theta * Math.PI / 180));

		float newHeight = rc.height() * cos + rc.width() * sin;
		float newWidth = rc.width() * cos + rc.height() * sin;

		return new RectF(x0 - newWidth / 2, y0 - newHeight / 2, x0 + newWidth / 2, y0 + newHeight / 2);
	}

	/**
	 * Fewer than two colour stops draw nothing. Kinds 4 and 7 are drawn here with a rotated
	 * vertical shader, and every other kind goes to GradientPainter.
	 */
	private void drawGradient(GradientFill gradient)
	{
		ColorStops stops = gradient.getStops();

		int count = stops.stops.size();

		if (count >= 2)
		{
			int m_colors[] = new int[count];
			float m_pos[] = new float[count];

			for (int i = 0; i < count; i++)
			{
				ColorStop stop = stops.getStop(i);
				m_colors[i] = stop.getColor();
				m_pos[i] = stop.getPosition();
			}

			int type = gradient.getKind();

			if (type != 4 && type != 7)
			{
				GradientPainter.paintGradient(canvas, paint, bounds, gradient, m_colors, m_pos);
			}
			else
			{
				// make rotation transform
				RectF rcGradient = rotatedBounds(bounds, 180 - gradient.getAngle());
				canvas.save();
				if (gradient.getAngle() != 180)
					canvas.rotate(180 - gradient.getAngle(), rcGradient.centerX(), rcGradient.centerY());

				float scale = gradient.getScale();
				// For a direction other than 1, scale 50 becomes -50 and -50 becomes 50; any other
				// value such as 20 is kept.
				if (gradient.getDirection() != 1)
				{
					// swap the +50 and -50 scales
					if (scale != 50)
					{
						if (scale == -50f)
							scale = 50;
					}
					else
					{
						scale = -50;
					}
				}
				Shader sw_ = GradientPainter.createVerticalShader(gradient, m_colors, m_pos, scale, rcGradient);

				paint.setShader(sw_);
				canvas.drawRect(rcGradient, paint);
				canvas.restore();
			}
		}
	}

	public final void reset()
	{
		fill = null;
	}

	/**
	 * Stores the style used by the next draw calls; mirrored also turns off rotation in isRotated.
	 */
	public final void setFill(ShapeStyle2 fill, float rotation, boolean mirrored,
			boolean grayscale, boolean scaled)
	{
		this.fill = fill;
		this.rotation = rotation;
		this.mirrored = mirrored;
		this.grayscale = grayscale;
		this.scaled = scaled;
	}

	public final void setCanvas(Canvas canvas)
	{
		this.canvas = canvas;
	}

	/**
	 * Does nothing when path or fill is null and requires setCanvas first. The fill alpha is 1 -
	 * fill.getScaleX(), so 0.25 gives 0.75, which the layers turn into 191.
	 */
	public final void draw(Path path)
	{
		if (path != null && fill != null)
		{
			// A rotated gradient of kind 5 sets mirrored, which skips rotation here and stays set
			// until the next setFill.
			boolean reallyMirrored = isRotated()
					&& fill instanceof GradientFill && ((GradientFill) fill).getKind() == 5;

			if (reallyMirrored)
			{
				mirrored = true; // makes isRotated() return false
			}

			path.computeBounds(bounds, false);

			if (isRotated())
			{
				// ensure rotated bounding rect is relative to the
				// path's original coordinates
				bounds = rotatedBounds(bounds, -rotation);
			}

			alpha = 1.0f - fill.getScaleX();

			// Pairs with the restore at the end, which undoes both the clip and the rotation.
			canvas.save();
			canvas.clipPath(path);
			if (isRotated())
			{
				canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
			}

			if (fill instanceof SolidFill)
			{
				int color = ColorUtil.applyAlpha(((SolidFill) fill)
						.getColor(), alpha);
				paint.setShader(null);
				paint.setColor(color);
				canvas.drawRect(bounds, paint);
				// Resets the alpha that setColor put into the shared paint.
				paint.setAlpha(255);
			}
			else if (fill instanceof Label)
			{
				Label label = (Label) fill;

				int kind = label.getKind();
				// Only a PictureFormat2 with at least one nonzero crop value counts as cropped.
				boolean isCropped = label instanceof PictureFormat2;

				if (isCropped)
				{
					PictureFormat2 ps = (PictureFormat2) label;
					isCropped = ps.getCropTop() != 0 || ps.getCropLeft() != 0
							|| ps.getCropBottom() != 0 || ps.getCropRight() != 0;
				}

				if (!isCropped)
				{
					drawEntry(label, kind, bounds);
				}
				else
				{
					PictureFormat2 pictureStyle = (PictureFormat2) label;
					// size of original image, as it would be with no cropping applied
					RectF rcDraw = new RectF(0.0f, 0.0f, bounds.width() / (1.0f - pictureStyle.getCropTop()
							- pictureStyle.getCropBottom()), bounds.height() / (1.0f - pictureStyle.getCropLeft() - pictureStyle.getCropRight()));

					// shift the edges in the direction opposite the crop
					rcDraw.offset(bounds.left - pictureStyle.getCropTop() * rcDraw.width(), bounds.top - pictureStyle.getCropLeft() * rcDraw.height());

					/* clip rectangle is the original bounding rect, the rect
					 * sent to drawEntry is expanded instead. */
					canvas.save();
					canvas.clipRect(bounds);
					drawEntry(label, kind, rcDraw);
					canvas.restore();
				}
			}
			else if (fill instanceof GradientFill)
			{
				drawGradient((GradientFill) fill);
			}

			// Undoes the save before clipPath; clearing the shader and colour filter keeps them
			// out of the next fill.
			canvas.restore();
			paint.setShader(null);
			paint.setColorFilter(null);
		}
	}

}
