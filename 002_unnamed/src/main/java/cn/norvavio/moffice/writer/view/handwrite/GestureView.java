/*
 * Captures handwriting drawn over a TextEditor and inserts each finished set of strokes into the
 * document as a vector shape. A GestureOverlayView feeds start, move and end events into
 * handleAction. handleAction appends coordinates scaled by 21600 to pointsList, appends segment
 * codes to segmentsList and grows a screen-space bounding rectangle. After each stroke ends, a
 * HoldTimer thread waits holdDelay ms; if no new touch cleared holding in that time, it posts save
 * to the UI handler. save converts the points to logical page coordinates, builds a VectorNode,
 * inserts it with the user name and date, and resets all stroke state. dispatchTouchEvent turns
 * multi-finger input into scrolling and zooming, and first saves or discards any pending stroke.
 */
package cn.norvavio.moffice.writer.view.handwrite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.ArrowPopupWindow;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.ArrayList;
import java.util.Date;

import unnamed.BoundsRect;
import unnamed.DateUtils;
import unnamed.Environment2;
import unnamed.LineFormat;
import unnamed.PageState;
import unnamed.PaintInfo;
import unnamed.RectUtils;
import unnamed.ShortPair;
import unnamed.StringTable;
import unnamed.UnitConverter4;
import unnamed.VectorNode;

public class GestureView extends FrameLayout {

	/**
	 * Shared with the HoldTimer thread: it is set true on stroke end and cleared by any down or
	 * move, which stops a pending timer without saving.
	 */
	@SuppressWarnings("unused")
	private boolean holding = false;

	private int strokeColor = Color.BLUE;
	private float strokeWidth = 2f;

	/**
	 * Set by HoldTimer just before it posts save, and cleared at the end of save; while true, a
	 * new down restarts bounds at the touch point.
	 */
	private boolean forceSave = false;

	/**
	 * Screen-pixel box around the pending strokes; a box with its top-left corner at (0,0) is
	 * treated as empty when a stroke starts.
	 */
	private Rect bounds = new Rect();

	/**
	 * Idle time after a stroke ends before the collected strokes are saved.
	 */
	private int holdDelay = 250; // millseconds

	private long strokeStartTime;

	/**
	 * Alias of pointsList, used only inside save.
	 */
	private ArrayList<Integer> points;

	private ArrayList<ShortPair> segments;

	/**
	 * Flat x,y,x,y,... list; each coordinate is multiplied by 21600.
	 */
	private ArrayList<Integer> pointsList;

	private ArrayList<ShortPair> segmentsList;

	/**
	 * Set as soon as more than one pointer is down; handleAction ignores all input until a
	 * single-pointer down clears it.
	 */
	private boolean multiTouch = false;

	/**
	 * Pointer and last position for two-finger scrolling in dispatchTouchEvent.
	 */
	private int pointerId;
	private int pointerIndex;
	private float lastY;
	private float lastX;

	private TextEditor textEditor;

	private GestureOverlayView overlay;

	/**
	 * Display density, used to turn the on-screen stroke width into the stored line width.
	 */
	private float density;

	/**
	 * Position of the last stroke start; bounds restart from here when continueStroke is set.
	 */
	private float startX = 0, startY = 0;

	private PageState anchor;

	private VectorNode pendingStroke;

	private boolean drawing = false;
	private boolean unusedFlag = false;

	private OnClickListener closeListener;

	/**
	 * Set by save when a stroke was still in progress, so the next move rebuilds bounds from that
	 * stroke's start.
	 */
	private boolean continueStroke = false;

	private GestureListener gestureListener;

	private ImageButton closeButton;

	private ArrowPopupWindow hintPopup;

	/**
	 * While true, dispatchTouchEvent consumes every event without handling it.
	 */
	private boolean pageChanging = false;

	public GestureView(TextEditor textEditor, OnClickListener close) {
		super(textEditor.getContext());
		this.textEditor = textEditor;
		closeListener = close;

		WindowManager wm = (WindowManager) this.textEditor.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);
		this.setWillNotDraw(false);

		overlay = new GestureOverlayView(this.textEditor.getContext());
		overlay.addOnGestureListener(gestureListener = new GestureListener());
		overlay.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);
		overlay.setGestureColor(Color.argb(255, 200, 100, 0));
		overlay.setGesture(new Gesture());
		overlay.setGestureStrokeWidth(5.0f);

		this.setClickable(true);
		addView(overlay);
		RelativeLayout rl = new RelativeLayout(this.getContext());
		closeButton = new ImageButton(this.getContext());
		RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		parames.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parames.topMargin = 10;
		parames.rightMargin = 10;
		closeButton.setLayoutParams(parames);
		StringTable strs = Environment2.getStringTable();
		closeButton.setBackgroundResource(strs.lookupLabel("writer_hand_write_close_selector"));
		closeButton.setOnClickListener(closeListener);
		rl.addView(closeButton);
		addView(rl);

		pointsList = new ArrayList<Integer>();
		segmentsList = new ArrayList<ShortPair>();
		// These calls replace the overlay's earlier 5.0 width and orange colour with strokeWidth 2
		// and blue, and they keep the fields in step with the overlay.
		setGestureStrokeWidth(strokeWidth);
		setGestureColor(strokeColor);
	}

	/**
	 * Each axis moves at most one side per call; this works because left never exceeds right and
	 * top never exceeds bottom.
	 */
	private void expandBounds(int x, int y) {
		if (bounds.left > x) {
			bounds.left = x;
		} else if (bounds.right < x) {
			bounds.right = x;
		}

		if (bounds.top > y) {
			bounds.top = y;
		} else if (bounds.bottom < y) {
			bounds.bottom = y;
		}
	}

	/**
	 * Adds the editor's drawing-rect top, its scroll offset, to the view y to get a document y,
	 * then asks the layout engine for the line at that y.
	 */
	private PageState locateAnchor(float yPos) {
		Rect screenRect = new Rect();
		textEditor.getDrawingRect(screenRect);
		int screenTop = screenRect.top;

		PageState dv = new PageState();
		dv = textEditor.getLayoutEngine().getLineAtY(screenTop + yPos);

		return dv;
	}

	private void save() {

		points = pointsList;
		segments = segmentsList;
		// Leaves all state untouched unless there are at least two segments and the last one is an
		// end code (128), that is, a finished stroke.
		if (segments.size() < 2 || segments.get(segments.size() - 1).low != 128) {
			return;
		}
		float userZoom = textEditor.getLayoutController().getZoom();
		int len = points.size();
		// Subtracting bounds.left * 21600 makes each point relative to the box's corner in the
		// same scale. Example: left 100 and x 120, stored as 2592000, gives 2592000 - 2160000 =
		// 432000, which is 20 px times 21600, before unit conversion and division by zoom.
		for (int i = 0; i < len; i += 2) {
			points.set(i,
					(int) (UnitConverter4.fromPixelsX(points.get(i) - bounds.left * 21600) / userZoom)); // x
			points.set(i + 1,
					(int) (UnitConverter4.fromPixelsY(points.get(i + 1) - bounds.top * 21600) / userZoom)); // y
		}
		GestureView.this.pendingStroke = new VectorNode();
		Rect screenRect = new Rect();
		textEditor.getDrawingRect(screenRect);
		RectF screenLogic = RectUtils.rectToRectF(screenRect, textEditor.getLayoutController().getZoom());
		float screenX = screenLogic.left; // screen left in logic coordinate
		float screenY = screenLogic.top;// screen top in logic coordinate

		// bounds是在屏幕坐标系的坐标，转换到逻辑坐标系
		RectF shapeLogic = RectUtils.rectToRectF(bounds, userZoom);

		// 根据笔迹所在的页计算y方向的偏移
		anchor = locateAnchor((float) (bounds.height() / 2 + bounds.top));
		// The screen top is reduced to an offset within the page of the stroke's centre line.
		// Example: page height 800, screenY 1700 and shape top 50 give (1750 / 800) = 2 and
		// screenY 100. If the box's top line starts earlier than the centre line, one more page is
		// subtracted, giving -700.
		PageState top = locateAnchor(bounds.top);
		float pageHeight = anchor.height();
		if (top.getStartOffset2() < anchor.getStartOffset2()) {
			screenY = screenY - ((int) ((shapeLogic.top + screenY) / pageHeight) + 1) * pageHeight;
		} else {
			screenY = screenY - (int) ((shapeLogic.top + screenY) / pageHeight) * pageHeight;
		}
		shapeLogic.offset(screenX, screenY);

		// A purely horizontal or vertical stroke would give a zero-size box, so one side is
		// widened by the stroke width.
		if (shapeLogic.height() == 0) {
			shapeLogic.bottom += (float) strokeWidth;
		} else if (shapeLogic.width() == 0) {
			shapeLogic.right += (float) strokeWidth;
		}

		// 视图框按 21600 单位缩放
		BoundsRect boundsRect = new BoundsRect(0, 0, shapeLogic.width() * 21600, shapeLogic.height() * 21600);
		pendingStroke.setViewBox(boundsRect);
		ShortPair[] segs = new ShortPair[segments.size()];
		segments.toArray(segs);
		new PaintInfo();
		PaintInfo paintInfo = new PaintInfo();
		paintInfo.setCoordPairs(segs);
		// Example: width 2 at zoom 1 and density 2 gives a stored line width of 1.
		paintInfo.setStroke(new LineFormat(strokeColor, strokeWidth / (userZoom * density)));
		pendingStroke.setPaintInfo(paintInfo);
		int[] clips = new int[len];
		for (int i = 0; i < len; i++) {
			clips[i] = points.get(i);
		}

		pendingStroke.setClipIndices(clips);
		textEditor.insertShape(anchor, pendingStroke, shapeLogic, textEditor.getShellController()
				.getUserName() + "\n" + DateUtils.formatDate(new Date()));

		// handle clean up
		if (points != null) {
			points.clear();
		}
		if (segments != null) {
			segments.clear();
		}
		pointsList.clear();
		segmentsList.clear();
		bounds.setEmpty();

		// points and segments alias the old lists, so fresh lists are created after everything has
		// been cleared.
		pointsList = new ArrayList<Integer>();
		segmentsList = new ArrayList<ShortPair>();
		if (overlay != null) {
			overlay.setGesture(new Gesture());
		}
		multiTouch = false;

		if (drawing) {
			// draw next stroke
			continueStroke = true;
		}

		forceSave = false;
		invalidate();
	}

	/**
	 * Polls holding continuously. Once more than holdDelay ms have passed since stroke end, unless
	 * multi-touch began, it marks forceSave, posts save to the UI thread and stops. A down or move
	 * that clears holding ends the thread without saving.
	 */
	final class HoldTimer extends Thread {
		long now;

		@Override
		public void run() {
			while (holding) {
				now = System.currentTimeMillis();
				if (now - strokeStartTime > holdDelay) {
					if (multiTouch) {
						return;
					}

					forceSave = true;
					uiHandler.post(saveRunnable);
					holding = false;
				}
			}
			super.run();
		}
	}

	/**
	 * Created on the thread that builds the view, so posted saves run on that thread's looper.
	 */
	public final Handler uiHandler = new Handler();

	final Runnable saveRunnable = new Runnable() {
		@Override
		public void run() {
			save();
		}
	};

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Replacing the overlay's gesture also clears any strokes it is currently showing.
	 */
	public void setGestureColor(int color) {
		this.overlay.setGestureColor(color);
		this.overlay.setGesture(new Gesture());
		strokeColor = color;
	}

	public void setGestureStrokeWidth(float width) {
		this.overlay.setGestureStrokeWidth(width);
		strokeWidth = width;
	}

	public void setPageChanging(boolean pageChanging){
		this.pageChanging = pageChanging;
	}
	
	/**
	 * Maps overlay callbacks to handleAction; a cancel counts as an end, and a start is ignored
	 * while the editor is in select mode.
	 */
	private final class GestureListener implements GestureOverlayView.OnGestureListener {

		@Override
		public void onGesture(GestureOverlayView overlay, MotionEvent event) {
			handleAction(MotionEvent.ACTION_MOVE, event.getX(), event.getY());
		}

		@Override
		public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
			handleAction(MotionEvent.ACTION_UP, event.getX(), event.getY());
		}

		@Override
		public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
			handleAction(MotionEvent.ACTION_UP, event.getX(), event.getY());
		}

		@Override
		public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                if( !textEditor.isSelectModeOn() ){
			    	handleAction(MotionEvent.ACTION_DOWN, x, y);
                }
		}
	}

	public final boolean isDrawing() {
		return drawing;
	}

	/**
	 * Each down, move or up appends one segment; only down and move add an x,y pair.
	 */
	public final void handleAction(int action, float x, float y) {
		if (multiTouch) {
			return;
		}

		String string = "handleAction:" + action;
		if (action == MotionEvent.ACTION_DOWN) {
			holding = false;
			drawing = true;
			// Each segment holds the pointsList index of its point (high) and a code (low: 64
			// start, 0 move, 128 end), as the path readers take them. Coordinates are scaled by
			// 21600, so x = 12.5 is stored as 270000.
			segmentsList.add(new ShortPair((short) pointsList.size(), (short) 64));
			pointsList.add(Integer.valueOf((int) (x * (float) 21600))); // x
			pointsList.add(Integer.valueOf((int) (y * (float) 21600))); // y

			// Bounds start at the first point when they are still empty, or when a hold-triggered
			// save is pending.
			if ((bounds.top == 0 && bounds.left == 0) || forceSave) {
				bounds.left = bounds.right = (int) x;
				bounds.top = bounds.bottom = (int) y;
			}

			expandBounds((int) x, (int) y);
			startX = x;
			startY = y;
		} else if (action == MotionEvent.ACTION_MOVE) {
			holding = false;
			// After save ran mid-stroke, bounds restart from the stroke's start point, because the
			// saved part no longer belongs to them.
			if (continueStroke) {
				bounds.left = bounds.right = (int) startX;
				bounds.top = bounds.bottom = (int) startY;
				expandBounds((int) startX, (int) startY);
			}
			segmentsList.add(new ShortPair((short) pointsList.size(), (short) 0));
			pointsList.add(Integer.valueOf((int) (x * (float) 21600)));
			pointsList.add(Integer.valueOf((int) (y * (float) 21600)));
			expandBounds((int) x, (int) y);
		} else if (action == MotionEvent.ACTION_UP) {
			// The end entry indexes just past the last stored pair; it adds no coordinates.
			segmentsList.add(new ShortPair((short) pointsList.size(), (short) 128));
			holding = true;
			strokeStartTime = System.currentTimeMillis();
			// Each up starts a new timer; an earlier one has already exited once a down or move
			// cleared holding.
			new HoldTimer().start();
			drawing = false;
		}

	}

	public boolean dispatchTouchEvent(MotionEvent ev){

		boolean b = true;

		// While a page change is in progress, events are reported as consumed and nothing else
		// happens.
		if( pageChanging){
			return b;
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN && multiTouch) {
			if (ev.getPointerCount() == 1) {
				multiTouch = false;
			}
		}

		// Masked codes 0 and 1 are DOWN and UP, and 5 and 6 are POINTER_DOWN and POINTER_UP; all
		// of them reset the tracked position and pointer, and pointer changes are also passed to
		// the editor's zoom handling.
		if ((ev.getAction() & 255) == 0 || (ev.getAction() & 255) == 1) {
			lastY = ev.getY();
			lastX = ev.getX();
			this.pointerId = ev.getPointerId(0);
			this.pointerIndex = ev.findPointerIndex(this.pointerId);
		}else if((ev.getAction() & 255) == 5 || (ev.getAction() & 255) == 6){
			this.lastY = ev.getY();
			this.lastX = ev.getX();
			this.pointerId = ev.getPointerId(0);
			this.pointerIndex = ev.findPointerIndex(this.pointerId);
			this.textEditor.onScaleTouch(ev);			
		}

		// With two or more pointers, a pending stroke of more than two segments that begins with a
		// start code is closed and saved at once. A shorter unfinished one is discarded.
		if (ev.getPointerCount() > 1) {
			multiTouch = true;
			if (segmentsList != null && segmentsList.size() > 2) {
				if ( segmentsList.get(0).low == 64) {
					segmentsList.add(new ShortPair((short) pointsList.size(),
							(short) 128));
					String string = "segmentsList:" + segmentsList.size();

					drawing = false;
					continueStroke = false;
					save();
				}
			} else if (segmentsList != null && !segmentsList.isEmpty()
					&& segmentsList.get(segmentsList.size() - 1).low != 128) {
				segmentsList.clear();
				pointsList.clear();
				bounds.setEmpty();
			}

			// Scrolls by the tracked pointer's movement unless zoom handling consumed the event.
			// Example: lastY 500 and y 480 give scrollBy(…, 20).
			switch (ev.getAction() & 255) {
			case MotionEvent.ACTION_MOVE: {
				float y = ev.getY(this.pointerIndex);
				int scrollY = (int) (this.lastY - y);
				this.lastY = y;
				float x = ev.getX(this.pointerIndex);
				int scrollX = (int) (this.lastX - x);
				this.lastX = x;
				if (!this.textEditor.onScaleTouch(ev)) {
					this.textEditor.scrollBy(scrollX, scrollY);
				}
				break;
			}
			default: {
				break;
			}
			}
			// Multi-finger events are not passed to the overlay.
			b = false;
		}else{

			// A finger left over after multi-touch is not passed on until a new single-pointer
			// down clears multiTouch.
			if (multiTouch) {
				// 到了仅剩一根手指的时候，这根手指的事件要透穿
				b = false;
			}else{
				b = super.dispatchTouchEvent(ev);
			}
		
		}

		return b;
			
	}
	/**
	 * Counts as showing whenever the view is attached to a parent.
	 */
	public final boolean isShowing() {
		return this.getParent() != null;
	}
	public final void dismissHint(){
		if( hintPopup !=null && hintPopup.isShowing()){
			hintPopup.dismiss();
		}
	}
	public final Handler getHintHandler(){
		return handler;
	}

	int[] intBuffer = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			if( msg.what == 0){
				StringTable strs = Environment2.getStringTable();

				TextView textView = new TextView(textEditor.getContext());
				String string = strs.getString("writer_close_hand_write_comment");
				textView.setText(string);
				textView.setTextSize(16);
				textView.setTextColor(Color.BLACK);
				hintPopup = new ArrowPopupWindow(closeButton, textView);
				hintPopup.showAtView(textEditor);
				// The hint closes by itself after 10 seconds.
				final ArrowPopupWindow shown = hintPopup;
				textEditor.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (shown.isShowing()) {
							shown.dismiss();
						}
					}
				}, 10000);
				Toast.makeText(getContext(), strs.getString("writer_hand_write_comment_tips"), Toast.LENGTH_LONG).show();
			}
		}
	};

}
