/*
 * Keeps the two handles of a text selection in step with the editor's selection. The constructor
 * creates a start handle and an end handle over the same TextEditor. selectAtPoint takes a point
 * for one of them, hit-tests it, moves the caret, re-selects the range and then repositions the
 * other handle. show, hide and refreshHandle share the showing flag: handles are only placed while
 * it is set, and a negative selection start or end hides both.
 */
package cn.norvavio.moffice.writer.view.controller;

import android.view.MotionEvent;

import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.DocumentView;
import unnamed.HitResult;
import unnamed.LayoutItem2;


public final class SelectionController
    implements HandleController
{

    TextEditor textEditor;
    private HandleView startHandle;
    private HandleView endHandle;
    private int lastStart;
    private int lastEnd;
    /**
     * Set by show and cleared by hide; refreshHandle and selectAtPoint only reposition handles
     * while it is true.
     */
    private boolean showing;

    public SelectionController(TextEditor texteditor)
    {
        textEditor = texteditor;
        startHandle = new SelectionHandleView(textEditor, this, 0);
        endHandle = new SelectionHandleView(textEditor, this, 1);
        resetLastPositions();
    }

    /**
     * Moves one end of the selection to the document position under (i, j) for the given handle
     * while the other end stays fixed; returns false on every path, including when the selection
     * was changed.
     */
    @Override
    public final boolean selectAtPoint(HandleView handleview, int i, int j)
    {
        int k = textEditor.getSelection().getStart();
        int k1 = textEditor.getSelection().getEnd();
        
        HitResult hitresult = textEditor.hitTestAt(i, j);
        if(hitresult != null)
        {
            DocumentView documentview = textEditor.getDocument().getStory(hitresult.getSpanCount());
            int i2 = hitresult.getRow();
            int flag1;
            if(hitresult.isMerged())
                flag1 = 1;
            else
                flag1 = 0;
            
            // If the point lies past the opposite end (start handle beyond the end, end handle
            // before the start), j is pulled to the vertical middle of the layout item at that
            // opposite end, so the second hit test stays on its line: an item at y 200 with height
            // 40 gives j = 220.
            if(handleview == startHandle)
            {
                if(i2 > k1)
                {
                    LayoutItem2 layoutitem3 = textEditor.getLayoutEngine().getLayoutItemWithFlags(documentview, k1, flag1);
                    j = (int)(layoutitem3.getY() + layoutitem3.getLayoutHeight() / 2.0F);
                }
            } else
            if(i2 < k)
            {
                LayoutItem2 layoutitem1 = textEditor.getLayoutEngine().getLayoutItemWithFlags(documentview, k, flag1);
                j = (int)(layoutitem1.getY() + layoutitem1.getLayoutHeight() / 2.0F);
            }
        }
        
        int j1 = textEditor.getSelection().getStart();
        int l1 = textEditor.getSelection().getEnd();
        // Hits again with the possibly adjusted j and re-reads the selection, since the first pass
        // only corrected the coordinate.
        HitResult hitresult1 = textEditor.hitTestAt(i, j);
        if(hitresult1 != null)
        {
            int j2 = hitresult1.getRow();
            // The start handle may only move to a new position no later than the end; the end
            // handle only to a new position no earlier than the start. Any other hit returns false
            // with the selection untouched.
            if(handleview == startHandle)
            {
                if(j1 != j2 && j2 <= l1)
                {
                    // Landing exactly on the end steps back one so the range never becomes empty:
                    // start 10, end 20, hit 20 gives 19..20.
                    if(j2 == l1)
                        j2 = l1 - 1;
                    textEditor.getCaret().setCaretPosition(j2);
                    j1 = j2;
                    j2 = l1;
                } else
                {
                    return false;
                }
            } else
            if(l1 != j2 && j2 >= j1)
            {
                // Mirror of the start rule: start 10 with a hit on 10 gives the range 10..11.
                if(j2 == j1)
                    j2 = j1 + 1;
                textEditor.getCaret().setCaretPosition(j2);
            } else
            {
                return false;
            }
            
            // Caret affinity follows whether the hit was merged, and the range is selected in the
            // story the hit belongs to.
            textEditor.setCaretFollowPrevCp(hitresult1.isMerged());
            DocumentView documentview1 = textEditor.getDocument().getStory(hitresult1.getSpanCount());
            textEditor.getSelection().selectRange(documentview1, j1, j2);
        }
        
        boolean flag = false;
        if(handleview == startHandle)
            flag = true;
        // Only the handle opposite the one passed in is repositioned: a start-handle move updates
        // the end handle, and the other way round.
        if(showing)
        {
            int i1 = textEditor.getSelection().getStart();
            int l = textEditor.getSelection().getEnd();
            if(i1 < 0 || l < 0)
                hide();
            else
            if(!flag)
                startHandle.updatePositionFromCursor(true);
            else
                endHandle.updatePositionFromCursor(false);
        }
        
        return false;
    }

    @Override
    public final void hide()
    {
        startHandle.hide();
        endHandle.hide();
        showing = false;
    }

    @Override
    public final boolean isShowing()
    {
        return showing;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        return false;
    }

    /**
     * Leaving touch mode (flag false) hides both handles.
     */
    @Override
    public final void onTouchModeChanged(boolean flag)
    {
        if(!flag)
            hide();
    }

    @Override
    public final void rememberSelectionStart()
    {
    }

    /**
     * Sets both remembered positions to -1; the constructor calls this so they start there.
     */
    public final void resetLastPositions()
    {
        lastEnd = -1;
        lastStart = -1;
    }

    /**
     * Nothing happens during a batch edit. showing is set before refreshHandle runs because that
     * method only places the handles when it is true.
     */
    @Override
    public final void show()
    {
        if(!textEditor.getInputHandler().isBatchEditing())
        {
            showing = true;
            updateHandlePosition();
            refreshHandle();
            startHandle.show();
            endHandle.show();
            // The insertion handle gives way to the two selection handles.
            textEditor.hideTouchPopup();
        }
    }

    /**
     * Sizes each handle from the cursor, true for the start handle and false for the end handle.
     */
    @Override
    public final void updateHandlePosition()
    {
        startHandle.updateSizeFromCursor(true);
        endHandle.updateSizeFromCursor(false);
    }

    @Override
    public final boolean isDragging()
    {
        return startHandle.isDragging() || endHandle.isDragging();
    }

    /**
     * A negative start or end is taken as no selection and hides both handles; otherwise both are
     * placed from the cursor.
     */
    @Override
    public final void refreshHandle()
    {
        if(showing)
        {
            unnamed.SelectionController selection = textEditor.getSelection();
            int i = selection.getStart();
            int j = selection.getEnd();
            if(i < 0 || j < 0)
            {
                hide();
            } else
            {
                startHandle.updatePositionFromCursor(true);
                endHandle.updatePositionFromCursor(false);
            }
        }
    }
}
