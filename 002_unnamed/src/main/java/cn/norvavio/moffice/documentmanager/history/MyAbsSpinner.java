/*
 * Base for an adapter-backed spinner-style view that holds a HistoryGalleryAdapter, measures
 * itself from the selected item's view, and saves and restores the selection across state changes.
 * Item views are cached in a position-keyed ViewCache so that one measure or layout pass can reuse
 * views from an earlier one. Subclasses place the children in layoutChildren. While
 * blockLayoutRequests is set, requestLayout is ignored, so layout params can change or children
 * can be laid out directly without queuing another pass.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.SpinnerAdapter;

public abstract class MyAbsSpinner extends MyAdapterView {
    /**
     * Set only through setAdapter, which casts whatever adapter it receives to this type.
     */
    HistoryGalleryAdapter adapter;

    /**
     * Registered on the current adapter and unregistered when another adapter replaces it.
     */
    private DataSetObserver dataSetObserver;

    public MyAbsSpinner(Context context) {
        super(context);
        init();
    }

    public MyAbsSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        setFocusable(true);
        setWillNotDraw(false);
    }

    /**
     * Set around the child layout-params change in onMeasure and around the direct layoutChildren
     * call in setSelection(int, boolean).
     */
    boolean   blockLayoutRequests;

    /**
     * Floors for the padding used in measuring: each side of spinnerPadding is the larger of the
     * view's padding and its minimum.
     */
    int       minPaddingLeft   = 0;
    int       minPaddingTop    = 0;
    int       minPaddingRight  = 0;
    int       minPaddingBottom = 0;
    final Rect spinnerPadding  = new Rect();
    // 缓存用来回收的ViewItem
    final ViewCache recycler = new ViewCache();
    private Rect   hitRect;

    /**
     * Holds views keyed by adapter position; each view can be taken out only once, because
     * retrieve removes what it returns.
     */
    final class ViewCache {
        private final SparseArray<View> views = new SparseArray<View>();

        public final void put(int position, View v) {
            views.put(position, v);
        }

        final View retrieve(int position) {
            View result = views.get(position);
            if (result != null) {
                views.delete(position);
            }
            return result;
        }

        /**
         * Each cached view is removed as a detached child of this view group, with animate set to
         * true, before the map is emptied.
         */
        final void clear() {
            final SparseArray<View> views = this.views;
            final int count = views.size();

            for (int i = 0; i < count; i++) {
                final View view = views.valueAt(i);
                if (view != null) {
                    removeDetachedView(view, true);
                }
            }
            views.clear();
        }
    }

    /**
     * Puts every child into the recycler under its adapter position, so the next layout can take
     * them back instead of building new views.
     */
    void recycleAllViews() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            recycler.put(firstPosition + i, getChildAt(i));
        }
    }

    int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final Adapter getAdapter() {
        return adapter;
    }

    @Override
    public final int getCount() {
        return itemCount;
    }

    /**
     * Finds the child for nextSelectedPosition by its offset from firstPosition; a position with
     * no child on screen yields null from getChildAt.
     */
    @Override
    public final View getSelectedView() {
        if (itemCount > 0 && nextSelectedPosition >= 0) {
            return getChildAt(nextSelectedPosition - firstPosition);
        } else {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 进行测量自己的大小和二级组件大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize;
        int heightSize;

        // Example: padding 4 with a minimum of 10 gives 10, and padding 12 with a minimum of 10
        // gives 12.
        spinnerPadding.left = getPaddingLeft() > minPaddingLeft ? getPaddingLeft()
                : minPaddingLeft;
        spinnerPadding.top = getPaddingTop() > minPaddingTop ? getPaddingTop()
                : minPaddingTop;
        spinnerPadding.right = getPaddingRight() > minPaddingRight ? getPaddingRight()
                : minPaddingRight;
        spinnerPadding.bottom = getPaddingBottom() > minPaddingBottom ? getPaddingBottom()
                : minPaddingBottom;

        if (dataChanged) {
            handleDataChanged();
        }

        int preferredHeight = 0;
        int preferredWidth = 0;
        boolean needsMeasuring = true;

        final int selectedPosition = this.selectedPosition;
        // Only a selected position inside the adapter's range is measured; otherwise the size
        // falls back to padding alone.
        if (selectedPosition >= 0 && adapter != null
                && selectedPosition < adapter.getCount()) {
            // Try looking in the recycler. (Maybe we were measured once
            // already)
            View view = recycler.retrieve(selectedPosition);
            if (view == null) {
                // Make a new one
                view = adapter.getView(selectedPosition, null, this);
            }
            if (view != null) {
                // Put in recycler for re-measuring and/or layout
                recycler.put(selectedPosition, view);
            }

            if (view != null) {
                if (view.getLayoutParams() == null) {
                    // Setting layout params on the child would otherwise request a layout of this
                    // view in the middle of measuring.
                    blockLayoutRequests = true;
                    view.setLayoutParams(generateDefaultLayoutParams());
                    blockLayoutRequests = false;
                }
                measureChild(view, widthMeasureSpec, heightMeasureSpec);

                // The preferred size is the selected child's measured size plus the padding on
                // each side; for example, a 300x400 child with 10 on every side gives 320x420.
                preferredHeight = getChildHeight(view) + spinnerPadding.top
                        + spinnerPadding.bottom;
                preferredWidth = view.getMeasuredWidth() + spinnerPadding.left
                        + spinnerPadding.right;

                needsMeasuring = false;
            }
        }

        if (needsMeasuring) {
            // We didn't have anything to measure, so we'll set default values
            preferredHeight = spinnerPadding.top + spinnerPadding.bottom;

            // With no child to measure, the width gets the padding only when the parent sets no
            // width limit. Otherwise it starts at 0 and is settled by the minimum width and the
            // spec.
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                preferredWidth = spinnerPadding.left + spinnerPadding.right;
            }
        }

        preferredHeight = Math.max(preferredHeight, getSuggestedMinimumHeight());
        preferredWidth = Math.max(preferredWidth, getSuggestedMinimumWidth());

        heightSize = resolveSize(preferredHeight, heightMeasureSpec);
        widthSize = resolveSize(preferredWidth, widthMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
        // Keeps the specs used by this measure for code outside this method.
        lastHeightSpec = heightMeasureSpec;
        lastWidthSpec = widthMeasureSpec;
    }

    int lastWidthSpec;
    int lastHeightSpec;

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        // A saved id below 0 means no selection was saved, so nothing is restored. Otherwise the
        // saved id and position are queued with syncMode 0, and the layout request lets the next
        // pass apply them.
        if (ss.selectedId >= 0) {
            dataChanged = true;
            needSync = true;
            savedItemId = ss.selectedId;
            savedPosition = ss.position;

            syncMode = 0;
            requestLayout();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.selectedId = selectedItemId;
        if (ss.selectedId >= 0) {
            ss.position = selectedPosition;
        } else {
            ss.position = -1;
        }
        return ss;
    }

    /**
     * Carries the selected item id and position. writeToParcel writes the long and then the int,
     * and the Parcel constructor must read them in that same order.
     */
    static final class SavedState extends BaseSavedState {
        long selectedId;
        int  position;

        /**
         * Constructor called from {@link MyAbsSpinner#onSaveInstanceState()}
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            selectedId = in.readLong();
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(selectedId);
            out.writeInt(position);
        }

        @Override
        public String toString() {
            return "AbsSpinner.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " selectedId=" + selectedId + " position=" + position
                    + "}";
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
                                                                    public SavedState createFromParcel(
                                                                            Parcel in) {
                                                                        return new SavedState(
                                                                                in);
                                                                    }

                                                                    public SavedState[] newArray(
                                                                            int size) {
                                                                        return new SavedState[size];
                                                                    }
                                                                };
    }

    /**
     * Returns the adapter position of the visible child whose hit rectangle contains (x, y) in
     * this view's coordinates, or -1 if none does. Children are checked from last to first, so
     * where children overlap, the last one drawn wins. The Rect is allocated once and reused.
     */
    public final int pointToPosition(int x, int y) {
        Rect frame = hitRect;
        if (frame == null) {
            hitRect = new Rect();
            frame = hitRect;
        }

        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstPosition + i;
                }
            }
        }
        return -1;
    }

    /**
     * While blockLayoutRequests is set, layout requests from this view and those passed up from
     * children are dropped instead of scheduled.
     */
    @Override
    public void requestLayout() {
        if (!blockLayoutRequests) {
            super.requestLayout();
        }
    }

    /**
     * The adapter must be a SpinnerAdapter and in the end a HistoryGalleryAdapter; a non-null
     * adapter of another type throws ClassCastException.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter((SpinnerAdapter) adapter);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        // The old adapter stops reporting to this view, and the list is emptied before the new
        // adapter is taken.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            resetList();
        }

        this.adapter = (HistoryGalleryAdapter) adapter;
        lastReportedPosition = -1;
        lastReportedItemId = Long.MIN_VALUE;

        if (this.adapter != null) {
            previousItemCount = itemCount;
            itemCount = this.adapter.getCount();
            updateFocusableState();
            dataSetObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(dataSetObserver);
            // Selects the first item, or -1 for an empty adapter, in which case
            // checkSelectionChanged runs at once.
            int position = itemCount > 0 ? 0 : -1;

            setNextSelectedPositionInt(position);
            setSelectedPositionInt(position);

            if (itemCount == 0) {
                checkSelectionChanged();
            }

        } else {
            updateFocusableState();
            resetList();
            checkSelectionChanged();
        }

        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        setNextSelectedPositionInt(position);
        setSelectedPositionInt(position);
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing when position equals lastReportedPosition. Otherwise it sets both selection
     * fields and lays the children out at once, with layout requests blocked so that this call
     * queues no further layout.
     */
    public void setSelection(int position, boolean animate) {
        boolean shouldAnimate = animate && firstPosition <= position && position <= firstPosition + getChildCount() - 1;
        if (position != lastReportedPosition) {
            blockLayoutRequests = true;

            int oldSelectedPosition = nextSelectedPosition;
            setNextSelectedPositionInt(position);
            setSelectedPositionInt(position);
            layoutChildren();

            blockLayoutRequests = false;
        }
    }

    /**
     * Places the child views; supplied by the subclass and called directly by setSelection(int,
     * boolean).
     */
    abstract void layoutChildren();

    /**
     * Empties the list without a layout request: flags are cleared, children are removed in
     * layout, and both reported and selected positions go to -1 before redrawing.
     */
    final void resetList() {
        dataChanged = false;
        needSync = false;

        removeAllViewsInLayout();
        lastReportedPosition = -1;
        lastReportedItemId = Long.MIN_VALUE;
        setNextSelectedPositionInt(-1);
        setSelectedPositionInt(-1);

        invalidate();
    }

    final void rememberViews() {
        final int childCount = getChildCount();
        final ViewCache recycler = this.recycler;
        final int position = this.firstPosition;

        for (int i = 0; i < childCount; i++) {
            recycler.put(position + i, getChildAt(i));
        }
    }
}
