/*
 * Builds Android text Layouts for cell text and tests whether a string begins in a right-to-left
 * script. For plain text, createLayout styles the paint with the base font. When autoWrap is set,
 * it instead resets the paint and fills a shared SpannableStringBuilder with per-run spans from
 * applySpans. It then picks a Layout alignment from the format and builds a StaticLayout at the
 * region width or wider. The static builder and metrics objects are reused by every call.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

public final class TextLayoutFactory
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	private static SpannableStringBuilder sharedBuilder = null;
	/**
	 * Filled in place by measureLayoutMetrics; only its width is read here.
	 */
	private static BoringLayout.Metrics   sharedMetrics = new BoringLayout.Metrics();
	private static BoringLayout	          sharedLayout  = null;
	// ===========================================================
	// Constructors
	// ===========================================================

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================
	
	public static Layout createLayout(Rect size, TextPaint paint, CellTextBase text)
	{
		CharSequence newText = null;
		
		if(!text.autoWrap)
		{
			/*
			 * We didn't have spans applied so we only need to apply
			 * the style of the base font of the text.
			 */
			newText = text.text;
			
			TextMeasureUtil.applyStyle(text.font, paint);
		}
		else
		{
			/*
			 * When we apply new style to paints, we reset the previous style.
			 * This way it's ensured that all of the parameters present on paint are
			 * the ones we explicitly set.
			 */
			paint.reset();
			
			// Reset Flags and default type face
			paint.setTypeface(Typeface.DEFAULT);
			// Sets the flags outright rather than adding to them, so after the reset the paint
			// carries only antialiasing, subpixel text and device kerning.
			paint.setFlags(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);

			// The builder is created once and then cleared and refilled, so it holds only the text
			// of the latest autoWrap call.
			if(TextLayoutFactory.sharedBuilder == null)
			{
				TextLayoutFactory.sharedBuilder = new SpannableStringBuilder(text.text);
			}
			else
			{
				TextLayoutFactory.sharedBuilder.clear();
				TextLayoutFactory.sharedBuilder.append(text.text);
			}
			
			TextLayoutFactory.applySpans(TextLayoutFactory.sharedBuilder, text);
			newText = TextLayoutFactory.sharedBuilder;
		}
		
		final int targetWidth          = size.width();
		final short align              = text.format.alignMode;
		final boolean rotationFlag     = text.format.rotationFlag;
		Layout.Alignment layoutAlignMode = Layout.Alignment.ALIGN_NORMAL;
		
		if(!rotationFlag)
		{
			// Unrotated text: codes 2, 6 and 7 center, code 3 uses the opposite edge, and all
			// other codes stay ALIGN_NORMAL.
			switch(align)
			{
	            case 2:
	            case 6:
	            case 7:
	            	layoutAlignMode = Layout.Alignment.ALIGN_CENTER;
	            	break;
	            case 3:
	            	layoutAlignMode = Layout.Alignment.ALIGN_OPPOSITE;
					break;
				default:
					break;
			}
		}
		else
		{
			// The opposite alignment is chosen differently from API level 11 on.
			final int apiLevel = Build.VERSION.SDK_INT;
			
			// Rotated text keeps the same centered codes but changes which code gets
			// ALIGN_OPPOSITE by API level: code 1 on level 11 and up, code 3 below it.
			switch(align)
			{
	            case 2:
	            case 6:
	            case 7:
	            	layoutAlignMode = Layout.Alignment.ALIGN_CENTER;
	            	break;
	            case 1:
	            	if(apiLevel >= 11)
	            	{
	            		layoutAlignMode = Layout.Alignment.ALIGN_OPPOSITE;
	            	}
					break;
				case 3:
					if(apiLevel < 11)
					{
						layoutAlignMode = Layout.Alignment.ALIGN_OPPOSITE;
					}
					break;
				default:
					break;
			}
		}
		
		final StaticLayout result;
		// Wrapped text breaks lines at exactly the region width, with line spacing multiplier 1.0,
		// no extra spacing and no font padding.
		if(text.format.wrapped)
		{
			/*
			 *  OBVIOUSLY wrap text...
			 */
			result = new StaticLayout(newText, paint, targetWidth, layoutAlignMode, 1.0f, 0.0f, false);
		}
		else
		{
			// Without wrapping the layout is at least as wide as the measured text.
			final int contentsWidth = targetWidth;
			TextMeasureUtil.measureLayoutMetrics(text.text, TextLayoutFactory.sharedMetrics, text.font, text.runs);
			
			// Example: region width 80 and measured width 120 give a 120-wide layout, so the
			// layout is never narrower than the measured text.
			int layoutWidth = Math.max(contentsWidth, TextLayoutFactory.sharedMetrics.width);
			result = new StaticLayout(newText, paint, layoutWidth, layoutAlignMode, 1.0f, 0.0f, false);			
		}
		
		return result;
	}
	
	/**
	 * Adds typeface, style, color, size and decoration spans for each run when autoWrap is set,
	 * and returns whether it did; createLayout ignores the result. text.font acts as the first
	 * run, followed by text.runs in order, so two runs mean three passes. Each span covers
	 * startIndex up to charLength.
	 */
	private static boolean applySpans(SpannableStringBuilder string, CellTextBase text)
	{
		boolean result = false;
		if(text.autoWrap)
		{
			int runIndex = 0;
			final int numRuns  = text.runs.size();
			final int textLength = string.length();
			
			TextRun3 run = text.font;
			
			while(run != null)
			{
				// Stops at the first run whose end lies past the string, since setSpan rejects
				// ranges beyond the text's length. No later runs are applied either.
				if(run.charLength > textLength)
				{
					break;
				}
				
				final int start = run.startIndex;
				final int end = run.charLength;
				string.setSpan(new TypefaceSpan(run.fontName), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				int attributes = 0;
				if(run.italic)
				{
					attributes |= Typeface.ITALIC;
				}
				if(run.bold)
				{
					attributes |= Typeface.BOLD;
				}
				if(attributes != 0)
				{
					string.setSpan(new StyleSpan(attributes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				string.setSpan(new ForegroundColorSpan(run.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The float font size is truncated to whole pixels; for example, 10.8 becomes 10.
				string.setSpan(new AbsoluteSizeSpan((int)run.fontSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				if(run.strikethrough)
				{
					string.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				// Only underline values 1 and 33 add an underline; any other value adds none.
				if(run.underline == 1 || run.underline == 33) 
				{
					string.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				if(run.superscript)
				{
					string.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				if(run.subscript)
				{
					string.setSpan(new SubscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				// runIndex trails by one: after the base font the loop fetches runs[0], and once
				// runIndex reaches numRuns the next run is null and the loop ends.
				run = runIndex < numRuns ? text.runs.get(runIndex) : null;
				runIndex = runIndex + 1;
			}
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Looks only at the first character that is not a space, a no-break space or an ASCII digit.
	 * Returns true when that character lies in the Hebrew, Arabic or Arabic Supplement block, so
	 * "12 abc" gives false. An empty string, or one made only of skipped characters, also gives
	 * false.
	 */
	public static final boolean isRtlText(String text)
	{
		boolean result = false;
		if(text.length()  > 0)
		{
			char charAtIndex = 0;
			final int length = text.length();
			
			for(int i = 0; i < length; ++i)
			{
				charAtIndex = text.charAt(i);
				// Spaces and digits are skipped.
				if(charAtIndex == ' ' || charAtIndex == '\u00a0' || (charAtIndex >= '0' && charAtIndex <= '9'))
				{
					continue;
				}
				
				if((charAtIndex >= '\u0590' && charAtIndex <= '\u05FF') // Hebrew
	            || (charAtIndex >= '\u0600' && charAtIndex <= '\u06FF') // Arabic
	            || (charAtIndex >= '\u0750' && charAtIndex <= '\u077F') // Arabic Supplement
	            )
				{
					result = true;
				}
				
				// Breaks after the first significant character whether or not it matched, so later
				// characters never change the answer.
				break;
			}
		}
		
		return result;
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
