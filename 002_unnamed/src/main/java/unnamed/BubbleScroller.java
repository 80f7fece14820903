/*
 * Slides a bubble's bitmap down out of view. Each drawFrame draws it at its top plus a time-based
 * offset and posts a ScrollStep invalidating the area below, so the editor redraws and calls
 * again; once the offset reaches the visible bottom the bitmap is recycled and the start time
 * reset.
 */
package unnamed;

import android.graphics.Canvas;

import cn.norvavio.moffice.writer.view.TextEditor;

public final class BubbleScroller {

	private long mStartTime = -1;
	private static final long DEF_STARTED_IN_MILLIS	= 300;
	
	final class ScrollStep implements Runnable {
		TextEditor editor;
		SuggestionBubble	preview;
		int			offset;
		
		public ScrollStep(TextEditor editor, SuggestionBubble preview, int offset) {
			this.editor		= editor;
			this.preview	= preview;
			this.offset		= offset;
		}
		
		@Override
		public final void run() {
			editor.invalidateRegion(
					editor.getScrollOffsetX(),
					(int) (preview.top) + offset,
					editor.getScrollOffsetX() + editor.visibleWidth(),
					editor.getScrollOffsetY() + editor.visibleHeight(),
					true, true);
		}
	}
	
	public final void drawFrame(TextEditor editor, SuggestionBubble preview, Canvas canvas) {

		if (preview.bitmap != null) {

			if (mStartTime < 0) {
				mStartTime = System.currentTimeMillis();
			}
			// The offset holds at 0 for the first 300 ms, then grows one visible height per
			// second: 550 ms in with height 800 gives 250 * 800 / 1000 = 200.
			long mElapsed = System.currentTimeMillis() - DEF_STARTED_IN_MILLIS - mStartTime;
			int bottom	= editor.visibleHeight();
			int yOffset	= Math.max(0, (int) (mElapsed * editor.visibleHeight() / 1000));

			if (yOffset < (editor.getScrollOffsetY() + bottom - preview.top)) {
				// Slide the preview down and schedule the next frame.
				canvas.drawBitmap(preview.bitmap,
						editor.getScrollOffsetX(),
						preview.top + yOffset, null);
				editor.post(new ScrollStep(editor, preview, yOffset));
			} else {
				preview.recycle();
				mStartTime = -1L;
			}
		}
	}
}
