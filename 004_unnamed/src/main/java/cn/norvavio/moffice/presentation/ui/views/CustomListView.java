package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import unnamed.ActionRegistry;
import unnamed.Animation2;
import unnamed.AnimationQueue;
import unnamed.IntSize2;
import unnamed.MoveSlideRangeCommand;
import unnamed.Orientation4;
import unnamed.ResizeAnimation;
import unnamed.SlideItem;
import unnamed.SlideListManager;
import unnamed.SlideScrollAnimation;
import unnamed.SlideType;
import unnamed.ThumbnailLayout;

/**
 * The strip of slide thumbnails beside the canvas: a row (HORZ, or HORZFR from right to left) in
 * portrait and a column (VERT) in landscape. It lays the items of its SlideListManager out one
 * after another along the scroll axis, moved by the scroll offset, draws them, scrolls and flings
 * by touch, reports taps, long presses and scrolling, and lets a slide be dragged to another place
 * (a preview follows the finger; dropping runs the move-slides action).
 */
public class CustomListView extends View {

    public interface OnItemClickListener {
        void onItemClick(CustomListView list, SlideItem item, int index);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(CustomListView list, SlideItem item);
    }

    public interface OnItemMoveListener {
        void onItemMoveStart();

        void onItemMoveEnd();

        void onItemMoved(int index);
    }

    public interface OnScrollListener {
        /**
         * 1 while the list scrolls under the finger, 0 once it stands still.
         */
        void onScrollStateChanged(int state);
    }

    /**
     * Applies a selection once the view has a size; a selection past the last item goes back to
     * the first one.
     */
    private final class SelectionUpdater implements Runnable {
        boolean resetSelectionIndex;
        int selectionIndex;

        SelectionUpdater(int selectionIndex) {
            this.selectionIndex = selectionIndex;
        }

        @Override
        public final void run() {
            resetSelectionIndex = slideList == null || selectionIndex >= slideList.getCount();
            if (resetSelectionIndex) {
                selectionIndex = 0;
            }
            applySelection(selectionIndex);
        }
    }

    private Orientation4 direction = Orientation4.HORZ;
    private SlideListManager slideList;
    private int scrollOffset;
    private final AnimationQueue animations;
    private final GestureDetector gestures;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemMoveListener onItemMoveListener;
    private OnScrollListener onScrollListener;
    private boolean scrolling;
    private SlideItem dragged;
    private DragPreviewPopup dragPreview;
    private float downX;
    private float downY;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animations = new AnimationQueue(this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = indexAt(e.getX(), e.getY());
                if (index >= 0 && onItemClickListener != null) {
                    onItemClickListener.onItemClick(CustomListView.this, slideList.getItem(index), index);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = indexAt(e.getX(), e.getY());
                if (index < 0) {
                    return;
                }
                SlideItem item = slideList.getItem(index);
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(CustomListView.this, item);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scrolling) {
                    scrolling = true;
                    if (onScrollListener != null) {
                        onScrollListener.onScrollStateChanged(1);
                    }
                }
                scrollByOffset(-(int) (direction == Orientation4.VERT ? distanceY
                        : direction == Orientation4.HORZFR ? -distanceX : distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float velocity = direction == Orientation4.VERT ? velocityY
                        : direction == Orientation4.HORZFR ? -velocityX : velocityX;
                runAnimation(new SlideScrollAnimation(slideList, CustomListView.this, (int) (velocity / 4)));
                return true;
            }
        });
    }

    public final void setDirection(Orientation4 direction) {
        this.direction = direction;
        notifyDataSetChanged();
    }

    public final Orientation4 getDirection() {
        return direction;
    }

    public final Orientation4 getOrientation() {
        return direction;
    }

    public final Orientation4 getListOrientation() {
        return direction;
    }

    public final void setSlideList(SlideListManager slideList) {
        this.slideList = slideList;
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public final void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public final void setmOnItemMoveListener(OnItemMoveListener listener) {
        this.onItemMoveListener = listener;
    }

    public final void setOnscrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public final int getViewWidth() {
        return getWidth();
    }

    public final int getViewHeight() {
        return getHeight();
    }

    public final int getListWidth() {
        return getWidth();
    }

    public final int getListHeight() {
        return getHeight();
    }

    /**
     * How far the items are moved along the scroll axis: 0 at the start, negative once scrolled.
     */
    public final int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Moves the items by delta pixels along the scroll axis, as far as there are items to show.
     */
    public final void scrollByOffset(int delta) {
        int min = Math.min(0, viewLength() - contentLength());
        scrollOffset = Math.max(min, Math.min(0, scrollOffset + delta));
        notifyDataSetChanged();
    }

    /**
     * Moves the items by delta pixels along the scroll axis, also past the ends (the insert and
     * remove animations make room this way).
     */
    public final void offsetBy(int delta) {
        scrollOffset += delta;
        notifyDataSetChanged();
    }

    public final void offsetItems(int delta) {
        offsetBy(delta);
    }

    public final void shiftBy(int delta) {
        offsetBy(delta);
    }

    public final void scrollBy(int delta) {
        offsetBy(delta);
    }

    public final int getFirstVisiblePosition() {
        int count = itemCount();
        for (int i = 0; i < count; i++) {
            if (isItemVisible(i)) {
                return i;
            }
        }
        return 0;
    }

    public final int getLastVisiblePosition() {
        for (int i = itemCount() - 1; i >= 0; i--) {
            if (isItemVisible(i)) {
                return i;
            }
        }
        return 0;
    }

    public final boolean isItemVisible(int index) {
        if (index < 0 || index >= itemCount()) {
            return false;
        }
        Rect bounds = slideList.getItem(index).getBounds();
        return bounds != null && Rect.intersects(bounds, new Rect(0, 0, getWidth(), getHeight()));
    }

    /**
     * Lays the items out again and redraws, from any thread.
     */
    public final void notifyDataSetChanged() {
        layoutItems();
        postInvalidate();
    }

    /**
     * Scrolls the item at index to the start of the list.
     */
    public final void setSelection(int index) {
        SelectionUpdater updater = new SelectionUpdater(index);
        if (getWidth() == 0 || getHeight() == 0) {
            post(updater);
        } else {
            updater.run();
        }
    }

    /**
     * Makes the item at index the current one and brings it into view.
     */
    public final void setSelectedPosition(int index) {
        if (index < 0 || index >= itemCount()) {
            return;
        }
        slideList.setCurrentItem(index);
        if (!isItemVisible(index)) {
            setSelection(index);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Brings the items at index and other into view, the one at index first when both don't fit;
     * smooth scrolls there in steps.
     */
    public final void scrollToPosition(int index, int other, boolean smooth) {
        if (index < 0 || index >= itemCount()) {
            return;
        }
        layoutItems();
        int from = start(slideList.getItem(index).getBounds());
        int to = end(slideList.getItem(index).getBounds());
        if (other >= 0 && other < itemCount()) {
            Rect o = slideList.getItem(other).getBounds();
            if (Math.max(to, end(o)) - Math.min(from, start(o)) <= viewLength()) {
                from = Math.min(from, start(o));
                to = Math.max(to, end(o));
            }
        }
        int delta = 0;
        if (from < 0) {
            delta = -from + slideList.getGap();
        } else if (to > viewLength()) {
            delta = viewLength() - to - slideList.getGap();
        }
        if (delta == 0) {
            return;
        }
        if (smooth) {
            runAnimation(new SlideScrollAnimation(slideList, this, delta));
        } else {
            offsetBy(delta);
        }
    }

    public final void runAnimation(SlideScrollAnimation animation) {
        startAnimation(animation);
    }

    /**
     * Queues an animation of the items; the queue draws it frame by frame. The items are laid out
     * first, so an item just added has its place before the first frame.
     */
    public final void startAnimation(Animation2 animation) {
        layoutItems();
        animations.add(animation);
        animations.execute();
    }

    final void applySelection(int index) {
        if (index < 0 || index >= itemCount()) {
            return;
        }
        scrollOffset = 0;
        layoutItems();
        scrollByOffset(-start(slideList.getItem(index).getBounds()) + slideList.getGap());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutItems();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (slideList == null) {
            return;
        }
        layoutItems();
        List<SlideItem> items = slideList.getSlideItems();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideList == null) {
            return false;
        }
        if (dragged != null) {
            return dragTouch(event);
        }
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(0);
            }
        }
        return handled;
    }

    /**
     * Lifts the item out of the list: a preview of it follows the finger until it is dropped.
     */
    public final void startDrag(SlideItem item) {
        dragged = item;
        dragPreview = new DragPreviewPopup(item, this, getContext());
        item.setVisible(false);
        if (onItemMoveListener != null) {
            onItemMoveListener.onItemMoveStart();
        }
        startAnimation(new ResizeAnimation(slideList, dragPreview, true));
        new Thread(dragPreview).start();
        downX = -1;
    }

    private boolean dragTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (downX < 0) {
            downX = event.getX();
            downY = event.getY();
        }
        if (action == MotionEvent.ACTION_MOVE) {
            dragPreview.update((int) (event.getX() - downX), (int) (event.getY() - downY));
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = dragged.getIndex();
            int to = action == MotionEvent.ACTION_UP ? indexAt(event.getX(), event.getY()) : -1;
            dragPreview.dismiss();
            dragged.setVisible(true);
            dragged = null;
            dragPreview = null;
            if (to >= 0 && to != from && slideList.getItem(to).getImageMode() == SlideType.NORMAL) {
                MoveSlideRangeCommand move = (MoveSlideRangeCommand) ActionRegistry.getAction(10015);
                move.setStartIndex(from);
                move.setEndIndex(to);
                move.execute();
                if (onItemMoveListener != null) {
                    onItemMoveListener.onItemMoved(to);
                }
            }
            if (onItemMoveListener != null) {
                onItemMoveListener.onItemMoveEnd();
            }
            notifyDataSetChanged();
        }
        return true;
    }

    private int indexAt(float x, float y) {
        int count = itemCount();
        for (int i = 0; i < count; i++) {
            Rect bounds = slideList.getItem(i).getBounds();
            if (bounds != null && bounds.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    private int itemCount() {
        return slideList == null ? 0 : slideList.getCount();
    }

    private int viewLength() {
        return direction == Orientation4.VERT ? getHeight() : getWidth();
    }

    /**
     * The length of all items with the gaps before, between and after them.
     */
    private int contentLength() {
        int length = slideList.getGap();
        for (int i = 0; i < itemCount(); i++) {
            IntSize2 size = sizeOf(slideList.getItem(i));
            length += (direction == Orientation4.VERT ? size.getHeight() : size.getWidth()) + slideList.getGap();
        }
        return length;
    }

    private int start(Rect bounds) {
        switch (direction) {
            case VERT:
                return bounds.top;
            case HORZFR:
                return getWidth() - bounds.right;
            default:
                return bounds.left;
        }
    }

    private int end(Rect bounds) {
        switch (direction) {
            case VERT:
                return bounds.bottom;
            case HORZFR:
                return getWidth() - bounds.left;
            default:
                return bounds.right;
        }
    }

    private static IntSize2 sizeOf(SlideItem item) {
        IntSize2 size = item.getListener();
        return size != null ? size : ThumbnailLayout.thumbSize;
    }

    /**
     * Gives every item its bounds: one after the other from the scroll offset on, gap apart,
     * centred across the list.
     */
    private void layoutItems() {
        if (slideList == null) {
            return;
        }
        int position = scrollOffset + slideList.getGap();
        List<SlideItem> items = slideList.getSlideItems();
        for (int i = 0; i < items.size(); i++) {
            SlideItem item = items.get(i);
            IntSize2 size = sizeOf(item);
            int w = size.getWidth();
            int h = size.getHeight();
            Rect bounds = item.getBounds() != null ? item.getBounds() : new Rect();
            switch (direction) {
                case VERT:
                    bounds.set((getWidth() - w) / 2, position, (getWidth() - w) / 2 + w, position + h);
                    position += h + slideList.getGap();
                    break;
                case HORZFR:
                    bounds.set(getWidth() - position - w, (getHeight() - h) / 2, getWidth() - position, (getHeight() - h) / 2 + h);
                    position += w + slideList.getGap();
                    break;
                default:
                    bounds.set(position, (getHeight() - h) / 2, position + w, (getHeight() - h) / 2 + h);
                    position += w + slideList.getGap();
                    break;
            }
            item.setBounds(bounds);
        }
    }
}
