/*
 * Implements a draggable text-selection handle that sits in its own PopupWindow over a TextEditor.
 * Touches enter through dispatchTouchEvent, which feeds a GestureDetector for taps, double taps
 * and long presses and then calls onTouchEvent. A down records offsets. Each move repositions the
 * popup through updatePosition and posts a delayed message whose handler asks the HandleController
 * to select at the subclass's target point. Up or cancel hands control back to the controller,
 * while AutoScroller scrolls the editor when a drag sits near the top or bottom of the screen.
 * Subclasses supply the target point, cursor item, magnifier and release behaviour.
 */
package cn.norvavio.moffice.writer.view.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.Environment2;
import unnamed.LayoutItem2;
import unnamed.PathShapes;
import unnamed.SelectionCache;
import unnamed.StringTable;
import unnamed.ViewUtils;

public abstract class HandleView extends View implements OnGestureListener {
    protected TextEditor editor;
    private PopupWindow popupWindow;
    
    /**
     * Top-left of the handle in editor content coordinates; subtracting the editor's scroll offset
     * gives its on-screen position.
     */
    private int anchorX;
    private int anchorY;
    /**
     * Scratch buffer filled by editor.getWindowLocation and reused by several methods, so its
     * contents are only meaningful right after a fill.
     */
    protected final int[] screenLocation = new int[2];

    private GestureDetector gestureDetector;
    
    /**
     * Screen-y bounds of the auto-scroll zones, set in the constructor to one fifth and four
     * fifths of the screen height.
     */
    private float topEdge= 0.0f;
    private float bottomEdge = 0.0f;
    /**
     * Static, so every handle uses the value computed by the most recently constructed one.
     */
    private static float scrollStep = 0.0f;

    private boolean dragging;
    /**
     * True after a non-long-press drag landed on a point the controller accepted while
     * enableInsertSelect was set; reported by isInsertSelect.
     */
    private boolean insertSelect;
    protected boolean enableInsertSelect;
    
    private Runnable longPressRunnable;
    
    private AutoScroller autoScroller;
    
    private HandleController controller;
    
    /**
     * Finger position minus anchor at the down event, so raw minus touchOffset keeps the handle at
     * the same spot under the finger while dragging.
     */
    protected float touchOffsetX;
    protected float touchOffsetY;
    protected boolean longPressed;
    /**
     * Set on up or cancel so the long-press runnable, if it still runs, does not mark a released
     * touch as long-pressed.
     */
    private boolean released;
    
    /**
     * Distance from the touch point to the cursor's center, computed on down; it is zero when
     * getCursorHandle returns null.
     */
    protected float handleOffsetX;
    protected float handleOffsetY;
    /**
     * Editor window position minus its scroll offset at the last check, used to detect the editor
     * moving under an ongoing drag.
     */
    private int lastEditorX;
    private int lastEditorY;
    /**
     * One rectangle shared by all instances; each method overwrites it and reads it back within
     * the same call.
     */
    protected static Rect tempRect = new Rect();

    private GestureDetector.OnDoubleTapListener doubleTapListener = 
        new GestureDetector.OnDoubleTapListener() {

        // Hides the handle and stops pending long-press detection before the subclass reacts, so a
        // double tap is not also handled as a long press.
        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            hide();

            cancelLongPress();
            
            onDoubleTapped();
            return true;
        }

        @Override
        public final boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            return handleSingleTap(e);
        }
    };
    
    protected abstract boolean shouldIgnoreDown();

    /**
     * Runs on the looper of the thread that created the view and receives the what-0 messages
     * posted on each drag move, which hide and release remove.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            int pointX = msg.getData().getInt("PosX");
            int pointY = msg.getData().getInt("PosY");

            // After a long press the point always goes to the controller and the magnifier follows
            // it; otherwise insertSelect records whether the controller accepted the point while
            // insert selection was enabled.
            if (longPressed) {
                String text = "updateSelectionHandler: LongClick　mIsInsertSelect＝"
                        + insertSelect + " mEnableInsertSelect=" + enableInsertSelect;
                controller.selectAtPoint(HandleView.this, pointX, pointY);
                updateMagnifier(pointX, pointY);
            } else { //游标 选择
            	if(controller.selectAtPoint(HandleView.this, pointX , pointY) && enableInsertSelect) {
            		insertSelect = true;
            	} else {
            		insertSelect = false;
            	}
            	String text = "updateSelectionHandler: " + "noLongClick　mIsInsertSelect＝" + insertSelect + " mEnableInsertSelect=" + enableInsertSelect;
            }
        }
    };
    
    protected abstract PointF getTargetPoint(MotionEvent event);

    /**
     * In select mode the tap is consumed; otherwise drag state is cleared and false lets a
     * subclass carry on with its own handling.
     */
    protected boolean handleSingleTap(MotionEvent e) {
        if (editor.isSelectModeOn()) {
            return true;
        }

        dragging = false;
        insertSelect = false;
        
        return false;
    }
    
    protected abstract void onDoubleTapped();

    public HandleView(TextEditor editor, HandleController updateSelectionHandler) {
        super(editor.getContext());
        this.editor = editor;
        this.controller = updateSelectionHandler;

        // Clipping is disabled so the popup can be placed partly off screen, and the null
        // background keeps the popup from drawing a frame of its own.
        popupWindow = new PopupWindow(this.editor.getContext());
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(null);
        
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
        
        loadHandleDrawable();

        // With a 2000-pixel screen: topEdge 400, bottomEdge 1600, scrollStep 400. The integer
        // division happens before the conversion to float.
        int windowHeight = ViewUtils.getScreenHeight(getContext());
        topEdge = windowHeight / 5 + 0.0f;
        bottomEdge = windowHeight* 4/ 5 + 0.0f ;
        scrollStep = windowHeight / 5;
        
        setBackgroundColor(Color.TRANSPARENT);
        
        // Posted on each down for the system long-press timeout; it marks longPressed only if the
        // finger is still down.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    longPressed = true;
                }
            }
        };
    }
    
    protected abstract LayoutItem2 getCursorHandle();
    
    /**
     * Stores the anchor, then moves, shows or hides the popup. The popup x is window x plus
     * anchorX minus scrollX: window (0,100), anchor (300,500) and scroll (0,200) give (300,400).
     */
    private void updatePosition(int newAnchorX, int newAnchorY) {
        anchorX = newAnchorX;
        anchorY = newAnchorY;

        if (isPositionVisible()) {
            // Keeps the anchor at or beyond the current scroll offset, so the handle's top-left
            // does not go above or left of the visible area.
            anchorX = Math.max(newAnchorX, editor.getScrollOffsetX());
            anchorY = Math.max(newAnchorY, editor.getScrollOffsetY());

            int[] pos = null;
            if (popupWindow.isShowing()) {
                pos = screenLocation;
                editor.getWindowLocation(pos);
                popupWindow.update(pos[0] + anchorX - editor.getScrollOffsetX(),
                        pos[1] + anchorY - editor.getScrollOffsetY(), getWidth(),
                        getHeight());
            } else {
                show();
            }

            // If the editor moved or scrolled during a drag, the change is added to the touch
            // offsets so raw minus touchOffset still follows the content. After a 50-pixel scroll
            // down, touchOffsetY drops by 50 and the next anchor y rises by 50.
            if (dragging) {
                if (pos == null) {
                    pos = screenLocation;
                    editor.getWindowLocation(pos);
                }

                if (pos[0] - editor.getScrollOffsetX() != lastEditorX
                        || pos[1] - editor.getScrollOffsetY() != lastEditorY) {
                    touchOffsetX += pos[0] - editor.getScrollOffsetX() - lastEditorX;
                    touchOffsetY += pos[1] - editor.getScrollOffsetY() - lastEditorY;
                    lastEditorX = pos[0] - editor.getScrollOffsetX();
                    lastEditorY = pos[1] - editor.getScrollOffsetY();
                }
            }
        } else { // position not visible
            hide();
        }
    }

    /**
     * A dragged handle always counts as visible. Otherwise the handle's center, in view
     * coordinates, must lie within the editor's visible width and height; anchorX 100, scroll 0
     * and mWidth 60 give 130.
     */
    private boolean isPositionVisible() {       
        if (dragging) {
            return true;
        }
        
        final Rect clip = tempRect;
        clip.left = 0;
        clip.top = 0;
        clip.right = editor.getContentWidth();
        clip.bottom = editor.getContentHeight();

        int left = anchorX - editor.getScrollOffsetX() + (int) mWidth / 2;
        int top = anchorY - editor.getScrollOffsetY() + (int) mHeight / 2;
        
        if (left < 0 || left > editor.visibleWidth() || top < 0 || top > editor.visibleHeight()) {
            return false;
        }
        return true;
    }
    
    /**
     * Load the handle drawable.
     */
    void loadHandleDrawable() {
        final StringTable stringTable = Environment2.getStringTable();
        int resid = stringTable.lookupLabel("writer_text_select_handle_transparent");
        handleDrawable = editor.getContext().getResources().getDrawable(resid);
    }
    
    /**
     * Sets the handle size.
     */
    public final void setHandleSize(float newHeight, float newWidth) {
        // Both dimensions use the drawable's intrinsic width as their minimum; the width request
        // first goes through PathShapes.clampSize.
        int mininumSizePixels = handleDrawable.getIntrinsicWidth();
        float paddedWidth = Math.max(mininumSizePixels,
                PathShapes.clampSize(newWidth));
        
        mWidth = paddedWidth;
        
        if (mininumSizePixels > newHeight) {
        	mHeight = mininumSizePixels;
        } else {
        	mHeight = newHeight;
        }
        
        // onMeasure reads mWidth and mHeight, so the new size applies at the next measure pass.
        invalidate();
    }
    
    /**
     * Moves the handle to the specified location
     */
    final void moveHandle(int newAnchorX, int newAnchorY) {
        updatePosition(newAnchorX, newAnchorY);
    }
    
    /**
     * Updates the size of the handle based on the cursor size.
     */
    public final void updateSizeFromCursor(boolean isStart) {
        // Both dimensions become three times the clamped line height of the start or end item, so
        // a clamped height of 20 gives a 60 by 60 handle. Nothing changes when the item is null.
        LayoutItem2 cursor;
        if (isStart) {
            cursor = getSelectionInfo().getStartItem();
        } else {
            cursor = getSelectionInfo().getEndItem();
        }
        if (cursor != null) {
            int handleHeight = PathShapes.clampSize(cursor.getLayoutHeight());
            this.mHeight = handleHeight * 3;
            this.mWidth = handleHeight * 3;
            invalidate();
        }
    }

    /**
     * Updates the position of the handle based on the cursor position
     */
    final void updatePositionFromCursor(boolean update) {
        // The start handle (update true) is centered on the item's x and its top edge, and the end
        // handle on the item's x and its bottom edge. Both offsets use half of mWidth.
        boolean flip = false;
        LayoutItem2 item;
        
        if (update) {
            item = getSelectionInfo().getStartItem();
        } else {
            item = getSelectionInfo().getEndItem();
        }
        
        if (item != null) {
            final Rect region = tempRect;
            region.setEmpty();
            if (update) {
                region.left = (int) (item.getX() - mWidth / 2.0f);
                region.top = (int) (item.getTop() - mWidth / 2.0f);
            } else {
                region.left = (int) (item.getX() - mWidth / 2.0f);
                region.top = (int) (item.getTop()
                        + item.getLayoutHeight() - mWidth / 2.0f);
            }
            
            // Flipping applies only when there is a selection, both items share the same top and
            // their x distance is under half a handle width, so the two handles would overlap.
            if (editor.getSelection().hasSelection()) {
                final SelectionCache selectionInfo = this.getSelectionInfo();
                final LayoutItem2 startCursor = selectionInfo.getStartItem();
                final LayoutItem2 endCursor = selectionInfo.getEndItem();
                boolean isWithin = false;
                if (startCursor != null && endCursor != null) {
                	int startTop = (int)startCursor.getTop();
                	int endTop = (int)endCursor.getTop();
                	isWithin = startTop == endTop ? true : false;           	
                }
                if (isWithin && (Math.abs(getHandleSpacing()) < mWidth / 2.0f)) { 
                    flip = true;
                }
            }
            // Flipped handles sit side by side and meet at the midpoint of the two cursors. With
            // mWidth 60, start x 100 and end x 110 (spacing 10), the start handle gets left 45 and
            // the end handle left 105. A negative spacing swaps which side each handle takes.
            if(flip) {
                boolean seperated = false;
                if(getHandleSpacing() < 0) {
                	seperated = true;
                }
                if(update) {
                	if(seperated) {
                		region.left = (int) (item.getX() + getHandleSpacing() / 2);
                	} else {               		
                		region.left = (int) (item.getX() - mWidth + getHandleSpacing() / 2);
                	}
                } else {
                	if(seperated) {
                		region.left = (int) (item.getX() - mWidth - getHandleSpacing() / 2);
                	} else {
                		region.left = (int) (item.getX() - getHandleSpacing() / 2);
                	}
                }
            }
            updatePosition(region.left, region.top);
        }
    }

    /**
     * End x minus start x, truncated to int; 0 when either item is missing.
     */
    private int getHandleSpacing () {
    	final SelectionCache selectionInfo = this.getSelectionInfo();
    	final LayoutItem2 startCursor = selectionInfo.getStartItem();
    	final LayoutItem2 endCursor = selectionInfo.getEndItem();
    	int spaceing = 0;
    	if(startCursor != null && endCursor != null) {
    		spaceing = (int)(endCursor.getX() - startCursor.getX());
    	}
    	return spaceing;
    	
    }
	
    private void cancelAutoScroll() {
        if (autoScroller != null) {
            autoScroller.cancel();
        }
    }

    /**
     * Dismisses the context menu and clears the locked flag.
     */
    protected final void unlockEditor() {
        editor.dismissContextMenu();
        editorLocked = false;
    }
    
    /**
     * Shows the context menu and sets the locked flag.
     */
    protected final void lockEditor() {
        editor.showContextMenuNow();
        editorLocked = true;
    }
    
    /**
     * Does nothing during a drag, so visibility checks made while dragging cannot dismiss the
     * popup. Otherwise pending selection messages and auto-scroll are stopped, and the subclass
     * hook runs before the popup is dismissed.
     */
    public final void hide() {
        if (dragging) {
            return;
        }
        
        dragging = false;
        insertSelect = false;
        messageHandler.removeMessages(0);
        onHandleHidden();
        popupWindow.dismiss();
        
        cancelAutoScroll();
    }
    
    public final boolean isDragging() {
        return dragging;
    }
    
    public final boolean isInsertSelect() {
    	return insertSelect;
    }
    
    protected abstract boolean onTouchReleased();

    protected abstract void onHandleHidden();

    protected final SelectionCache getSelectionInfo() {
        return editor.getLayoutEngine().getSelectionCache();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        handleDrawable.setBounds(0, 0, getWidth(), getHeight());
        // The expression evaluates to 0, so the drawable is drawn fully transparent while the view
        // keeps its full size and still receives touches.
        handleDrawable.setAlpha((0x00 & 0xFF) | 0x00000000);
        handleDrawable.draw(canvas);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        if (editor.isSelectModeOn()) {
            return;
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from mWidth and mHeight, which setHandleSize, updateSizeFromCursor or a
        // subclass set.
        setMeasuredDimension(Math.round(mWidth), Math.round(mHeight));
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Turns long-press detection back on once a new press is recognised, after cancelLongPress
     * disabled it.
     */
    @Override
    public void onShowPress(MotionEvent e) {
        gestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    /**
     * Scrolls the editor every 500 ms while the touch is near the top or bottom edge.
     */
    private final class AutoScroller extends Handler implements Runnable {
        /**
         * Scrolls by the distance past the edge, capped at scrollStep and negative upward. With
         * topEdge 400 and y 350 it scrolls -50. Between the edges it scrolls 0 but keeps running.
         * It reads a copy of the latest move event that reached an edge zone.
         */
        private boolean cancelled = false;
        /**
         * An owned copy of a move event; onTouchEvent recycles each copy it replaces.
         */
        private MotionEvent lastEvent;

        public AutoScroller(MotionEvent event) {
            this.lastEvent = event;
        }

        final void resumeScroll() {
            cancelled = false;
        }

        /**
         * Can be called repeatedly. resumeScroll clears the flag but does not repost, so callers
         * post the runnable themselves.
         */
        final void cancel() {
            if (!cancelled) {
                removeCallbacks(this);
                cancelled = true;
            }
        }

        @Override
        public final void run() {
            if (!cancelled) {
                removeCallbacks(this);
                MotionEvent event = lastEvent;

                if (event != null) {
                    float y = event.getRawY();
                    float deltaY = 0.0f;

                    if (y <= topEdge) {
                        deltaY = Math.min(Math.abs(y - topEdge), scrollStep) * -1.0f;
                    } else if (y >= bottomEdge) {
                        deltaY = Math.min(Math.abs(y - bottomEdge), scrollStep);
                    }

                    editor.smoothScrollBy(0, Math.round(deltaY));
                }

                // Reschedules itself, so scrolling repeats until cancel runs.
                postAtTime(this, SystemClock.uptimeMillis() + 500);
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float rawX = event.getRawX();
        final float rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The offsets and the editor's current screen position are captured first; every
                // later move and scroll compensation is measured against them.
                touchOffsetX = rawX - anchorX;
                touchOffsetY = rawY - anchorY;
                int[] screen = this.screenLocation;
                editor.getWindowLocation(screen);
                lastEditorX = screen[0] - editor.getScrollOffsetX();
                lastEditorY = screen[1] - editor.getScrollOffsetY();
                
                longPressed = false;
                released = false;
				// dispatchTouchEvent sets enableInsertSelect to true before each event, so it is
				// false here only when a subclass clears it and then calls onTouchEvent directly.
				if (enableInsertSelect) {
					insertSelect = true;
				} else {
					insertSelect = false;
				}
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                
                float touchX = rawX - touchOffsetX;
                float touchY = rawY - touchOffsetY;
                
                LayoutItem2 currentCursor = getCursorHandle();
                float cursorX = touchX;
                float cursorY = touchY;
                // The cursor center is its x and the middle of its line; with no cursor item,
                // touch and cursor points coincide and the offset is zero.
                if (currentCursor != null) {
                    cursorX = currentCursor.getX();
                    cursorY = currentCursor.getTop();
                    cursorY += currentCursor.getLayoutHeight() / 2.0f;
                }
                
                handleOffsetX = touchX - cursorX;
                handleOffsetY = touchY - cursorY;
                
                shouldIgnoreDown();
                
                controller.rememberSelectionStart();
                String text = "ACTION_DOWN: mIsInsertSelect＝" + insertSelect;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                dragging = true;
                // MotionEvent.obtain copies the event because the framework reuses the one it
                // passes in, and the previous copy is recycled. Each move in an edge zone restarts
                // the 500 ms delay, so the first scroll runs 500 ms after the last move there.
                if (rawY <= topEdge || rawY >= bottomEdge) {
                    if (autoScroller == null) {
                        autoScroller = new AutoScroller(MotionEvent.obtain(event));
                    } else {
                        autoScroller.lastEvent.recycle();
                        autoScroller.lastEvent = MotionEvent.obtain(event);
                    }
                    autoScroller.resumeScroll();
                    autoScroller.removeCallbacks(autoScroller);
                    autoScroller.postAtTime(autoScroller,
                            SystemClock.uptimeMillis() + 500);
                }
                PointF selectedPoint = getTargetPoint(event);
                if (selectedPoint != null) {
                    // The popup follows the finger at once, while the selection update waits 100
                    // ms in messageHandler and uses the subclass's target point.
                    updatePosition(Math.round(rawX - touchOffsetX),
                            Math.round(rawY - touchOffsetY));
                    Message msg = Message.obtain();
                    msg.what = 0;
                    Bundle data = new Bundle();
                    data.putInt("PosX", Math.round(selectedPoint.x));
                    data.putInt("PosY", Math.round(selectedPoint.y));
                    msg.setData(data);
                    messageHandler.sendMessageDelayed(msg, 100);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pending selection messages are dropped so none arrive after release; the
                // controller is then asked to update and refresh the handle positions.
                dragging = false;
                insertSelect = false;
                messageHandler.removeMessages(0);
                controller.updateHandlePosition();
                controller.refreshHandle();
                cancelAutoScroll();
                released = true;
                removeCallbacks(longPressRunnable);
                // When a long press ends, the subclass's extra UI is hidden and the context menu
                // is shown.
                if (longPressed) {
                    onHandleHidden();
                    lockEditor();
                    longPressed = false;
                }

                onTouchReleased();
                break;
        }

        // Consumes every event so the whole gesture stays with this view.
        return true;
    }
    
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        removeCallbacks(longPressRunnable);
        gestureDetector.setIsLongpressEnabled(false);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A read-only editor gets no handle interaction; returning false lets the event pass on.
        if (editor.isReadOnly()) {
            return false;
        }
        // The gesture detector sees each event before onTouchEvent, and enableInsertSelect is
        // reset to true every time.
        gestureDetector.onTouchEvent(event);
        enableInsertSelect = true;
        return super.dispatchTouchEvent(event);
    }
    
    protected abstract void updateMagnifier(int x, int y);
    
    /**
     * Centers the handle horizontally on x and vertically on y plus heightDiff/2: x 200, y 300,
     * heightDiff 40 and a 60 by 60 handle give top-left (170, 290).
     */
    final void setPositionFromTouch(float x, float y, float heightDiff) {
        final Rect clip = tempRect;
        clip.left = (int) (x - mWidth / 2.0f);
        clip.top = (int) (heightDiff / 2.0f + y - mHeight / 2.0f); 
        
        updatePosition(clip.left, clip.top);
    }
    
    protected boolean editorLocked = false;
    protected float mWidth;
    protected float mHeight;
    protected Drawable handleDrawable;
    
    /**
     * Clears dragging, then places the popup with the same screen-position formula that
     * updatePosition uses.
     */
    public final void show() {
        if (!isPositionVisible()) {
            hide();
            return;
        }
        dragging = false;

        popupWindow.setContentView(this);
        int screen[] = screenLocation;
        editor.getWindowLocation(screen);
        int shift1 = screen[0] + anchorX;
        int shift2 = screen[1] + anchorY;
        popupWindow.showAtLocation(editor, Gravity.NO_GRAVITY, shift1 - editor.getScrollOffsetX(), shift2 - editor.getScrollOffsetY());
    }
}
