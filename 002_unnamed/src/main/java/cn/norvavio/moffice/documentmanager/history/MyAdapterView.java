/*
 * Provides the base for adapter-backed list views: subclasses supply the adapter, the selected
 * view and setSelection. This class tracks the item count, the current, pending and last-reported
 * selection, and a sync snapshot that keeps the selection stable across data changes.
 * AdapterDataObserver reacts to adapter changes by recording counts, saving or restoring state and
 * calling rememberSyncPosition, and handleDataChanged later uses that snapshot to re-find the
 * selected item by id. Selection changes reach the listener through checkSelectionChanged and
 * postSelectionNotify, which defer delivery through SelectionNotifier when needed. Plain
 * addView(View) and the removal methods throw, so children go in only through the index-taking
 * addView overloads.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Adapter;

public abstract class MyAdapterView<T extends Adapter> extends ViewGroup {
	/**
	 * Marks the data as changed and updates the counts. On invalidation with stable ids it saves
	 * instance state, so the next onChanged that goes from zero items to some can restore that
	 * state instead of taking a sync snapshot.
	 */
	final class AdapterDataObserver extends DataSetObserver {
		private Parcelable savedState = null;

    @Override
    public final void onChanged() {
      dataChanged = true;
      // previousItemCount keeps the old count so the restore case can require that the set was
      // empty.
      previousItemCount = itemCount;
      itemCount = getAdapter().getCount();
      
      if (getAdapter().hasStableIds() && savedState != null && 
              previousItemCount == 0 && itemCount > 0) {
        onRestoreInstanceState(savedState);
        savedState = null;
      } else {
        rememberSyncPosition();
      }
      
      updateFocusableState();
      requestLayout();
    }
    
    @Override
    public final void onInvalidated() {
      dataChanged = true;
      if (getAdapter().hasStableIds())
        savedState = onSaveInstanceState();
      // Reset the internal state for a new data set.
      previousItemCount = itemCount;
      itemCount = 0;
      nextSelectedPosition = -1;
      nextSelectedItemId = Long.MIN_VALUE;
      selectedPosition = -1;
      selectedItemId = Long.MIN_VALUE;
      needSync = false;
      updateFocusableState();
      requestLayout();
    }
	}
	
	/**
	 * Re-posts itself while dataChanged is set, so the listener only hears about a selection once
	 * the data settles. It stops without notifying if the adapter becomes null.
	 */
	private final class SelectionNotifier implements Runnable {
	  private SelectionNotifier() {}
	  
    @Override
    public final void run() {
      if (dataChanged) {
        if (getAdapter() != null) post(this);
      } else
        fireOnItemSelected();
    }
	}
	
	/**
	 * Carries the child view, adapter position and row id for a context menu opened on an item.
	 */
	public static final class AdapterContextMenuInfo implements ContextMenu.ContextMenuInfo {
	  public AdapterContextMenuInfo(View targetView, int position, long id) {
	    this.targetView = targetView;
	    this.position = position;
	    this.id = id;
	  }

	  /**
	   * The child view for which the context menu is being displayed.
	   */
	  public View targetView;

	  /**
	   * The position in the adapter for which the context menu is being
	   * displayed.
	   */
	  public int position;

	  /**
	   * The row id of the item for which the context menu is being displayed.
	   */
	  public long id;
	}
	
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	
	public interface OnItemLongClickListener {
		boolean onItemLongClick(View view, int position);
	}
	
	public interface OnItemSelectedListener {
		void onItemSelected(int position);
	}

	/**
	 * Sentinel id meaning no item, returned by getItemIdAtPosition for a null adapter or a
	 * negative position.
	 */
	private static final long NO_ID = Long.MIN_VALUE;
	
	/**
	 * Height captured by onLayout and copied into savedHeight when a sync snapshot is taken.
	 */
	private int layoutHeight;
	
	boolean dataChanged;
	
	private View emptyView;
	
	int itemCount;
	
	int firstPosition;
	
	int previousItemCount;
	
	private boolean focusable;
	
	private boolean focusableInTouchMode;
	
	private MyAdapterView<T>.SelectionNotifier selectionNotifier;
	
	long savedHeight;
	
	long savedItemId;

	int savedPosition;
	
	/**
	 * 0 means the snapshot follows the selected item and 1 means it follows the first visible
	 * item, as set in rememberSyncPosition.
	 */
	int syncMode;
	
	int viewTop;
	
	boolean needSync;
	
	OnItemClickListener onItemClickListener;
	
	OnItemLongClickListener onItemLongClickListener;
	
	OnItemSelectedListener onItemSelectedListener;
	
	boolean selectionNotifyPending;
	
	int selectedPosition;
	
	long selectedItemId;
	
	/**
	 * Pending selection; checkSelectionChanged compares it with lastReportedPosition and
	 * lastReportedItemId to decide whether to notify.
	 */
	int nextSelectedPosition;
	
	long nextSelectedItemId;
	
	int lastReportedPosition;
	
	long lastReportedItemId;
	
	boolean notifyLocked;

	public MyAdapterView(Context context) {
		super(context);
		firstPosition = 0;
		savedItemId = Long.MIN_VALUE;
		needSync = false;
		selectionNotifyPending = false;
		selectedPosition = -1;
		selectedItemId = NO_ID;
		nextSelectedPosition = -1;
		nextSelectedItemId = NO_ID;
		lastReportedPosition = -1;
		lastReportedItemId = NO_ID;
		notifyLocked = false;
	}

	public MyAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		firstPosition = 0;
		savedItemId = Long.MIN_VALUE;
		needSync = false;
		selectionNotifyPending = false;
		selectedPosition = -1;
		selectedItemId = NO_ID;
		nextSelectedPosition = -1;
		nextSelectedItemId = NO_ID;
		lastReportedPosition = -1;
		lastReportedItemId = NO_ID;
		notifyLocked = false;
	}

	public MyAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		firstPosition = 0;
		savedItemId = Long.MIN_VALUE;
		needSync = false;
		selectionNotifyPending = false;
		selectedPosition = -1;
		selectedItemId = NO_ID;
		nextSelectedPosition = -1;
		nextSelectedItemId = NO_ID;
		lastReportedPosition = -1;
		lastReportedItemId = NO_ID;
		notifyLocked = false;
	}
	
	@Override
	public void addView(View child) {
		throw new UnsupportedOperationException("addView(View) is not supported in AdapterView");
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		throw new UnsupportedOperationException("addView(View, LayoutParams) is not supported in AdapterView");
	}
	
	/**
	 * With an empty view set, an empty adapter shows that view and hides this one; without one,
	 * this view stays visible. When the data has changed, onLayout is called directly with the
	 * current bounds.
	 */
	private void updateEmptyVisibility(boolean empty) {
	  if (empty) {
	    if (emptyView != null) {
	      emptyView.setVisibility(VISIBLE);
	      setVisibility(GONE);
	    } else {
	      setVisibility(VISIBLE);
	    }
	    
	    if (dataChanged) onLayout(false, getLeft(), getTop(), getRight(), getBottom());
	  } else {
	    if (emptyView != null) emptyView.setVisibility(GONE);
	    setVisibility(VISIBLE);
	  }
	}
	
	private void fireOnItemSelected() {
		if (onItemSelectedListener != null) {
		  int i = selectedPosition;
			// A negative position means nothing is selected, so no callback is made.
			if (i >= 0) {
			  getSelectedView();
			  getAdapter().getItemId(i);
				onItemSelectedListener.onItemSelected(i);
			}
		}
	}
	
	void setNextSelectedPositionInt(int position) {
		nextSelectedPosition = position;
		nextSelectedItemId = getItemIdAtPosition(position);
	}
	
	final void setSelectedPositionInt(int position) {
		selectedPosition = position;
		selectedItemId = getItemIdAtPosition(position);
		// While a mode-0 sync is pending, a new valid selection replaces the saved position and
		// id, so handleDataChanged searches for the newest selection.
		if (needSync && (syncMode == 0) && position >= 0) {
			savedPosition = position;
			savedItemId = selectedItemId;
		}
	}
	
	@Override
	protected boolean canAnimate() {
	  return super.canAnimate() && (itemCount > 0);
	}
	
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		// Focus events are reported as selection events
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED)
			event.setEventType(AccessibilityEvent.TYPE_VIEW_SELECTED);
		
		View view = getSelectedView();
		if (view != null && view.dispatchPopulateAccessibilityEvent(event))
			return true;
		
		if (view != null) event.setEnabled(view.isEnabled());
		event.setItemCount(getCount());
		event.setCurrentItemIndex(selectedPosition);
		
		return false;
	}
	
	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> sparseArray) {
		// Only this view's own state is saved or restored, not the children's.
		dispatchThawSelfOnly(sparseArray);
	}
	
	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> sparseArray) {
		dispatchFreezeSelfOnly(sparseArray);
	}

	public abstract T getAdapter();
	
	@ViewDebug.CapturedViewProperty
	public int getCount() {
		return itemCount;
	}
	
	public final int getFirstVisiblePosition() {
		return firstPosition;
	}
	
	public final long getItemIdAtPosition(int position) {
		long id = Long.MIN_VALUE;
		T adapter = getAdapter();
		if ((adapter != null) && (position >= 0))
			id = adapter.getItemId(position);
		return id;
	}
	
	public final int getLastVisiblePosition() {
		// For example, firstPosition 10 with 5 children gives 14, and with no children the result
		// is firstPosition - 1.
		return (-1 + (firstPosition + getChildCount()));
	}
	
	public final int getPositionForView(View view) {
		// Walk up to the direct child of this view
		try {
			View parent;
			while (!(parent = (View) view.getParent()).equals(this))
				view = parent;
		} catch (ClassCastException ex) {
			return -1;
		}
		
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (getChildAt(i).equals(view))
				return i + firstPosition;
		}
		return -1;
	}
	
	@ViewDebug.CapturedViewProperty
	public final int getSelectedItemPosition() {
		return selectedPosition;
	}
	
	public abstract View getSelectedView();
	
	/**
	 * Runs after a data change. It first tries to re-find the saved item by id, then falls back to
	 * clamping the old position, and clears the selection when there are no items. The fallback
	 * and the clearing paths both end in checkSelectionChanged.
	 */
	final void handleDataChanged() {
	  boolean result = false;
	  
	  if (itemCount > 0) {
	    if (needSync) {
        needSync = false;
        
        // See if we can find a position in the new data with the same
        // id as the old selection
        int syncPosition = -1;
        int count = itemCount;
        if (count != 0) {
          long savedId = savedItemId;
          int i = savedPosition;
          if (savedId != NO_ID) {
            // The search starts from the saved position clamped into 0..count-1 and fans out
            // alternately below and above it. It stops on a match, when both ends are reached, or
            // after 100 ms of uptime.
            int last = Math.min(count - 1, Math.max(0, i));
            // search for at most 100 ms
            long timeout = SystemClock.uptimeMillis() + 100L;
            
            // whether the last step went towards the start
            boolean movedUp = false;
            
            T adapter = getAdapter();
            if (adapter != null) {
              int first = last;
              int position = last;
              while (SystemClock.uptimeMillis() <= timeout) {
                if (adapter.getItemId(position) == savedId) {
                  syncPosition = position;
                  break;
                }
                
                boolean hitLast = (last == count - 1);
                boolean hitFirst = (first == 0);
                if (hitLast && hitFirst) break;
                
                // Moves to last+1 when first is already 0, or when the previous step lowered first
                // and last is not yet at the end; otherwise it moves to first-1. With count 10 and
                // start 4, the probes are 4, 3, 5, 2, 6, 1, 7, 0, 8, 9.
                if (hitFirst || (movedUp && !hitLast)) {
                  last++;
                  movedUp = false;
                  position = last;
                } else {
                  first--;
                  movedUp = true;
                  position = first;
                }
              }
            }
          }
        }
        // Restore selection to the place it was
        if (syncPosition >= 0) {
          setSelectedPositionInt(syncPosition);
          result = true;
        }
	    }
	    
	    if (!result) {
	      // Otherwise, snap it back to whatever's at that position
	      int position = selectedPosition;
	      if (position >= itemCount) position = this.itemCount - 1;
	      if (position < 0) position = 0;
	      
	      if (position >= 0) {
	        setSelectedPositionInt(position);
	        setNextSelectedPositionInt(position);
          checkSelectionChanged();
	        result = true;
	      }
	    }
	  }
	  
	  // Reached only when itemCount is not positive, since the fallback above always succeeds
	  // otherwise.
	  if (!result) {
	    // No data left in this adapter
	    nextSelectedPosition = -1;
	    nextSelectedItemId = Long.MIN_VALUE;
	    selectedPosition = -1;
	    selectedItemId = Long.MIN_VALUE;
	    needSync = false;
	    checkSelectionChanged();
	  }
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops a pending SelectionNotifier so it does not run after detach.
		removeCallbacks(selectionNotifier);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only records the height that rememberSyncPosition later saves.
		layoutHeight = getHeight();
	}
	
	public final boolean performItemClick(View view, int position, long id) {
		boolean consumed = false;
		if (onItemClickListener != null) {
			// Sound 0 is the click effect. The id argument is not passed to the listener, and true
			// is returned only when a listener exists.
			playSoundEffect(0);
			onItemClickListener.onItemClick(view, position);
			consumed = true;
		}
		return consumed;
	}
	
	@Override
	public void removeAllViews() {
		throw new UnsupportedOperationException("removeAllViews() is not supported in AdapterView");
	}
	
	@Override
	public void removeView(View child) {
		 throw new UnsupportedOperationException("removeView(View) is not supported in AdapterView");
	}
	
	@Override
	public void removeViewAt(int index) {
	  throw new UnsupportedOperationException("removeViewAt(int) is not supported in AdapterView");
	}
	
	public abstract void setAdapter(T adapter);
	
	public void setEmptyView(View emptyView) {
	  this.emptyView = emptyView;
	  
	  T adapter = getAdapter();
	  // Applies empty-view visibility at once instead of waiting for a data change.
	  boolean empty = adapter == null || adapter.isEmpty();
	  
	  updateEmptyVisibility(empty);
	}
	
	@Override
	public void setFocusable(boolean focusable) {
	  T adapter = getAdapter();
	  // The requested focusability is stored, but the view only becomes focusable while the
	  // adapter has items; updateFocusableState reapplies the stored flags when data changes.
	  // Turning focusable off also clears the touch-mode flag, and turning touch-mode focus on
	  // sets focusable.
	  boolean empty = adapter == null || adapter.getCount() == 0;
	  
	  this.focusable = focusable;
	  if (!focusable) this.focusableInTouchMode = false;
	  
	  super.setFocusable(focusable && !empty);
	}
	
	@Override
	public void setFocusableInTouchMode(boolean focusable) {
	  T adapter = getAdapter();
	  boolean empty = adapter == null || adapter.getCount() == 0;
	  
	  this.focusableInTouchMode = focusable;
    if (focusable) this.focusable = true;

    super.setFocusableInTouchMode(focusable && !empty);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		throw new RuntimeException(
		  "Don't call setOnClickListener for an AdapterView. You probably want setOnItemClickListener instead");
	}
	
	public void setOnItemClickListener(MyAdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}
	
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		// Registering a long-click listener also makes the view long-clickable.
		if (!isLongClickable()) setLongClickable(true);
		onItemLongClickListener = listener;
	}
	
	public void setOnItemSelectedListener(MyAdapterView.OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}
	
	public abstract void setSelection(int position);
	
	final void updateFocusableState() {
	  T adapter = getAdapter();
	  // Uses the super setters so the stored focusable flags are kept, and refreshes the empty
	  // view only when one is set.
	  boolean empty = (adapter == null || adapter.getCount() == 0);
	  
	  super.setFocusableInTouchMode(!empty && focusableInTouchMode);
	  super.setFocusable(!empty && focusable);
	  
	  if (emptyView != null)
	    updateEmptyVisibility(adapter == null || adapter.isEmpty());
	}
	
	void postSelectionNotify() {
    if (onItemSelectedListener != null) {
      // While a notification is pending or notifications are locked, delivery goes through one
      // lazily created SelectionNotifier posted to the message queue; otherwise the listener is
      // called at once. An accessibility selection event follows only for a real pending selection
      // on a shown view outside touch mode.
      if (selectionNotifyPending || notifyLocked)
      {
        if (selectionNotifier == null)
          selectionNotifier = new SelectionNotifier();
        post(selectionNotifier);
      }
      else fireOnItemSelected();
    }
    
    if ((nextSelectedPosition != -1) && isShown() && !isInTouchMode()) {
      sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }
	}
	
	final void checkSelectionChanged() {
    // Notifies only when the pending position or id differs from what was last reported, then
    // records it, so repeated calls with the same selection stay quiet.
    if (nextSelectedPosition != lastReportedPosition ||
        nextSelectedItemId != lastReportedItemId) {
      postSelectionNotify();
      lastReportedPosition = nextSelectedPosition;
      lastReportedItemId = nextSelectedItemId;
    }
  }
	
	final void rememberSyncPosition() {
	  // Takes the sync snapshot only when children exist. With a pending selection (mode 0) it
	  // saves the selected id and position and the top of that item's child; for example, next 12
	  // with firstPosition 10 reads child 2. Otherwise (mode 1) it saves the first visible item's
	  // id, or -1 when firstPosition is outside the adapter, plus the first child's top.
	  int count = getChildCount();
	  if (count > 0) {
	    needSync = true;
	    savedHeight = layoutHeight;
      if (nextSelectedPosition >= 0) {
        View view = (View) getChildAt(nextSelectedPosition - firstPosition);
        savedItemId = selectedItemId;
        savedPosition = selectedPosition;
        if (view != null) viewTop = view.getTop();
        syncMode = 0;
      } else {
        View view = (View) getChildAt(0);
        T adapter = getAdapter();
        if (firstPosition >= 0 && firstPosition < adapter.getCount())
          savedItemId = adapter.getItemId(firstPosition);
        else
          savedItemId = -1L;
        savedPosition = firstPosition;
        if (view != null) viewTop = view.getTop();
        syncMode = 1;
      }
	  }
	}
}
