/*
 * Draws a bookmark icon at a set point and fades it out. setDuration starts the timer. Each later
 * draw paints the icon, lowers the alpha in proportion to the elapsed time and asks the editor to
 * redraw. Once the duration has passed, the highlight stops. The icon bitmap is decoded on the
 * first draw and reused after that.
 */
package cn.norvavio.moffice.writer.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import unnamed.StringTable;
import unnamed.Environment2;

public final class BookmarkHighlight
{
	private int alpha;
	private int baseAlpha;
	private boolean running;
	private int duration;
	private Bitmap icon;
	private long startTime;
	private float x;
	private float y;
	private Paint paint;
	private StringTable resources;
	private TextEditor textEditor;

	public BookmarkHighlight(TextEditor textEditor)
	{
		this.alpha = 255;
		this.baseAlpha = 255;
		this.duration = 0;
		this.icon = null;
		this.startTime = 0L;
		this.running = false;
		this.textEditor = textEditor;
		this.paint = new Paint();
		this.resources = Environment2.getStringTable();
	}

	public final void setPosition(float x2, float y2)
	{
		this.x = x2;
		this.y = y2;
	}

	public final void draw(Canvas canvas)
	{
		if(this.icon == null)
		{
			Resources resources = textEditor.getResources();
			int resId = this.resources.lookupLabel("writer_bookmark_item_icon");
			this.icon = BitmapFactory.decodeResource(resources, resId);
		}
		long timeDelta = System.currentTimeMillis() - this.startTime;
		if(this.running && timeDelta <= (long) this.duration)
		{
			this.paint.setAlpha(this.alpha);
			canvas.drawBitmap(this.icon, this.x, this.y, this.paint);
			// Keeps frames coming while the fade runs; once past the duration nothing is drawn and
			// no further redraw is requested.
			textEditor.postInvalidate();
			// Linear fade, computed after drawing so it shows on the next frame; e.g. baseAlpha
			// 255, duration 1000 and 400 ms elapsed give 255 - 102 = 153.
			int alphaReduction = (int) ((timeDelta * this.baseAlpha) / (long) this.duration);
			this.alpha = this.baseAlpha - alphaReduction;
			return;
		} else
		{
			this.running = false;
			return;
		}
	}

	public final void setDuration(int duration2)
	{
		this.duration = duration2;
		this.alpha = 255;
		this.startTime = System.currentTimeMillis();
		this.running = true;
	}
}
