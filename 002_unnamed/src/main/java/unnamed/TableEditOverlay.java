/*
 * Places, draws and routes touches for five table-editing handles laid over a text editor. A
 * selection change or hit result is resolved to a table node, and showOverlayFor stores it in the
 * shared tableCursor, lays out the handles around its bounds and toggles the enabled bit. Enabled,
 * suspended, touch-captured and pending-refresh states all live in stateFlags; refreshes are
 * deferred by setting pending bits that the next drawOverlay or flushPendingUpdate resolves.
 * Touches are shifted into document coordinates, captured by the handle hit on ACTION_DOWN, and
 * otherwise go to the frame drag controller.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.ArrayList;
import java.util.List;

public class TableEditOverlay
    implements SelectionController.ChangeListener
{

    final ColumnAddTool rightHandle;
    final RowAddTool leftHandle;
    final TableResizeHandle cornerHandle;
    final ColumnPopupTool topHandle;
    final RowHeaderOverlay bottomHandle;
    final TableFrameDragController selectionGestureHandler;
    final TextEditor editor;
    final TableLayoutMetrics tableCursor; // Current table cursor location
    final List<HandleBaseView> childHandlers = new ArrayList<HandleBaseView>(); // Handle overlays
    HandleBaseView activeChild; // Currently dragging handle (if any)

    int stateFlags = 0; // 1 = touch captured, 4 = suspended, 0x100 = enabled, 0x200 = update pending, 0x400 = update from selection

    /**
     * Each handle gets this overlay as its owner, and the drag controller is given the same
     * tableCursor object, so cursor updates made here are seen by it.
     */
    public TableEditOverlay(TextEditor editor)
    {
        this.editor = editor;
        this.tableCursor = new TableLayoutMetrics(editor.getContext(), editor);
        this.rightHandle = new ColumnAddTool(this);
        this.leftHandle = new RowAddTool(this);
        this.cornerHandle = new TableResizeHandle(this);
        this.topHandle = new ColumnPopupTool(this);
        this.bottomHandle = new RowHeaderOverlay(this);

        // This order is the hit-test priority in dispatchTouchEvent: cornerHandle is tried first,
        // leftHandle last.
        childHandlers.add(this.cornerHandle);
        childHandlers.add(this.topHandle);
        childHandlers.add(this.bottomHandle);
        childHandlers.add(this.rightHandle);
        childHandlers.add(this.leftHandle);

        this.selectionGestureHandler = new TableFrameDragController(this, this.tableCursor);
    }

    /**
     * With bit 0x400 set, it re-reads the table at the selection start and clears 0x200 and 0x400
     * (-513 and -1025 are their complements) only if that found something. Otherwise it
     * re-resolves the reference already held in tableCursor: null or type 2 changes nothing and
     * returns false, leaving the pending bit for a later draw; type 1 lays out the handles, any
     * other type hides them.
     */
    private boolean applyPendingUpdate()
    {
        if ((stateFlags & 0x400) == 0x400)
        {
            boolean flag1 = updateFromSelection();
            if (flag1)
            {
                stateFlags &= -513;
                stateFlags &= -1025;
                return true;
            }
        } else
        {
            boolean setOverride = false;
            TableNode tableNode = editor.getLayoutEngine().getRenderer().resolveReference(tableCursor.getTableInfo());
            if (tableNode == null || tableNode.getType() == 2) 
            {
                setOverride = false;
            } else
            if (tableNode.getType() != 1)
            {
                showOverlayFor(null);
                setOverride = true;
            } else
            {
                showOverlayFor((SelectionInfo)tableNode);
                setOverride = true;
            }
            if (setOverride)
            {
                stateFlags &= -513;
                return true;
            }
        }
        return false;
    }

    /**
     * Both region getters take the row index from the current table info and ask the layout engine
     * for that index's zoomed rectangle in the main story; this one uses getZoomedRect, the next
     * the fallback variant.
     */
    public final BoundsRect getCellRegion()
    {
        int i;
        DocumentView documentView;
        i = tableCursor.getTableInfo().getRowIndex();
        documentView = editor.getDocument().getMainStory();
        return editor.getLayoutEngine().getZoomedRect(documentView, i);
    }

    public final BoundsRect getColumnRegion()
    {
        int i = tableCursor.getTableInfo().getRowIndex();
        DocumentView documentView = editor.getDocument().getMainStory();
        return editor.getLayoutEngine().getZoomedRectFallback(documentView, i);
    }

    /**
     * Null input, or a cursor that is inactive after update, hides the overlay. Otherwise each
     * handle is unitSize thick, the row-add tool sits 10 px below the bottom and the column-add
     * tool 10 px beside the cell.
     */
    private void showOverlayFor(SelectionInfo selectionInfo)
    {
        if(selectionInfo==null){
            setOverlayVisible(false);
            return;
        }
        
        tableCursor.update(selectionInfo, editor.getLayoutController());
        if(!tableCursor.isActive()){
            setOverlayVisible(false);
            return;
        }
        
        
        // For a merged selection the corner and row-header handles go on the right edge and the
        // column-add tool on the left; otherwise it is the reverse.
        if(selectionInfo.isMerged()){
            int unitSize = HandleBaseView.unitSize;

            float columnLeft = tableCursor.getLeft();
            float columnRight = tableCursor.getRight();
            float top = tableCursor.getTop();
            float bottom = tableCursor.getBottom();

            //cornerHandle(tableResizeHandle) :
            cornerHandle.setBounds(columnRight, top - (float)unitSize, columnRight + (float)unitSize, top);
            //bottomHandle(RowHeaderOverlay):
            bottomHandle.setBounds(columnRight, top, columnRight + (float)unitSize, bottom);
            //topHandle(columnPopupTool) :
            topHandle.setBounds(columnLeft, top - (float)unitSize, columnRight, top);
            //leftHandle(RowAddTool) :
            leftHandle.setBounds(columnRight, bottom + 10F, columnRight + (float)unitSize, (bottom + (float)unitSize) + 10F);
            //rightHandle(ColumnAddTool) :
            rightHandle.setBounds((columnLeft - (float)unitSize) - 10F, top - (float)unitSize, columnLeft - 10F, top);
        }
        else{
            // Example with left 100, right 300, top 50, bottom 200, unitSize 20: corner
            // (80,30)-(100,50), bottomHandle (80,50)-(100,200), topHandle (100,30)-(300,50),
            // leftHandle (80,210)-(100,230), rightHandle (310,30)-(330,50).
            int unitSize = HandleBaseView.unitSize;

            float columnLeft = tableCursor.getLeft();
            float columnRight = tableCursor.getRight();
            float top = tableCursor.getTop();
            float bottom = tableCursor.getBottom();

            //cornerHandle(tableResizeHandle) :
            cornerHandle.setBounds(columnLeft - (float)unitSize, top - (float)unitSize, columnLeft, top);
            //bottomHandle(RowHeaderOverlay):
            bottomHandle.setBounds(columnLeft - (float)unitSize, top, columnLeft, bottom);
            //topHandle(columnPopupTool) :
            topHandle.setBounds(columnLeft, top - (float)unitSize, columnRight, top);
            //leftHandle(RowAddTool) :
            leftHandle.setBounds(columnLeft - (float)unitSize, bottom + 10F, columnLeft, (bottom + (float)unitSize) + 10F);
            //rightHandle(ColumnAddTool) :
            rightHandle.setBounds(columnRight + 10F, top - (float)unitSize, (columnRight + (float)unitSize) + 10F, top);
        }

        selectionGestureHandler.updateHighlight(selectionInfo);
        setOverlayVisible(true);
    }

    /**
     * Returns early when the enabled bit already matches. On hiding, hide() runs before the bit is
     * cleared because it only notifies handles while enabled. The posted runnable marks a pending
     * update, which takes effect only if still enabled when it runs, and redraws either way.
     */
    private void setOverlayVisible(final boolean visible)
    {
        if(isEnabled() == visible){
            return;
        }
        
        if(visible){
            if((stateFlags & 0x100) == 0){
                this.stateFlags |= 0x100;
            }
        }
        else{
            if((stateFlags & 0x100) != 0){
                hide();
                
                this.stateFlags &= 0xfffffeff;
            }
        }
        
        this.editor.post(new Runnable(){

            @Override
            public void run()
            {
                markNeedsUpdate();
                editor.refreshSurface();
            }

        });
    }

    /**
     * Resolves immediately instead of deferring through the pending bits.
     */
    @Override
    public final void onSelectionChanged()
    {
        updateFromSelection();
    }

    public final void markDirty()
    {
        // Sets the editor's editBlocked flag and hides soft input; commitAndRefresh calls this
        // after closing popups.
        editor.editBlocked = true;
        editor.hideSoftInput();
    }

    /**
     * Unless the caller says it already updated, a pending refresh is applied first, and drawing
     * stops if that hid the overlay. The corner is drawn first when idle but last while moving, so
     * a dragged corner stays above the other handles and the frame.
     */
    public final void drawOverlay(Canvas canvas, boolean isAlreadyUpdated)
    {
        if((stateFlags & 4) != 0 || isHidden()){
            return;
        }
        
        if(!isAlreadyUpdated && (this.stateFlags & 0x200) != 0 && applyPendingUpdate()){
            this.stateFlags &= 0xfffffdff;
            if(isHidden()){
                return;
            }
        }
        
        if(!this.cornerHandle.isMoving()){
            this.cornerHandle.draw(canvas);
        }
        
        this.rightHandle.draw(canvas);
        this.leftHandle.draw(canvas);
        this.topHandle.draw(canvas);
        this.bottomHandle.draw(canvas);
        this.selectionGestureHandler.draw(canvas);
        if(this.cornerHandle.isMoving()){
            this.cornerHandle.draw(canvas);
        }
        
    }

    public final PageViewController getLayout()
    {
        return editor.getLayoutEngine();
    }

    public final SelectionController getSelection()
    {
        return editor.getSelection();
    }

    public final int getScrollX()
    {
        return editor.getScrollOffsetX();
    }

    public final int getScrollY()
    {
        return editor.getScrollOffsetY();
    }

    public final boolean isEditorLocked()
    {
        return editor.isReadOnly();
    }

    /**
     * Only topHandle, bottomHandle and cornerHandle count; the two add tools are ignored, and
     * nothing counts while disabled.
     */
    public final boolean isHandleSelected()
    {
        return isEnabled() && (topHandle.isSelected() || bottomHandle.isSelected() || cornerHandle.isSelected());
    }

    public final TextEditor getEditor(){
        return this.editor;
    }

    public final TableLayoutMetrics getTableCursor()
    {
        return tableCursor;
    }

    /**
     * Applies a pending refresh without drawing, the same step drawOverlay takes when not told the
     * update is done.
     */
    public final void flushPendingUpdate()
    {
        if((this.stateFlags & 0x200) != 0 && applyPendingUpdate()){
            this.stateFlags &= 0xfffffdff;
        }
    }

    /**
     * Setting both bits makes the next apply re-read the selection start instead of the held table
     * reference; ignored while disabled.
     */
    public final void scheduleUpdate()
    {
        if((this.stateFlags & 0x100) != 0){
            this.stateFlags |= 0x400;
            this.stateFlags |= 0x200;
        }
    }

    /**
     * Sets only the pending bit, so the next apply re-resolves the reference held in tableCursor;
     * ignored while disabled.
     */
    public final void markNeedsUpdate()
    {
        if((this.stateFlags & 0x100) != 0){
            this.stateFlags |= 0x200;
        }
    }

    public final void refreshCurrentCell()
    {
        if((this.stateFlags & 0x100) != 0){
            showOverlayFor(tableCursor.getTableInfo());
        }
    }

    /**
     * Null or type 2 at the selection start returns false and leaves the overlay as it was; type 1
     * shows handles, any other type hides them, and both return true.
     */
    public final boolean updateFromSelection()
    {
        boolean found = false;
        
        final int cellStart = editor.getSelection().getStart();
        final TableNode selItem = editor.getLayoutEngine().getRenderer().resolveCellAt(editor.getSelection().getDocument(), cellStart);
        if (selItem == null || selItem.getType() == 2) {
            found = false;
        }
        else {
            if (selItem.getType() != 1) {
                this.showOverlayFor(null);
            }
            else {
                this.showOverlayFor((SelectionInfo)selItem);
            }
            found = true;
        }
        return found;    
    }

    public final void executeEditCommand()
    {
        ActionCommand editTableCommand = new ActionCommand(-991);
        editor.executeCommand(editTableCommand);
    }

    public final void commitAndRefresh()
    {
        editor.hideAllPopupMenus();
        markDirty();
    }

    /**
     * Checks only the suspended bit, so this can be true while the overlay is disabled.
     */
    public final boolean isVisibleToUser()
    {
        return (stateFlags & 4) == 0;
    }

    final float getZoomScale()
    {
        return editor.getLayoutController().getScale();
    }

    /**
     * The return value says whether the hit's style was TABLE or TABLEFRAME, that is, whether
     * handles were shown rather than hidden.
     */
    public final boolean showForSelection(HitResult hitPos)
    {
        boolean flag = false;
        
        SelectionMode selType = hitPos.getLineStyle();
        if (selType == SelectionMode.TABLE || selType == SelectionMode.TABLEFRAME) {
            this.showOverlayFor(hitPos.getLinkedRef());
            flag = true;
        }
        else {
            this.showOverlayFor(null);
            flag = false;
        }
        
        return flag;
    }

    public final void moveCaretTo(int x, int y)
    {
        editor.scrollToVisible(x, y, 0, true);
    }

    /**
     * The converted length is divided by the zoom scale, so at scale 2.0 it is halved;
     * pxToLogicalY does the same vertically.
     */
    public final float pxToLogicalX(float p)
    {
        float scaleF = getZoomScale();
        
        return UnitConverter4.fromPixelsX(p) / scaleF;
    }
    
    public final float pxToLogicalY(float p)
    {
        float scaleF = getZoomScale();
        
        return UnitConverter4.fromPixelsY(p) / scaleF;
    }

    private boolean isHidden()
    {
        return (stateFlags & 0x100) == 0;
    }

    /**
     * Ignores touches while suspended or disabled. Handles receive a copy shifted by the scroll
     * offset, since their bounds are in document coordinates, while the drag controller gets the
     * unshifted original; the copy is recycled on every path.
     */
    public final boolean dispatchTouchEvent(MotionEvent event)
    {
        if((stateFlags & 4) != 0 || (stateFlags & 0x100) == 0) {
            return false;
        }
        
        // Translate view coordinates into document coordinates
        int txPx = (int) event.getX();
        int txView = editor.getScrollOffsetX() + txPx;

        int fTY = (int) event.getY();
        int vTY = editor.getScrollOffsetY() + fTY;

        MotionEvent event2 = MotionEvent.obtain(event);
        event2.setLocation(txView, vTY);

        // ACTION_DOWN clears the capture bit and hit-tests again. Bit 1 then stays
        // set until the next down, so every later action goes to that handle.
        int event2act = event.getAction() & MotionEvent.ACTION_MASK;
        switch(event2act){
        case MotionEvent.ACTION_DOWN: {
            this.stateFlags &= 0xfffffffe;
            
            HandleBaseView firstDispatchTouchEventResultFV = null;
            int size = this.childHandlers.size();
            // The first handle containing the point wins, so list order decides overlaps.
            for(int i = 0; i < size; i++){
                HandleBaseView curV = this.childHandlers.get(i);
                if(curV.contains(txView, vTY)){
                    firstDispatchTouchEventResultFV = curV;
                    break;
                }
            }
            this.activeChild = firstDispatchTouchEventResultFV;
            HandleBaseView activeChild = this.activeChild;
            if(activeChild != null){
                this.stateFlags |= 1;
                activeChild.dispatchTouchEvent(event2);
                event2.recycle();
                return true;
            }
        }
        
        // A down that hits no handle leaves the capture bit clear and falls through to the drag
        // controller.
        break;
        
        default: {
         // Without capture, later actions go to the drag controller instead.
         if((stateFlags & 1) != 0) {
             assert activeChild != null;
             this.activeChild.dispatchTouchEvent(event2);
             event2.recycle();
             return true;
         }
        }
         
        break;
        }
        
        event2.recycle();
        return selectionGestureHandler.onTouchEvent(event);
    }

    public final void acceptVisitor(SelectionController selectionController) {
        selectionController.addChangeListener(this);
    }

    /**
     * A drag may start only when not suspended, enabled and the editor is not read-only; otherwise
     * this returns false.
     */
    public final boolean handleTouch(MotionEvent event) {
        boolean touchHandled = false;
        
        if(!((this.stateFlags & 4)!=0 || (this.stateFlags & 256)==0 || this.editor.isReadOnly())){
            touchHandled = this.selectionGestureHandler.tryStartDrag(event);
        }
        
        return touchHandled;
    }

    // true resumes the overlay, false suspends it
    public final void setSuspended(boolean active) {
        // On resume an enabled overlay gets a pending update so its next draw re-resolves the
        // table; suspending sets only bit 4 and keeps the enabled state.
        if(active){
            if(isEnabled()){
                this.markNeedsUpdate();
            }
            
            this.stateFlags &= 0xfffffffb;
        }
        else{
            this.stateFlags |= 0x04;
        }
    }

    public final void invalidate() {
        this.editor.refreshSurface();
    }

    public final boolean isEnabled() {
        return (this.stateFlags & 0x100) != 0;
    }

    public final void requestLayout() {
        this.editor.refreshShell();
    }
    
    /**
     * Only bottomHandle, topHandle and cornerHandle are told the selection was lost, and only
     * while enabled.
     */
    public final void hide() {
        if(isEnabled()){
            this.bottomHandle.onSelectionLost();
            this.topHandle.onSelectionLost();
            this.cornerHandle.onSelectionLost();
        }
    }

    public final void setCaretVisible(boolean caretVisible)
    {
        editor.getCaret().setVisible(caretVisible);
    }

}
