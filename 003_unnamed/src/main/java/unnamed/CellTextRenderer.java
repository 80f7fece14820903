/*
 * Lays out and draws a single line of cell text on a canvas through one lazily created shared
 * instance. layoutText styles textPaint from the cell's font, optionally shrinks the size to fit,
 * measures the text and passes width and height to the base class's computeTextPosition. drawText
 * then draws with that same paint at the stored position, so layout must run before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class CellTextRenderer extends BaseTextRenderer
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	
	private static CellTextRenderer instance;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	protected CellTextRenderer()
	{
	}
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards, so its paint
	 * keeps the state from the last layout.
	 */
	public static CellTextRenderer getInstance()
	{
		if(instance == null)
		{
			instance = new CellTextRenderer();
		}
		
		return instance;
	}
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected final float computeHorizontalOffset(CellFormat format, Paint paint, float rectWidth, float textWidth)
	{
		float result = 0;
		switch(format.alignMode)
		{
			case 0:
			case 3:
				paint.setTextAlign(Paint.Align.LEFT);
				// Text ends 2 units plus the indent before the right side. For example, width 100,
				// text 40 and indent 3 give a start offset of 55.
				result = rectWidth - textWidth - format.indent - 2.0f;
				break;
			case 1:
			case 5:
				paint.setTextAlign(Paint.Align.LEFT);
				result = format.indent + 2;
				break;
			case 2:
			case 6:
			case 7:
				paint.setTextAlign(Paint.Align.LEFT);
				// Centers only when the text is narrower than the rectangle; wider text starts at
				// 0 instead of at a negative offset.
				if(rectWidth > textWidth)
				{
					result = (rectWidth - textWidth) * 0.5f;
				}
				break;
			case 4:
				paint.setTextAlign(Paint.Align.LEFT);
				break;
			default:
				paint.setTextAlign(Paint.Align.LEFT);
				break;
		}
		
		return result;
	}
	
	@Override
	public final void drawText(Canvas canvas, Rect visibleRect, CellTextLayout text)
	{
		// Saving and restoring keeps the clip and the translation from leaking into later drawing
		// on the same canvas.
		canvas.save();
		
		canvas.clipRect(visibleRect);
		canvas.translate(position.x, position.y);
		canvas.drawText(text.text, 0, 0, this.textPaint);
		
		canvas.restore();
	}
	
	@Override
	public final void layoutText(SheetLayout layout, CellTextLayout text, Rect region, boolean rtl)
	{
		super.layoutText(layout, text, region, rtl);
		TextMeasureUtil.applyStyle(text.font, this.textPaint);

		// When shrinking, scale the font size down so the text fits the region's width.
		if(text.format.shrink)
		{
			int targetWidth = region.width();
			float textWidth = textPaint.measureText(text.text);
			if(textWidth > targetWidth)
			{
				// Scales the font size by the ratio of widths. For example, region 100 and text
				// 150 at size 12 give size 8.
				float textSize = (targetWidth * text.font.fontSize) / textWidth;
				this.textPaint.setTextSize(textSize);
			}
		}

		Paint.FontMetricsInt fontMetrics = TextMeasureUtil.fontMetricsInt;
		this.textPaint.getFontMetricsInt(fontMetrics);
		// Measured again after any shrink so that the width and metrics reflect the final text
		// size.
		float textWidth = this.textPaint.measureText(text.text);

		// Italic text gets extra room of a fifth of its italic size.
		float italicSize = text.maxItalicSize();
		if(italicSize > 0)
		{
			textWidth = textWidth + (italicSize * 0.20f);
		}
		
		computeTextPosition(text.format, region, textPaint, textWidth, (fontMetrics.bottom - fontMetrics.top));
	}

	@Override
	protected final float computeVerticalOffset(CellFormat format, Paint paint, float rectHeight, float textHeight)
	{
		float result = 0;
		Paint.FontMetricsInt fontMetrics = TextMeasureUtil.fontMetricsInt;
		switch(format.hAlign)
		{
			case 0:
			case 3:
				paint.getFontMetricsInt(fontMetrics);
				// fontMetrics.top is negative, so its negation places the top of the text at the
				// rectangle's top.
				result = 0 - fontMetrics.top;
				break;
			case 1:
			case 4:
			{
				// Starts from the vertical middle. Superscript subtracts 5% of the text height and
				// falls back to 0 if the result is negative. Subscript adds half the height, and
				// other text adds 30%; for example, rect 40 and text 20 give 26.
				final float bottom = rectHeight * 0.5f;
				
				if(this.cell.font.superscript)
				{
					final float scaledTextHeight = 0.05f * textHeight;
					float offset = bottom - scaledTextHeight;
					result = offset < 0 ? result : offset;
				}
				else if(this.cell.font.subscript)
				{
					result = bottom + (textHeight * 0.5f);
				}
				else
				{
					result = bottom + (textHeight * 0.30f);
				}
				break;
			}
			case 2:
				paint.getFontMetricsInt(fontMetrics);
				// Places the lowest descent at the rectangle's bottom edge.
				result = 0 + (rectHeight - fontMetrics.bottom);
				break;
			default:
				break;
		}
		
		return result;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
}
