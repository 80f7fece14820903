/*
 * Provides the handle for the insertion cursor, with a magnifier during long-press drags. Taps
 * toggle the context menu or bring up the soft keyboard, a double tap turns the cursor into a
 * selection, and a long press starts a drag from the finger by feeding a synthetic down event and
 * then a synthetic move event into the base class.
 */
package cn.norvavio.moffice.writer.view.controller;

import android.graphics.PointF;
import android.view.MotionEvent;

import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.BuildFlags;
import unnamed.LayoutItem2;

public class InsertionHandleView extends HandleView {
    private static final String TAG = null;
    private InsertionMagnifier magnifier;

    public InsertionHandleView(TextEditor editor, HandleController updateSelectionHandler) {
        super(editor,updateSelectionHandler);
        magnifier = new InsertionMagnifier(editor);
    }

    @Override
    protected final PointF getTargetPoint(MotionEvent event) {
        // The center of the handle: the finger position minus the down offset gives the handle's
        // top-left, and half its size is added.
        PointF selectedPoint = new PointF();
        selectedPoint.x = event.getRawX() - touchOffsetX + mWidth / 2.0f;
        selectedPoint.y = event.getRawY() - touchOffsetY + mHeight / 2.0f;
        return selectedPoint;
    }

    @Override
	protected final boolean shouldIgnoreDown() {
		return false ;
	}
    
    @Override
    protected final boolean handleSingleTap(MotionEvent e) {
        if (super.handleSingleTap(e)) {
            return true;
        }

        final TextEditor editor = this.editor;
        if (editor.getDocument().isLoading()) {
            editor.showLoadingToast();
            return false;
        }
        
        final boolean shellInEditMode = editor.isShellInEditMode();
        final boolean readOnly = editor.isReadOnly();
        
        // On non-pad builds, a tap in an editable document with the keyboard hidden shows the
        // keyboard; otherwise it toggles the context menu through editorLocked.
        if (!BuildFlags.isPadVersion() && 
                !shellInEditMode && !readOnly && !this.editor.isSoftInputShown()) { 
            unlockEditor();

            this.editor.showSoftKeyboard();
            return true;
        } else {
            if (editorLocked) {
                unlockEditor();
            } else {
                lockEditor();
            }
        }

        return false;
    }

    @Override
    protected final void loadHandleDrawable() {
        super.loadHandleDrawable();
    }
    
    @Override
    protected final void onDoubleTapped() {
        editor.setInsertSelection(editor.getSelection().getDocument(), editor.getSelection().getStart(), true);

        // With mWidth 0, the next measure gives the view zero width until a size is set again.
        mWidth = 0;
    }
    
    @Override
    protected final boolean onTouchReleased() {
    	if (editor.getSelection().hasSelection()) {
    		editor.hideTouchPopup();
    	} else {
    		editor.hideSelectPopup();
    	}
    	editor.refreshPopups();
    	return false;
    }
    
    @Override
    protected final void onHandleHidden() {
        if (magnifier != null) {
            if (magnifier.isShowing()) {
                magnifier.hide();
                String tag = TAG;
            }
        }
    }

    @Override
    protected final LayoutItem2 getCursorHandle() {
        // Null makes onTouchEvent treat the touch point as the cursor, so handleOffsetX and
        // handleOffsetY become zero.
        return null;
    }
    
    @Override
    protected final void updateMagnifier(int x, int y) {
        this.magnifier.showAt(x, y);
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        String tag = TAG;
        super.onLongPress(e);
        unlockEditor();
        editor.hideSoftInput();
        
        // Converts the raw point to editor-window coordinates, then to content coordinates by
        // adding the scroll offset, so the handle is centered under the finger.
        editor.getWindowLocation(screenLocation);
        int x = Math.round(e.getRawX() - screenLocation[0]);
        int y = Math.round(e.getRawY() - screenLocation[1]);
        moveHandle(x - (int) mWidth / 2 + editor.getScrollOffsetX(),
                y - (int) mHeight / 2 + editor.getScrollOffsetY());
        // The synthetic down sees insert selection disabled and resets longPressed, so longPressed
        // is set between down and move. The move then queues a selection message that is handled
        // as a long press, which selects and shows the magnifier.
        super.enableInsertSelect = false;
        e.setAction(MotionEvent.ACTION_DOWN);
        this.onTouchEvent(e);
        longPressed = true;
        e.setAction(MotionEvent.ACTION_MOVE);
        this.onTouchEvent(e);
    }
}
