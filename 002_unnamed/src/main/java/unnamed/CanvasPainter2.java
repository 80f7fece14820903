/*
 * Draws text, bitmaps, clips and stroked or filled VectorPath shapes onto an Android Canvas. Each
 * draw method saves the canvas, concatenates the shared GraphicsState matrix, draws with one
 * reused Paint and then restores the canvas. Brushes, stroke settings and the current path come
 * from the GraphicsState and RenderContext2 given to the constructor. Text settings are held here
 * and must be set before drawText is called. pendingColor is one-shot: drawText and the image
 * brush reset it to -1 once they have used it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;

public final class CanvasPainter2
{
	Canvas canvas;
	RenderContext2 context;
	GraphicsState state;
	/**
	 * Reused by drawText for text of at most 32 characters, since each character takes an x and a
	 * y entry (32 × 2 = 64).
	 */
	private float[] scratchBuffer = new float[64];
	FontSpec textStyle;
	Paint paint;
	Paint bitmapPaint = null;
	int textColor;
	int pendingColor = -1;
	/**
	 * 2 makes drawText fill a box behind the text; 1 makes the image brush take its alpha from
	 * pendingColor.
	 */
	int fillMode = 2;
	int paintMode = 13;
	/**
	 * Bit 1 selects the current-path position and per-character spacing, bits 2 and 4 choose the
	 * alignment, and bits 8 and 0x10 choose the vertical offset.
	 */
	int textFlags = 0;
	float scaleX;
	float scaleY;

	public CanvasPainter2(
					RenderContext2 context,
					GraphicsState state,
					Canvas canvas)
	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textColor = 0xFF000000;
		this.state = state;
		this.context = context;
		this.canvas = canvas;
		// scaleX is the raw x-scale entry only, while scaleY is the length of the matrix's y
		// column, so scaleY also reflects rotation and skew.
		scaleX = ShapeUtils.getScaleX(canvas.getMatrix());
		float[] values = new float[9];
		canvas.getMatrix().getValues(values);
		scaleY = (float) Math.hypot(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]);
	}

	public void drawTextAt(String text, int x, int y)
	{
		drawText(text, x, y, null);
	}

	/**
	 * Type 0 sets a solid colour and clears the shader, and type 1 tiles the source image as a
	 * shader; any other type leaves the paint as it was.
	 */
	private void applyBrush(Fill3 brush)
	{
		switch (brush.getType())
		{
			case 0: // solid color
			{
				ColorValue2 colorValue = (ColorValue2) brush;
				paint.setColor(colorValue.getColor());
				paint.setShader(null);
				break;
			}
			case 1: // image pattern
			{
				ImageSource2 image = ((BitmapOp) brush).source;
				if (image != null)
				{
					if (fillMode == 1)
						image.setAlpha(pendingColor);

					pendingColor = -1;

					Bitmap bitmap = image.getBitmap();
					if (bitmap != null)
					{
						// Scale factors below 0.5 are clamped, so a canvas scale of 0.2 still
						// turns an 8×8 image into a 4×4 tile, and a scale of 2 gives 16×16.
						float scaleX = this.scaleX < 0.5f ? 0.5f : this.scaleX;
						float scaleY = this.scaleY < 0.5f ? 0.5f : this.scaleY;
						Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (scaleX * bitmap.getWidth()), (int) (scaleY * bitmap.getHeight()), true);
						if (scaledBitmap != null)
						{
							bitmap.recycle();
							BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
							paint.setShader(shader);
						}
					}
				}
				break;
			}
		}
	}

	private void concatMatrix()
	{
		canvas.concat(state.matrix);
	}

	public void drawText(String text, int x, int y, int[] spacing)
	{
		if ((textFlags & 1) != 0)
		{
			if (context.currentPath != null)
			{
				x = (int) context.currentPath.lastX;
				y = (int) context.currentPath.lastY;
			}
		}

		canvas.save();
		concatMatrix();
		canvas.translate(x, y);

		// Vertical offset from the baseline: bits 8 and 0x10 together give 0, bit 8 alone gives
		// -6/30 of the text size, and otherwise it is 27/30; at size 30 that is -6 or 27.
		int textSize = 0;
		if ((textFlags & 0x18) != 0x18)
		{
			if ((textFlags & 8) != 0)
			{
				textSize = (int) ((-6F * paint.getTextSize()) / 30F);
			}
			else
			{
				textSize = (int) ((27F * paint.getTextSize()) / 30F);
			}
		}

		// Fill a box behind the text with the pending color
		if (fillMode == 2)
		{
			VectorPath path = new VectorPath();
			// At size 30 with offset 27 and 4 characters, the box runs from y 4.5 to 34.5 and is
			// 60 wide; right alignment shifts it by -60 and centre alignment by -30.
			float margin = (paint.getTextSize() * 3F) / 4F;
			float height = 0 + -margin + textSize;
			float width = (paint.getTextSize() * text.length()) / 2F;
			float height2 = height + paint.getTextSize();

			float xShift = 0;
			if ((textFlags & 6) == 6)
				xShift -= width / 2;
			else if ((textFlags & 2) != 0)
				xShift -= width;

			path.moveTo(xShift, height);
			path.lineTo(xShift + width, height);

			path.lineTo(xShift + width, height2);
			path.lineTo(xShift, height2);

			path.close();
			// The box is mapped to device coordinates, drawn under an identity matrix, and then
			// the matrix from before the rotation is put back, so the text rotation below is
			// applied only once.
			Matrix savedMatrix = canvas.getMatrix();
			
			if(textStyle != null)
			{
				if(textStyle.isFlagSet()&& textStyle.escapement != 0)
				{
					canvas.rotate(-textStyle.escapement + 180);
				}
				if(!textStyle.isFlagSet() && textStyle.orientation != 0)
				{
					canvas.rotate(-textStyle.orientation + 180);
				}
			}
			path.applyMatrix(canvas.getMatrix());
			Matrix matrix = new Matrix();
			canvas.setMatrix(matrix);
			paint.setColor(pendingColor);
			paint.setStyle(Paint.Style.FILL);
			path.draw(canvas, paint);
			canvas.setMatrix(savedMatrix);
		}

		// Uses escapement when the style flag is set and orientation otherwise; an angle of zero
		// skips the rotation.
		if(textStyle != null)
		{
			if(textStyle.isFlagSet()&& textStyle.escapement != 0)
			{
				canvas.rotate(-textStyle.escapement + 180);
			}
			if(!textStyle.isFlagSet() && textStyle.orientation != 0)
			{
				canvas.rotate(-textStyle.orientation + 180);
			}
		}
		
		paint.setTextAlign(
						(textFlags & 6) == 6
										? Paint.Align.CENTER
										: ((textFlags & 2) != 0
														? Paint.Align.RIGHT
														: Paint.Align.LEFT));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setShader(null);

		if ((textFlags & 1) != 0 && spacing != null)
		{
			// advance ends as the smallest of the last spacing entry and the first n-1 entries, so
			// spacing needs at least one entry and at least n-1 entries.
			float advance = spacing[spacing.length - 1];
			int n = text.length();
			float positions[];
			/**
			 * Assume that positions are interleaved as x,y for each char n
			 */
			if (n > 32)
				positions = new float[n * 2];
			else
				positions = scratchBuffer;
			// Each character sits at the sum of the spacings before it; spacing {10, 12, 8} for
			// "abc" gives x positions 0, 10 and 22 and an advance of 8.
			positions[0] = 0;
			positions[1] = textSize;
			for (int i = 0; i < n - 1; i++)
			{
				positions[2 * (i + 1) + 0] = positions[2 * (i + 0) + 0] + spacing[i];
				positions[2 * (i + 1) + 1] = textSize;
				if (!(advance < spacing[i]))
					advance = spacing[i];
			}
			if (n == 1 && context.currentPath != null)
				context.currentPath.lastX += advance;
			if (paint.getTextSize() < advance / 10F)
				paint.setTextSize(advance);
			canvas.drawPosText(text, positions, paint);
		}
		else
		{
			canvas.drawText(text, 0, textSize, paint);
			// The current path moves right by the character count times the text size, and its y
			// stays at the last move point.
			if (context.hasCurrentPath())
			{
				VectorPath vectorPath = context.getCurrentPath();
				context.moveTo((int) (vectorPath.lastX + (text.length() * paint.getTextSize())), (int) vectorPath.lastY);
			}
		}
		pendingColor = -1;
		canvas.restore();
	}

	public FontSpec getTextStyle()
	{
		return textStyle;
	}

	public void setTextStyle(FontSpec fontSpec)
	{
		textStyle = fontSpec;

		if (fontSpec != null)
		{
			paint.setTypeface(fontSpec.getTypeface());
			paint.setTextSize(fontSpec.getSize());
			paint.setUnderlineText(fontSpec.underline);
			paint.setStrikeThruText(fontSpec.strikeOut);
			if (fontSpec.getSpacing() != 0)
			{
				paint.setTextSkewX(fontSpec.getSpacing() / 3600);
			}
		}
	}

	/**
	 * A negative size mirrors the image on that axis: width -100 for a 50-pixel-wide image scales
	 * it by 2 and flips it, so it fills x-100 to x. source must be a PixelBuffer.
	 */
	public void drawBitmap(ImageSource2 source, int x, int y, int width, int height) throws OutOfMemoryError
	{
		if (source == null)
			return;

		canvas.save();
		concatMatrix();
		PixelBuffer pixelBuffer = (PixelBuffer)source;
		canvas.translate(x, y);

		canvas.scale(
						(float) Math.abs(width) / pixelBuffer.getWidth(),
						(float) Math.abs(height) / pixelBuffer.getHeight());

		if (width < 0)
			canvas.scale(-1, 1);
		if (height < 0)
			canvas.scale(1, -1);

		if(bitmapPaint == null)
			bitmapPaint = new Paint();
		
		bitmapPaint.setXfermode(source.getXfermode());

		canvas.drawBitmap(pixelBuffer.getPixels(),
						0,
						pixelBuffer.getWidth(),
						0,
						0,
						pixelBuffer.getWidth(),
						pixelBuffer.getHeight(),
						pixelBuffer.hasAlpha(),
						bitmapPaint);
		canvas.restore();
	}


	/**
	 * Copies the path so that transforming it by the state matrix leaves the VectorPath's own Path
	 * untouched.
	 */
	public void clipPath(VectorPath vectorPath, Region.Op operation)
	{
		Path clonePath = new Path(vectorPath.getPath());
		clonePath.transform(state.matrix);
		canvas.clipPath(clonePath, operation);
	}

	public void clipRect(IntRect bounds, Region.Op operation)
	{
		Path path = new Path();
		path.addRect(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, Path.Direction.CW);
		path.transform(state.matrix);
		canvas.clipPath(path, operation);
	}

	public void clipToRect(IntRect bounds)
	{
		Path path = new Path();
		path.addRect(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, Path.Direction.CW);
		path.transform(state.matrix);
		canvas.clipPath(path);
	}

	public void setPaintMode(int mode)
	{
		this.paintMode = mode;
	}

	public void strokePath(VectorPath vectorPath)
	{
		canvas.save();
		concatMatrix();
		canvas.scale(1, 1);

		if (state.clipState != null)
		{
			// Sets the minimum stroke width: with a state x-scale of 0.25 and a canvas x-scale of
			// 2, it is max(4, 0.5) = 4 local units.
			float clipscale = Math.max(1F / ShapeUtils.getScaleX(state.matrix), 1F / scaleX);
			state.clipState.applyTo(paint, clipscale);
		}

		vectorPath.rebuildPath();
		Fill3 brush = state.fillColor;
		switch (paintMode)
		{
			case 1:
				brush = ColorValue2.BLACK;
				break;
			case 16:
				brush = ColorValue2.WHITE;
				break;
		}

		if (brush != null)
			applyBrush(brush);

		paint.setStyle(Paint.Style.STROKE);
		vectorPath.draw(canvas, paint);
		canvas.restore();
	}

	/**
	 * Commands are mapped through the full canvas matrix and rounded to whole pixels, then drawn
	 * under an identity matrix, so the path stays in device coordinates afterwards.
	 * state.strokeColor is passed to applyBrush without a null check.
	 */
	public void fillPath(VectorPath vectorPath)
	{
		canvas.save();
		concatMatrix();
		vectorPath.applyMatrix(canvas.getMatrix());

		Matrix matrix = new Matrix();
		canvas.setMatrix(matrix);

		applyBrush(state.strokeColor);
		paint.setStyle(Paint.Style.FILL);
		vectorPath.draw(canvas, paint);
		canvas.restore();
	}

	public void setFillMode(int fillMode)
	{
		this.fillMode = fillMode;
	}

	public void setTextFlags(int flags)
	{
		this.textFlags = flags;
	}

	public void setPendingColor(int pendingColor)
	{
		this.pendingColor = pendingColor;
	}

	public int getPendingColor()
	{
		return pendingColor;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

}
