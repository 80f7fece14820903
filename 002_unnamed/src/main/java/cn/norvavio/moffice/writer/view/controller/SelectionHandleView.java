/*
 * A handle at one end of a text selection. Orientation 0 follows the selection start and
 * orientation 1 follows its end, and each HandleView hook answers by reading that end from the
 * editor's selection. A touch down unlocks the editor and hides the soft keyboard, and a release
 * locks it again. A long press asks the shared SelectionMagnifier to draw the matching layout
 * item, above the line for the start handle. A single tap that HandleView does not consume
 * collapses the selection to a caret at this handle's end and unlocks the editor.
 */
package cn.norvavio.moffice.writer.view.controller;

import android.graphics.PointF;
import android.view.MotionEvent;

import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.LayoutItem2;
import unnamed.SelectionController;

// selection mode的手柄
public class SelectionHandleView extends HandleView {
    
    private static final String TAG = null;
    /**
     * Created once per handle in the constructor and reused for every long press, so it keeps its
     * popup and bitmap between gestures.
     */
    private SelectionMagnifier magnifier;
    // 0为起始端的手柄, 1为结束端的手柄
    private int orientation;
    
    public SelectionHandleView(TextEditor editor,
            HandleController controller, int orientation) {
        super(editor, controller);
        this.orientation = orientation;
        this.magnifier = new SelectionMagnifier(editor);
    }
    
    @Override
    protected final void loadHandleDrawable() {
        super.loadHandleDrawable();
    }
    
    @Override
    protected final void onDoubleTapped() {
        // An orientation other than 0 or 1 keeps offset 0 and turns the magnifier off.
        int offset = 0;
        boolean showMagnifier = true;
        
        if (this.orientation == 0)
            offset = this.editor.getSelection().getStart();
        else if (this.orientation == 1) {
            offset = this.editor.getSelection().getEnd();
            showMagnifier = false;
        } else
            showMagnifier = false;
        
        // A double tap collapses the selection to a caret. For the start handle the caret goes to
        // the selection start with the magnifier flag set; for the end handle it goes to the end
        // with the flag cleared.
        this.editor.setInsertSelection(this.editor.getSelection().getDocument(), offset, showMagnifier);
    }
    
    @Override
    protected final LayoutItem2 getCursorHandle() {
        LayoutItem2 cursorHandle = null;
        if (this.orientation == 0)
            cursorHandle = this.getSelectionInfo().getStartItem();
        else if (this.orientation == 1)
            cursorHandle = this.getSelectionInfo().getEndItem();
        
        // Returns null for any orientation other than 0 or 1.
        return cursorHandle;
    }
    
    @Override
    protected final void onHandleHidden() {
        if (this.magnifier != null) {
            if (this.magnifier.isShowing()) {
                // hide also clears the magnifier's remembered cursor, so the next showForCursor
                // renders again even for the same layout item.
                this.magnifier.hide();
            }
        }
    }
    
    @Override
    protected final boolean shouldIgnoreDown() {
        // The down is never ignored, because this always returns false. Unlocking the editor and
        // hiding the keyboard happen before the drag starts.
        this.unlockEditor();
        this.editor.hideSoftInput();
        
        return false;
    }
    
    @Override
    protected final boolean onTouchReleased() {
        // Locking the editor on release undoes the unlock done in shouldIgnoreDown.
        this.lockEditor();
        
        return false;
    }
    
    @Override
    protected final void updateMagnifier(int x, int y) {
        if (this.orientation == 0) {
            LayoutItem2 cursorItem = this.getSelectionInfo().getStartItem();
            // The flag true places the magnifier for the start item, using the above-the-line
            // position in showForCursor. The end item passes false.
            this.magnifier.showForCursor(cursorItem, true);
        } else if (this.orientation == 1) {
            LayoutItem2 cursorItem = this.getSelectionInfo().getEndItem();
            this.magnifier.showForCursor(cursorItem, false);
        }
    }
    
    // 长按, 那么为当前的位置显示一个magnifier
    @Override
    public void onLongPress(MotionEvent event) {
        super.onLongPress(event);
        
        // Raw screen coordinates minus the touch and handle offsets give the handle's own
        // position, computed the same way as in getTargetPoint.
        float viewX = event.getRawX() - this.touchOffsetX - this.handleOffsetX;
        float viewY = event.getRawY() - this.touchOffsetY - this.handleOffsetY;
        
        this.updateMagnifier(Math.round(viewX), Math.round(viewY));
    }
    
    @Override
    protected final boolean handleSingleTap(MotionEvent event) {
        // 调用顶层
        if (!super.handleSingleTap(event)) {
            // 根据偏移位置定位到相应的位置
            SelectionController selectionController = this.editor.getSelection();
            
            // 根据标志确定在左边还是右边
            if (this.orientation == 0) {
                // The start handle leaves a caret at the selection start without the magnifier
                // flag, while the end handle leaves it at the selection end with the flag set.
                this.editor.setInsertSelection(selectionController.getDocument(), selectionController.getStart(), false);
            } else if (this.orientation == 1) {
                this.editor.setInsertSelection(selectionController.getDocument(), selectionController.getEnd(), true);
            }
            
            // 解锁editor
            this.unlockEditor();
            return false;
        }
        
        // True means HandleView already consumed the tap, so the selection is left unchanged.
        return true;
    }   
    
    @Override
    protected final PointF getTargetPoint(MotionEvent event) {
        PointF ret = null;
        // With no selection the result stays null, so there is no target point to drag toward.
        if (this.editor.getSelection().hasSelection()) {
            ret = new PointF();
            ret.x = event.getRawX() - this.touchOffsetX - this.handleOffsetX;
            ret.y = event.getRawY() - this.touchOffsetY - this.handleOffsetY;
        }
        return ret;
    }
}
