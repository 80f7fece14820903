/*
 * Base for replacement spans that can be switched to a selected state, showing one of two
 * drawables and testing whether a point falls on them. By default it takes no width and draws
 * nothing; x, top and bottom are only read here.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

public abstract class SelectableSpan extends ReplacementSpan {
	protected int x = 0;
	protected int y = 0;
	protected int top = 0;
	protected int bottom = 0;
    protected Drawable drawable;
    protected Drawable selectedDrawable;
    protected boolean selected = false;

	@Override
	public int getSize(Paint paint,
			CharSequence text, int start, int end,
			Paint.FontMetricsInt fontMetricsInt) {
		return 0;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start,
			int end, float startX, int top, int y,
			int bottom, Paint paint) {
	}

	/**
	 * Hides the TextView cursor when selecting, but does not show it again when deselecting.
	 * Returns this so calls can be chained.
	 */
	public SelectableSpan select(boolean selected, TextView textView) {
		this.selected = selected;

		if (selected)
			textView.setCursorVisible(false);

		return this;
	}

	public void applySelection(TextView textView, Spannable text) {
	}

	/**
	 * Uses strict bounds with a 10-pixel margin on each horizontal side, measured on the drawable
	 * for the current state. With x = 0 and a 100-wide drawable, only xPos 11 to 89 count.
	 */
	public final boolean containsPoint(int xPos, int yPos) {
		return (xPos > x + 10)
				&& (xPos < x + getDrawable().copyBounds().width() - 10)
				&& (yPos > top) && (yPos < bottom);
	}

	public final Drawable getDrawable() {
		return selected ? selectedDrawable : drawable;
	}

	public final boolean isSelected() {
		return selected;
	}
}
