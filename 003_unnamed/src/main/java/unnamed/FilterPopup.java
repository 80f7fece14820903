/*
 * Shows the auto-filter value list for one column of the active sheet in an arrow-anchored popup
 * and turns the user's choice into a filter. A single instance is built by init, fetched by
 * getInstance and cleared by onDestroy. showAt must run before the other callbacks, because it
 * creates the popup and records the anchor geometry (anchorRect, anchorTop, spaceBelowAnchor,
 * showAbove) that onLoadStarted and onSelectionCountChanged later read to size and place it. The
 * button callbacks clear applyOnDismiss before dismissing. A dismissal that leaves the flag set
 * passes a changed selection to the dismiss listener, which applies it as a value filter.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.ui.common.ArrowAnchoredPopup;
import cn.norvavio.moffice.spreadsheet.ui.filter.FilterListView2;

/**
 * 自动筛选列表浮框
 */
public final class FilterPopup implements FilterListView2.FilterListener {
    /**
     * The one shared instance; it is null until init runs and again after onDestroy.
     */
    private static FilterPopup instance;

    private ArrowAnchoredPopup popupWindow = null;
    private Context context;
    private Workbook2 book;
    private FilterListView2 listView;
    private Rect anchorRect;
    /**
     * Read by the dismiss listener to decide whether the list selection is applied. Every button
     * handler sets it false before dismissing, and only onItemSelected sets it true.
     */
    private boolean applyOnDismiss = true;

    // 当前筛选的列
    private int filterColumn;
    /**
     * The list view is created once here, with this object as its listener, and every popup that
     * showAt builds reuses it.
     */
    private FilterPopup(Context context, Workbook2 book) {
        this.context = context;
        this.listView = new FilterListView2(context, this);
        this.book = book;
    }

    /**
     * 初始化浮框控制类
     */
    public static void init(Context context, Workbook2 book) {
        // Only the first call builds the instance. Later calls keep the existing context and
        // workbook until onDestroy clears the instance.
        if (null == instance) {
            instance = new FilterPopup(context, book);
        }
    }

    /**
     * Filter state comes from whichever sheet is active when this is called, so tasks that run
     * later act on the sheet active at that time.
     */
    private SheetFilter getFilterData() {
        return book.getSheet(book.getActiveIndex()).getEditor().getFilter();
    }

    /**
     * 获取筛选浮框的单例对象
     */
    public static FilterPopup getInstance() {
        return instance;
    }

    /**
     * Display size in pixels, refreshed both in showAt and in onSelectionCountChanged.
     */
    private static int screenWidth;
    private static int screenHeight;
    // 浮框中列表以外部分的高度
    private int headerHeight;
    // 箭头高度
    private int barHeight;
    // 锚点在屏幕上的顶部位置
    private int anchorTop;
    // 锚点下方的剩余空间
    private int spaceBelowAnchor;
    // 是否在锚点上方显示
    private boolean showAbove;

    /**
     * 浮框边距
     */
    private static final int popupMarginDp = dpToPx(5)
                        + dpToPx(30)
		            	+ dpToPx(5)
		            	+ dpToPx(35)
		            	+ dpToPx(1)
		            	+ dpToPx(5)
		            	+ dpToPx(1)
		            	+ dpToPx(1)
		            	;

    /**
     * Rounds density times dp half up. At density 1.5, dpToPx(36) gives 54 and dpToPx(35) gives
     * 53, from 52.5 plus 0.5.
     */
    private static int dpToPx(int dpValue){
        return (int)(OfficeApp.density*dpValue+0.5f);
    }

    /**
     * Drops the workbook reference and the instance, so the next init builds a new one.
     */
    public static void onDestroy(){
    	if(null != instance){
    		instance.book = null;
    		instance = null;
    	}
    }

    /**
     * 点击了确定
     */
    @Override
    public final void onOkClicked() {
        // Opens a SheetFilterMenu for the same column. The flag is cleared before dismissing so
        // that the dismiss listener does not also apply the list selection.
        new SheetFilterMenu(context, book, filterColumn).show();
        applyOnDismiss = false;
        popupWindow.dismiss();
    }

    @Override
    public final void onResetClicked(){
        // Runs autoFill(true, column) between a change-tracker start and commit. On
        // PivotException, CellRefException or ImportException a message is posted and begin() is
        // called instead of commit(). A circular reference still commits after its message.
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
			public void run() {
                try{
                    book.getChangeTracker().start();
                    getFilterData().autoFill(true, filterColumn);
                    book.getChangeTracker().commit();
                }catch(PivotException ex){
                    UiDispatcher.postPair(R.string.error_pivot_cannot_undone, 1);
                    book.getChangeTracker().begin();
                }catch(CellRefException ex){
                    UiDispatcher.postPair(R.string.error_range_out_bound, 1);
                    book.getChangeTracker().begin();
                }catch(FormulaCalculator.CircularReferenceException e){
                    UiDispatcher.postPair(R.string.error_circular_reference, 1);
                    book.getChangeTracker().commit();
                }catch(ImportException ex){
                    book.getChangeTracker().begin();
                    UiDispatcher.postThreeInts(R.string.warning_use_filter_in_protected_sheet, 1, 0);
                }
            }
        });
        applyOnDismiss = false;
        popupWindow.dismiss();
    }

    @Override
    public final void onCancelClicked(){
        // Same sequence as onResetClicked, but autoFill gets false; that argument is the only
        // difference between the two handlers.
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
			public void run() {
                try{
                    book.getChangeTracker().start();
                    getFilterData().autoFill(false, filterColumn);
                    book.getChangeTracker().commit();
                }catch(PivotException ex){
                    UiDispatcher.postPair(R.string.error_pivot_cannot_undone, 1);
                    book.getChangeTracker().begin();
                }catch(CellRefException ex){
                    UiDispatcher.postPair(R.string.error_range_out_bound, 1);
                    book.getChangeTracker().begin();
                }catch(FormulaCalculator.CircularReferenceException e){
                    UiDispatcher.postPair(R.string.error_circular_reference, 1);
                    book.getChangeTracker().commit();
                }catch(ImportException ex){
                    book.getChangeTracker().begin();
                    UiDispatcher.postThreeInts(R.string.warning_use_filter_in_protected_sheet, 1, 0);
                }
            }
        });
        applyOnDismiss = false;
        popupWindow.dismiss();
    }

    @Override
    public final void onClearAllClicked(){
        // Posted to the UI thread, while the popup is dismissed right away. The filter becomes a
        // custom rule with a NOT_EQUAL empty-string criterion, joined by AND to a second criterion
        // whose operator is NONE.
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// 条件: 不等于空
            	getFilterData().addCustomFilter(filterColumn, Criterion.Operator.NOT_EQUAL, "",
            	        CombinedRule.Operator.AND, Criterion.Operator.NONE, "");
            }
        });
    	applyOnDismiss = false;
    	popupWindow.dismiss();
    }

    @Override
    public final void onFilterClicked() {
        // Unlike the reset, cancel and clear-all handlers, this runs synchronously before the
        // dismissal.
        getFilterData().clearColumnFilter(filterColumn); // 清除该列的筛选标志
        applyOnDismiss = false;
        popupWindow.dismiss();
    }
    @Override
    public final void onItemSelected() {
        // Leaves applyOnDismiss true so that the dismissal hands the current selection to the
        // dismiss listener.
        applyOnDismiss = true;
        popupWindow.dismiss();
    }

    @Override
    public final void onLoadStarted() {
        // headerHeight is the part of the popup that is not list: the popup height minus the
        // loading view's measured height.
        headerHeight = popupWindow.getHeight() - listView.loadingView.getMeasuredHeight();
        // popupMarginDp sums eight separately rounded dp values, 83 dp in all. At density 1.5 that
        // gives 128 px, not the 125 px that one rounding of 124.5 would give.
        int widthAndHeightMargin = popupMarginDp;
        int maxHeight = popupWindow.getContentHeight()-widthAndHeightMargin;
        // If the loading view is taller than the capped height, the header is measured against the
        // cap instead. Example: popup 600, loading view 400, content height 500, margin 128 gives
        // maxHeight 372, which is below 400, so headerHeight becomes 228 rather than 200.
        if ( maxHeight < listView.loadingView.getMeasuredHeight() ){
            headerHeight = popupWindow.getHeight() - maxHeight;
        }
    }

    /**
     * 显示浮动框
     */
    public final void showAt(final Rect anchor, final int column) {

        // The anchor is kept in grid-view coordinates and is shifted by the grid's screen position
        // each time it is used.
        anchorRect = anchor;
        applyOnDismiss = true;
        // In toolbar mode 5 nothing is shown, although the anchor and the flag have already been
        // updated.
        if (SpreadsheetToolbarManager.getInstance().getMode() == 5) {
			return;
		}
        SheetProtection ps = book.getActiveSheet().getSheetProtection();
        // A locked sheet blocks the list unless its protection reports hasPivotTables; in that
        // case the warning is posted instead.
        if (ps.locked && !ps.hasPivotTables()) {
            UiDispatcher.postThreeInts(R.string.warning_use_filter_in_protected_sheet, 0, 0);
        	return;
        }

        // The old popup is dismissed before filterColumn changes, so its dismiss listener still
        // acts on the previous column. The shared root view is then removed from that popup so the
        // new popup can host it.
        if(null != popupWindow) {
            popupWindow.dismiss();
            popupWindow.removeView(listView.rootView);
        }
        this.filterColumn = column;
        // Clears the list and restores the wrap-content height that onSelectionCountChanged may
        // have clamped.
        listView.reset();
        applyOnDismiss = true;
        ViewGroup.LayoutParams params = listView.searchContainer.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listView.searchContainer.setLayoutParams(params);

        // Loading the values and building the popup happen in a posted task. An OutOfMemoryError
        // there only posts a message, and popupWindow keeps its previous value.
        UiDispatcher.post(new Runnable() {
            @Override
			public void run() {

                listView.loadFilter(getFilterData(), filterColumn);
                try{
                    popupWindow = new ArrowAnchoredPopup(SpreadsheetToolbarManager.gridSurfaceView, listView.rootView);
                    popupWindow.showAtRect(true, anchor);

                    Spreadsheet ss = ((Spreadsheet)context);
                    // The screen size and screen-space anchor values are cached in fields for
                    // later resizing in onSelectionCountChanged.
                    screenWidth = ss.getWindowManager().getDefaultDisplay().getWidth();
                    screenHeight = ss.getWindowManager().getDefaultDisplay().getHeight();

                    int[] location = new int[2];
                    SpreadsheetToolbarManager.gridSurfaceView.getLocationOnScreen(location);
                    Rect targetRect = new Rect(anchorRect.left + location[0],
                            anchorRect.top + location[1],
                            anchorRect.right + location[0],
                            anchorRect.bottom + location[1]);

                    anchorTop = targetRect.top;
                    spaceBelowAnchor = screenHeight - targetRect.bottom;
                    // The popup goes above when there is more room above the anchor than below it.
                    // Example: an anchor spanning 1200 to 1260 on a 1920 px screen leaves 660 px
                    // below against 1200 px above, so it is shown above.
                    showAbove = (anchorTop > spaceBelowAnchor);
                    if ( showAbove ) {
                        barHeight = popupWindow.arrowUp.getHeight();
                    }
                    else {
                        barHeight = popupWindow.arrowDown.getHeight();
                    }

                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public final void onDismiss() {
                            // The selection is applied only when no button cleared the flag, the
                            // list reports changes and a selection exists.
                            if ( !applyOnDismiss ) return;
                            if (!listView.isDirty() || null == listView.getSelectedValues() ) return;
                            // This Runnable is run at once on the same thread, not posted.
                            new Runnable() {
									@Override
                                    public void run() {
                                        // The selection is read at dismissal. A partial
                                        // selection becomes a value filter.
                                        if ( listView.getSelectedValues().size() > 0 && listView.getSelectedValues().size() != listView.countRegularItems() ) {

                                            // With 5 regular items, selecting 3 adds a value
                                            // filter. Selecting 0 or all 5 clears the column's
                                            // filter instead.
                                            getFilterData().addValueFilter(filterColumn, listView.getSelectedValues());
                                        } else {
                                            // 选择【全选】或者选中项为空,调用【全选】
                                            getFilterData().clearColumnFilter(filterColumn);
                                        }
                                    }
                            }.run();

                        }
                    });
                }catch (OutOfMemoryError e){
                    UiDispatcher.postPair(R.string.error_oom, 1);
                }
            }
        });

    }
    /**
     * Sizes the list for len rows of 36 dp each, using headerHeight from onLoadStarted and the
     * anchor fields set in showAt.
     */
    @Override
    public final void onSelectionCountChanged(int len) {

        Spreadsheet ss = ((Spreadsheet)context);
        screenWidth = ss.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ss.getWindowManager().getDefaultDisplay().getHeight();

        if (!showAbove) {
            // Reserves 50 dp when ScreenUtil reports that a bottom margin is needed, and nothing
            // otherwise.
            int statusBarHeight = !ScreenUtil.needsBottomMargin(context) ? 0 : dpToPx(50);
            int spaceForList = spaceBelowAnchor
                        - headerHeight
                        - anchorRect.height()
                        - statusBarHeight;
            // Example at density 2 with len 10: minHeight is 720. With 900 px below, a 200 px
            // header, a 60 px anchor and 100 px reserved, spaceForList is 540, so the list is
            // clamped to 540.
            int minHeight = dpToPx(36)*len;

            // Below the anchor only the list container shrinks; the popup itself is not
            // repositioned.
            if ( spaceForList < minHeight) {
			    android.view.ViewGroup.LayoutParams lparams = listView.searchContainer.getLayoutParams();
                lparams.height = spaceForList;
			    listView.searchContainer.setLayoutParams(lparams);
            }
        }
        else {
        // showAbove 在上面显示的情况下, 如果总高度大于锚点上方的空间,则直接调用update设置它的高度大小
            int spaceForList = anchorTop
                        - dpToPx(25) // 距离顶部距离
                        - headerHeight;
            // Above the anchor, the list may use anchorTop minus a 25 dp top margin minus the
            // header.
            int minHeight = dpToPx(36)*len;

            int width = popupWindow.getWidth();
            // A 1 dp gap kept from the left and right screen edges.
            float left = OfficeApp.density * 1.0F;
            if ( width > screenWidth ) width = screenWidth;
            // When there is too little room, the list is clamped and the popup is pinned 25 dp
            // from the top with a height of anchorTop minus 25 dp, so its bottom meets the
            // anchor's top.
            if ( spaceForList < minHeight ) {
                listView.hideLoading();
                ViewGroup.LayoutParams lparams = listView.searchContainer.getLayoutParams();
                lparams.height = spaceForList;
                listView.searchContainer.setLayoutParams(lparams);

                int[] location2 = new int[2];
                SpreadsheetToolbarManager.gridSurfaceView.getLocationOnScreen(location2);
                Rect targetRect = new Rect(anchorRect.left + location2[0],
                        anchorRect.top + location2[1],
                        anchorRect.right + location2[0],
                        anchorRect.bottom + location2[1]);
                // The popup is centred on the anchor unless that would cross an edge. At density 2
                // with screenWidth 1080 and width 600: centre 900 gives 478, centre 200 gives 2,
                // and centre 500 gives 200.
                int offsetX = targetRect.centerX() + width/2 > screenWidth ? (int) (screenWidth - width - left) : (targetRect.centerX() > width/2 ? targetRect.centerX()-width/2 : (int) left);
                int top = dpToPx(25); // 预留一点点边界
                int lastHeight = anchorTop-dpToPx(25);

                popupWindow.update(offsetX, top, width, lastHeight, true);

            } else {
                listView.hideLoading();
                ViewGroup.LayoutParams lparams = listView.searchContainer.getLayoutParams();
                lparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                listView.searchContainer.setLayoutParams(lparams);

                int[] location2 = new int[2];
                SpreadsheetToolbarManager.gridSurfaceView.getLocationOnScreen(location2);
                int right = anchorRect.right+location2[0];
                Rect targetRect = new Rect(anchorRect.left + location2[0],
                        anchorRect.top + location2[1],
                        right,
                        anchorRect.bottom + location2[1]);
                int offsetX = targetRect.centerX() + width/2 > screenWidth ?
                    (int) (screenWidth - width - left) :
                    (targetRect.centerX() > width/2 ? targetRect.centerX()-width/2 : (int) left);

                // measure(0, 0) passes UNSPECIFIED specs, so the container reports its natural
                // height after switching back to wrap content.
                listView.searchContainer.measure(0, 0);
                int lastHeight = headerHeight + listView.searchContainer.getMeasuredHeight();

                // The y position anchorTop minus lastHeight puts the popup's bottom edge at the
                // anchor's top.
                popupWindow.update(offsetX, anchorTop-lastHeight, width, lastHeight, true);
            }
        }
    }

}
