/*
 * Draws a looping wheel picker that scrolls a list of WheelItem texts horizontally (orientation 0)
 * or vertically (any other value) and reports each step to a change listener. A window of
 * showCount+2 items, one spare on each side, is kept in visibleItems and rebuilt in onDraw
 * whenever setList, setCurrIndex or setShowCount marks it stale. Touch moves and a background
 * fling thread only change the pixel offset; onDraw then shifts the window by whole items,
 * wrapping currIndex around the list, and posts a message so the listener runs from the handler's
 * queue. Until setList supplies items, no text is drawn.
 */
package cn.norvavio.moffice.common.beans.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;

public class WheelView extends View implements Runnable {

	public interface OnChangeListener {
		void onChanged(WheelView wheelView);
	}

	private OnChangeListener onChangeListener;
	private Paint paint;
	private Drawable selectedDrawable;
	/**
	 * Holds showCount+2 entries; null entries mark slots that the next reload fills.
	 */
	private LinkedList<WheelItem> visibleItems;
	private ArrayList<WheelItem> items;
	/**
	 * 0 lays items out horizontally; any other value lays them out vertically.
	 */
	private int orientation = 1;
	private int itemWidth;
	private int itemHeight;
	private float textSize = 16.0F;
	private Rect textBounds = new Rect();
	private int showCount = 3;
	private int firstIndex;
	private int tailIndex;
	private boolean needsReload = true;
	private int currIndex;
	/**
	 * Pixel position of the first window slot; at rest it is -itemWidth, which hides slot 0 and
	 * centres slot (showCount+2)/2 in the content area.
	 */
	private int offsetX;
	private int deltaX;
	private int offsetY;
	private int deltaY;
	private int lastX;
	private int lastY;
	private int velocity;
	private boolean running;
	/**
	 * Volatile so the fling loop sees a newer thread replace it and exits.
	 */
	private volatile Thread flingThread;
	/**
	 * Set at ACTION_DOWN; on release it is overwritten with the elapsed milliseconds.
	 */
	private long downTime;
	private int downX;
	private int downY;

	/**
	 * Created on the constructing thread, so onChanged runs on that thread's looper after the
	 * current draw step.
	 */
	private Handler handler = new Handler() {

		public final void handleMessage(Message msg) {
			if (onChangeListener != null) {
				onChangeListener.onChanged(WheelView.this);
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(textSize);
		visibleItems = new LinkedList<WheelItem>();
		// Starts with showCount+2 null slots so the first reload replaces every one.
		for (int i = 0; i < showCount + 2; i++) {
			visibleItems.add(null);
		}
	}

	private void updateSelectedBounds() {
		if (selectedDrawable != null) {
			int width = getWidth();
			int height = getHeight();
			if (orientation == 0) {
				// The highlight spans one item around the centre: width 300 and itemWidth 100
				// gives x from 100 to 200.
				selectedDrawable.setBounds((width - itemWidth) / 2, 0, (width + itemWidth) / 2, height);
			} else {
				selectedDrawable.setBounds(0, (height - itemHeight) / 2, width, (height + itemHeight) / 2);
			}
		}
	}

	// Shifts the visible window by whole items once the offset has moved past half an item.
	private void adjustOffsetX() {
		// With itemWidth 100 the offset rests at -100; dragging left past -150 advances currIndex
		// and adds 100, so -160 becomes -60, while reaching -50 moves back one item instead.
		if (offsetX <= -3 * itemWidth / 2) {
			while (offsetX <= -3 * itemWidth / 2) {
				currIndex++;
				if (currIndex >= items.size()) {
					currIndex = 0;
				}
				// The new tail sits (showCount+2)/2 slots after the centre, wrapped by subtracting
				// the list size.
				tailIndex = currIndex + (showCount + 2) / 2;
				if (tailIndex >= items.size()) {
					tailIndex -= items.size();
				}
				visibleItems.removeFirst();
				visibleItems.addLast(items.get(tailIndex));
				offsetX += itemWidth;
			}
			// One message per crossing, however many items the loop passed.
			handler.sendEmptyMessage(0);
		} else if (offsetX >= -itemWidth / 2) {
			while (offsetX >= -itemWidth / 2) {
				currIndex--;
				if (currIndex < 0) {
					currIndex = items.size() - 1;
				}
				// The new head sits (showCount+2)/2 slots before the centre, wrapped by adding the
				// list size.
				firstIndex = currIndex - (showCount + 2) / 2;
				if (firstIndex < 0) {
					firstIndex = items.size() + firstIndex;
				}
				visibleItems.removeLast();
				visibleItems.addFirst(items.get(firstIndex));
				offsetX -= itemWidth;
			}
			handler.sendEmptyMessage(0);
		}
	}

	// Vertical counterpart of adjustOffsetX.
	private void adjustOffsetY() {
		if (offsetY <= -3 * itemHeight / 2) {
			while (offsetY <= -3 * itemHeight / 2) {
				currIndex++;
				if (currIndex >= items.size()) {
					currIndex = 0;
				}
				tailIndex = currIndex + (showCount + 2) / 2;
				if (tailIndex >= items.size()) {
					tailIndex -= items.size();
				}
				visibleItems.removeFirst();
				visibleItems.addLast(items.get(tailIndex));
				offsetY += itemHeight;
			}
			handler.sendEmptyMessage(0);
		} else if (offsetY >= -itemHeight / 2) {
			while (offsetY >= -itemHeight / 2) {
				currIndex--;
				if (currIndex < 0) {
					currIndex = items.size() - 1;
				}
				firstIndex = currIndex - (showCount + 2) / 2;
				if (firstIndex < 0) {
					firstIndex = items.size() + firstIndex;
				}
				visibleItems.removeLast();
				visibleItems.addFirst(items.get(firstIndex));
				offsetY -= itemHeight;
			}
			handler.sendEmptyMessage(0);
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		WheelItem item;
		canvas.save();
		// Clipping to the content area hides the spare slots and any part of an item that reaches
		// into the padding.
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
				- getPaddingBottom());
		if (orientation == 0) {
			canvas.translate(getPaddingLeft(), 0.0F);
		} else {
			canvas.translate(0.0F, getPaddingTop());
		}
		drawItems: {
			if (needsReload) {
				if (items == null) {
					break drawItems;
				}
				// With showCount 3 this requires at least 2 items.
				if (items != null && items.size() < (showCount + 2) / 2) {
					throw new IllegalArgumentException("list is size can't less than (showCount + 2)/2 !");
				}
				// Refill the visible window around the current index, wrapping around the list.
				firstIndex = currIndex - (showCount + 2) / 2;
				// With currIndex 0, ten items and showCount 3, curr runs 8, 9, then wraps to 0, 1,
				// 2, giving the window [8, 9, 0, 1, 2] with item 0 in the centre slot.
				int curr = firstIndex;
				for(int i = 0; i < showCount + 2; i++) {
					if(curr < 0){
						curr += items.size();
					} else if(curr >= items.size()){
						curr = 0;
					}
					// Each replacement rotates one null off the front and the item onto the back,
					// so after all passes the items stand in list order.
					if(visibleItems.getFirst() == null) {
						visibleItems.removeFirst();
						visibleItems.addLast(items.get(curr));
					}
					curr++;
				}
				// Both offsets go back to rest so the centre slot is aligned whichever orientation
				// is drawn.
				offsetX = -itemWidth;
				offsetY = -itemHeight;
				needsReload = false;
			}
			if (orientation == 0) {
				// Shifting first means slot positions below use the offset left after any
				// whole-item move.
				adjustOffsetX();
				for (int i = 0; i < showCount + 2; i++) {
					item = visibleItems.get(i);
					int offset = itemWidth * i + offsetX;
					paint.getTextBounds(item.getText(), 0, item.getText().length(), textBounds);
					// Text is centred in its slot along x; a baseline at (height + text height)/2
					// centres it vertically.
					float startX = textBounds.width();
					float startY = textBounds.height();
					// An item colour is applied only for this draw and then restored, so later
					// items keep the colour set by setTextColor.
					if (item.getTextColor() != null) {
						int originColor = paint.getColor();
						paint.setColor(item.getTextColor().intValue());
						canvas.drawText(item.getText(), offset + (itemWidth - startX) / 2.0F,
								(getHeight() + startY) / 2.0F, paint);
						paint.setColor(originColor);
					} else {
						canvas.drawText(item.getText(), offset + (itemWidth - startX) / 2.0F,
								(getHeight() + startY) / 2.0F, paint);
					}
				}
			} else {
				adjustOffsetY();
				for (int i = 0; i < showCount + 2; i++) {
					item = visibleItems.get(i);
					int offset = itemHeight * i + offsetY;
					paint.getTextBounds(item.getText(), 0, item.getText().length(), textBounds);
					float endX = textBounds.width();
					float endY = textBounds.height();
					if (item.getTextColor() != null) {
						int originColor = paint.getColor();
						paint.setColor(item.getTextColor().intValue());
						canvas.drawText(item.getText(), (getWidth() - endX) / 2.0F,
								offset + (endY + itemHeight) / 2.0F, paint);
						paint.setColor(originColor);
					} else {
						canvas.drawText(item.getText(), (getWidth() - endX) / 2.0F,
								offset + (endY + itemHeight) / 2.0F, paint);
					}
				}
			}
		}
		canvas.restore();
		// Highlight and background are drawn after restore, on top of the text and outside the
		// clip.
		if (selectedDrawable != null) {
			selectedDrawable.draw(canvas);
		}
		if (getBackground() != null) {
			getBackground().draw(canvas);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The 50 by 150 px defaults apply only when the spec leaves the size open; resolveSize
		// respects exact and at-most limits.
		setMeasuredDimension(resolveSize(50, widthMeasureSpec), resolveSize(150, heightMeasureSpec));
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (orientation == 0) {
			// Only the item size along the current orientation is computed, so the other one keeps
			// its previous value (0 at first); a 300 px tall content area with showCount 3 gives
			// itemHeight 100.
			itemWidth = (w - getPaddingLeft() - getPaddingRight()) / showCount;
		} else {
			itemHeight = (h - getPaddingBottom() - getPaddingTop()) / showCount;
		}
		updateSelectedBounds();
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// On UP and CANCEL the velocity is distance * 25 / elapsed ms, e.g. 200 px in 100 ms
		// gives 50, clamped to ±150. downTime is reused to hold the elapsed time.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (orientation == 0) {
				int moveRange = (int) event.getX() - downX;
				downTime = Math.max(1L, System.currentTimeMillis() - downTime);
				velocity = (int) (moveRange * 25 / downTime);
			} else {
				int moveRange = (int) event.getY() - downY;
				downTime = Math.max(1L, System.currentTimeMillis() - downTime);
				velocity = (int) (moveRange * 25 / downTime);
			}

			// Clamping keeps each fling step at most 150 px.
			running = true;
			if (velocity > 150) {
				velocity = 150;
			} else if (velocity < -150) {
				velocity = -150;
			}
			// Replacing flingThread makes any earlier fling thread leave its loop at the next
			// check.
			flingThread = new Thread(this);
			flingThread.start();
			break;
		case MotionEvent.ACTION_MOVE:
			if (orientation == 0) {
				// Moves only change the offset; the redraw performs any whole-item shift.
				deltaX = (int) event.getX() - lastX;
				if (deltaX != 0) {
					offsetX += deltaX;
					invalidate();
				}
				lastX = (int) event.getX();
			} else {
				deltaY = (int) event.getY() - lastY;
				if (deltaY != 0) {
					offsetY += deltaY;
					invalidate();
				}
				lastY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			downX = lastX = (int) event.getX();
			downY = lastY = (int) event.getY();
			downTime = System.currentTimeMillis();
			// A new touch ends a running fling at its next loop check.
			running = false;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	// Fling animation: decays the velocity by one per step until it stops or hits either end of the list.
	public void run() {
		while (running && flingThread == Thread.currentThread()) {
			if (orientation == 0) {
				// Velocity 10 moves the offset 10+9+...+1 = 55 px over ten 50 ms steps before
				// snapping back to rest.
				if (velocity > 0) {
					// Positive velocity moves toward earlier items, so the fling stops at index 0;
					// negative velocity stops at the last index, and stopping resets the offset to
					// rest.
					if (currIndex == 0) {
						offsetX = -itemWidth;
						postInvalidate();
						velocity = 0;
						break;
					}
					// postInvalidate is used because this runs off the UI thread; onDraw applies
					// the item shifts.
					offsetX += velocity;
					postInvalidate();
					velocity--;
				} else if (velocity < 0) {
					if (this.currIndex == items.size() - 1) {
						offsetX = -itemWidth;
						postInvalidate();
						velocity = 0;
						break;
					}
					offsetX += velocity;
					postInvalidate();
					velocity++;
				} else if (velocity == 0) {
					offsetX = -itemWidth;
					postInvalidate();
					break;
				}
			} else if (velocity > 0) {
				if (currIndex == 0) {
					offsetY = -itemHeight;
					postInvalidate();
					velocity = 0;
					break;
				}
				offsetY += velocity;
				postInvalidate();
				velocity--;
			} else if (velocity < 0) {
				if (currIndex == items.size() - 1) {
					offsetY = -itemHeight;
					postInvalidate();
					velocity = 0;
					break;
				}
				offsetY += velocity;
				postInvalidate();
				velocity++;
			} else if (velocity == 0) {
				offsetY = -itemHeight;
				postInvalidate();
				break;
			}
			try {
				// The sleep sets the step rate at about 20 steps per second.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void setCurrIndex(int index) {
		// The same index returns early; otherwise the window is emptied so the next onDraw reloads
		// around the new index.
		if (index == currIndex) {
			return;
		}
		currIndex = index;
		if ((visibleItems != null) && (visibleItems.size() > 0)) {
			for (int i = 0; i < showCount + 2; i++) {
				// Rotating in one null per pass empties all showCount+2 slots while keeping the
				// list length.
				visibleItems.addLast(null);
				visibleItems.removeFirst();
			}
		}
		needsReload = true;
	}

	public void setIsCanRun(boolean flag) {
		// Setting false ends a running fling at its next loop check.
		running = flag;
	}

	public void setList(ArrayList<WheelItem> list) {
		// The list is stored as given and the window emptied, so the next onDraw rebuilds it from
		// this list.
		items = list;
		if ((visibleItems != null) && (visibleItems.size() > 0)) {
			for (int i = 0; i < showCount + 2; i++) {
				visibleItems.addLast(null);
				visibleItems.removeFirst();
			}
		}
		needsReload = true;
	}

	public void setOnChangeListener(OnChangeListener changeListener) {
		onChangeListener = changeListener;
	}

	public void setOrientation(int orient) {
		orientation = orient;
	}

	public void setSelected(int resId) {
		selectedDrawable = getResources().getDrawable(resId);
		updateSelectedBounds();
	}

	public void setShowCount(int count) {
		if (count == showCount) {
			return;
		}
		if ((visibleItems != null) && (visibleItems.size() > 0)) {
			for (int i = 0; i < showCount + 2; i++) {
				// The window is emptied here and refilled below with the new size.
				visibleItems.removeFirst();
			}
		}
		if (count < 0) {
			count = 1;
		}
		// Negative counts become 1 and even counts rise to the next odd one so a single centre
		// slot exists: 0 becomes 1, and 4 becomes 5 with a window of 7.
		showCount = count % 2 == 0 ? count + 1 : count;
		for (int i = 0; i < showCount + 2; i++) {
			visibleItems.addLast(null);
		}
		needsReload = true;
	}

	public void setTextColor(int color) {
		// This colour is used for items whose own text colour is null.
		paint.setColor(color);
	}

	public void setTextSize(float size) {
		textSize = size;
		paint.setTextSize(size);
	}

	public final int getCurrIndex() {
		return currIndex;
	}

	public final ArrayList<WheelItem> getItems() {
		return items;
	}

	public final WheelItem getCurrItem() {
		// Returns the item in the centre slot.
		return items.get(currIndex);
	}
}
