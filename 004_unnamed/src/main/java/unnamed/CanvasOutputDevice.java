/*
 * Draws text, lines, arcs, rectangles, shapes, bitmaps and backgrounds onto an Android Canvas,
 * taking coordinates in the map mode of a Transform and turning them into pixels with its scale
 * and offset. A typical draw call sets the canvas matrix to the mapping offset through
 * applyTransform, rebuilds the shared paint through applyFont or applyPaint, and, when a clip
 * region is set, wraps the draw between saveClip and canvas.restore. Left-to-right text is
 * measured and placed one char at a time: widths are taken at an enlarged size and divided back by
 * a resolution factor, and non-CJK chars use 0.88 of their measured width. The device size is
 * cached lazily, and push and restore save and bring back styles, mapping and clip region through
 * a stack.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Style getters and setters called here without a receiver, such as getTextStyle, getFillState and
 * getPaintState, come from TextPainter2 or its ancestors; applyFont and applyPaint read them at
 * draw time.
 */
public final class CanvasOutputDevice extends TextPainter2 {
	/**
	 * Null until a surface is given to the constructor or to attachCanvas; reset sets it back to
	 * null, and most draw methods then throw DrawException.
	 */
	private Canvas canvas;
	/**
	 * Map mode, scale and offset for the coordinate conversions; setTransform and restore swap the
	 * object, while moveTo and zoom change its offset in place.
	 */
	private Transform mapping = new Transform();
	/**
	 * Shared by all drawing. applyFont and applyPaint replace it with a new Paint, so settings
	 * made before either call are lost; text helpers that change its style, size or shader put the
	 * old values back before returning.
	 */
	private Paint paint;
	/**
	 * Saved states for push and restore; push clears it once it holds more than 1000 entries.
	 */
	private Stack<ShapeStyle4> stateStack = new Stack<ShapeStyle4>();


	/**
	 * Background used by fillBackground; no setter exists here, so callers change it through the
	 * object getLayout returns.
	 */
	private PaintStyle fillStyle = new PaintStyle();

	/**
	 * -1 marks a size not yet known. lineTo sets both, and getWidth, getHeight and strokePath fill
	 * in a missing one from the canvas or, when the canvas is null or reports 0, from the screen
	 * size.
	 */
	private float deviceWidth = -1.0f, deviceHeight = -1.0f;

	/**
	 * Passed to most UnitConverter3 calls; the text effect code passes ScreenMetrics.getInstance()
	 * instead.
	 */
	private Platform2 unitConverter = Platform2.getInstance();

	/**
	 * Set to true by the constructor when it installs the antialiasing draw filter.
	 */
	private boolean antialiasEnabled = false;

	private boolean suppressFlag = false;

	/**
	 * Created on the first right-to-left measurement and reused; measureGlyphWidths copies the
	 * size and typeface of the current paint into it on each call.
	 */
	private TextPaint layoutPaint = null;

	/**
	 * When non-null, draw calls clip to the union of its rectangles via saveClip; setClipRegion
	 * and restore replace it, and null turns clipping off.
	 */
	private Region2 clipRegion = null;

	/**
	 * A null surface leaves canvas, paint and text style unset, so nothing can be drawn until
	 * attachCanvas supplies a canvas.
	 */
	public CanvasOutputDevice(CanvasSurface canvasSurface) {
		if (canvasSurface != null) {
			canvas = (Canvas) canvasSurface.getCanvas();

			paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			setTextStyle(new TextStyle2("宋体"));
			// set antialliasing
			try {
				// A null canvas raises a DrawException that the catch just below logs, so
				// construction still completes; otherwise the draw filter adds antialiasing and
				// bitmap filtering to later draws on this canvas.
				if (canvas != null) {
					antialiasEnabled = true;
					final PaintFlagsDrawFilter setfil = new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
					canvas.setDrawFilter(setfil);
					antialiasEnabled = true;
				} else {
					throw new DrawException();
				}
			} catch (DrawException e) {
				LogFacade.debug("OutputDivice", "Antialiasing is error" + e.getMessage());
			}

		}
	}

	/**
	 * Draws a vertical run. y is the distance down the column in pixels and grows by each char's
	 * width divided by resolution, converted with toPixelY and truncated to int, plus dx. CJK
	 * chars advance first and are then drawn upright with the baseline at the new y; other chars
	 * are drawn along path at offset y before advancing, so they lie turned along the vertical
	 * path. Returns the y after the last char. For width 1000, resolution 50 and dx 2, y grows by
	 * (int) toPixelY(20) + 2.
	 */
	private float drawGlyphs(Canvas canvas, String textStr, int firstCharIndex, int charCount, float y, float x,
			float dx, int resolution, float[] charWidths, Path path) {
		for (int i = 0; i < charCount; i++) {
			char c = textStr.charAt(i + firstCharIndex);
			float width = charWidths[i];
			int myWidth = (int) toPixelY(width / resolution);
			if (isCjkChar(c)) {
				y += myWidth + dx;

				// getBaselineOffset rebuilds paint through applyFont(1, true), so each CJK char is
				// drawn with a fresh size-1 vertical font paint.
				canvas.drawText(String.valueOf(c), x, y - getBaselineOffset(), paint);
			} else {
				canvas.drawTextOnPath(String.valueOf(c), path, y, 0, paint);
				y += myWidth + dx;
			}
		}
		return y;
	}

	/**
	 * Builds a new fill paint from the current text style, or leaves paint untouched when there is
	 * none. angle multiplies the text size: drawing passes 1, while measuring passes a resolution
	 * factor so widths come out that many times larger. isVertical picks toFontSizeScaled, which
	 * applies the mapping scale, over the unscaled toFontSize.
	 */
	private void applyFont(float angle, boolean isVertical) {
		if (getTextStyle() != null) {
			// create paint
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);

			if (isVertical) {
				paint.setTextSize(toFontSizeScaled(getTextStyle().getSize()) * angle);
			} else {
				paint.setTextSize(toFontSize(getTextStyle().getSize()) * angle);
			}

			paint.setStrokeWidth(0f);
			paint.setColor(getHorizontalAlignment().getArgb());

			// set typeface
			Typeface fontFamily = getTextStyle().getTypeface();

			// Bold and italic are both synthesized, bold as fake bold text and italic as a -0.5
			// horizontal skew; the typeface itself is set unchanged afterwards.
			if (getTextStyle().getFontStyle() == FontStyle2.ITALIC && getTextStyle().getFontWeight() == FontWeight.BOLD) {
				paint.setFakeBoldText(true);
				paint.setTextSkewX(-0.5f);

			} else if (getTextStyle().getFontWeight() == FontWeight.BOLD) {
				paint.setFakeBoldText(true);

			} else if (getTextStyle().getFontStyle() == FontStyle2.ITALIC) {
				paint.setTextSkewX(-0.5f);

			} else {
				paint.setFakeBoldText(false);
				paint.setTextSkewX(0);
			}
			paint.setTypeface(fontFamily);
		}

	}

	/**
	 * Fills defaultWidths[0..charCount) for str[charIndex, charIndex + charCount) in device units
	 * multiplied by fontSize, which callers divide back out. With disableCjkIndependence the
	 * widths come from measureCjkWidths; otherwise they are pixel widths from a paint fontSize
	 * times larger, converted with fromPixelX, non-CJK ones at 0.88.
	 */
	private void measureTextRange(int fontSize, String str, int charIndex, int charCount, float[] defaultWidths,
			boolean disableCjkIndependence) {
		String substring = str.substring(charIndex, charIndex + charCount);
		if (disableCjkIndependence) {
			measureCjkWidths(substring, fontSize, defaultWidths);
		} else {
			applyFont(fontSize, false);
			measureGlyphWidths(paint, str, charIndex, charCount, defaultWidths);
			for (int i = 0; i < charCount; i++) {
				char c = substring.charAt(i);
				if (isCjkChar(c))
					defaultWidths[i] = fromPixelX(defaultWidths[i]);
				else
					defaultWidths[i] = fromPixelX(defaultWidths[i] * 0.88f);
			}
			// Computes the text size for fontSize and divides fontSize back out, leaving the paint
			// at a size for a multiplier of 1.
			paint.setTextSize(toFontSize(getTextStyle().getSize() * fontSize) / fontSize);
		}
	}

	/**
	 * Whole-text form of measureTextRange. defaultWidths must be exactly text.length() long, since
	 * measureWidths fills that many entries and the loop reads text at every array index; on the
	 * measureCjkWidths path a length mismatch leaves the array untouched.
	 */
	private void measureTextAll(int fontSize, String text, float[] defaultWidths, boolean disableCjkIndependence) {
		if (disableCjkIndependence) {
			measureCjkWidths(text, fontSize, defaultWidths);
		} else {
			applyFont(fontSize, false);
			measureWidths(paint, text, defaultWidths);
			for (int i = 0; i < defaultWidths.length; i++) {
				char c = text.charAt(i);
				if (isCjkChar(c))
					defaultWidths[i] = fromPixelX(defaultWidths[i]);
				else
					defaultWidths[i] = fromPixelX(defaultWidths[i] * 0.88f);
			}
			paint.setTextSize(toFontSize(getTextStyle().getSize() * fontSize) / fontSize);
		}
	}

	/**
	 * Paints the fillStyle background into rect, in pixels. For a bitmap fill, STRETCH scales the
	 * whole image into rect, TILE draws it once at its own size at rect's top-left, REPEAT covers
	 * rect with a repeating shader, and any other mode draws nothing. A fixed colour is clipped to
	 * rect, or covers the whole clip when rect is null; other fill types draw nothing.
	 */
	private void fillBackground(Canvas canvas, RectF rect) {
		if (fillStyle.getType() == FillType.BITMAP) {
			BitmapImpl bitmap = fillStyle.getImage();

			Paint tempPaint = new Paint();

			Rect fSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			switch (fillStyle.getImageMode()) {
			case STRETCH:
				break;

			case TILE:
				// TILE narrows the destination to the bitmap's own size, so the drawBitmap below
				// draws one unscaled copy.
				rect = new RectF(rect.left, rect.top, rect.left + bitmap.getWidth(), rect.top + bitmap.getHeight());
				break;
			case REPEAT:
				BitmapShader shader = new BitmapShader(bitmap.getBitmap(), Shader.TileMode.REPEAT,
						Shader.TileMode.REPEAT);
				tempPaint.setShader(shader);
				if (clipRegion != null) {
					saveClip(canvas);
					canvas.drawRect(rect, tempPaint);
					canvas.restore();
				} else {
					canvas.save();
					canvas.drawRect(rect, tempPaint);
					canvas.restore();

				}
				return;
			default:
				return;
			}
			if (clipRegion != null) {
				saveClip(canvas);
				canvas.drawBitmap(bitmap.getBitmap(), fSrcRect, rect, tempPaint);
				canvas.restore();
			} else {
				canvas.save();
				canvas.drawBitmap(bitmap.getBitmap(), fSrcRect, rect, tempPaint);

				canvas.restore();
			}
		} else if (fillStyle.getType() == FillType.FIXED_COLOR) {
			if (rect != null) {
				canvas.save();
				canvas.clipRect(rect);
				canvas.drawColor(fillStyle.getColor().getArgb());
				canvas.restore();
			} else {
				canvas.drawColor(fillStyle.getColor().getArgb());
			}
		}
	}

	/**
	 * Fills and strokes a geometry shape in the given pixel bounds. The fill is drawn as a
	 * rectangle over the bounds while the canvas is clipped to the shape path, so only the shape's
	 * area is painted; the outline is then stroked on the canvas field, which drawShape also
	 * passes as the canvas argument.
	 */
	private void drawGeometry(Canvas canvas, GraphNode shapeData, RectF shapeBounds) {
		PathBuilder converter = new PathBuilder(shapeData);
		Path polygonPath = converter.toPath(shapeBounds);

		Fill fillStyle = shapeData.getText();
		if (fillStyle != null) {
			canvas.save();
			canvas.clipPath(polygonPath);

			if (fillStyle.getType() == 0) {
				FillShape fill = (FillShape) fillStyle;
				canvas.drawRect(shapeBounds, FillConverter.createPaint(fill, mapping.getScaleX()));
				FillConverter.createPaint(fill, mapping.getScaleX()).setAlpha(0xff);
			}

			else if (2 == fillStyle.getType()) {
				PictureShape2 pictureProperty = (PictureShape2) fillStyle;
				// Picture and connector fills receive the pixel bounds just before their paint is
				// built.
				pictureProperty.setBounds(
						new FloatRectangle(shapeBounds.left, shapeBounds.top, shapeBounds.width(), shapeBounds.height()));
				canvas.drawRect(shapeBounds, FillConverter.createPaint(pictureProperty, mapping.getScaleX()));

			} else if (1 == fillStyle.getType()) {
				ConnectorShape2 connectorProperty = (ConnectorShape2) fillStyle;
				connectorProperty
						.setBounds(new FloatRectangle(shapeBounds.left, shapeBounds.top, shapeBounds.width(), shapeBounds.height()));
				canvas.drawRect(shapeBounds, FillConverter.createPaint(connectorProperty, mapping.getScaleX()));
			}
			canvas.restore();
		}

		// stroke the outline with the line width scaled to pixels
		float linewidth = shapeData.getPath().getWidth();
		float inUnit = UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(), linewidth, Platform2.getInstance());
		// The path width is switched to pixels only for the stroke and set back afterwards, so the
		// shape keeps its own units and a repeated draw does not scale it again.
		shapeData.getPath().setWidth(inUnit * mapping.getScaleX());
		LineRenderer.applyStyle(paint, shapeData.getPath());
		this.canvas.drawPath(polygonPath, paint);
		shapeData.getPath().setWidth(linewidth);
	}

	/**
	 * Fills defaultWidthArray[0..charCount) with pixel widths. Right-to-left text is laid out
	 * whole in a StaticLayout as wide as its advance sum, and each char's width is taken from its
	 * selection box, so the widths follow the bidi layout and joined forms. Other text takes each
	 * char's advance measured alone, as each is drawn alone (the advances of the substring would
	 * give a ligature such as fi whole to its first char).
	 */
	private void measureGlyphWidths(Paint paint, String text, int firstCharIndex, int charCount,
			float[] defaultWidthArray) {
		// Direction is tested on the whole text, not only on the measured range.
		if (BidiUtils.isRightToLeft2(text)) {
			if (layoutPaint == null) {
				layoutPaint = new TextPaint();
			}
			layoutPaint.setTextSize(paint.getTextSize());
			layoutPaint.setTypeface(paint.getTypeface());

			float[] baseWidths = new float[text.length()];
			paint.getTextWidths(text, 0, text.length(), baseWidths);
			float totalWidth = 0;
			for (int i = 0; i < text.length(); i++) {
				totalWidth += baseWidths[i];
			}
			// The layout width is the truncated sum of the text's advances, and firstCharIndex
			// indexes into the whole text as laid out.
			StaticLayout layout = new StaticLayout(text, layoutPaint, (int) totalWidth, Layout.Alignment.ALIGN_OPPOSITE, 0, 0,
					true);

			Path rectPath = new Path();
			RectF rectF = new RectF();
			paint.setStyle(Paint.Style.FILL);

			for (int i = 0; i < charCount; i++) {
				layout.getSelectionPath(firstCharIndex + i, firstCharIndex + i + 1, rectPath);
				rectPath.computeBounds(rectF, false);
				defaultWidthArray[i] = rectF.width();
			}

		} else {
			for (int i = 0; i < charCount; i++) {
				defaultWidthArray[i] = paint.measureText(text, firstCharIndex + i, firstCharIndex + i + 1);
			}
		}

	}

	/**
	 * Measures every char of text; defaultWidthArray must hold at least text.length() entries.
	 */
	private void measureWidths(Paint paint, String text, float[] defaultWidthArray) {
		measureGlyphWidths(paint, text, 0, text.length(), defaultWidthArray);
	}

	/** 
	 * 画虚线 
	 * @param lineStyle 线型枚举 
	 * @param startPoint 起始点 
	 * @param endPoint 结束点 
	 * @throws DrawException 
	 */
	private void drawStyledLine(UnderlineType lineStyle, FloatPoint startPoint, FloatPoint endPoint) throws DrawException {
		// Strokes an underline-style line between two points in map units. Its width is getAscent
		// converted to pixels, scaled and weighted by LineRenderer.heavyScale; none draws nothing,
		// sng and dbl go to drawParallelLine as solid lines, and other styles draw a dashed path.
		// Throws DrawException when there is no canvas.
		if (canvas != null) {
			float emuWidth = UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(), getAscent(), unitConverter);
			float lineWidth = LineRenderer.heavyScale(lineStyle, emuWidth * mapping.getScaleX());

			if (lineStyle != UnderlineType.none) {
				applyTransform();
				applyPaint(true);

				if (lineStyle == UnderlineType.sng || lineStyle == UnderlineType.dbl) {
					drawParallelLine(lineStyle, startPoint, endPoint);
				} else {
					Path path = LineRenderer.linePath(lineStyle, lineWidth, (int) toPixelX(startPoint.getX()),
							(int) toPixelY(startPoint.getY()), (int) toPixelX(endPoint.getX()), (int) toPixelY(endPoint.getY()));
					PathEffect dashEffect = LineRenderer.borderDashEffect(lineStyle, lineWidth);
					// applyPaint replaces paint, so it is built here before the dash effect is set
					// on it; the stroke width comes from applyPaint, while lineWidth only sizes
					// the path and dashes.
					applyPaint(true);
					paint.setPathEffect(dashEffect);
					if (clipRegion != null) {
						saveClip(canvas);
						canvas.drawPath(path, paint);
						canvas.restore();
					} else {
						canvas.drawPath(path, paint);
					}
				}
			}
		} else {
			throw new DrawException();
		}
	}

	/**
	 * Draws an arc inside bounds given in map units; the angles go to Canvas.drawArc unchanged,
	 * useCenter closes the arc through the centre as a wedge, and isLineStyle picks the stroke or
	 * the fill paint.
	 */
	private void drawArcPart(FloatRectangle bounds, float startAngle, float arcAngle, boolean useCenter, boolean isLineStyle)
			throws DrawException {
		if (canvas != null) {
			RectF oval = new RectF(toPixelX(bounds.getLeft()), toPixelY(bounds.getTop()), toPixelX(bounds.getRight()),
					toPixelY(bounds.getBottom()));

			applyTransform();
			applyPaint(isLineStyle);
			if (clipRegion != null) {
				saveClip(canvas);
				canvas.drawArc(oval, startAngle, arcAngle, useCenter, paint);
				canvas.restore();
			} else {
				canvas.drawArc(oval, startAngle, arcAngle, useCenter, paint);
			}
		} else {
			throw new DrawException();
		}

	}

	/**
	 * Draws an edge shape's paths through a CanvasRenderer. The canvas matrix is replaced by
	 * matrix, so the caller saves the canvas before and restores it after; the renderer origin
	 * moves to the bounds' top-left, and line is null when the stroke width is zero.
	 */
	private static void drawPicture(GraphEdge shape, RectF bounds, PathData[] paths, LineFormat line, Matrix matrix,
			Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		canvas.setMatrix(matrix);

		CanvasRenderer customGraphics = new CanvasRenderer(DefaultMediaStore.getInstance());
		customGraphics.attachCanvas(canvas);
		customGraphics.translate(bounds.left, bounds.top);

		for (int i = 0; i < paths.length; i++) {
			customGraphics.drawShape(paths[i], line, FillConverter.toDrawable(shape.getText()));
		}
	}

	/**
	 * Outlines the text with the run decoration: its width in pixels scaled by scaleY, its colour,
	 * and dashes when a dash style is set. With fillEffect the outline is drawn as the mirrored
	 * reflection, otherwise at the normal positions. Style, colour, width and path effect are put
	 * back afterwards; a null decoration draws nothing.
	 */
	private void drawTextStroke(GlyphLayout textGlyphs, Canvas canvas, LineFormat2 strokeEffect, TextWarp effectGeom,
			Effect fillEffect) {
		if (strokeEffect != null) {
			// Save original attribute
			Paint.Style originalStyle = paint.getStyle();
			int originalColor = paint.getColor();
			float originalStrokeWidth = paint.getStrokeWidth();
			PathEffect originalPathEffect = paint.getPathEffect();

			// Stroke attribute
			float width = UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(), strokeEffect.getWidth(),
					ScreenMetrics.getInstance());
			float strokeWidth = width * mapping.getScaleY();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeEffect.getColor().getArgb());
			LineDashStyle lineDash = strokeEffect.getStyle();
			if (lineDash != null) {
				PathEffect dashEffect = LineRenderer.dashEffect(lineDash, strokeWidth);
				paint.setPathEffect(dashEffect);
			}
			// The colour is set before this call, so the reflection gradient is built from the
			// decoration colour.
			if (fillEffect != null) {
				drawTextGradientFill(textGlyphs, canvas, fillEffect, effectGeom);
			} else {
				drawTextPlain(textGlyphs, canvas, effectGeom);
			}

			// Restore the style
			paint.setStyle(originalStyle);
			paint.setColor(originalColor);
			paint.setStrokeWidth(originalStrokeWidth);
			paint.setPathEffect(originalPathEffect);
		}
	}

	/**
	 * Draws the mirrored reflection of the glyphs; fillEffect must be a ReflectionEffect. The
	 * paint colour gets a vertical gradient whose alphas are the start and end positions as
	 * fractions of 100000 mapped to 0..255, so 100000 gives 255 and 50000 gives 127. Shader and
	 * mask filter are put back afterwards.
	 */
	private void drawTextGradientFill(GlyphLayout textGlyphs, Canvas canvas, Effect fillEffect, TextWarp effectGeom) {
		if (fillEffect != null) {
			ReflectionEffect reflection = (ReflectionEffect) fillEffect;
			Shader oldShader = paint.getShader();
			MaskFilter oldFilter = paint.getMaskFilter();

			float[] glyphLocations = textGlyphs.getPositions();
			String textString = textGlyphs.getLabel();

			float distance = UnitConverter3.convert(MapMode.MAP_PIXELY, MapMode.MAP_EMU, reflection.getDistance(),
					ScreenMetrics.getInstance());
			float fontScaleFactor = UnitConverter3.convert(MapMode.MAP_100TH_POINT, MapMode.MAP_EMU, getTextStyle().getSize(),
					ScreenMetrics.getInstance()) / (2260 / 200.0f);
			// Reflection gap in pixels: the EMU distance converted to pixel Y, times the font-size
			// factor, times scaleY.
			float distPixels = distance * fontScaleFactor * mapping.getScaleY();

			int textLength = textString.length();
			float glyphHeight = textGlyphs.getHeight();
			// Only the first char's y is used for the gradient and the mirror line, since
			// computeCharPositions gives every char the same baseline.
			if (effectGeom == null) {
				Shader shader = new LinearGradient(0,
						glyphLocations[1] - distPixels - glyphHeight * (reflection.getEndAlpha() / 100000.0f),
						0, glyphLocations[1] - distPixels,
						ColorMath.setAlpha(paint.getColor(), (int) ((reflection.getStartPosition() / 100000.0f) * 0xff)),
						ColorMath.setAlpha(paint.getColor(), (int) ((reflection.getEndPosition() / 100000.0f) * 0xff)),
						Shader.TileMode.CLAMP);
				paint.setShader(shader);
				canvas.save();
				// Translating by twice the baseline y0 and flipping y maps a point y to 2 * y0 -
				// y, so a char drawn at y0 - d lands at y0 + d, d pixels below its baseline.
				Matrix reflectedM = new Matrix();
				reflectedM.preScale(1, -1);
				canvas.translate(0, glyphLocations[1] * 2);
				canvas.concat(reflectedM);
				for (int i = 0; i < textLength; i++) {
					canvas.drawText(String.valueOf(textString.charAt(i)), glyphLocations[i * 2],
							glyphLocations[i * 2 + 1] - distPixels, paint);
				}
				canvas.restore();
			} else {
				Matrix[] matrices = effectGeom.getMatrices();
				float[] locations = effectGeom.getPoints();
				FloatRectangle flatBounds = effectGeom.getBounds();

				Shader shader = new LinearGradient(0,
						flatBounds.getTop() + effectGeom.getTextHeight() / 3
								- distPixels - reflection.getEndAlpha() / 100000.0f * effectGeom.getTextHeight(),
						0,
						flatBounds.getTop() - distPixels + effectGeom.getTextHeight() / 3,
						ColorMath.setAlpha(paint.getColor(), (int) ((reflection.getStartPosition() / 100000.0f) * 0xff)),
						ColorMath.setAlpha(paint.getColor(), (int) ((reflection.getEndPosition() / 100000.0f) * 0xff)),
						Shader.TileMode.CLAMP);
				paint.setShader(shader);
				for (int i = 0; i < textLength; i++) {
					Matrix reflectedM = new Matrix(matrices[i]);
					canvas.save();
					// Each warped char is mirrored about the line at flatBounds top plus half the
					// text height: the translation by twice the top plus the height, then the y
					// flip applied after the char's own warp matrix.
					canvas.translate(0, flatBounds.getTop() * 2 + effectGeom.getTextHeight());
					reflectedM.postScale(1, -1);

					canvas.concat(reflectedM);
					canvas.drawText(String.valueOf(textString.charAt(i)), locations[i * 2], locations[i * 2 + 1] - distPixels,
							paint);
					canvas.restore();
				}
			}
			paint.setMaskFilter(oldFilter);
			paint.setShader(oldShader);
		}
	}

	/**
	 * Draws a blurred halo: the glyphs are stroked with twice the glow radius in pixels, blurred
	 * by that radius, in the glow colour, either mirrored as a reflection when fillEffect is given
	 * or at normal positions. glowEffect must be a GlowEffect; style, mask filter, colour and
	 * stroke width are put back afterwards.
	 */
	private void drawTextGlow(GlyphLayout textGlyphs, Canvas canvas, Effect glowEffect, TextWarp effectGeom, Effect fillEffect) {
		if (glowEffect != null) {
			GlowEffect glowPr = (GlowEffect) glowEffect;

			MaskFilter oldFilter = paint.getMaskFilter();
			Paint.Style oldStyle = paint.getStyle();
			int oldColor = paint.getColor();

			float oldStrokeWidth = paint.getStrokeWidth();
			paint.setStyle(Paint.Style.STROKE);
			float size = UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(), glowPr.getRadius(),
					ScreenMetrics.getInstance());
			float width = size * mapping.getScaleX();
			paint.setStrokeWidth(2 * width);

			BlurMaskFilter maskFilter = new BlurMaskFilter(width, BlurMaskFilter.Blur.NORMAL);
			paint.setMaskFilter(maskFilter);
			paint.setColor(glowPr.getColor().getArgb());

			if (fillEffect != null) {
				drawTextGradientFill(textGlyphs, canvas, fillEffect, effectGeom);
			} else {
				drawTextPlain(textGlyphs, canvas, effectGeom);
			}

			// return format
			paint.setStyle(oldStyle);
			paint.setMaskFilter(oldFilter);

			paint.setColor(oldColor);
			paint.setStrokeWidth(oldStrokeWidth);
		}
	}

	/**
	 * Draws each char of the layout alone. Without a warp, positions holds x,y pairs in pixels;
	 * with one, the warp's points are used and each char's matrix is applied inside save and
	 * restore so the matrices do not add up.
	 */
	private void drawTextPlain(GlyphLayout textGlyphs, Canvas canvas, TextWarp effectGeom) {
		float[] glyphLocations = textGlyphs.getPositions();
		String glyphText = textGlyphs.getLabel();
		int textLength = glyphText.length();
		if (effectGeom == null) {
			for (int i = 0; i < textLength; i++) {
				canvas.drawText(String.valueOf(glyphText.charAt(i)), glyphLocations[i * 2], glyphLocations[i * 2 + 1], paint);
			}
		} else {
			Matrix[] matrices = effectGeom.getMatrices();
			float[] locations = effectGeom.getPoints();

			for (int i = 0; i < textLength; i++) {
				canvas.save();
				canvas.concat(matrices[i]);
				canvas.drawText(String.valueOf(glyphText.charAt(i)), locations[i * 2], locations[i * 2 + 1], paint);
				canvas.restore();
			}
		}
	}

	/**
	 * Runs before the plain text is drawn, so glow and reflection lie beneath it. A glow is drawn
	 * around the text; with a reflection as well, the glow is drawn again for the mirrored copy,
	 * followed by the mirrored fill and its outline with the run decoration.
	 */
	private void drawTextEffects(GlyphLayout glyphs, Canvas canvas, TextRun2 run, TextWarp warp) {
		EffectMap effects = run.getSpans();
		if (effects != null) {
			Effect glowEffect = effects.getEffect(EffectType2.glow);
			if (glowEffect != null) {
				drawTextGlow(glyphs, canvas, glowEffect, warp, null);
			}
			Effect reflectEffect = effects.getEffect(EffectType2.reflection);
			if (reflectEffect != null) {
				if (glowEffect != null) {
					drawTextGlow(glyphs, canvas, glowEffect, warp, reflectEffect);
				}
				drawTextGradientFill(glyphs, canvas, reflectEffect, warp);
				drawTextStroke(glyphs, canvas, run.getDecoration(), warp, reflectEffect);
			}
		}
	}

	/**
	 * Widths that give every CJK char the same size: each CJK entry is getLineHeight() times
	 * fontSize, and each other char is 100 * fromPixelY(width) / 96 measured with a paint fontSize
	 * times larger. Does nothing unless the array length equals the text length. Example: line
	 * height 20 units and fontSize 50 give 1000 for each CJK char, which callers divide back to
	 * 20.
	 */
	private void measureCjkWidths(String text, float fontSize, float[] defaultWidthArray) {
		if (defaultWidthArray.length == text.length()) {
			// getLineHeight rebuilds paint at size 1, so it has to run before applyFont(fontSize,
			// false) sets the measuring size.
			float lineHeightMean = getLineHeight();

			applyFont(fontSize, false);
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (!isCjkChar(c)) {
					float cWidth[] = new float[1];
					measureWidths(paint, String.valueOf(c), cWidth);
					defaultWidthArray[i] = 100 * fromPixelY(cWidth[0]) / 96.0f;
				} else {
					defaultWidthArray[i] = lineHeightMean * fontSize;
				}
			}
			paint.setTextSize(toFontSize(getTextStyle().getSize() * fontSize) / fontSize);
		}
	}

	/**
	 * Draws, for right-to-left text, only chars easNum..easNumEnd of overString by drawing the
	 * whole string and clipping to their width. Widths after easNumEnd shift the string left and
	 * widths inside the range set the clip width. Example: widths 10, 20, 30, 40 and range 1..2
	 * give a 40 pixel shift and a 50 pixel clip, so in visual right-to-left order char 3 falls
	 * left of the clip and char 0 right of it. charWidthArray is indexed by position in
	 * overString, in pixels.
	 */
	private void drawUnderline(String overString, int easNum, int easNumEnd, Canvas canvas, Paint fontPaint,
			float[] charWidthArray, float fontSize, FloatPoint startXY) {
		canvas.save();
		int length = overString.length();
		float allLineInterval = 0;
		float overlineInterval = 0;
		for (int i = 0; i < length; i++) {
			if (i > easNumEnd) {
				allLineInterval += -charWidthArray[i];
			}
			if (i >= easNum && i <= easNumEnd) {
				overlineInterval += charWidthArray[i];
			}

		}

		float startX = toPixelX(startXY.getX());

		float sub1 = getBaselineOffset();
		float startY = toPixelY(startXY.getY());
		float sub2 = toPixelY(fontSize);
		// The clip spans from fontSize, converted to pixels, above the start y down to the
		// baseline offset below it.
		RectF rf = new RectF(startX, startY - sub2, startX + overlineInterval, startY + sub1);

		canvas.clipRect(rf);

		canvas.drawText(overString, startX + allLineInterval, startY - sub1, fontPaint);

		// The STROKE style set here stays on fontPaint after return.
		fontPaint.setStyle(Paint.Style.STROKE);
		canvas.restore();
	}

	/**
	 * Draws each char at its x,y pair; non-CJK chars are drawn at 0.88 of the paint size, matching
	 * the 0.88 width factor in computeCharPositions, and the size is put back after each one.
	 */
	private void drawCharsScaled(String str, float[] charPos, Canvas canvas) {
		for (int i = 0; i < str.length(); i++) {
			if (isCjkChar(str.charAt(i))) {
				canvas.drawText(String.valueOf(str.charAt(i)), charPos[i * 2], charPos[i * 2 + 1], paint);
			} else {

				float fontSize = paint.getTextSize();
				paint.setTextSize(fontSize * 0.88f);
				canvas.drawText(String.valueOf(str.charAt(i)), charPos[i * 2], charPos[i * 2 + 1], paint);
				paint.setTextSize(fontSize);
			}
		}
	}

	/**
	 * Scales deviceX by scaleX first, then converts from the mapping's map mode to MAP_PIXELX; the
	 * offset is not added here, since applyTransform puts it in the canvas matrix.
	 */
	private float toPixelX(float deviceX) {
		float inUnit = UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(), mapping.getScaleX() * (deviceX),
				unitConverter);
		return inUnit;
	}

	private float toPixelY(float deviceY) {
		float inUnit = UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(), mapping.getScaleY() * (deviceY),
				unitConverter);
		return inUnit;
	}

	/**
	 * Font size in pixels scaled by the smaller of the two scale factors: scaleX 2 and scaleY 1.5
	 * give 1.5 times the unscaled size.
	 */
	private float toFontSizeScaled(float deviceFontSize) {
		float scaleSize = (mapping.getScaleX() < mapping.getScaleY()) ? mapping.getScaleX() : mapping.getScaleY();
		scaleSize *= UnitConverter3.convert(MapMode.MAP_PIXELX, MapMode.MAP_100TH_POINT, deviceFontSize, unitConverter);
		return scaleSize;
	}

	/**
	 * Font size from MAP_100TH_POINT to pixels, without the mapping scale.
	 */
	private float toFontSize(float deviceFontSize) {
		float inpixel = UnitConverter3.convert(MapMode.MAP_PIXELX, MapMode.MAP_100TH_POINT, deviceFontSize, unitConverter);
		return inpixel;
	}

	/**
	 * Converts pixels back to the mapping's map mode without dividing out the scale.
	 */
	private float fromPixelX(float pixels) {
		float indeviceX = UnitConverter3.convert(mapping.getMapMode(), MapMode.MAP_PIXELX, pixels, unitConverter);
		return indeviceX;
	}

	private float fromPixelY(float pixels) {
		float indeviceX = UnitConverter3.convert(mapping.getMapMode(), MapMode.MAP_PIXELY, pixels, unitConverter);
		return indeviceX;
	}

	/**
	 * Line height in map units: 0.89 times the converted value of 0.82943994 times the font's
	 * top-to-bottom span at size 1. Calling it rebuilds paint unscaled at size 1.
	 */
	private float getLineHeight() {
		applyFont(1, false);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float fontHeight = metrics.bottom - metrics.top;
		float lineHeightMean = fromPixelY(0.82943994f * fontHeight);
		return 0.89f * lineHeightMean;
	}

	/**
	 * Returns the bottom font metric in pixels for the scaled size-1 font, which callers subtract
	 * from the y they are given before drawing. Calling it rebuilds paint.
	 */
	private float getBaselineOffset() {
		applyFont(1, true);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return fontMetrics.bottom;
	}

	/**
	 * Replaces the canvas matrix with a pure translation by the mapping offset times the scale, in
	 * pixels; any matrix left on the canvas is discarded.
	 */
	private void applyTransform() {
		Matrix matrix = new Matrix();
		matrix.setTranslate(
				UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(), mapping.getOffset().getX() * mapping.getScaleX(),
						unitConverter),
				UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(), mapping.getOffset().getY() * mapping.getScaleY(),
						unitConverter));
		canvas.setMatrix(matrix);
	}

	/**
	 * Saves the canvas and clips it to the union of the clip rectangles; the caller must call
	 * canvas.restore afterwards. The mapping offset is added to each rectangle before conversion
	 * because Canvas.clipRegion does not pass its region through the canvas matrix.
	 */
	private void saveClip(Canvas canvas) {
		if (clipRegion != null) {
			canvas.save();
			Region region = new Region();
			try {
				for (int k = 0; k < clipRegion.getRectCount(); k++) {
					FloatRectangle rect = clipRegion.getRect(k);
					// Right and bottom get one extra pixel after truncation, so the edge row and
					// column stay inside the clip; with no rectangles the region is empty and
					// nothing is drawn.
					region.op(new Rect((int) (toPixelX(rect.getLeft() + mapping.getOffset().getX())),
							(int) (toPixelY(rect.getTop() + mapping.getOffset().getY())),
							(int) (toPixelX(rect.getRight() + mapping.getOffset().getX()) + 1),
							(int) toPixelY(rect.getBottom() + mapping.getOffset().getY()) + 1), Region.Op.UNION);
				}

				canvas.clipRegion(region);
			} catch (NullPointerException e) {
				LogFacade.error("error", "saveClipCanvas is NullPointerException");
			}
		}
	}

	/**
	 * Draws text top to bottom in a column at ptLeft. resolution is 30000 over the pixel font
	 * size, truncated and capped at 100: 24 pixels give 100, 600 pixels give 50. Widths come from
	 * measureCjkWidths at that resolution, and dx is the pixel gap added after each char. Throws
	 * DrawException without a canvas.
	 */
	@Override
	public void drawOutlineText(String text, FloatPoint ptLeft, int charIndex, int charCount, float width)
			throws DrawException {
		if (canvas == null) {
			throw new DrawException();
		}

		float startY = toPixelY(ptLeft.getY());
		float startX = toPixelX(ptLeft.getX());
		float dx = toPixelX(width);

		int resolution = (int) (30000 / toFontSize(getTextStyle().getSize()));
		if (resolution > 100)
			resolution = 100;
		float[] baseWidths = new float[charCount];
		String subTextString = text.substring(charIndex, charIndex + charCount);
		measureCjkWidths(subTextString, resolution, baseWidths);

		Path path = new Path();
		// The path runs straight down the column from y 0, so a distance along it equals a pixel
		// y, which is how drawGlyphs places non-CJK chars.
		path.moveTo(startX, 0);
		path.lineTo(startX, startY + toPixelY(measureRangeHeight(subTextString, 0, charCount, width)));

		// 图形变换
		applyTransform();
		applyFont(1, true);
		if (clipRegion != null) {
			saveClip(canvas);
			drawGlyphs(canvas, text, charIndex, charCount, startY, startX, dx, resolution, baseWidths, path);
			canvas.restore();
		} else {
			drawGlyphs(canvas, text, charIndex, charCount, startY, startX, dx, resolution, baseWidths, path);
		}
		// The underline is a vertical line down the column, as long as the text's measured height;
		// setAlpha2 is given a fixed value first.
		if (UnderlineType.none != getTextStyle().getUnderline()) {
			FloatPoint startPoint = new FloatPoint(ptLeft.getX(), ptLeft.getY());
			FloatPoint endPoint = new FloatPoint(ptLeft.getX(),
					ptLeft.getY() + measureRangeHeight(subTextString, 0, charCount, width));
			setAlpha2(19050f);
			drawStyledLine(getTextStyle().getUnderline(), startPoint, endPoint);
		}
	}

	/**
	 * Draws one solid line, or for dbl two: one at the given points and one shifted by twice the
	 * line width plus one pixel in the direction of LineRenderer.lineAngle, converted back to map
	 * units. The dbl branch moves startPoint and endPoint in place, so the caller's points end up
	 * shifted.
	 */
	private void drawParallelLine(UnderlineType lineStyle, FloatPoint startPoint, FloatPoint endPoint) {
		float emuWidth = UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(), getAscent(), unitConverter);
		float lineWidth = emuWidth * mapping.getScaleX();
		applyTransform();
		if (lineStyle == UnderlineType.dbl) {
			drawParallelLine(UnderlineType.sng, startPoint, endPoint);
			double angle = LineRenderer.lineAngle((int) startPoint.getX(), (int) startPoint.getY(), (int) endPoint.getX(),
					(int) endPoint.getY());

			float drX = UnitConverter3.convert(mapping.getMapMode(), MapMode.MAP_PIXELX,
					(float) Math.cos(angle) * ((lineWidth * 2) + 1), unitConverter);

			float drY = UnitConverter3.convert(mapping.getMapMode(), MapMode.MAP_PIXELY,
					(float) Math.sin(angle) * ((lineWidth * 2) + 1), unitConverter);
			startPoint.setX(startPoint.getX() + drX);
			startPoint.setY(startPoint.getY() + drY);
			endPoint.setX(endPoint.getX() + drX);
			endPoint.setY(endPoint.getY() + drY);

			drawParallelLine(UnderlineType.sng, startPoint, endPoint);
		} else {
			applyPaint(true);
			if (clipRegion != null) {
				saveClip(canvas);

				canvas.drawLine((int) toPixelX(startPoint.getX()), (int) toPixelY(startPoint.getY()),
						(int) toPixelX(endPoint.getX()), (int) toPixelY(endPoint.getY()), paint);

				canvas.restore();
			} else {
				canvas.drawLine((int) toPixelX(startPoint.getX()), (int) toPixelY(startPoint.getY()),
						(int) toPixelX(endPoint.getX()), (int) toPixelY(endPoint.getY()), paint);
			}
		}

	}

	/**
	 * Returns x,y pairs per char in pixels. Each x is the previous x plus the previous char's
	 * width divided by the resolution (at 88% for non-CJK) plus dx. Every y is the baseline minus
	 * the descent. An empty text has no pairs.
	 */
	private float[] computeCharPositions(String textString, FloatPoint upLeft, float dx) {
		float[] charWidths = new float[textString.length()];
		float[] charPositions = new float[textString.length() * 2];
		// Unlike most methods here, this resolution is a float from the scaled font size, and the
		// widths are taken with the scaled font.
		float resolution = 30000 / toFontSizeScaled(getTextStyle().getSize());
		if (resolution > 100)
			resolution = 100;
		applyFont(resolution, true);
		measureWidths(paint, textString, charWidths);
		paint.setTextSize(toFontSizeScaled(getTextStyle().getSize() * resolution) / resolution);
		if (textString.length() == 0)
			return charPositions;
		charPositions[0] = toPixelX(upLeft.getX());
		// getBaselineOffset rebuilds paint, so paint leaves this method as the scaled size-1 font.
		charPositions[1] = toPixelY(upLeft.getY()) - getBaselineOffset();
		int charIndex = 2;
		// Position i + 1 comes from char i's width, so the loop stops after the last pair and the
		// last char's width is not used. Example: resolution 50, dx 2 and a first CJK char 1000
		// wide give x1 = x0 + 22; a non-CJK one gives x0 + 19.6.
		for (int i = 0; charIndex < (textString.length() * 2); i++) {
			if (isCjkChar(textString.charAt(i))) {
				charPositions[charIndex] = charPositions[charIndex - 2] + (charWidths[i] / resolution) + dx;
				charPositions[charIndex + 1] = toPixelY(upLeft.getY()) - getBaselineOffset();
			} else {
				charPositions[charIndex] = charPositions[charIndex - 2] + (charWidths[i] / resolution) * 0.88f + dx;
				charPositions[charIndex + 1] = toPixelY(upLeft.getY()) - getBaselineOffset();
			}
			charIndex += 2;
		}

		return charPositions;
	}

	/** 
	 * 创建描线(true)或填充(false)用的画笔 
	 */
	private void applyPaint(boolean isLineStyle) {
		// Stroke paints come from getFillState and fill paints from getPaintState, both built by
		// FillConverter with scaleX. The stroke width is getAscent converted from EMU to pixels
		// and scaled.
		float emuWidth = UnitConverter3.convert(MapMode.MAP_PIXELX, MapMode.MAP_EMU, getAscent(), unitConverter);
		float strokeWidth = emuWidth * mapping.getScaleX();
		if (true == isLineStyle) {
			paint = FillConverter.createPaint(getFillState(), mapping.getScaleX());

			paint.setStyle(Paint.Style.STROKE);
			// 设置笔刷的线条风格
			paint.setStrokeWidth(strokeWidth);

		} else {
			paint = FillConverter.createPaint(getPaintState(), mapping.getScaleX());
			paint.setStyle(Paint.Style.FILL);
		}
	}

	/**
	 * True only for a one-char string holding an ASCII space or the ideographic space U+3000.
	 */
	private static boolean isSpace(String str) {
		if (str.equals(" ") || str.equals("\u3000")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * CJK here also covers kana, half- and full-width forms and the Arabic blocks; these chars are
	 * measured and drawn at full size, while most width and drawing code here takes other chars at
	 * 0.88. A lone surrogate char falls in a surrogate block and counts as non-CJK.
	 */
	private static boolean isCjkChar(char c) {
		Character.UnicodeBlock ublock = Character.UnicodeBlock.of(c);
		if (ublock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ublock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ublock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ublock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ublock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ublock == Character.UnicodeBlock.KATAKANA || ublock == Character.UnicodeBlock.HIRAGANA
				|| ublock == Character.UnicodeBlock.ARABIC || ublock == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
				|| ublock == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B)
			return true;
		else
			return false;
	}

	/**
	 * 用背景填充指定区域(为空时填充整个画布)
	 */
	@Override
	public void strokePath(FloatRectangle rect) throws DrawException {
		// A given rect is converted to pixels without the mapping scale. With null, the bounds are
		// the device size moved back by the scaled offset, which the translation from
		// applyTransform cancels, so the background covers the canvas from its top-left corner: a
		// scaled offset of 10 pixels gives a rect starting at -10, drawn at 0.
		if (canvas != null) {
			RectF scaledBounds = null;

			if (rect != null) {
				scaledBounds = new RectF(
						UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(), rect.getLeft(), unitConverter),
						UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(), rect.getTop(), unitConverter),
						UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(), rect.getRight(), unitConverter),
						UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(), rect.getBottom(), unitConverter));
			} else {
				// Get the offset
				float drX = UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(),
						mapping.getOffset().getX() * (-1) * mapping.getScaleX(), unitConverter);
				float drY = UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(),
						mapping.getOffset().getY() * (-1) * mapping.getScaleY(), unitConverter);
				// Get the device's width
				if (-1 == deviceWidth) {
					if (canvas == null || canvas.getWidth() == 0) {
						deviceWidth = Platform2.getScreenWidth();
					} else {
						deviceWidth = canvas.getWidth();
					}
				}

				float w = drX + deviceWidth;

				if (-1 == deviceHeight) {
					if (canvas == null || canvas.getHeight() == 0) {
						deviceHeight = Platform2.getScreenHeight();
					} else {
						deviceHeight = canvas.getHeight();
					}
				}

				float h = drY + deviceHeight;

				scaledBounds = new RectF(drX, drY, w, h);

			}

			applyTransform();
			if (clipRegion != null) {
				saveClip(canvas);
				fillBackground(canvas, scaledBounds);
				canvas.restore();
			} else {
				fillBackground(canvas, scaledBounds);

			}
		} else {
			throw new DrawException();

		}
	}

	/**
	 * 平移坐标原点
	 */
	@Override
	public void moveTo(float offsetX, float offsetY) {
		// Adds to the offset rather than setting it, so calls accumulate; it changes the Transform
		// object handed to setTransform.
		mapping.getOffset().setLocation(mapping.getOffset().getX() + offsetX, mapping.getOffset().getY() + offsetY);
	}

	/**
	 * 填充矩形并画出边框
	 */
	@Override
	public void fillPath(FloatRectangle bounds) throws DrawException {
		// The fill goes first so the border is stroked on top of it; both parts skip a rectangle
		// with zero width or height.
		PerfToken token = PerfCounter.start(PerfTag.OD_DRAW_RT);
		drawRect(bounds, false);

		drawRect(bounds, true);
		PerfCounter.stop(token);
	}

	/**
	 * 获取Canvas对象
	 */
	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * Fixes the device size used by getWidth, getHeight and strokePath; zero or negative values
	 * throw and leave the stored size unchanged.
	 */
	@Override
	public void lineTo(float deviceWidth, float deviceHeight) throws IllegalArgumentException {
		if ((deviceWidth <= 0) || (deviceHeight <= 0)) {
			throw new IllegalArgumentException("Illegal parameter : Width = " + deviceWidth + " Height = " + deviceHeight);
		}
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
	}

	/**
	 * 测量从charIndex开始的,charCount个字符串长度并返回结果
	 */
	@Override
	public float measureRangeWidth(String text, int firstCharIndex, int charCount, float dx) {
		// Width of text[firstCharIndex, firstCharIndex + charCount) in map units, plus dx per
		// char. Glyphs are measured at resolution times the unscaled font size and divided back,
		// non-CJK at 0.88. Example: resolution 50, a Latin char measured 1500 pixels and a CJK
		// char 3000 give 26.4 + 60 pixels before conversion, then 2 * dx is added.
		float currentFontSize = toFontSize(getTextStyle().getSize());

		float resolution = 30000 / currentFontSize;
		if (resolution > 100)
			resolution = 100;

		float totalWidth = 0.0f;
		String textString = text.substring(firstCharIndex, firstCharIndex + charCount);
		// Only the first charCount entries are filled and read.
		float[] glyphWidths = new float[firstCharIndex + charCount];

		applyFont(resolution, false);

		measureGlyphWidths(paint, text, firstCharIndex, charCount, glyphWidths);

		for (int i = 0; i < charCount; i++) {
			char c = textString.charAt(i);
			if (isCjkChar(c))
				totalWidth += (glyphWidths[i] / resolution);
			else
				totalWidth += ((glyphWidths[i] / resolution) * 0.88f);
		}
		paint.setTextSize(toFontSize(getTextStyle().getSize() * resolution) / resolution);

		float textWidth = fromPixelX(totalWidth) + charCount * dx;

		return textWidth;
	}

	/**
	 * Finds how many chars of text[nStartPos, nStartPos + numChars) fit a column of width
	 * fColumnWidth. Returns 0 when the rest of the range fits, -1 when not even the first char
	 * fits or a word starting the line overflows, and otherwise the number of chars for this line;
	 * fLeftSpace and fRightSpace receive the line width with and without trailing spaces. bFont
	 * chooses measureRangeHeight and measureCjkWidths over measureRangeWidth. numChars must be at
	 * least 1, since the first width is read.
	 */
	@Override
	public int layoutText(String text, int nStartPos, int numChars, float fColumnWidth, boolean bBreakWords,
			boolean bFormat, float fCharSpace, Spacing fLeftSpace, Spacing fRightSpace, boolean bFont) {
		float currentFontSize = toFontSize(getTextStyle().getSize());

		// Widths come back multiplied by this factor and are divided by it in the sum below.
		int resolution = (int) (30000 / currentFontSize);
		if (resolution > 100)
			resolution = 100;
		Boolean bInSegment = false;
		int breakLocation = 0;

		String str = text.substring(nStartPos, nStartPos + numChars);
		float[] charWidthArray = new float[numChars];
		// Right-to-left text is measured inside the whole text so the bidi layout applies; other
		// text is measured as the substring alone.
		if (BidiUtils.isRightToLeft2(str)) {
			measureTextRange(resolution, text, nStartPos, numChars, charWidthArray, bFont);
		}

		else {
			measureTextAll(resolution, str, charWidthArray, bFont);
		}

		int j = 0;

		float charSum = 0;
		// The sum is checked before each char is added, so the loop stops one char past the point
		// where the sum first exceeds the column. Example: widths 10, 10, 10 and column 15 end
		// with j = 2 and sum 20; char 1 overflowed and the break falls at 1.
		for (; j < charWidthArray.length; j++) {
			if (charSum > fColumnWidth)
				break;
			// With bBreakWords, breakLocation tracks where the current run of letters began and a
			// non-letter clears it, so a break falls before a word that does not fit.
			if (bBreakWords) {
				char c = text.charAt(j + nStartPos);
				if (Character.isLowerCase(c) || Character.isUpperCase(c)) {
					if (!bInSegment) {
						bInSegment = true;
						breakLocation = j;
					}
				} else {
					if (bInSegment) {
						bInSegment = false;
						breakLocation = 0;

					}
				}
			}

			charSum += (charWidthArray[j] / resolution) + fCharSpace;
		}

		// The whole range was taken and still fits while inside a word, so there is nothing to
		// break.
		if (bInSegment && charWidthArray.length == j && charSum <= fColumnWidth) {
			breakLocation = 0;
		} else {
			// A first char wider than the column, or a word that began at the first char and
			// overflowed, gives -1.
			if ((charWidthArray[0] / resolution) + fCharSpace > fColumnWidth || (breakLocation == 0 && bInSegment)) {
				breakLocation = -1;
			} else if (charWidthArray.length == j && charSum <= fColumnWidth) {
				breakLocation = 0;
			} else if (!bInSegment) {
				// The last char taken, the one that overflowed, is checked for CJK or ASCII
				// punctuation: a punctuation mark stays on this line even though it overflows,
				// while any other char moves to the next line.
				char c = text.substring(nStartPos + j - 1, nStartPos + j).charAt(0);
				boolean isPunctuationChar = false;
				if ('\u3000' <= c && c <= '\u303f') {// Check Chinese punctuation
					isPunctuationChar = true;
				} else if ('\uff0c' == c || '\uff0e' == c || '\uff40' == c || '\uff61' == c || '\uff64' == c
						|| '\uff66' == c || '\uff64' == c) {// Check Chinese punctuation
					isPunctuationChar = true;
				} else if ('!' == c || ',' == c || '.' == c || '`' == c || '?' == c || ':' == c || ';' == c) {// Check English punctuation
					isPunctuationChar = true;
				}
				if (isPunctuationChar) {
					if (j == charWidthArray.length) {
						breakLocation = 0;
					} else {
						breakLocation = j;
					}
				} else {
					breakLocation = j - 1;
				}
			}
		}

		// Justified lines: fLeftSpace is the width up to the break including trailing spaces and
		// fRightSpace the width without them, then the break moves past any spaces so the next
		// line starts at a non-space char; if only spaces remain, the result becomes 0.
		if (breakLocation > 0 && bFormat) { // Justification
			if (bFont) {
				fLeftSpace.setSpacing(measureRangeHeight(text, nStartPos, breakLocation, fCharSpace));

			} else {
				// measure the breaked text which contains space after text
				fLeftSpace.setSpacing(measureRangeWidth(text, nStartPos, breakLocation, fCharSpace));
			}
			int k = breakLocation;
			while (k + nStartPos > 0 && isSpace(text.substring(k + nStartPos - 1, k + nStartPos))) {
				k--;
			}

			if (bFont) {
				fRightSpace.setSpacing(measureRangeHeight(text, nStartPos, k, fCharSpace));

			} else {
				// measure the breaked text which deletes space before text
				fRightSpace.setSpacing(measureRangeWidth(text, nStartPos, k, fCharSpace));
			}

			k = breakLocation;
			while (k < numChars && isSpace(text.substring(k + nStartPos, k + nStartPos + 1))) {
				k++;
			}

			if (k == numChars) {
				breakLocation = 0;
			} else {
				breakLocation = k;
			}
		} else { // Alignment
			// For any other result both widths stay 0 unless the whole range fits, in which case
			// fLeftSpace gets its full width and fRightSpace the same or, with bFormat, the width
			// without trailing spaces.
			float fTmp = 0;
			float fTmp_BreakWithSpace = 0;
			if (breakLocation == 0) {
				float fTmp_BreakWithoutSpace = 0;
				if (bFont) {
					fTmp = measureRangeHeight(text, nStartPos, numChars, fCharSpace);
					fTmp_BreakWithSpace = fTmp;
				} else {
					// measure the breaked text which contains space after text
					fTmp = measureRangeWidth(text, nStartPos, numChars, fCharSpace);
					fTmp_BreakWithSpace = fTmp;
				}
				if (bFormat) {
					// Trailing spaces are trimmed from the local numChars only, for measuring.
					while (numChars > 0 && isSpace(text.substring(numChars + nStartPos - 1, numChars + nStartPos))) {
						numChars--;
					}

					if (bFont) {
						fTmp_BreakWithoutSpace = measureRangeHeight(text, nStartPos, numChars, fCharSpace);

					} else {
						// measure the breaked text which deletes space before text
						fTmp_BreakWithoutSpace = measureRangeWidth(text, nStartPos, numChars, fCharSpace);
					}
					fTmp = fTmp_BreakWithoutSpace;
				}
			}

			fLeftSpace.setSpacing(fTmp_BreakWithSpace);
			fRightSpace.setSpacing(fTmp);

		}

		return breakLocation;
	}

	@Override
	public void drawChars(char[] displayChars, FloatPoint startXY) throws DrawException {
		if (canvas == null) {
			throw new DrawException();
		}
		float fontSize = 1;
		int bulletTypeByte = Integer.valueOf(displayChars[0]);
		String bulletType = String.valueOf(displayChars);
		if (getTextStyle().getFontFamily().equals("AIGDT") && bulletTypeByte == 108) {
			bulletType = "\u2299";
		} else if (getTextStyle().getFontFamily().equals("CommercialPi BT") && bulletTypeByte == 38) {
			bulletType = "\u25cf";
		} else {
			if (getTextStyle().getFontFamily().equals("Arial")) {
				if (bulletTypeByte == 8226) {

					bulletType = "\u2022";
				} else if (bulletTypeByte == 8211) {
					bulletType = "\u2013";

				} else if (bulletTypeByte == 187) {
					bulletType = "\u00bb";
				} else if (bulletTypeByte == 9642) {
					bulletType = "\u25aa";
				} else {
					bulletType = "\u25cf";
				}
			} else if (getTextStyle().getFontFamily().equals("Wingdings")) {
				if (bulletTypeByte == 110) {
					bulletType = "\u25a0";
				} else if (bulletTypeByte == 117) {
					bulletType = "\u25c6";
				} else if (bulletTypeByte == 252) {
					bulletType = "\u221a";
				} else if (bulletTypeByte == 178) {
					bulletType = "\u25c7";
				} else if (bulletTypeByte == 112) {
					bulletType = "\u25a1";
				} else if (bulletTypeByte == 108) {
					bulletType = "\u25cf";
				} else if (bulletTypeByte == 161) {
					bulletType = "\u25cb";
				} else {
					bulletType = "\u25cf";
				}

			} else if (getTextStyle().getFontFamily().equals("Monotype Sorts")) {
				if (bulletTypeByte == 167) {
					bulletType = "\u25a0";
				} else if (bulletTypeByte == 108) {
					bulletType = "\u25cf";
				} else {
					bulletType = "\u25cf";
				}

			} else {
				bulletType = "\u25cf";
			}
		}
		displayChars = bulletType.toCharArray();

		// 字体、颜色、变换设置
		applyFont(fontSize, true);
		applyTransform();
		if (clipRegion != null) {
			saveClip(canvas);
			canvas.drawText(displayChars, 0, displayChars.length, toPixelX(startXY.getX()),
					toPixelY(startXY.getY()) - getBaselineOffset(), paint);
			canvas.restore();
		} else {
			canvas.drawText(displayChars, 0, displayChars.length, toPixelX(startXY.getX()),
					toPixelY(startXY.getY()) - getBaselineOffset(), paint);

		}
	}

	/**
	 * 设置转换信息
	 */
	@Override
	public void setTransform(Transform grMapMode) {
		// Keeps the passed object, so moveTo and zoom later change the caller's Transform too.
		mapping = grMapMode;
	}

	/**
	 * 按指定的坐标、半径画一个圆
	 */
	@Override
	public void drawCircle(FloatPoint centerXY, float fRadius, boolean bFill) throws DrawException {
		// bFill is passed on as applyPaint's isLineStyle, so true strokes an outline and false
		// fills the disc; the radius uses the X conversion only.
		if (canvas != null) {
			applyTransform();
			applyPaint(bFill);
			float cx = toPixelX(centerXY.getX());
			float cy = toPixelY(centerXY.getY());
			float radius = toPixelX(fRadius);

			if (clipRegion != null) {
				saveClip(canvas);
				canvas.drawCircle(cx, cy, radius, paint);
				canvas.restore();
			} else {
				canvas.drawCircle(cx, cy, radius, paint);
			}
		} else {
			throw new DrawException();
		}

	}

	/**
	 * 画直线: 根据起始点画一条直线
	 */
	@Override
	public void drawLine(FloatPoint startPoint, FloatPoint endPoint) throws DrawException {
		if (canvas != null) {
			applyPaint(true);
			applyTransform();
			if (clipRegion != null) {
				saveClip(canvas);
				canvas.drawLine(toPixelX(startPoint.getX()), toPixelY(startPoint.getY()), toPixelX(endPoint.getX()),
						toPixelY(endPoint.getY()), paint);
				canvas.restore();
			} else {
				canvas.drawLine(toPixelX(startPoint.getX()), toPixelY(startPoint.getY()), toPixelX(endPoint.getX()),
						toPixelY(endPoint.getY()), paint);
			}
		} else {
			throw new DrawException();
		}
	}

	/**
	 * 画弧
	 */
	@Override
	public void drawArc(FloatRectangle bounds, float startAngle, float arcAngle, boolean isStartDraw) throws DrawException {
		// A missing canvas or bounds returns quietly instead of throwing; otherwise the arc is
		// filled first and its outline stroked over it.
		PerfToken token = PerfCounter.start(PerfTag.OD_DRAW_RT);
		if ((canvas == null) || (bounds == null)) {
			return;
		}
		try {
			// 填充
			drawArcPart(bounds, startAngle, arcAngle, isStartDraw, false);
			// 画外笔
			drawArcPart(bounds, startAngle, arcAngle, isStartDraw, true);
		} catch (DrawException e) {
			throw new DrawException();
		}
		PerfCounter.stop(token);
	}

	/**
	 * 绘制图片
	 */
	@Override
	public void drawBitmap(BaseBitmap baseBitmap, float destX, float destY, float destWidth, float destHeight, float srcX,
			float srcY, float srcWidth, float srcHeight) throws DrawException {
		// A private paint, separate from the shared one; when baseBitmap.isRecycled() is true it
		// gets a zero-saturation colour filter and the image is drawn in gray. baseBitmap must not
		// be null, as isRecycled is called on it here.
		Paint paint = new Paint();
		if (baseBitmap.isRecycled()) {
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
		}

		Bitmap srcBitmap = null;
		// true while srcBitmap is owned by baseBitmap and must not be recycled here
		boolean isShared = true;
		// Pixel edits are made only for images of at most 640 * 480 = 307200 pixels; larger ones
		// are drawn as they are.
		if (baseBitmap != null && baseBitmap.getWidth() * baseBitmap.getHeight() <= 640 * 480) {
			Color2 color = baseBitmap.getOwner();
			Bitmap transBmp;

			// When getOwner gives a colour, pixels within 15 of it on red, green and blue become
			// fully transparent in a new ARGB_8888 copy.
			if (color != null) {
				int rTrans = color.getRed();
				int gTrans = color.getGreen();
				int bTrans = color.getBlue();

				Bitmap origBmp = (Bitmap) baseBitmap.toNative();
				int[] pixs = new int[origBmp.getWidth() * origBmp.getHeight()];
				origBmp.getPixels(pixs, 0, origBmp.getWidth(), 0, 0, origBmp.getWidth(), origBmp.getHeight());
				for (int i = 0; i < pixs.length; i++) {
					Color2 rgb = new Color2(pixs[i]);
					if (Math.abs(rgb.getRed() - rTrans) < 16 && Math.abs(rgb.getGreen() - gTrans) < 16
							&& Math.abs(rgb.getBlue() - bTrans) < 16) {
						// pixels close to the transparent color lose their alpha
						pixs[i] &= 0x00ffffff;
					}
				}
				transBmp = Bitmap.createBitmap(pixs, origBmp.getWidth(), origBmp.getHeight(), Bitmap.Config.ARGB_8888);
				isShared = false;
			} else {
				isShared = true;
				transBmp = null;
			}

			// A positive getCacheId turns the image black and white. The threshold is 255 times
			// getCacheId / 100000, so 50000 gives 127; a pixel whose luma (0.299 R + 0.587 G +
			// 0.114 B) reaches it becomes opaque white, otherwise opaque black, and fully
			// transparent pixels stay transparent.
			if (baseBitmap.getCacheId() > 0) {
				if (transBmp == null) {
					transBmp = (Bitmap) baseBitmap.toNative();
				}

				int v = (int) (255.0f * (baseBitmap.getCacheId() / 100000.0f));

				int width = transBmp.getWidth();
				int height = transBmp.getHeight();
				int[] pix = new int[width * height];
				transBmp.getPixels(pix, 0, width, 0, 0, width, height);

				// black and white threshold on the lightness
				for (int i = 0; i < pix.length; i++) {
					if (pix[i] >>> 24 == 0) {
						pix[i] = 0;
					} else {
						Color2 rgb = new Color2(pix[i]);
						int r = rgb.getRed();

						double lightness = rgb.getGreen() * 0.587 + 0.299 * r + 0.114 * rgb.getBlue();

						if (lightness >= v) {
							pix[i] = 0xffffffff;
						} else {
							pix[i] = 0xff000000;
						}
					}
				}

				// A copy made here is recycled once the thresholded bitmap exists; the bitmap from
				// toNative is only read and copied, never recycled.
				if (!isShared) {
					srcBitmap = Bitmap.createBitmap(pix, width, height, transBmp.getConfig());
					transBmp.recycle();
				} else {
					srcBitmap = Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
				}
				isShared = false;
			} else {
				srcBitmap = transBmp;
			}
		}
		if (srcBitmap == null) {
			srcBitmap = (Bitmap) baseBitmap.toNative();
			isShared = true;
		}

		applyTransform();

		// Source edges round to the nearest pixel by adding 0.5 before truncation, so 0.6 becomes
		// 1 and 0.4 becomes 0.
		Rect fSrcRect = new Rect((int) (srcX + 0.5), (int) (srcY + 0.5), (int) (srcX + srcWidth + 0.5),
				(int) (srcY + srcHeight + 0.5));
		Rect fDestRect = new Rect((int) (toPixelX(destX)), (int) (toPixelY(destY)), (int) (toPixelX(destX + destWidth)),
				(int) (toPixelY(destY + destHeight)));

		float[] f = new float[9];
		Matrix matrix = new Matrix();

		// getOffsetY and getDepth select mirroring about the destination centre: both together
		// flip both axes, getOffsetY alone flips horizontally, getDepth alone vertically. Scaling
		// by -1 after translating by -(left + right) maps x to left + right - x, so left and right
		// swap.
		if (baseBitmap.getOffsetY() != 0 && baseBitmap.getDepth() != 0) {
			f[0] = -1;
			f[1] = 0;
			f[2] = 0;
			f[3] = 0;
			f[4] = -1;
			f[5] = 0;
			f[6] = 0;
			f[7] = 0;
			f[8] = 1;
			matrix.setValues(f);
			matrix.preTranslate(-fDestRect.right - fDestRect.left, -fDestRect.top - fDestRect.bottom);

		} else if (baseBitmap.getOffsetY() != 0) {
			f[0] = -1;
			f[1] = 0;
			f[2] = 0;
			f[3] = 0;
			f[4] = 1;
			f[5] = 0;
			f[6] = 0;
			f[7] = 0;
			f[8] = 1;
			matrix.setValues(f);
			matrix.preTranslate(-fDestRect.right - fDestRect.left, 0);

		} else if (baseBitmap.getDepth() != 0) {
			f[0] = 1;
			f[1] = 0;
			f[2] = 0;
			f[3] = 0;
			f[4] = -1;
			f[5] = 0;
			f[6] = 0;
			f[7] = 0;
			f[8] = 1;
			matrix.setValues(f);
			matrix.preTranslate(0, -fDestRect.top - fDestRect.bottom);
		}

		// getOffsetX is a rotation in degrees about the destination centre, applied after any
		// flip.
		if (baseBitmap.getOffsetX() != 0) {
			matrix.postRotate(baseBitmap.getOffsetX(), fDestRect.centerX(), fDestRect.centerY());
		}
		// canvas.setMatrix below replaces the translation set by applyTransform, so the mapping
		// offset is added to this matrix instead.
		if (canvas.getMatrix() != null) {
			matrix.postTranslate(
					UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(),
							mapping.getOffset().getX() * mapping.getScaleX(), unitConverter),
					UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(),
							mapping.getOffset().getY() * mapping.getScaleY(), unitConverter));
		}

		if (clipRegion != null) {
			saveClip(canvas);
			canvas.setMatrix(matrix);
			canvas.drawBitmap(srcBitmap, fSrcRect, fDestRect, paint);
			canvas.restore();
		} else {
			canvas.save();
			canvas.setMatrix(matrix);
			canvas.drawBitmap(srcBitmap, fSrcRect, fDestRect, paint);
			canvas.restore();

		}

		// Bitmaps created in this call are recycled after drawing.
		if (!isShared) {
			srcBitmap.recycle();
		}
	}

	/**
	 * Attaches only when no canvas is held; with one it throws RenderException, so reset must come
	 * first to switch canvases.
	 */
	@Override
	public void attachCanvas(Surface canvasSurface) throws RenderException {
		if (canvas != null) {
			throw new RenderException();
		} else {
			canvas = (Canvas) canvasSurface.getCanvas();
		}

	}

	/**
	 * Draws a straight line in the lineDash style: LineStyle_None draws nothing, LineStyle_Solid
	 * goes to drawLine, and other styles draw a dashed path whose dashes are sized from getAscent
	 * converted from EMU and scaled.
	 */
	@Override
	public void drawDashedLine(LineDashStyle lineDash, FloatPoint startPoint, FloatPoint endPoint) throws DrawException {
		if (canvas == null) {
			throw new DrawException();
		}
		float emuWidth = UnitConverter3.convert(MapMode.MAP_PIXELX, MapMode.MAP_EMU, getAscent(), unitConverter);
		float lineWidth = emuWidth * mapping.getScaleX();

		float x0 = toPixelX(startPoint.getX());
		float y0 = toPixelY(startPoint.getY());
		float x1 = toPixelX(endPoint.getX());
		float y1 = toPixelY(endPoint.getY());

		// Shape-based stroke fills receive the line's pixel extent as their bounds before the
		// paint is built; for a straight line the width or height can be zero or negative.
		if (getFillState() instanceof ConnectorShape2) {
			ConnectorShape2 connectorProperty = (ConnectorShape2) getFillState();

			connectorProperty.setBounds(new FloatRectangle(x0, y0, x1 - x0, y1 - y0));
		}
		if (getFillState() instanceof PictureShape2) {
			PictureShape2 pictureProperty = (PictureShape2) getFillState();

			pictureProperty.setBounds(new FloatRectangle(x0, y0, x1 - x0, y1 - y0));
		}
		if (getFillState() instanceof TextShape2) {
			TextShape2 prTextPr = (TextShape2) getFillState();

			prTextPr.setBounds(new FloatRectangle(x0, y0, x1 - x0, y1 - y0));
		}
		applyTransform();
		if (lineDash != LineDashStyle.LineStyle_None) {
			if (lineDash == LineDashStyle.LineStyle_Solid) {
				drawLine(startPoint, endPoint);
			} else {
				Path path = LineRenderer.straightPath((int) toPixelX(startPoint.getX()), (int) toPixelY(startPoint.getY()),
						(int) toPixelX(endPoint.getX()), (int) toPixelY(endPoint.getY()));
				PathEffect dashEffect = LineRenderer.dashEffect(lineDash, lineWidth);
				applyPaint(true);
				paint.setPathEffect(dashEffect);
				if (clipRegion != null) {
					saveClip(canvas);
					canvas.drawPath(path, paint);
					canvas.restore();
				} else {
					canvas.drawPath(path, paint);
				}
			}
		}

	}

	/** 
	 * 以文本段为单位绘制文本 
	 * @param runObject 文本 
	 * @throws DrawException 
	 */
	@Override
	public void drawTextRun(TextRun2 runObject) throws DrawException {
		// Draws one text run, with tabs turned into two spaces. Right-to-left runs are drawn whole
		// and clipped to the run's chars by drawUnderline; other runs are drawn char by char with
		// effects, outline and an optional underline. Throws DrawException without a canvas.
		if (canvas == null) {
			throw new DrawException();
		} else {

			// DrawBy Char And set the position of char
			String textRunStr = runObject.getSlice();
			if (textRunStr.contains("\t")) {
				textRunStr = textRunStr.replace("\t", "  ");
			}

			if (BidiUtils.isRightToLeft2(textRunStr)) {
				// get advance length
				float dx = toPixelX(runObject.getAdvance());
				applyFont(1, true);
				applyTransform();
				float[] baseWidthArray = new float[runObject.getText().length()];
				measureWidths(paint, runObject.getText(), baseWidthArray);
				String str = runObject.getText();

				int startchar = runObject.getStart();

				int endcahr = runObject.getStart() + runObject.getCount() - 1;

				String spaceStr = " ";
				// The run's full text and its start..start + count - 1 range go to drawUnderline,
				// with the pixel widths of the whole text and the height of a space from
				// measureFontWidth as the clip height.
				drawUnderline(str, startchar, endcahr, canvas, paint, baseWidthArray, measureFontWidth(spaceStr),
						runObject.getStyle());
			} else {

				// get advance length

				float dx = toPixelX(runObject.getAdvance());

				applyFont(1, true);
				applyTransform();
				// and set the start pos
				FloatPoint shapeTopLeft = runObject.getStyle();
				// getStyle supplies the run's start point in map units.
				float[] charPositions = computeCharPositions(textRunStr, shapeTopLeft, dx);
				GlyphLayout textGlyphs = new GlyphLayout();
				textGlyphs.setLabel(textRunStr);
				textGlyphs.setPositions(charPositions);

				// Line height in pixels scaled by scaleY, stored on the layout for the reflection
				// gradient.
				float emuHeight = UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(), getLineHeight(),
						ScreenMetrics.getInstance());
				float scaledHeight = emuHeight * mapping.getScaleY();
				textGlyphs.setHeight(scaledHeight);

				applyFont(1, true);

				TextWarp warp = runObject.getEffect();

				// With a warp, per-char widths at unit size and the run bounds in scaled pixels
				// are set on the layout before warp.warp is called on it; the bounds object from
				// the run is overwritten with the pixel values.
				if (warp != null) {
					float resolution = 30000 / toFontSize(getTextStyle().getSize());
					if (resolution > 100)
						resolution = 100;
					float[] baseWidths = new float[textRunStr.length()];
					applyFont(resolution, true);
					measureWidths(paint, textRunStr, baseWidths);
					applyFont(1, true);
					for (int i = 0; i < baseWidths.length; i++) {
						baseWidths[i] = baseWidths[i] / resolution;
					}
					FloatRectangle bounds = runObject.getBounds();
					float emuWidth = UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(), bounds.getWidth(),
							ScreenMetrics.getInstance());
					float width = emuWidth * mapping.getScaleX();
					emuHeight = UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(), bounds.getHeight(),
							ScreenMetrics.getInstance());
					scaledHeight = emuHeight * mapping.getScaleY();
					float emuLeft = UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(), bounds.getLeft(),
							ScreenMetrics.getInstance());
					float scaledLeft = emuLeft * mapping.getScaleX();
					float emuTop = UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(), bounds.getTop(),
							ScreenMetrics.getInstance());
					float scaledTop = emuTop * mapping.getScaleY();
					bounds.setWidth(width);
					bounds.setHeight(scaledHeight);
					bounds.setLeftOnly(scaledLeft);
					bounds.setTopOnly(scaledTop);
					textGlyphs.setBounds(bounds);
					textGlyphs.setWidths(baseWidths);
					warp.warp(textGlyphs);

				}

				// Effects are drawn first, then the text, then the outline, so the outline sits on
				// top.
				if (clipRegion != null) {
					saveClip(canvas);

					drawTextEffects(textGlyphs, canvas, runObject, warp);

					drawTextPlain(textGlyphs, canvas, warp);

					drawTextStroke(textGlyphs, canvas, runObject.getDecoration(), warp, null);
					canvas.restore();
				} else {
					drawTextEffects(textGlyphs, canvas, runObject, warp);
					drawTextPlain(textGlyphs, canvas, warp);
					// Stroke
					drawTextStroke(textGlyphs, canvas, runObject.getDecoration(), warp, null);
				}
				if (UnderlineType.none != getTextStyle().getUnderline()) {
					float startX = shapeTopLeft.getX();
					float startY = shapeTopLeft.getY() - getBaselineOffset();
					FloatPoint startPoint = new FloatPoint(startX, startY);
					FloatPoint endPoint = new FloatPoint(startX + measureWidth(textRunStr, dx), startY);
					setAlpha2(19050f);
					drawStyledLine(getTextStyle().getUnderline(), startPoint, endPoint);
				}

			}
		}

	}

	/** 
	 * 绘制文本 
	 * @param text 文本 
	 * @param ptLeft 文本的位置 
	 * @param charIndex 文本中起始字符位置 
	 * @param charCount 要绘制的字符数量 
	 * @param interval 文本中每个字符的前进距离 
	 * @throws DrawException 
	 */
	@Override
	public void drawText(String text, FloatPoint ptLeft, int charIndex, int charCount, float interval) throws DrawException {
		if (canvas == null) {
			throw new DrawException();
		}

		String textString = text.substring(charIndex, charIndex + charCount);

		// Direction is taken before tabs become two spaces.
		boolean rtl = BidiUtils.isRightToLeft2(textString);
		if (textString.contains("\t")) {
			textString = textString.replace("\t", "  ");
		}

		float dx = toPixelX(interval);

		applyFont(1, true);

		applyTransform();

		float[] charPositions = null;

		if (!rtl) {
			charPositions = computeCharPositions(textString, ptLeft, dx);
		} else {
			// For right-to-left text, charPositions holds the pixel widths of every char of text
			// rather than x,y pairs, which is what drawUnderline reads.
			charPositions = new float[text.length()];

			measureWidths(paint, text, charPositions);

		}

		if (clipRegion != null) {
			if (rtl) {
				saveClip(canvas);
				String spaceStr = " ";
				drawUnderline(text, charIndex, charIndex + charCount - 1, canvas, paint, charPositions,
						measureFontWidth(spaceStr), ptLeft);
				canvas.restore();
			} else {
				saveClip(canvas);

				drawCharsScaled(textString, charPositions, canvas);

				canvas.restore();
			}
		} else {
			if (rtl) {
				String spaceStr = " ";
				drawUnderline(text, charIndex, charIndex + charCount - 1, canvas, paint, charPositions,
						measureFontWidth(spaceStr), ptLeft);
			} else {
				drawCharsScaled(textString, charPositions, canvas);
			}

		}
		// The underline starts at ptLeft's x with its y reduced by getBaselineOffset and runs
		// across the measured width of the text.
		if (UnderlineType.none != getTextStyle().getUnderline()) {
			float startX = ptLeft.getX();
			float startY = ptLeft.getY() - getBaselineOffset();
			FloatPoint startPoint = new FloatPoint(startX, startY);
			FloatPoint endPoint = new FloatPoint(startX + measureWidth(textString, dx), startY);
			setAlpha2(19050f);
			drawStyledLine(getTextStyle().getUnderline(), startPoint, endPoint);
		}

	}

	@Override
	public void drawText(String text, int charIndex, int charCount, FloatPoint ptLeft, float charWidth)
			throws DrawException {
		// Spreads the gap between charWidth and the text's natural width evenly over the charCount
		// - 1 gaps: a target of 100, a natural width of 80 and 5 chars give 5 per gap. With one
		// char the divisor is 0 and the float result is infinite or NaN.
		float interval = (charWidth - measureRangeWidth(text, charIndex, charCount, 0)) / (charCount - 1);
		drawText(text, ptLeft, charIndex, charCount, interval);

	}

	@Override
	public void drawNumbering(int num, NumberingType bulletProperty, FloatPoint position) throws DrawException {

		if (canvas == null) {
			throw new DrawException();
		}

		StringBuffer str = new StringBuffer();

		// NumberFormatter writes the label for num in the numbering style into str, which is drawn
		// at position with the same baseline shift as other text.
		NumberFormatter.format(num, bulletProperty, str);

		// font

		applyFont(1, true);
		applyTransform();

		if (clipRegion != null) {
			saveClip(canvas);
			canvas.drawText(str.toString(), 0, str.length(), toPixelX(position.getX()),
					toPixelY(position.getY()) - getBaselineOffset(), paint);
			canvas.restore();
		} else {
			canvas.drawText(str.toString(), 0, str.length(), toPixelX(position.getX()),
					toPixelY(position.getY()) - getBaselineOffset(), paint);

		}
	}

	/**
	 * Widths at resolution 1, so the values are device units of the unenlarged font with no
	 * division needed.
	 */
	@Override
	public void measureTextArray(String text, float[] defaultWidthArray, boolean bFont) {
		int resolution = 1;
		measureTextAll(resolution, text, defaultWidthArray, bFont);
	}

	/**
	 * Same as measureTextArray, for text[nStartPos, nStartPos + numChars).
	 */
	@Override
	public void measureTextSpan(String text, int nStartPos, int numChars, float[] charWidthArray, boolean bFont) {
		int resolution = 1;
		measureTextRange(resolution, text, nStartPos, numChars, charWidthArray, bFont);

	}

	/**
	 * Returns the live mapping object, not a copy.
	 */
	@Override
	public Transform getClipState() {
		return mapping;
	}

	/**
	 * Brings back the last pushed state; with an empty stack a new ShapeStyle4 is used, so each
	 * field takes that object's default.
	 */
	@Override
	public void restore() {
		PerfToken token = PerfCounter.start(PerfTag.OD_POP);
		ShapeStyle4 savedState = new ShapeStyle4();
		try {
			savedState = stateStack.pop();
		} catch (EmptyStackException e) {
			// nothing pushed: fall back to a default state
		}
		setFillState(savedState.getLine());
		setStrokeState(savedState.getFill());
		setTextStyle(savedState.getFont());
		setClip(savedState.getPrimaryColor());
		mapping = savedState.getMargins();
		setVerticalAlignment(savedState.getSecondaryColor());
		setFillState(savedState.getLine());
		clipRegion = savedState.getBorder();
		PerfCounter.stop(token);
	}

	@Override
	public void finish() throws DrawException {
		strokePath(null);
	}

	@Override
	public Region2 getPaintCache() {
		return clipRegion;
	}

	/**
	 * The returned object is the live background, so changing it changes what strokePath and
	 * finish paint.
	 */
	@Override
	public PaintStyle getLayout() {
		return fillStyle;
	}

	/**
	 * Only the canvas is dropped; styles, mapping, cached device size and the state stack remain.
	 */
	@Override
	public void reset() {
		canvas = null;
	}

	/**
	 * 以固定分辨率测量字符宽度之和
	 */
	@Override
	public float measureRangeHeight(String text, int nStartPos, int numChars, float fCharSpace) {
		// Sum of the measureCjkWidths widths in map units plus fCharSpace per char. The resolution
		// is 30000 over the pixel font size when that is at most 100, else 100: with resolution
		// 50, a CJK char with line height 20 counts 1000 / 50 = 20.
		int resolution = 100;
		int fitResolution = (int) (30000 / toFontSize(getTextStyle().getSize()));
		if (fitResolution <= 100) {
			resolution = fitResolution;
		}
		float totalWidth = 0.0f;
		float[] charWidths = new float[numChars];
		measureCjkWidths(text.substring(nStartPos, nStartPos + numChars), resolution, charWidths);
		for (int i = 0; i < charWidths.length; i++) {
			totalWidth += charWidths[i] / resolution;
		}
		return numChars * fCharSpace + totalWidth;
	}

	/**
	 * 以指定点为中心缩放
	 */
	@Override
	public void zoom(FloatPoint center, float scale) {
		// Scales about the given point. The centre and the current origin are converted to pixels
		// with the offset, and the origin is moved by the affine scaling of ratio about the
		// centre, written as a 3x2 matrix for the row vector [x, y, 1]: x' = ratio * x + cx - cx *
		// ratio. Example: ratio 2, cx 100 and x 40 give -20.
		float cx = toPixelX(center.getX() + mapping.getOffset().getX());
		float cy = toPixelY(center.getY() + mapping.getOffset().getY());
		float ratio = scale / mapping.getScaleX();
		// affine scaling about (cx, cy)
		float[][] transform = { { ratio, 0.0f }, { 0.0f, ratio }, { cx - cx * ratio, cy - cy * ratio } };
		float[][] origin = { { toPixelX(mapping.getOffset().getX()), toPixelY(mapping.getOffset().getY()), 1.0f } };
		FloatMatrix transformMatrix = new FloatMatrix(transform);
		FloatMatrix result = new FloatMatrix(origin).multiply(transformMatrix);
		// The new origin goes back to map units and is divided by the new scale, since
		// applyTransform multiplies the offset by the scale again.
		mapping.getOffset().setLocation(
				UnitConverter3.convert(mapping.getMapMode(), MapMode.MAP_PIXELX, result.get(0, 0), unitConverter) / scale,
				UnitConverter3.convert(mapping.getMapMode(), MapMode.MAP_PIXELY, result.get(0, 1), unitConverter) / scale);
		mapping.setScale(scale);
	}

	/**
	 * 画矩形: isLineStyle为true时画边框,否则填充
	 */
	@Override
	public void drawRect(FloatRectangle bounds, boolean isLineStyle) throws DrawException {
		if (canvas == null) {
			throw new DrawException();
		}
		// Nothing is drawn when the pixel rectangle has zero width or height; for a fill,
		// shape-based fill states receive the pixel rectangle as bounds first.
		RectF rect = new RectF(toPixelX(bounds.getLeft()), toPixelY(bounds.getTop()), toPixelX(bounds.getRight()),
				toPixelY(bounds.getBottom()));
		if (rect.width() != 0 && rect.height() != 0) {
			if (!isLineStyle) {
				if (getPaintState() instanceof ConnectorShape2) {
					((ConnectorShape2) getPaintState())
							.setBounds(new FloatRectangle(rect.left, rect.top, rect.width(), rect.height()));
				}
				if (getPaintState() instanceof PictureShape2) {
					((PictureShape2) getPaintState())
							.setBounds(new FloatRectangle(rect.left, rect.top, rect.width(), rect.height()));
				}
				if (getPaintState() instanceof TextShape2) {
					((TextShape2) getPaintState())
							.setBounds(new FloatRectangle(rect.left, rect.top, rect.width(), rect.height()));
				}
			}
			applyTransform();
			applyPaint(isLineStyle);
			if (clipRegion != null) {
				saveClip(canvas);
				canvas.drawRect(rect, paint);
				canvas.restore();
			} else {
				canvas.drawRect(rect, paint);
			}
		}
	}

	/**
	 * 绘制图形
	 */
	@Override
	public void drawShape(ShapeNode3 shape) throws DrawException {
		if (canvas == null) {
			throw new DrawException();
		}
		PerfCounter.start(PerfTag.DRAW_SP);
		// GEOTYPE shapes are drawn from their path data only when children and indices are set;
		// other shapes are treated as GraphEdge and drawn through CanvasRenderer.
		if (shape.getShapeType() == PresetShapeType.GEOTYPE) {
			if (((GraphNode) shape).getChildren() != null && ((GraphNode) shape).getIndices() != null) {
				applyTransform();
				applyPaint(true);
				RectF bounds = new RectF(toPixelX(shape.getPaint().getLeft()), toPixelY(shape.getPaint().getTop()),
						toPixelX(shape.getPaint().getRight()), toPixelY(shape.getPaint().getBottom()));
				// The flip matrix replaces the canvas matrix, so the mapping offset is added to it
				// here, while the bounds themselves exclude the offset.
				Matrix matrix = ShapeUtil.buildFlipMatrix(shape, bounds);
				if (canvas.getMatrix() != null) {
					matrix.postTranslate(
							UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(),
									mapping.getOffset().getX() * mapping.getScaleX(), unitConverter),
							UnitConverter3.convert(MapMode.MAP_PIXELY, mapping.getMapMode(),
									mapping.getOffset().getY() * mapping.getScaleY(), unitConverter));
				}
				if (clipRegion != null) {
					saveClip(canvas);
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					canvas.setMatrix(matrix);
					drawGeometry(canvas, (GraphNode) shape, bounds);
					canvas.restore();
				} else {
					canvas.save();
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					canvas.setMatrix(matrix);
					drawGeometry(canvas, (GraphNode) shape, bounds);
					canvas.restore();
				}
			}
		} else {
			GraphEdge edge = (GraphEdge) shape;
			applyTransform();
			// Here the offset goes into the bounds instead, because drawPicture sets the flip
			// matrix without it.
			RectF bounds = new RectF(toPixelX(edge.getPaint().getLeft() + mapping.getOffset().getX()),
					toPixelY(edge.getPaint().getTop() + mapping.getOffset().getY()),
					toPixelX(edge.getPaint().getRight() + mapping.getOffset().getX()),
					toPixelY(edge.getPaint().getBottom() + mapping.getOffset().getY()));
			PathData[] paths = ShapeUtil.computeAdjustments(edge, bounds);
			// The edge is drawn only when its line colour has a nonzero alpha or its fill is not
			// Fill.WHITE; the line width is put into pixels for drawing and set back afterwards,
			// and a zero width passes no line at all.
			if (edge.getPath().getColor().getAlpha() != 0 || edge.getText() != Fill.WHITE) {
				LineFormat line = LineRenderer.toProps(edge.getPath());
				float lineWidth = line.getWidth();
				line.setWidth(UnitConverter3.convert(MapMode.MAP_PIXELX, mapping.getMapMode(), line.getWidth(),
						Platform2.getInstance()) * mapping.getScaleX());
				if (line.getWidth() == 0) {
					line = null;
				}
				Matrix matrix = ShapeUtil.buildFlipMatrix(edge, bounds);
				if (clipRegion != null) {
					saveClip(canvas);
					drawPicture(edge, bounds, paths, line, matrix, canvas);
					canvas.restore();
				} else {
					canvas.save();
					drawPicture(edge, bounds, paths, line, matrix, canvas);
					canvas.restore();
				}
				if (line != null) {
					line.setWidth(lineWidth);
				}
			}
		}
	}

	@Override
	public void setClipRegion(Region2 clipRegion) {
		// null turns clipping off for later draws.
		this.clipRegion = clipRegion;
	}

	/**
	 * 返回当前画布的高度
	 */
	@Override
	public float getHeight() {
		// Canvas height in the mapping's map units, with the scale not divided out; the pixel size
		// is looked up once and cached.
		if (-1 == deviceHeight) {
			if (canvas == null || canvas.getHeight() == 0) {
				deviceHeight = Platform2.getScreenHeight();
			} else {
				deviceHeight = canvas.getHeight();
			}
		}
		float inPixel = UnitConverter3.convert(mapping.getMapMode(), MapMode.MAP_PIXELY, deviceHeight, unitConverter);
		return inPixel;
	}

	/**
	 * 返回当前画布的宽度
	 */
	@Override
	public float getWidth() {
		// Width counterpart of getHeight, cached the same way.
		if (-1 == deviceWidth) {
			if (canvas == null || canvas.getWidth() == 0) {
				deviceWidth = Platform2.getScreenWidth();
			} else {
				deviceWidth = canvas.getWidth();
			}
		}
		float inPixel = UnitConverter3.convert(mapping.getMapMode(), MapMode.MAP_PIXELX, deviceWidth, unitConverter);
		return inPixel;
	}

	/**
	 * 以字体大小1测量字体高度, 文本只含英文字母时高度减小百分之十二
	 */
	@Override
	public float measureFontWidth(String text) {
		// Returns 0.82943994 times the size-1 font's top-to-bottom span, in map units, times 0.88
		// when text consists of ASCII letters only. The pattern must match the whole string, so
		// "Ab" and the empty string take 0.88 while " " and null do not.
		applyFont(1, false);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float fontHeight = metrics.bottom - metrics.top;
		fontHeight = 0.82943994f * fontHeight;

		boolean bChinese = false;
		if (text != null) {
			Pattern patternRegExp = Pattern.compile("^[a-zA-Z]*");
			Matcher matcher = patternRegExp.matcher(text);
			bChinese = matcher.matches();
		}
		if (bChinese) {
			fontHeight *= 0.88f;
		}
		return fromPixelY(fontHeight);
	}

	/** 
	 * 测量字体的高度 
	 * @param text 字体的文本 
	 * @return 字体的高度 
	 */
	@Override
	public float measureFontHeight(String text) {
		// Returns 1.26 times the tallest char height at unit size: non-CJK chars count as the line
		// height, and a CJK char counts as its measured width when that is larger. Empty text
		// gives 1.26 times the line height. Example: line height 20 and resolution 50 make 1000
		// for any non-CJK char, so "ab" returns 1.26 * 1000 / 50 = 25.2.
		float currentFontSize = toFontSize(getTextStyle().getSize());
		float currentWidth = 0.0f;

		int resolution = (int) (30000 / currentFontSize);
		if (resolution > 100)
			resolution = 100;

		// getLineHeight rebuilds paint at size 1, so it runs before applyFont sets the measuring
		// size.
		float lineHeight = (1 * getLineHeight()) * resolution;
		currentWidth = lineHeight;
		applyFont(resolution, false);
		if (0 != text.length()) {
			currentWidth = 0.0f;
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (isCjkChar(c)) {
					float cWidth[] = new float[1];
					measureWidths(paint, String.valueOf(c), cWidth);
					float charWidthLimit = fromPixelY(cWidth[0]);
					if (!(currentWidth > charWidthLimit)) {
						currentWidth = charWidthLimit;
					}
				} else {
					// 取最大值的高度
					if (!(currentWidth > lineHeight)) {
						currentWidth = lineHeight;

					}

				}
			}

		}
		paint.setTextSize(toFontSize(getTextStyle().getSize() * resolution) / resolution);

		return 1.26f * currentWidth / resolution;
	}

	@Override
	public void push() {
		// nFlags is fixed to PUSH_ALL, so which fields are stored depends only on the bits
		// PUSH_ALL carries.
		int nFlags = PushFlag.PUSH_ALL.getValue();
		PerfToken token = PerfCounter.start(PerfTag.OD_PUSH);

		ShapeStyle4 currentState = new ShapeStyle4();

		if (PushFlag.PUSH_LINECOLOR.getValue() == (nFlags & PushFlag.PUSH_LINECOLOR.getValue())) {
			currentState.setLine(getFillState());
		}
		if (PushFlag.PUSH_FILLCOLOR.getValue() == (nFlags & PushFlag.PUSH_FILLCOLOR.getValue())) {
			currentState.setFill(getPaintState());
		}
		if (PushFlag.PUSH_FONT.getValue() == (nFlags & PushFlag.PUSH_FONT.getValue())) {
			currentState.setFont(getTextStyle());
		}
		if (PushFlag.PUSH_TEXTCOLOR.getValue() == (nFlags & PushFlag.PUSH_TEXTCOLOR.getValue())) {
			currentState.setPrimaryColor(getHorizontalAlignment());
		}
		if (PushFlag.PUSH_MAPMODE.getValue() == (nFlags & PushFlag.PUSH_MAPMODE.getValue())) {
			currentState.setMargins(mapping);
		}
		if (PushFlag.PUSH_CLIPREGION.getValue() == (nFlags & PushFlag.PUSH_CLIPREGION.getValue())) {
			currentState.setBorder(clipRegion);
		}
		if (PushFlag.PUSH_RASTEROP.getValue() == (nFlags & PushFlag.PUSH_RASTEROP.getValue())) {
			// not saved
		}
		if (PushFlag.PUSH_TEXTFILLCOLOR.getValue() == (nFlags & PushFlag.PUSH_TEXTFILLCOLOR.getValue())) {
			currentState.setSecondaryColor(getVerticalAlignment());
		}
		if (PushFlag.PUSH_TEXTALIGN.getValue() == (nFlags & PushFlag.PUSH_TEXTALIGN.getValue())) {
			// not saved
		}
		if (PushFlag.PUSH_REFPOINT.getValue() == (nFlags & PushFlag.PUSH_REFPOINT.getValue())) {
			// not saved
		}
		if (PushFlag.PUSH_TEXTLINECOLOR.getValue() == (nFlags & PushFlag.PUSH_TEXTLINECOLOR.getValue())) {
			currentState.setTertiaryColor(getParagraphAlignment());
		}
		if (PushFlag.PUSH_TEXTLAYOUTMODE.getValue() == (nFlags & PushFlag.PUSH_TEXTLAYOUTMODE.getValue())) {
			// not saved
		}
		if (PushFlag.PUSH_TEXTLANGUAGE.getValue() == (nFlags & PushFlag.PUSH_TEXTLANGUAGE.getValue())) {
			// not saved
		}
		if (PushFlag.PUSH_OVERLINECOLOR.getValue() == (nFlags & PushFlag.PUSH_OVERLINECOLOR.getValue())) {
			// not saved
		}

		// Past 1000 saved states the stack is emptied before pushing, so restores past the newest
		// state fall back to defaults. Example: the 1002nd push finds 1001 entries, clears them
		// and leaves one.
		if (stateStack.size() > 1000)
			stateStack.clear();
		stateStack.push(currentState);
		PerfCounter.stop(token);
	}

}
