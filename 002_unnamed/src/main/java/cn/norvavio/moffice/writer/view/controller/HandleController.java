/*
 * Interface for objects that drive a text cursor handle. They take the editor's touch and
 * long-press events, place, resize, show and hide the handle, and turn a touched point into a
 * selection. Because it extends the touch-mode listener, every implementation also hears
 * touch-mode changes.
 */
package cn.norvavio.moffice.writer.view.controller;

import android.view.MotionEvent;
import android.view.ViewTreeObserver;

/**
 * Cursor控制器接口
 */
public interface HandleController extends ViewTreeObserver.OnTouchModeChangeListener {
    
    public abstract boolean onTouchEvent(MotionEvent event);

    /** 刷新位置等信息 */
    public abstract void refreshHandle();
    
    /** 显示 */
    public abstract void show();

    /** 隐藏 */
    public abstract void hide();
    
    /** 是否显示中 */
    public abstract boolean isShowing();

    /** 更新句柄大小 */
    public abstract void updateHandlePosition();

    /** 长按 */
    public abstract void onLongPress(MotionEvent event);

    /** 选中当前选中点 */
    public abstract boolean selectAtPoint(HandleView handleView, int x, int y);

    /** 记住选择开始点 */
    public abstract void rememberSelectionStart();

    /** 是否拖动中 */
    public abstract boolean isDragging();
}
