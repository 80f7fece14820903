/*
 * A HandleController that drives a single InsertionHandleView for the editor. show sets the
 * showing flag, sizes and places the handle from the selection cache's current start item, shows
 * it only if that item is valid, and hides the editor's select popup. Touch and long-press events
 * go straight to the handle, whose hit-testing comes back through selectAtPoint. selectAtPoint
 * either extends the selection from the start saved by rememberSelectionStart or collapses it to
 * the hit position, depending on the handle's insert-select state.
 */
package cn.norvavio.moffice.writer.view.controller;

import android.view.MotionEvent;

import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.DocumentView;
import unnamed.HitResult;
import unnamed.LayoutItem2;
import unnamed.SelectionCache;

public final class TextSelectionController implements HandleController {
    
    private boolean showing;
    /**
     * Set only by rememberSelectionStart and used as the fixed end when extending. If it was never
     * set it stays 0.
     */
    private int selectionStart;
    
    TextEditor editor;
    
    private final HandleView insertionHandle;

    public TextSelectionController(TextEditor editor) {
        this.editor = editor;
        this.insertionHandle = new InsertionHandleView(editor, this);
    }
    
    // 获取选区的layout信息
    private SelectionCache getSelectionLayout() {
        return this.editor.getLayoutEngine().getSelectionCache();
    }
    
    @Override
    public final boolean selectAtPoint(HandleView handleView, int x, int y) {
        int cpStart = this.selectionStart;
        
        final HitResult hitResult = this.editor.hitTestAt(x, y);
        if (hitResult != null) {
            // The row of the hit serves as the character position. A negative value, like a missed
            // hit test, returns false and leaves the selection unchanged.
            int position = hitResult.getRow();
            if (position >= 0) {
                this.editor.setCaretFollowPrevCp(hitResult.isMerged());

                // 获取得到所在的节点
                DocumentView document = this.editor.getDocument().getStory(hitResult
                        .getSpanCount());

                if (this.insertionHandle.isInsertSelect()) {
                    // 根据原始的选择选区进行调整
                    String method = "setSelection" + position;
                    // The saved start stays fixed and the other end follows the touched position,
                    // so rememberSelectionStart must run before dragging starts.
                    this.editor.getSelection().selectRange(document, cpStart,
                            position);
                } else {
                    // 直接进行设置
                    this.editor.getSelection().selectRange(document, position,
                            position);
                }
                
                return true;
            }
        }
        
        return false;
    }
    
    // 记录选区起始点, 以便后续使用
    @Override
    public final void rememberSelectionStart() {
        this.selectionStart = this.editor.getSelection().getStart();
    }
    
    // 调整handle大小
    @Override
    public final void updateHandlePosition() {
        LayoutItem2 startItem = this.getSelectionLayout().getCurrentStartItem();
        // Nothing is resized when the start item is missing or invalid, and the handle keeps its
        // previous size.
        if (startItem != null && startItem.isValid()) {
            float height = startItem.getHeight();
            float layoutHeight = startItem.getLayoutHeight();
            this.insertionHandle.setHandleSize(height, layoutHeight);
        }
    }
    
    /**
     * 是否移动中
     */
    @Override
    public final boolean isDragging() {
    	return this.insertionHandle.isDragging();
    }
    
    // 刷新handle的位置, 无可用位置时隐藏
    @Override
    public final void refreshHandle() {
        // While not showing this does nothing. Otherwise a missing or invalid start item hides the
        // handle and clears showing.
        if (this.showing) {
            LayoutItem2 startItem = this.getSelectionLayout().getCurrentStartItem();
            if (startItem != null && startItem.isValid()) {
                float cursorX = startItem.getX();
                float cursorY = startItem.getY();
                float height = startItem.getHeight();
                float top = startItem.getTop();
                float layoutHeight = startItem.getLayoutHeight();
                this.insertionHandle.setPositionFromTouch(cursorX, cursorY, height);
            } else
                hide();
        }
    }
    
    // 隐藏handle
    @Override
    public final void hide() {
        this.insertionHandle.hide();
        this.showing = false;
    }
    
    @Override
    public final boolean isShowing() {
        return this.showing;
    }
    
    // 处理长按事件
    @Override
    public final void onLongPress(MotionEvent event) {
        this.insertionHandle.onLongPress(event);
    }
    
    // 处理touch事件, 转发给handle进行处理
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return this.insertionHandle.onTouchEvent(event);
    }
    
    // 当touch mode发生改变的时候进行一个简单的检查, 隐藏如果不正确的话
    @Override
    public final void onTouchModeChanged(boolean isInTouchMode) {
        // Leaving touch mode hides the handle. Entering touch mode does not show it again.
        if (!isInTouchMode)
            this.hide();
    }
    
    @Override
    public final void show() {
        this.showing = true;
        this.updateHandlePosition();
        this.refreshHandle();
        // refreshHandle may have cleared showing because no valid start item existed, so the flag
        // is checked again before the handle is shown.
        if (this.showing)
            this.insertionHandle.show();
        
        // 隐藏已有的选择菜单
        this.editor.hideSelectPopup();
    }    
}
