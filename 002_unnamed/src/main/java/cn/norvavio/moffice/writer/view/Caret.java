/*
 * Draws and blinks the editor's text caret. The caret shows only while it is visible, the editor
 * is focused and enabled, and no range is selected. draw paints a vertical line at the selection
 * cache's start item during the first half of each 1000 ms cycle, counted from the last blink
 * reset. A nested Handler reposts itself every 500 ms to invalidate just the caret's strip, and
 * setVisible and window focus changes start, stop or resume that loop.
 */
package cn.norvavio.moffice.writer.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.FloatMath;

import unnamed.DocumentView;
import unnamed.SelectionController;
import unnamed.SelectionMode;
import unnamed.SelectionCache;
import unnamed.LayoutItem2;

public final class Caret
{
	private boolean wideMode;
	private TextEditor textEditor;
	private int caretPosition;
	private long lastBlinkTime;
	private BlinkHandler blinkHandler;
	private boolean visible;
	private Paint paint;
	private SelectionCache layout;
	private Rect dirtyRect;

	public Caret(TextEditor editor)
	{
			this.visible = true;
			this.layout = null;
			this.dirtyRect = new Rect();
			this.blinkHandler = new BlinkHandler((byte)0);
			this.textEditor = editor;
			this.paint = new Paint(1);
			this.paint.setColor(textEditor.getColorMode().getTextColor());
			this.paint.setStyle(Paint.Style.STROKE);
			this.layout = textEditor.getLayoutEngine().getSelectionCache();
	}

	/**
	 * Resets the blink phase so the caret appears at once, then replaces any pending tick with one
	 * 500 ms later; when hidden it only removes the pending tick.
	 */
	private final void scheduleBlink()
	{
		this.lastBlinkTime = SystemClock.uptimeMillis();
		if(!this.visible)
		{
			if(this.blinkHandler != null)
			{
				this.blinkHandler.removeCallbacks(this.blinkHandler);
				return;
			}
		} else
		{
			if(this.blinkHandler == null)
			{
				this.blinkHandler = new BlinkHandler((byte)0);
			}
			this.blinkHandler.removeCallbacks(this.blinkHandler);
			this.blinkHandler.postAtTime(this.blinkHandler, this.lastBlinkTime + 500L);
			return;
		}
	}

	/**
	 * Half the rounded-up stroke width, at least 0.5; the default Paint stroke width of 0 gives
	 * 0.5.
	 */
	private float getStrokeWidth()
	{
		float f = FloatMath.ceil(this.paint.getStrokeWidth());
		if(f < 1.0F)
			f = 1.0F;
		return f / 2.0F;
	}

	/**
	 * Padded caret rectangle for any position; e.g. item x 100, y 20, height 30 and half-width 0.5
	 * give f1 2.5 and the rect (96, 19, 104, 51).
	 */
	public final void computeBounds(Rect dst, DocumentView document, int position)
	{
		LayoutItem2 item = this.textEditor.getLayoutEngine().getLayoutItemWithFlags(document, position, wideMode ? 3 : 2);
		float f1 = 5F * this.getStrokeWidth();
		int i = (int) FloatMath.floor(item.getX() - f1) - 1;
		int j = (int) FloatMath.floor(item.getY()) - 1;
		int k = (int) FloatMath.ceil(f1 + item.getX()) + 1;
		float f2 = item.getY();
		int height = (int) FloatMath.ceil(item.getHeight() + f2) + 1;
		dst.set(i, j, k, height);
	}

	/**
	 * Selection handles are shown on a touch screen.
	 */
	public final boolean isHandleEnabled()
	{
		return this.textEditor.getContext().getPackageManager()
				.hasSystemFeature(android.content.pm.PackageManager.FEATURE_TOUCHSCREEN);
	}

	public final int getCaretPosition()
	{
		return this.caretPosition;
	}

	public final boolean isWideMode()
	{
		return this.wideMode;
	}

	public final boolean isVisible()
	{
		return this.visible;
	}

	/**
	 * Repaints only the strip around the caret, so a blink does not redraw the page; does nothing
	 * without a valid start item.
	 */
	public final void invalidateCaret()
	{
		LayoutItem2 start = this.layout.getCurrentStartItem();
		if(start == null || !start.isValid())
			return;
		float f1 = start.getX();
		float f2 = start.getY();
		float f3 = start.getHeight();
		float f4 = 5.0F * this.getStrokeWidth();
		this.dirtyRect.set((int)FloatMath.floor(f1 - f4) - 1,(int)FloatMath.floor(f2) - 1, (int)FloatMath.ceil(f1 + f4) + 1,(int)FloatMath.ceil(f2 + f3) + 1);
		this.textEditor.invalidateRect(this.dirtyRect, true, true);
	}

	public final void updateVisibility()
	{
		SelectionController selection = textEditor.getSelection();
		setVisible(!textEditor.isReadOnly() && !textEditor.isShellInEditMode() && textEditor.isFocused() && !SelectionMode.isShapeLike(selection.getSelectionMode()) && !selection.hasSelection());
	}

	public final void draw(Canvas canvas, Rect rect)
	{
		canvas.save();
		canvas.clipRect(rect);
		// Keeps the caret on one end of the selection; if it sits at neither end, it snaps to the
		// end.
		if(this.caretPosition != textEditor.getSelection().getStart() && this.caretPosition != textEditor.getSelection().getEnd())
			this.caretPosition = textEditor.getSelection().getEnd();
		if (visible &&
				caretPosition >= 0 &&
			textEditor.isEnabled() &&
			textEditor.isFocused() &&
			!textEditor.getSelection().hasSelection()){
			// Phase within a 1000 ms period: 1300 ms after the last reset gives 300 and the line
			// is drawn, while 1700 gives 700 and it is hidden.
			long blinkDrawTime = (SystemClock.uptimeMillis()
					- lastBlinkTime)
					% 1000L;
			if(blinkDrawTime < 500L)
			{
				LayoutItem2 start = this.layout.getStartItem();
				if (start != null && start.isValid()) {
					float f2 = start.getX();
					float f3 = start.getY();
					canvas.drawLine(f2, f3, f2, start.getHeight() + f3,
							paint);
				}
			}
		}
		canvas.restore();
	}

	public final void setWideMode(boolean wideMode)
	{
		this.wideMode = wideMode;
	}

	/**
	 * Losing window focus cancels the loop so that ticks do nothing; regaining it clears the flag
	 * and restarts blinking only if the editor has focus.
	 */
	public final void onWindowFocusChanged(boolean hasWindowFocus)
	{
		if(hasWindowFocus)
		{
			if(this.blinkHandler != null)
			{
				this.blinkHandler.resume();
				if(this.textEditor.isFocused())
					scheduleBlink();
			}
		} else
		if(this.blinkHandler != null)
			this.blinkHandler.cancel();
	}

	public final void reload()
	{
		this.visible = true;
	}

	public final void setCaretPosition(int caretPosition)
	{
		this.caretPosition = caretPosition;
	}

	public final void setPaintColor(int color)
	{
		if(this.paint != null)
			this.paint.setColor(color);
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
		if(this.visible)
		{
			scheduleBlink();
			return;
		}
		if(this.blinkHandler != null)
		{
			this.blinkHandler.removeCallbacks(this.blinkHandler);
			return;
		}
	}

	/**
	 * Blink timer that is both the Handler and the Runnable it posts, so removeCallbacks(this)
	 * clears its own pending ticks.
	 */
	private final class BlinkHandler
	extends Handler
	implements Runnable
	{
		private boolean cancelled;
		private BlinkHandler(){
			this.cancelled = false;
			return;
		}

		BlinkHandler(byte byte0)
		{
			this();
		}

		final void resume()
		{
			cancelled = false;
		}

		final void cancel()
		{
			if(!cancelled)
			{
				this.removeCallbacks(this);
				cancelled = true;
			}
		}

		public final void run()
		{
			if(!cancelled)
			{
				// Drops duplicates before reposting; if the conditions fail, nothing is posted and
				// blinking stops until scheduleBlink runs again.
				this.removeCallbacks(this);
				TextEditor editor = Caret.this.textEditor;
				if(editor != null && editor.getSelection() != null && editor.isFocused() && caretPosition >= 0 && !editor.getSelection().hasSelection())
				{
					Caret.this.invalidateCaret();
					this.postAtTime(this, SystemClock.uptimeMillis() + 500L);
				}
			}
		}
	}
}
