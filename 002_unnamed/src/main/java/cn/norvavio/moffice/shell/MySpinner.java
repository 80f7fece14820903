/*
 * Custom view that paints a drawable or a fill color, clipped to an inner box, with optional
 * centered text on top. The setters swap the content and call invalidate so that onDraw repaints.
 * By default each content setter also drops the text, and setText(String, true) drops the
 * drawable. Background and text size come from names resolved through the string table.
 */
package cn.norvavio.moffice.shell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Environment2;
import unnamed.StringTable;

public class MySpinner extends View {
	
	private Drawable contentDrawable;
	private String contentText = "TEST";
	private final Paint textPaint;
	
	public MySpinner(Context context) {
		this(context, null);
	}
	
	public MySpinner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		StringTable stringTable = Environment2.getStringTable();
		setBackgroundResource(stringTable.lookupLabel("public_spinner_bg_selector"));
		int textSize = context.getResources().getDimensionPixelSize(stringTable.lookupValue("public_spinner_text_size"));
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(0xFF384A75);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		int pl = getPaddingLeft();
		int pt = getPaddingTop();
		int pr = getPaddingRight();
		int pb = getPaddingBottom();
		
		// The content box is inset by a tenth of each dimension plus padding: for w=200, h=60 and
		// no padding it spans 20..180 across and 6..54 down.
		int gl = w / 10;
		int gt = h / 10;
		int l = gl + pl;
		int t = gt + pt;
		int r = w - gl - pr;
		int b = h - gt - pb;
		if (contentDrawable != null) {
			// A bitmap keeps its intrinsic size and is centered in the box, so a 32x32 bitmap in
			// the box above gets left (20+180-32)/2=84 and top (6+54-32)/2=14. Other drawables are
			// stretched to fill the box.
			if (contentDrawable instanceof BitmapDrawable) {
				int cw = contentDrawable.getIntrinsicWidth();
				int ch = contentDrawable.getIntrinsicHeight();
				int cl = (l + r - cw) / 2;
				int ct = (t + b - ch) / 2;
				contentDrawable.setBounds(cl, ct, cl + cw, ct + ch);
			}
			else {
				contentDrawable.setBounds(l, t, r, b);
			}
			canvas.save();
			// The clip keeps an oversized bitmap inside the box, and restore removes the clip
			// before the text is drawn.
			canvas.clipRect(l, t, r, b);
			contentDrawable.draw(canvas);
			canvas.restore();
		}
		if (contentText != null) {
			float x = w / 2;
			float th = textPaint.descent() - textPaint.ascent();
			// Baseline that centers the ascent-to-descent height over the whole view height,
			// ignoring padding and the inset.
			float y = (h - th) / 2 - textPaint.ascent();
			canvas.drawText(contentText, x, y, textPaint);
		}
		
	}
	
	public void setContentColor(int color) {
		setContentColor(color, true);
	}
	
	public void setContentColor(int color, boolean clearText) {
		// Any alpha in the argument is dropped and full opacity forced, so 0x80FF0000 paints as
		// 0xFFFF0000.
		color = color & 0xFFFFFF;
		if (clearText && contentText != null) {
			contentText = null;
		}
		contentDrawable = new ColorDrawable(0xFF000000 | color);
		invalidate();
	}
	
	public void setContentDrawable(Drawable drawable) {
		setContentDrawable(drawable, true);
	}
	
	public void setContentDrawable(Drawable drawable, boolean clearText) {
		if (clearText && contentText != null) {
			contentText = null;
		}
		contentDrawable = drawable;
		invalidate();
	}

	public void setContentResuce(int resid) {
		setContentResuce(resid, true);
	}
	
	public void setContentResuce(int resid, boolean clearText) {
		if (clearText && contentText != null) {
			contentText = null;
		}
		// A negative id clears the drawable instead of loading a resource.
		if (resid >= 0) {
			contentDrawable = getResources().getDrawable(resid);
		}
		else {
			contentDrawable = null;
		}
		invalidate();
	}

	/**
	 * Leaves any drawable in place, so the text paints over it.
	 */
	public void setText(String text) {
		contentText = text;
		invalidate();
	}
	
	public void setText(String text, boolean clearDrawable) {
		if (clearDrawable && contentDrawable != null) {
			contentDrawable = null;
		}
		contentText = text;
		invalidate();
	}

}
