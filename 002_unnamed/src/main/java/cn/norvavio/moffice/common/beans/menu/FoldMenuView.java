/*
 * Builds a fold menu from its children: the first child becomes a clickable header, and every
 * later child goes into a FoldMenuContainer placed right after it. Clicking the header toggles the
 * container open or shut and reports the change to the fold listener. The container's
 * end-of-animation callback is passed on to that listener as onFoldFinished.
 */
package cn.norvavio.moffice.common.beans.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 滚动折叠菜单
 * 
 */
public class FoldMenuView extends LinearLayout implements OnClickListener,
        FoldMenuContainer.OnFoldFinishListener {
    private FoldMenuContainer container;
    private OnFoldListener foldListener;

    /**
     * @param context
     *            提供一个上下文
     * @param attrs
     *            相关的额外参数设定
     */
    public FoldMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);

        container = new FoldMenuContainer(context, null);
        container.setOnFoldFinishListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The header and the container are added together when the first child arrives, and the
        // requested index is ignored. LinearLayout's other addView overloads reach this one, so
        // inflated children follow the same rule.
        if (getChildCount() == 0) {
            super.addView(child, -1, params);
            super.addView(container, -1, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT));
            child.setOnClickListener(this);
        } else {
            container.addView(child, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (container.isExpanding()) {
            container.collapse();
            if (foldListener != null) {
                foldListener.onCollapse(this);
            }
        } else {
            // Measuring with an unspecified spec gives the container's natural width, which
            // becomes the expansion target even while the container is zero-width or GONE.
            container.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            container.expand(container.getMeasuredWidth());
            if (foldListener != null) {
                int width = 0;
                if (getChildCount() != 0) {
                    // The reported width is the header plus the full container width, for example
                    // 48 + 300 = 348, which is the space the whole menu needs once open; it is 0
                    // only when there are no children.
                    width = getChildAt(0).getMeasuredWidth() + container.getMeasuredWidth();
                }
                foldListener.onExpand(this, width);
            }
        }
    }

    /**
     * 设置折叠事件
     * 
     * @param l
     *            折叠事件
     */
    public void setOnFoldListener(OnFoldListener l) {
        foldListener = l;
    }

    /**
     * 收缩
     */
    public final void collapse() {
        // The container ignores this call when it is not visible, but the listener is told in
        // every case.
        container.collapse();
        if (foldListener != null) {
            foldListener.onCollapse(this);
        }
    }

    /**
     * 是否处于展开状态
     * 
     * @return 如果容器内容展开则返回true否则返回false.
     */
    public final boolean isExpanding() {
        // Reflects the last expand or collapse request, so it is already true during the opening
        // animation.
        return container.isExpanding();
    }

    @Override
    public final void onFoldFinish() {
        if (foldListener != null) {
            foldListener.onFoldFinished(this);
        }
    }

    /**
     * 获得菜单容器
     * 
     * @return 获得内部的菜单容器
     */
    public final View getContainer() {
        return container;
    }

    /**
     * 折叠监听器
     * 
     */
    public interface OnFoldListener {
        /**
         * 当折叠栏展开时
         * 
         * @param view
         *            当前操作的菜单
         * @param width
         *            菜单展开的完全宽度
         */
        void onExpand(FoldMenuView view, int width);

        /**
         * 当折叠栏收缩时
         * 
         * @param view
         *            当前操作的菜单
         */
        void onCollapse(FoldMenuView view);

        /**
         * 当折叠结束时
         * 
         * @param view
         *            当前操作的菜单
         */
        void onFoldFinished(FoldMenuView view);
    }
}
