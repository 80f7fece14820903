/*
 * Shows the comment balloons in a side column beside the document editor and keeps it in step with
 * the editor's zoom, scroll position and layout mode. Layout mode 0 from the editor's layout
 * controller means the balloon column follows the editor's vertical scroll and hit-tests its
 * BalloonPageView children. Any other mode renders the region through the editor's canvas renderer
 * and passes touches to the layout engine directly. setEditor() must be called before drawing or
 * layout, and setBalloonViewEnable(true) creates the page and comment managers that layout and
 * taps use. Pinch gestures arrive through onGestureTouch() and change the editor scale, while the
 * column width comes from the margin ratio that fitToWidth() sets.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.EditScrollView;
import cn.norvavio.moffice.writer.view.balloon.BalloonCommentManager;
import cn.norvavio.moffice.writer.view.balloon.BalloonPageManager;
import cn.norvavio.moffice.writer.view.balloon.BalloonPageView;
import cn.norvavio.moffice.writer.view.controller.TwoFingerGestureDetector;

import unnamed.BreakNode;
import unnamed.Environment2;
import unnamed.HitResult;
import unnamed.PageViewController;
import unnamed.StringTable;
import unnamed.UnitConverter4;
import unnamed.ViewUtils;

public class BalloonView extends ViewGroup implements
		GestureDetector.OnGestureListener,
		EditScrollView.ScrollGestureListener,
		TwoFingerGestureDetector.Listener {
	private BalloonPageManager balloonLayout;
	private BalloonCommentManager balloonItems;
	private EditScrollView scrollView;

	private boolean scrollWithEditor = true;

	private boolean multiTouchEnabled = false;
	public boolean scrollByEditor = true;
	private boolean balloonEnabled;
	private int contentHeight = 0;
	private float lastWidth;
	Rect clipRect;
	Rect childHitRect;
	private GestureDetector gestureDetector;
	private TwoFingerGestureDetector scaleDetector;
	private TextEditor editor;
	
	private final int backgroundColor = 0xfff3f3f3;
	private boolean needsScrollRestore;
	private float density;
	public BalloonView(Context context) {
		this(context, null);
	}

	public BalloonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BalloonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		
		clipRect = new Rect();
		childHitRect = new Rect();
		gestureDetector = new GestureDetector(getContext(), this);
		
		density = getContext().getResources().getDisplayMetrics().density;
		// Multitouch counts as available when the feature is declared or the SDK level is at least
		// FROYO. Only then is the two-finger detector created, and onGestureTouch() relies on
		// that.
		multiTouchEnabled = getContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)
				|| Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
		if (multiTouchEnabled && scaleDetector == null) {
			scaleDetector = new TwoFingerGestureDetector(getContext(), this);	
		}
		
		outlinePaint = new Paint();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setStrokeWidth(1);
	}

	private LayoutConfig getZoomController() {
		TextEditor helper = getEditor();
		return (helper == null) ? null : helper.getLayoutController();
	}

	private int getBubbleScrollX() {
		// Goes through getScrollView() so the lazy lookup happens on first use and the result is
		// cached in the field.
		scrollView = getScrollView();
		return scrollView != null ? scrollView.getScrollX() : 0;
	}

	private EditScrollView getScrollView() {
		if (scrollView == null) {
			StringTable stringTable = Environment2.getStringTable();
			// The scroll container is found once through the string table id and cached. Setting
			// the field before calling updateEditorScrollMode() keeps that method's own
			// getScrollView() call from looking it up again.
			scrollView = (EditScrollView) ((ActivityController)getContext()).findViewById(
							stringTable.lookupTitle("writer_bubble_scroll"));
			if (scrollView != null) {
				scrollView.setOnGestureTouchListener(this);
				scrollView.setFocusable(true);
				scrollView.setFocusableInTouchMode(true);
				
				updateEditorScrollMode();
			}
		}
		return scrollView;
	}

	private TextEditor getEditor() {
		return editor;
	}

	private HitResult hitTest(int x, int y) {
		PageViewController engine = getEditor().getLayoutEngine();
		// In editor-scroll mode the point is converted into the coordinates of the balloon it
		// falls in. x becomes relative to the child's left edge, and y becomes the child's scroll
		// minus its content offset plus the distance below its top. The result is null when no
		// child contains the point or the balloon has no shape.
		if (scrollByEditor) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child == null) {
					break;
				} else {
					BalloonPageView bubble = (BalloonPageView) child;
					child.getHitRect(childHitRect);
					if (childHitRect.contains(x, y)) {
						int balloonX = x - childHitRect.left;
						int balloonY = bubble.getScrollY() - bubble.getContentOffset() + (y - childHitRect.top);
						BreakNode shape = this.balloonItems.getBalloonShape(i);
						if (shape != null) {
							return engine.getPositionAtCell(balloonX, balloonY, shape);
						}
						break;
					}
				}
			}
			return null;
		} else {
			return engine.getPositionAt(x, y);
		}
	}

	@Override
	public final boolean onScale(TwoFingerGestureDetector detector) {
		LayoutConfig config = getZoomController();
		float originalScale = config.getScale();
		// The new scale is rounded to two decimals and limited to one step of at most 25% up or
		// 20% down, then clamped to the editor's range. Example: scale 1.0 with factor 1.4 gives
		// 1.40, which is capped to 1.25. Factor 0.5 gives 0.50, which is raised to 0.8.
		float newScale = (float) (Math.round(detector.getScaleFactor() * originalScale * 100) / 100.0);
		boolean changed = Math.abs(newScale - originalScale) >= TextEditor.scaleEpsilon;
		if (changed) {
			if (newScale > originalScale) {
				newScale = Math.min(newScale, originalScale * 1.25f);
			} else {
				newScale = Math.max(newScale, originalScale * 0.8f);
			}
			if (newScale < TextEditor.minScale) {
				newScale = TextEditor.minScale;
			} else if (newScale > TextEditor.maxScale) {
				newScale = TextEditor.maxScale;
			}

			config.setScale(newScale);
		}
		return changed;
	}

	private float scaleUnit;
	
	public final int getBubbleScrollY() {
		scrollView = getScrollView();
		return scrollView != null ? scrollView.getScrollY() : 0;
	}

	public final float getScaleUnit() {
		// The screen width is cached on first use. fitToWidth() refreshes it before using it.
		if (scaleUnit == 0) {
			scaleUnit = ViewUtils.getScreenWidth(getContext());
		}
		return scaleUnit;
	}

	@Override
	public final boolean onScaleBegin() {
		return true;
	}

	@Override
	public final void onScaleEnd() {
	}

	public final void captureWidth() {
		lastWidth = getWidth();
	}

	public final void fitToWidth() {
		StringTable stringTable = Environment2.getStringTable();
		ActivityController activity = (ActivityController)getContext();
		if (activity.findViewById(
				stringTable.lookupTitle("writer_balloon_layout")).getVisibility() == VISIBLE) {
			
			scaleUnit = ViewUtils.getScreenWidth(getContext());
			// The captured width is clamped to between 15% and 50% of the screen width and stored
			// as a ratio. Example: on a 1000 px screen a width of 600 becomes 500, giving ratio
			// 0.5. onMeasure() then turns that back into a width of round(0.5 × 1000) = 500.
			float width = lastWidth;
			if (width <= getScaleUnit() * 0.15f) {
				width = getScaleUnit() * 0.15f;
			} else if (width >= getScaleUnit() * 0.5f) {
				width = getScaleUnit() * 0.5f;
			}

			float marginRatio = width / getScaleUnit();

			LayoutConfig config = getZoomController();
			config.setMarginRatio(marginRatio, true, 0);
		}
	}

	public final void requestScrollRestore() {
		needsScrollRestore = true;
	}

	/**
	 * @return true if balloon view is enabled
	 */
	public final boolean isBalloonEnabled() {
		return balloonEnabled;
	}

	/**
	 * @return the balloonItems
	 */
	public final BalloonCommentManager getBalloonItems() {
		return balloonItems;
	}

	public final void updateEditorScrollMode() {
		LayoutConfig helper = getZoomController();
		if (helper != null) {
			// Layout mode 0 makes the column follow the editor, and in that mode the scroll view
			// is told to ignore touches.
			this.scrollByEditor = helper.getLayoutMode() == 0;
			getScrollView().setIgnoreTouchEvent(scrollByEditor);
		}
	}

	/**
	 * @param editor the editor to set
	 */
	public final void setEditor(TextEditor editor) {
		this.editor = editor;
	}

	@Override
	public final boolean onGestureTouch(MotionEvent ev) {
		if (multiTouchEnabled)
		{
			// Only gestures with two or more pointers go to the scale detector. The pending long
			// press is cancelled so a pinch does not also select a balloon.
			if (ev.getPointerCount() > 1) {
				cancelLongPress();
				scaleDetector.onTouchEvent(ev);
				if (scaleDetector.isInProgress() ) {
					return true;
				}
			}
		}		
		return false;
	}

	public final void scrollBubbleTo(int y1, int y0) {
		scrollSyncing = false;
		// In editor-scroll mode y1 is an absolute position. Otherwise only the difference y1 - y0
		// is applied, so equal values scroll nothing.
		if (y1 != y0 && scrollWithEditor) {
			if (scrollByEditor) {
				getScrollView().scrollTo(0, y1);
				// expand the container to allow scrolling to the end
				if (getScrollView().getHeight() + y1 > getMeasuredHeight()) {
					requestLayout();
				}
			} else {
				getScrollView().scrollBy(0, y1 - y0);
			}
		}
		scrollSyncing = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every event first, so taps and long presses are detected in
		// both modes.
		this.gestureDetector.onTouchEvent(ev);
		if (scrollByEditor) {
			return super.dispatchTouchEvent(ev);
		} else {
			// consume down events without passing them to the children
			if (ev.getAction() == MotionEvent.ACTION_DOWN)
				return true;
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing is skipped entirely unless the editor's layout engine reports it is rendering.
		if (editor != null && editor.getLayoutEngine().isRendering()) {
			super.draw(canvas);
		}
	}
	public final Paint getPaint() {
		return outlinePaint;
	}
	Paint outlinePaint;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The document is locked while the content is read for rendering and unlocked after the
		// canvas is restored.
		this.editor.getDocument().lock();
		canvas.drawColor(backgroundColor);
		int x = -getBubbleScrollX();
		int y = -getBubbleScrollY();
		canvas.save();
		canvas.translate(x, y);

		canvas.getClipBounds(clipRect);
		// In layout mode 1 the balloon region is rendered by the editor's renderer, and the height
		// is the scaled page zoom converted to pixels. In the other mode the editor's content
		// height is used.
		if (getZoomController().getLayoutMode() == 1) {
			float scale = editor.getLayoutController().getScale();
			editor.getCanvasRenderer().renderRegion(
					canvas, scale, clipRect,
					editor.getScrollOffsetX(), 
					editor.getScrollOffsetY(), 
					getBubbleScrollX(),
					getBubbleScrollY());
			contentHeight = (int) (editor.getLayoutController().getScale() * UnitConverter4.toPixels(this.getEditor().getLayoutEngine().getLayoutZoom()));
		} else {
			contentHeight = editor.getContentHeight();
		}

		canvas.restore();
		this.editor.getDocument().unlock();
		// The relayout is posted instead of called here, so the height change is measured after
		// this draw pass finishes.
		if (contentHeight != getMeasuredHeight()) {
			this.post(new Runnable() {

				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	private boolean scrollSyncing = true;
	private int lastScrollY = -1;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollByEditor) {
			// in editor scroll mode, balloon view gives the events to the editor
			return false;
		} else
			return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (needsScrollRestore) {
			{
				int oldScrollY = lastScrollY;
				// Passing the current scroll as the old offset makes the restore land on the
				// editor offset in either mode.
				scrollBubbleTo(getEditor().getScrollOffsetY(), getBubbleScrollY());
			}
			needsScrollRestore = false;
		}
		// The scroll mode is read again from the layout controller on each layout, so a mode
		// switch takes effect here.
		scrollByEditor = getZoomController().getLayoutMode() == 0;

		if (scrollByEditor) {
			if (balloonLayout != null) {
				// The balloon child count is synced before the children are laid out, and then the
				// column's scroll is aligned with the editor's vertical offset.
				balloonLayout.syncChildCount();
				balloonLayout.layoutChildren();
			}
			if (getBubbleScrollY() != getEditor().getScrollOffsetY()) {
				getScrollView().scrollTo(0, getEditor().getScrollOffsetY());
			}
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
		HitResult result = hitTest((int) e.getX(), (int) e.getY());
		e.getX();
		e.getY();
		balloonItems.onSelectionChanged(result, true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is computed from the editor only until a positive value exists; after that,
		// onDraw() keeps contentHeight current. The width is the margin ratio times the screen
		// width, or 0 without a layout controller.
		if (contentHeight <= 0 && editor != null) {
			contentHeight = editor.getLayoutHeight();
			if (this.editor.getTitleBar() != null) {
				contentHeight += this.editor.getTitleBar().getMeasuredHeight();
			}
		}
		setMeasuredDimension(getZoomController() != null ? Math.round(this.getZoomController().getMarginRatio() * this.getScaleUnit()) : 0,
				contentHeight);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int x = (int)e.getX();
		int y = (int)e.getY();
		// A tap on a close button is handled first. Only otherwise does it change the selected
		// comment.
		boolean handled = balloonItems.onCloseTouched(x, y);
		if (!handled) {
			HitResult result = hitTest(x, y);
		    this.balloonItems.onSelectionChanged(result, false);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
		// Each layout request also refreshes every child's content. Every child is cast to
		// BalloonPageView.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null) {
				break;
			} else {
				((BalloonPageView) child).refreshContent();
			}
		}
	}

	
	/**
	 * Closes the comment popup of the balloons, if any is showing.
	 */
	public final void dismiss() {
		if (this.balloonItems != null) {
			this.balloonItems.dismissCommentPopup();
		}
	}

	public final void selectBalloon(int index) {
		this.balloonItems.addSkippedIndex(index);
	}

	public void setBalloonViewEnable(boolean enable) {
		this.setBalloonViewEnable(enable, false);
	}

	public void setBalloonViewEnable(boolean enable, boolean b) {
		// Only a real change of state does anything. The managers are created once, on the first
		// enable, and kept after a disable.
		if(this.balloonEnabled != enable) {
			StringTable stringTable = Environment2.getStringTable();
			View balloon = ((ActivityController)getContext()).findViewById(
					stringTable.lookupTitle("writer_balloon_layout"));
			if (enable) {
				if (balloon.getVisibility() != VISIBLE) {
					balloon.setVisibility(VISIBLE);
					this.setVisibility(VISIBLE);
				}
				getZoomController().setViewMode(0);
				if (this.editor.getDividerView() != null)  {
					this.editor.getDividerView().setEnable(true);
				}
				if (balloonLayout == null) {
					balloonLayout = new BalloonPageManager(this, editor);
				}
				if (balloonItems == null) {
					balloonItems = new BalloonCommentManager(this, editor);
				}
			} else {
				balloon.setVisibility(GONE);
				this.setVisibility(GONE);
				getZoomController().setViewMode(1);
				
				// When balloons are turned off, the divider stays enabled while spell checking
				// still uses it.
				if (this.editor.getDividerView() != null  && !this.editor.getSpellCheckView().isSpellCheckEnabled())  {
					this.editor.getDividerView().setEnable(false);
				}
				
			}
			this.balloonEnabled = enable;
			// The second flag also switches the editor title bar: hidden while balloons show,
			// visible otherwise.
			if (b && this.getEditor().getTitleBar() != null) {
				if (enable) {
					this.editor.getTitleBar().setVisibility(GONE);
				} else {
					this.editor.getTitleBar().setVisibility(VISIBLE);
				}
			}
		}
		
	}

	public void setScrollWithEditor(boolean scrollWithEditor) {
		this.scrollWithEditor = scrollWithEditor;
	}

}
