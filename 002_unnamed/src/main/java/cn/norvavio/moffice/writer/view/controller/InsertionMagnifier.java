/*
 * Shows a zoomed, circular view of the document above a touch point in a full-window popup. showAt
 * positions the lens, opens the popup on first use and renders the editor content, scaled by 1.2,
 * into an offscreen bitmap clipped to a circle. onDraw then paints that bitmap and the frame
 * drawable at the computed window position, while hide and isShowing only wrap the popup.
 */
package cn.norvavio.moffice.writer.view.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.norvavio.moffice.IconCache;
import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.CanvasRenderer2;
import unnamed.Environment2;
import unnamed.StringTable;

public class InsertionMagnifier extends View {
	private Drawable handleDrawable;
	private PopupWindow popupWindow;
	private Path circlePath = new Path();
	private Bitmap magnifierBitmap;
	private Canvas bitmapCanvas;
	private int lensRadius;
	private float zoom = 1.2f;
	private int magnifierX;
	private int magnifierY;
	private float halfHandleWidth;
	private float handleHeight;
	private int touchX;
	private int touchY;
	final int[] tempWindowLoc = new int[2];
	private static Rect tempRect = new Rect();
	private TextEditor editor;

	public InsertionMagnifier(TextEditor textEditor) {
		super(textEditor.getContext());
		this.editor = textEditor;
		popupWindow = new PopupWindow(editor.getContext());
		popupWindow.setClippingEnabled(false);
		// Filling the window and showing at (0,0) makes the coordinates used in onDraw window
		// coordinates.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setAnimationStyle(Environment2
				.getStringTable()
				.lookupStyle("Animations_PopMagnifier_Reflect"));

		StringTable resources = Environment2.getStringTable();
		
		int resId = resources.lookupLabel("writer_text_select_handle_magnifier");
		handleDrawable = editor.getContext().getResources().getDrawable(resId);
		int width = handleDrawable.getIntrinsicWidth();
		int height = handleDrawable.getIntrinsicHeight();
		halfHandleWidth = width / 2;
		handleHeight = height;
		int margin = 8;
		// The lens radius is half the frame width less 8 dp; a 120-pixel frame at density 2 gives
		// 60 - 16 = 44.
		lensRadius = (int) (width / 2 - margin
				* Environment2.getPropertyStore().density);
		circlePath.addCircle(width / 2, height / 2, lensRadius,
				Path.Direction.CW);

		// The bitmap matches the frame size and is reused across showAt calls through
		// bitmapCanvas.
		magnifierBitmap = IconCache.getInstance().createBlankBitmap(
				handleDrawable.getIntrinsicWidth(),
				handleDrawable.getIntrinsicHeight());
		bitmapCanvas = new Canvas(magnifierBitmap);
	}

	public final void showAt(int x, int y) {
		touchX = x;
		touchY = y;

		final int width = handleDrawable.getIntrinsicWidth();
		final int height = handleDrawable.getIntrinsicHeight();

		final Rect clip = tempRect;

		// The frame's bottom center sits on (x, y), so the lens appears above the finger; x 100, y
		// 200 with a 120 by 140 frame give top-left (40, 60).
		clip.left = (int) (x - halfHandleWidth);
		clip.top = (int) (y - handleHeight);
		clip.right = clip.left + width;
		clip.bottom = clip.top + height;

		int viewportX = clip.left;
		int viewportY = clip.top;

		magnifierX = viewportX;
		magnifierY = viewportY;

		int[] pos = tempWindowLoc;
		editor.getWindowLocation(pos);
		// Content coordinates become window coordinates by adding the editor's window position and
		// subtracting its scroll offset.
		magnifierX += pos[0] - editor.getScrollOffsetX();
		magnifierY += pos[1] - editor.getScrollOffsetY();

		if (!popupWindow.isShowing()) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			setLayoutParams(params);
			popupWindow.setContentView(this);
			popupWindow.showAtLocation(editor, Gravity.NO_GRAVITY, 0, 0);
		}

		if (bitmapCanvas != null) {
			final Canvas canvas = bitmapCanvas;
			canvas.save();

			final Rect r = tempRect;

			// The source rectangle lies in zoomed content space, centered on the touch point times
			// zoom; touch (100, 200) with a 120 by 140 frame gives left 120 - 60 = 60 and top 240
			// - 70 = 170.
			r.left = (int) (touchX * zoom) - handleDrawable.getIntrinsicWidth()
					/ 2;
			r.right = r.left + handleDrawable.getIntrinsicWidth();
			r.top = (int) (touchY * zoom) - handleDrawable.getIntrinsicHeight()
					/ 2;
			r.bottom = r.top + handleDrawable.getIntrinsicHeight();

			// restore undoes the circular clip, so later calls start from an unclipped canvas.
			canvas.clipPath(circlePath);
			final float normalizedScale = editor.getLayoutController().getScale() * zoom;
			editor.getCanvasRenderer().renderWithOffset(canvas, normalizedScale, r,
					CanvasRenderer2.RenderMode.TYPE_MAGNIFIER);

			canvas.restore();
		}
		invalidate();
	}

	public final void hide() {
		popupWindow.dismiss();
	}

	public final boolean isShowing() {
		return popupWindow.isShowing();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(magnifierBitmap, magnifierX, magnifierY, null);

		handleDrawable.setBounds(magnifierX, magnifierY, magnifierX
				+ handleDrawable.getIntrinsicWidth(), magnifierY
				+ handleDrawable.getIntrinsicHeight());
		handleDrawable.draw(canvas);
	}
}
