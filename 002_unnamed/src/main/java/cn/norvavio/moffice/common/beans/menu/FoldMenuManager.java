/*
 * Coordinates the fold menus inside one edit scroll view. It keeps at most two open, scrolls newly
 * opened or finished menus into view, switches each menu's icon background between highlighted and
 * normal, and hides a group's title while an open menu in that group covers it. registerMenu must
 * run for each menu: it records per-menu state by view id and per-group state by group view id,
 * and makes this object the menu's fold listener. FoldMenuView then calls onExpand or onCollapse
 * on a click and onFoldFinished when its animation ends; the two scratch rectangles are shared by
 * these callbacks.
 */
package cn.norvavio.moffice.common.beans.menu;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.common.beans.EditScrollView;

import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import unnamed.Environment2;
import unnamed.StringTable;

public final class FoldMenuManager implements FoldMenuView.OnFoldListener {
    private EditScrollView scrollView;
    /**
     * Open menus in the order they were expanded, with the oldest at the head.
     */
    private LinkedList<FoldMenuView> openViews = new LinkedList<FoldMenuView>();
    private Rect itemRect = new Rect();
    private Rect scrollRect = new Rect();
    private final int highlightBgRes;
    private final int highlightSelectorRes;
    private Map<Integer, GroupState> groups = new TreeMap<Integer, GroupState>();
    private Map<Integer, ItemState> items = new TreeMap<Integer, ItemState>();

    public FoldMenuManager(EditScrollView scrollView) {
        this.scrollView = scrollView;
        StringTable table = Environment2.getStringTable();
        // 选中图标selector bg
        highlightSelectorRes = table.lookupLabel("public_ribbonicon_highlight_bg_selector");

        // 选中图标 bg
        highlightBgRes = table.lookupLabel("public_ribbonicon_highlight_bg");
    }

    /**
     * Scrolls only when the predicted right edge reaches past the visible area, and never
     * leftward; offset is how far the item will shift left once an earlier menu to its left
     * collapses. Example: visible area 0 to 800, item left 700, width 300 and offset 0 give r =
     * 1000; since 300 < 800 it scrolls by 201, so the right edge lands just inside. With width 900
     * it scrolls by 700 instead, aligning the item's left edge with the area's left edge.
     */
    private void ensureVisible(FoldMenuView view, int width, int offset) {
        view.getGlobalVisibleRect(itemRect);
        scrollView.getGlobalVisibleRect(scrollRect);
        int l = itemRect.left - offset;
        int r = l + width;
        int len = scrollRect.width();
        if (r >= scrollRect.right) {
            if (width >= len) {
                scrollView.smoothScrollBy(l - scrollRect.left, 0);
            } else {
                scrollView.smoothScrollBy(r - scrollRect.right + 1, 0);
            }
        }
    }

    private void updateHighlight(FoldMenuView view, boolean highlight) {
        ItemState state = items.get(view.getId());
        if (state != null) {
            if (state.highlightView != null) {
                // The highlighted background is set while the menu is open, and the selector
                // background when it is closed.
                state.highlightView
                        .setBackgroundResource(highlight ? highlightBgRes : highlightSelectorRes);
            }
        }
    }

    public final void registerMenu(int groupId, int menuId) {
        StringTable table = Environment2.getStringTable();
        // The id must resolve to a FoldMenuView under the scroll view, otherwise the cast or the
        // next call fails.
        FoldMenuView menuView = (FoldMenuView) scrollView.findViewById(menuId);
        menuView.setOnFoldListener(this);
        ItemState itemState = new ItemState();
        itemState.groupId = groupId;
        // highlightView is null if the menu holds no view with this key, and updateHighlight then
        // skips it.
        itemState.highlightView = menuView.findViewById(table
                .lookupTitle("fold_menu_imageview"));
        items.put(menuId, itemState);

        GroupState groupState = groups.get(groupId);
        // Group state is created once per group id, on the first menu registered with it; later
        // registrations only append to its menu list.
        if (groupState == null) {
            ViewGroup groupLayout = (ViewGroup) scrollView.findViewById(groupId);
            View titleView = groupLayout.findViewById(table.lookupTitle("group_title"));
            groupState = new GroupState();
            groupState.titleView = titleView;
            groups.put(groupId, groupState);
        }

        groupState.menus.add(menuView);
    }

    public final void setItemCallback(int menuId, FoldCallback callback) {
        ItemState itemState = items.get(menuId);
        if (itemState != null) {
            itemState.callback = callback;
        }
    }

    // =======菜单事件回调======//

    @Override
    public final void onCollapse(FoldMenuView view) {
        openViews.remove(view);
        updateHighlight(view, false);
    }

    @Override
    public final void onExpand(FoldMenuView view, int width) {
        openViews.addLast(view);
        int offset = 0;
        // With a third menu open, the oldest is collapsed. Its collapse calls back into
        // onCollapse, which removes it from the list, so at most two stay open.
        if (openViews.size() > 2) {
            FoldMenuView first = openViews.getFirst();
            // If the collapsing menu sits left of the new one, the new one will shift left by that
            // menu's width, so that width is passed as the offset.
            if (first.getLeft() < view.getLeft()) {
                offset = first.getWidth();
            }
            first.collapse();
        }
        ensureVisible(view, width, offset);
        updateHighlight(view, true);

        // 执行动作
        ItemState itemState = items.get(view.getId());
        if (itemState != null) {
            if (itemState.callback != null) {
                itemState.callback.onShow();
            }
        }
    }

    @Override
    public final void onFoldFinished(FoldMenuView view) {
        ItemState itemState = items.get(view.getId());
        if (itemState != null) {
            GroupState groupState = groups.get(itemState.groupId);
            if (groupState != null && groupState.titleView != null) {
                // 查看是否所有组中菜单都是收缩状态
                View titleView = groupState.titleView;
                titleView.getGlobalVisibleRect(itemRect);
                boolean allCollapsed = true;
                // The title counts as covered when any menu still marked expanded has a container
                // whose on-screen rectangle overlaps the title's; the title is shown only if none
                // does.
                for (FoldMenuView menu : groupState.menus) {
                    if (menu.isExpanding()) {
                        menu.getContainer().getGlobalVisibleRect(scrollRect);
                        // intersect changes itemRect only when it returns true, and the loop stops
                        // right then, so every earlier check compares against the title's own
                        // rectangle.
                        if (itemRect.intersect(scrollRect)) {
                            allCollapsed = false;
                            break;
                        }
                    }
                }
                int visibility = allCollapsed ? View.VISIBLE : View.GONE;
                if (titleView.getVisibility() != visibility) {
                    titleView.setVisibility(visibility);
                }
            }
        }
        // After the animation the real width is known, so the whole menu is brought into view with
        // no offset.
        ensureVisible(view, view.getWidth(), 0);
    }

    // ==========内部类==========//

    public static interface FoldCallback {
        void onShow();
    }

    /** 菜单项目状态 **/
    static final class ItemState {
        View highlightView;
        int groupId;
        FoldCallback callback;
    }

    /** 菜单组状态 **/
    static final class GroupState {
        View titleView;
        LinkedList<FoldMenuView> menus = new LinkedList<FoldMenuView>();
    }
}
