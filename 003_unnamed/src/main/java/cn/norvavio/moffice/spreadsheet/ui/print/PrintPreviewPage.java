/*
 * Shows a print preview of the pages rendered by the shared sharedViewDrawer, either as a
 * multi-page view with a hint or as one page at a time with previous, next and print buttons. Both
 * preview views use this page as their bridge and pull bitmaps through getPageBitmap,
 * getHeaderBitmap and getFooterBitmap. Each of these moves currentPage, an absolute page index
 * within the drawer's half-open range from rangeStart to rangeEnd. clearDirty re-exports through
 * the drawer, resets currentPage to -1 and returns to the multi-page view, while setPageFlag(true,
 * ...) switches to the single-page view. updateNavButtons keeps the buttons matched to currentPage
 * after each step.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.R;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norvavio.moffice.spreadsheet.SpreadsheetGlobals;

/**
 * 打印预览面板
 */
public final class PrintPreviewPage extends PrintPanel implements PrintPagePreviewProvider {
    private MultiPagePreview multiPreview;
    SinglePagePreview singlePreview;
    private View multiPreviewHint;
    /**
     * Absolute index in the drawer's page range, not a position inside the preview; it is -1 after
     * clearDirty until a page is loaded.
     */
    private int currentPage;

    Button prevButton;
    Button nextButton;
    private Button printButton;
    private RelativeLayout previewContainer;

    /**
     * 判断传入的page,是否越过有效范围(sharedViewDrawer变量最为参照)
     *
     * @param page 需要判断的page.
     * @return 越过有效范围或者未越过有效范围
     */
    private static boolean isOutOfRange(int page) {
        // Start is included and end excluded: with start 2 and end 5, pages 2 to 4 are in range
        // and 1 and 5 are out.
        return page < sharedViewDrawer.getRangeStart() || page >= sharedViewDrawer.getRangeEnd();
    }

    @Override
    protected void initView(View view) {
        this.singlePreview = view.findViewById(R.id.pm_print_preview_self);
        this.multiPreview = view.findViewById(R.id.pm_print_preview_multi_self);
        this.multiPreview.setPreviewBridge(this);
        this.singlePreview.setPreviewBridge(this);
        this.multiPreviewHint = view.findViewById(R.id.pm_print_preview_multi_hint_self);

        this.prevButton = view.findViewById(R.id.pm_print_preview_prev_btn_self);
        this.nextButton = view.findViewById(R.id.pm_print_preview_next_btn_self);
        this.printButton = view.findViewById(R.id.pm_print_preview_print_btn_self);

        this.previewContainer = view.findViewById(R.id.pm_print_preview_container_self);
        View.OnClickListener btnClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // When a step fails, the button for that direction is disabled; a step either way
                // re-enables the opposite button, since there is now a page to go back to.
                switch (view.getId()) {
                    case R.id.pm_print_preview_prev_btn_self:
                        if (!PrintPreviewPage.this.singlePreview.loadPage(false)) {
                            PrintPreviewPage.this.prevButton.setEnabled(false);
                        }
                        if (!PrintPreviewPage.this.nextButton.isEnabled()) {
                            PrintPreviewPage.this.nextButton.setEnabled(true);
                        }
                        break;
                    case R.id.pm_print_preview_next_btn_self:
                        if (!PrintPreviewPage.this.singlePreview.loadPage(true)) {
                            PrintPreviewPage.this.nextButton.setEnabled(false);
                        }
                        if (!PrintPreviewPage.this.prevButton.isEnabled()) {
                            PrintPreviewPage.this.prevButton.setEnabled(true);
                        }
                    default:
                        break;
                }
            }
        };
        this.prevButton.setOnClickListener(btnClickListener);
        this.nextButton.setOnClickListener(btnClickListener);
        this.printButton.setOnClickListener(this.printClickListener);
    }

    public PrintPreviewPage(View rootView) {
        super(rootView);
    }

    @Override
    public final Bitmap getPageBitmap(int pageIndex) {
        // Maps a preview index to a drawer index: with rowOffset 3, pageIndex 0 becomes 2; a
        // rowOffset of 0 or less leaves it unchanged.
        if (this.pageRange.rowOffset > 0) {
            pageIndex = pageIndex + this.pageRange.rowOffset - 1;
        }
        if (isOutOfRange(pageIndex)) {
            return null;
        } else {
            // currentPage moves only when the page is in range, so a null result leaves the
            // position as it was.
            this.currentPage = pageIndex;
            return sharedViewDrawer.getPageBitmap(this.sheetData, this.currentPage);
        }
    }

    @Override
    public final int getPageCount() {
        return sharedViewDrawer.getRangeCount();
    }

    @Override
    public final Bitmap getHeaderBitmap() {
        // Steps back one page; if that leaves the range, the step is undone and null is returned.
        this.currentPage--;
        if (isOutOfRange(this.currentPage)) {
            ++this.currentPage;
            Bitmap bitmap = null;
            updateNavButtons();
            return bitmap;
        }
        updateNavButtons();
        return sharedViewDrawer.getPageBitmap(this.sheetData, this.currentPage);
    }

    @Override
    public final Bitmap getFooterBitmap() {
        Bitmap bitmap = null;
        // Steps forward, then keeps advancing past pages for which the drawer returns null until
        // one is found or rangeStart + rangeCount is reached; in that case null is returned and
        // currentPage stays at that bound.
        ++this.currentPage;
        if (isOutOfRange(this.currentPage)) {
            --this.currentPage;
            updateNavButtons();
            return null;
        } else {
            while (this.currentPage < sharedViewDrawer.getRangeCount() + sharedViewDrawer.getRangeStart()) {
                bitmap = sharedViewDrawer.getPageBitmap(this.sheetData, this.currentPage);
                if (bitmap != null) {
                    break;
                }
                ++this.currentPage;
            }
            updateNavButtons();
            return bitmap;
        }
    }

    @Override
    public final void setPageFlag(boolean flag, int page) {
        if (flag) {
            // Switching to single-page mode needs at least one page; with none, the call changes
            // nothing.
            if (sharedViewDrawer.getRangeCount() > 0) {
                this.multiPreview.setVisibility(View.GONE);
                this.multiPreviewHint.setVisibility(View.GONE);
                this.singlePreview.setVisibility(View.VISIBLE);
                this.previewContainer.setVisibility(View.VISIBLE);

                // A negative page keeps the current position; otherwise the page gets the same
                // rowOffset shift as in getPageBitmap.
                if (page >= 0) {
                    if (this.pageRange.rowOffset > 0) {
                        page += this.pageRange.rowOffset - 1;
                    }
                    this.currentPage = page;
                }
                // currentPage is placed one before the target, and loadPage(true) is then asked to
                // load forward.
                --this.currentPage;
                this.singlePreview.loadPage(true);
            }
            return;
        }
        // With flag false, the multi-page view and its hint are shown and the single view and its
        // container are hidden.
        this.multiPreview.setVisibility(View.VISIBLE);
        this.multiPreviewHint.setVisibility(View.VISIBLE);
        this.singlePreview.setVisibility(View.GONE);
        this.previewContainer.setVisibility(View.GONE);
    }

    @Override
    public final void restore() { }

    @Override
    public final void save() {
        // Saving here only clears both previews; no settings are written.
        this.singlePreview.clear();
        this.multiPreview.clear();
    }

    /**
     * 更新向前向后的按键.
     */
    private void updateNavButtons() {
        // Example with range [0, 5): currentPage -1 gives prev off and next on, and currentPage 4
        // gives prev on and next off.
        boolean enablePrev = (this.currentPage - 1) >= sharedViewDrawer.getRangeStart();
        this.prevButton.setEnabled(enablePrev);
        boolean enableNext = (this.currentPage > -2) && (this.currentPage + 1) < sharedViewDrawer.getRangeEnd();
        this.nextButton.setEnabled(enableNext);
    }

    @Override
    public final void selectPage(int resId) {
        Toast.makeText(mContext, resId, 500).show();
    }

    @Override
    public final void clearDirty() {
        String filePath = SpreadsheetGlobals.filePath;
        // Pages are re-rendered for the current file, sheetData and pageRange before the views are
        // reset, because the reset uses the new getRangeCount().
        sharedViewDrawer.export(filePath, this.sheetData, this.pageRange, (short) 0);
        this.currentPage = -1;

        this.singlePreview.restartPreview(false);
        this.multiPreview.reset(sharedViewDrawer.getRangeCount());

        setPageFlag(false, -1);
        updateNavButtons();
        // When the range yields no pages, a toast reports it.
        if (sharedViewDrawer.getRangeCount() == 0) {
            selectPage(R.string.et_print_preview_out_of_selection);
        }

        this.singlePreview.invalidate();
        this.multiPreview.invalidate();

        super.clearDirty();
    }
}
