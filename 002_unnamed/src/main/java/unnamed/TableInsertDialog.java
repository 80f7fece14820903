/*
 * Builds and runs a dialog for inserting a table. Two wheels pick rows and columns from 1 to 9, a
 * strip of thumbnails picks the table style, and a large preview shows the result. Wheel changes
 * and thumbnail clicks both lead to updatePreview, which asks the layout engine for cell colors
 * for the current style and size. OK inserts the table at the editor selection with the chosen
 * size and style; Cancel only hides the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.wheelview.MyScrollView;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.writer.shell.table.Preview;
import cn.norvavio.moffice.writer.shell.table.PreviewGroup;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.ArrayList;

public final class TableInsertDialog implements DialogInterface.OnClickListener, View.OnClickListener, WheelView.OnChangeListener {
    private static String TAG = "TableInsertDialog";

    private TextEditor editor;
    private PageViewController readModeHost;

    private Preview stylePreview;
    private Preview selectedPreview;
    private PreviewGroup previewGroup;

    private CustomDialog dialog;
    private MyScrollView scrollView;
    private WheelView rowWheel;
    private WheelView columnWheel;

    /**
     * Returns true only when the touch falls inside the row wheel's bounds. Touches anywhere else,
     * including on the column wheel, return false.
     */
    private MyScrollView.OnInterceptTouchListener touchInterceptor = new MyScrollView.OnInterceptTouchListener() {
        @Override
        public boolean shouldIntercept(MotionEvent event) {
            double x, y, scrollX, scrollY;
            int offsetX, offsetY;
            boolean retcode = false;
            Rect rect = new Rect();

            x = event.getX();
            y = event.getY();
            offsetX = (int) x;
            offsetY = (int) y;
            // Event coordinates are relative to the visible area, so adding the scroll offsets
            // moves them into the scroll content's coordinates, where the wheel's rect is
            // measured.
            scrollY = scrollView.getScrollY();
            scrollX = scrollView.getScrollX();
            if (rowWheel != null) {
                // The empty rect is moved to the wheel's top-left in scroll-view content
                // coordinates and then sized to the wheel. For example, a wheel at top 200 and 300
                // high, with scrollY 50, accepts a touch at y 180, since 230 lies within 200 to
                // 500.
                scrollView.offsetDescendantRectToMyCoords(rowWheel, rect);
                rect.right = rect.left + rowWheel.getWidth();
                rect.bottom = rect.top + rowWheel.getHeight();
                if (rect.contains(offsetX + (int) scrollX, offsetY + (int) scrollY))
                    retcode = true;
            }
            return retcode;
        }
    };

    /**
     * Outside callers go through create(). The editor's layout engine is read before buildView
     * runs, because buildView needs its supported codes and cell colors.
     */
    protected TableInsertDialog(TextEditor textEditor) {
        this.editor = textEditor;
        this.readModeHost = editor.getLayoutEngine();
        buildView(editor.getContext());
    }

    public static TableInsertDialog create(TextEditor textEditor) {
        return new TableInsertDialog(textEditor);
    }

    private void buildView(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.writer_table_insert_dialog, null);

        this.scrollView = (MyScrollView) dialogView.findViewById(R.id.writer_table_insert_dialog);
        this.rowWheel = (WheelView) dialogView.findViewById(R.id.table_insert_row_wheel);
        this.columnWheel = (WheelView) dialogView.findViewById(R.id.table_insert_column_wheel);

        LinearLayout previewContainer = (LinearLayout) dialogView.findViewById(R.id.table_insert_preview_anchor);
        HorizontalScrollView scrollView = (HorizontalScrollView) dialogView.findViewById(R.id.table_insert_styles_anchor);

        // The large preview starts on the first supported style with a 4 by 5 grid, drawn here
        // from the constants. The wheels are set to match this size at the end of this method.
        this.stylePreview = new Preview(context, readModeHost.getSupportedCodes()[0]);
        final int cntRows = 4;
        final int cntCols = 5;
        this.updatePreview(cntRows, cntCols);

        this.previewGroup = new PreviewGroup(context, readModeHost, null);
        this.previewGroup.setItemOnClickListener(this);
        this.previewGroup.setLayoutStyle(1, 0);
        this.previewGroup.setPreviewGap(0, 10);

        // Highlights the thumbnail that matches the initial style. If none matches,
        // selectedPreview stays null and the first click only selects, with nothing to clear.
        this.selectedPreview = previewGroup.findByStyleId(stylePreview.getStyleId());
        if (this.selectedPreview != null) {
            this.selectedPreview.setSelected(true);
        }

        previewContainer.addView(this.stylePreview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(this.previewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ArrayList<WheelItem> rowItems = new ArrayList();
        // Wheel item n gets the text "0" followed by n. Every number here is below 10, so every
        // label gets the zero; for example, 3 becomes "03".
        for (int i = 1; i <= 9; i++) {
            WheelItem item = new WheelItem();
            String text = "";
            int number = i;

            if (number < 10) {
                text = "0";
            }

            item.setText(text + number);
            item.setNumber(number);
            rowItems.add(item);
        }

        ArrayList<WheelItem> columnItems = new ArrayList();
        for (int i = 1; i <= 9; i++) {
            WheelItem item = new WheelItem();
            String text = "";
            int number = i;

            if (number < 10) {
                text = "0";
            }

            item.setText(text + number);
            item.setNumber(number);
            columnItems.add(item);
        }

        this.scrollView.setOnInterceptTouchListener(touchInterceptor);
        this.rowWheel.setList(rowItems);
        this.columnWheel.setList(columnItems);
        this.rowWheel.setOrientation(1);
        this.columnWheel.setOrientation(0);
        // Tags 1 and 2 let onChanged identify the row wheel and the column wheel.
        this.rowWheel.setTag(1);
        this.columnWheel.setTag(2);
        this.rowWheel.setSelected(R.drawable.public_wheel_vertical_selected);
        this.columnWheel.setSelected(R.drawable.public_wheel_horizontal_selected);
        this.rowWheel.setOnChangeListener(this);
        this.columnWheel.setOnChangeListener(this);
        // Indexes are zero-based, so index 3 selects 4 rows and index 4 selects 5 columns,
        // matching the preview drawn earlier.
        this.rowWheel.setCurrIndex(cntRows - 1);
        this.columnWheel.setCurrIndex(cntCols - 1);

        this.dialog = new CustomDialog(editor.getContext(), CustomDialog.IconType.none);
        this.dialog.setCustomView(dialogView);
        this.dialog.setTitleRes(R.string.writer_table_insert_table, 3);
        this.dialog.setPositiveButton(R.string.public_ok, this);
        this.dialog.setNegativeButton(R.string.public_cancel, this);
    }

    /**
     * Fetches cell colors for the current style at the given size from the layout engine and
     * passes them to the large preview.
     */
    private void updatePreview(int rows, int cols) {
        BorderColors[][] gc = readModeHost.getTextRects(stylePreview.getStyleId(), rows, cols);
        stylePreview.setStyleInfo(gc, rows, cols);
    }

    public final void onChanged(WheelView wheelView) {
        // Either wheel redraws the preview from both wheels' current indexes plus one; any other
        // tag is ignored.
        switch (((Integer) wheelView.getTag()).intValue()) {
            case 1:
            case 2:
                updatePreview(this.rowWheel.getCurrIndex() + 1, this.columnWheel.getCurrIndex() + 1);
                return;
        }
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                this.dialog.hide();
                return;
            case DialogInterface.BUTTON_POSITIVE:
                // A wheel index plus one gives the count: row index 2 and column index 6 insert 3
                // rows and 7 columns.
                int rows = this.rowWheel.getCurrIndex() + 1;
                int cols = this.columnWheel.getCurrIndex() + 1;
                int styleIdx = this.stylePreview.getStyleId();
                this.editor.getSelection().insertTable(rows, cols, styleIdx);
                // After insertion, the table helper is refreshed from the selection only when the
                // selection is not reported as inside a table.
                if (!this.editor.getSelection().isInTable()) {
                    this.editor.getTableHelper().updateFromSelection();
                }
                if (this.editor.getTouchController().isEnabled()) {
                    this.editor.getTouchController().setEnable(false);
                }
                this.dialog.hide();
                return;
            default:
                return;
        }
    }

    public final void onClick(View view) {
        if (view instanceof Preview) {
            Preview clickedPreview = (Preview) view;

            // Clicking the thumbnail that is already selected does nothing. Otherwise the
            // highlight moves, and the large preview takes the clicked style and is redrawn at the
            // current wheel size.
            if (this.selectedPreview != clickedPreview) {
                if (this.selectedPreview != null) {
                    this.selectedPreview.setSelected(false);
                }

                this.selectedPreview = clickedPreview;
                this.selectedPreview.setSelected(true);
                this.stylePreview.setStyleId(clickedPreview.getStyleId());
                this.updatePreview(rowWheel.getCurrIndex() + 1, columnWheel.getCurrIndex() + 1);
            }
        }
    }

    public final void show() {
        this.dialog.show();
    }
}
