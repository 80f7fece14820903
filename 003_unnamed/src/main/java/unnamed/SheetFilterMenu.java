/*
 * Connects a column auto-filter dialog to the active sheet's filter. show() reads the current
 * filter state into a FilterDialog. The dialog then calls back the FilterCallback methods here,
 * and each turns the user's choice into a filter rule. Most callbacks post their work through
 * UiDispatcher.runOnUiThread and fetch the filter again via getFilter(), so each rule goes to
 * whichever sheet is active when the runnable runs. Every filter call uses the sheetIndex given at
 * construction, and the top-N choice opens its own CustomDialog that checks the count before
 * adding the rule.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.ui.filter.FilterDialog;

import java.util.ArrayList;
import java.util.List;

public final class SheetFilterMenu implements FilterDialog.FilterCallback {
    private Context mContext;
    private FilterDialog filterDialog;
    private Workbook2 sheetList;
    /**
     * Passed unchanged to every filter call, and used as the second argument of getFormattedText
     * in show(). It stays fixed for the life of the menu.
     */
    private int sheetIndex;

    public SheetFilterMenu(Context context, Workbook2 list, int index) {
        this.mContext = context;
        this.sheetList = list;
        this.sheetIndex = index;
        // The dialog keeps this instance as its callback, so its actions come back through the
        // FilterCallback methods below.
        this.filterDialog = new FilterDialog(context, R.style.Dialog_SpinnerWhiteTheme_MinAndMax, this);
    }

    private void setSpinnerItems(NewSpinner spinner, String[] items) {
        spinner.setAdapter(new ArrayAdapter<>(this.mContext, R.layout.phone_public_default_spinner_textview, items));
    }

    /**
     * Looks up the active sheet on every call instead of caching it, so filter calls made after a
     * sheet switch reach the newly active sheet.
     */
    private SheetFilter getFilter() {
        return this.sheetList.getSheet(this.sheetList.getActiveIndex()).getEditor().getFilter();
    }

    /**
     * A click sets the spinner's selection explicitly. That selection is what
     * getSelectedItemPosition reads when OK is pressed in the top-N dialog.
     */
    private void bindSpinnerSelection(final NewSpinner spinner) {
        spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinner.setSelection(position);
            }
        });
    }

    /**
     * Narrows the index to short and looks it up in the color table of the workbook view settings.
     * show() uses it to map values that test transparent, and the index 64, to displayable colors.
     */
    private int convertIndex(int index) {
        return this.sheetList.getViewSettings().getColor((short) index);
    }

    @Override
    public final void onApply(final int firstOperator, final String firstValue, final boolean isAnd,
                              final int secondOperator, final String secondValue) {
        // Operator codes 0 to 6 map in order to NONE, EQUAL, NOT_EQUAL, GREATER, GREATER_EQUAL,
        // LESS and LESS_EQUAL, and any other code becomes null. For example, (3, "100", true, 5,
        // "200") becomes GREATER 100 AND LESS 200 on sheetIndex.
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Criterion.Operator firstOp;
                switch (firstOperator) {
                    case 0:
                        firstOp = Criterion.Operator.NONE;
                        break;
                    case 1:
                        firstOp = Criterion.Operator.EQUAL;
                        break;
                    case 2:
                        firstOp = Criterion.Operator.NOT_EQUAL;
                        break;
                    case 3:
                        firstOp = Criterion.Operator.GREATER;
                        break;
                    case 4:
                        firstOp = Criterion.Operator.GREATER_EQUAL;
                        break;
                    case 5:
                        firstOp = Criterion.Operator.LESS;
                        break;
                    case 6:
                        firstOp = Criterion.Operator.LESS_EQUAL;
                        break;
                    default:
                        firstOp = null;
                        break;
                }

                Criterion.Operator secondOp;
                switch (secondOperator) {
                    case 0:
                        secondOp = Criterion.Operator.NONE;
                        break;
                    case 1:
                        secondOp = Criterion.Operator.EQUAL;
                        break;
                    case 2:
                        secondOp = Criterion.Operator.NOT_EQUAL;
                        break;
                    case 3:
                        secondOp = Criterion.Operator.GREATER;
                        break;
                    case 4:
                        secondOp = Criterion.Operator.GREATER_EQUAL;
                        break;
                    case 5:
                        secondOp = Criterion.Operator.LESS;
                        break;
                    case 6:
                        secondOp = Criterion.Operator.LESS_EQUAL;
                        break;
                    default:
                        secondOp = null;
                        break;
                }

                // isAnd chooses how the two conditions combine: AND when true, OR otherwise.
                SheetFilterMenu.this.sheetList.getSheet(SheetFilterMenu.this.sheetList.getActiveIndex()).getEditor().getFilter()
                        .addCustomFilter(SheetFilterMenu.this.sheetIndex, firstOp, firstValue,
                                isAnd ? CombinedRule.Operator.AND : CombinedRule.Operator.OR, secondOp, secondValue);
            }
        });
    }

    @Override
    public final void onColorSelected(final short type, final int first, final int second) {
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SheetFilter sheetFilter = SheetFilterMenu.this.getFilter();
                int index = SheetFilterMenu.this.sheetIndex;
                short typeValue = type;
                int firstValue = first;
                // Adds a font-color filter on sheetIndex with the value of second.
                sheetFilter.addFontFilter(index, second);
            }
        });
    }

    @Override
    public final void onFirstAction() {
        CustomDialog dialog = new CustomDialog(mContext, CustomDialog.IconType.none);
        // Button clicks do not close the dialog, so a rejected count leaves it open. The OK
        // handler dismisses it only after the count passes both checks.
        dialog.setDismissOnClick(false);
        dialog.setTitleResLeft(R.string.et_top10);

        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ss_quik_top, null);
        final NewSpinner firstSpinner = (NewSpinner) dialogView.findViewById(R.id.ss_autofilter_top_exception_spinner);
        final NewSpinner secondSpinner = (NewSpinner) dialogView.findViewById(R.id.ss_autofilter_top_option_spinner);
        final EditText countEdit = (EditText) dialogView.findViewById(R.id.ss_autofilter_top_editText);
        // Preset count. The OK handler accepts whole numbers from 1 to 500.
        countEdit.setText("10");

        setSpinnerItems(firstSpinner, mContext.getResources().getStringArray(R.array.ss_top_operator));
        setSpinnerItems(secondSpinner, mContext.getResources().getStringArray(R.array.et_top_item));
        firstSpinner.setSelection(0);
        secondSpinner.setSelection(0);
        firstSpinner.setSingleLine();
        secondSpinner.setSingleLine();
        firstSpinner.setEllipsize(TextUtils.TruncateAt.END);
        secondSpinner.setEllipsize(TextUtils.TruncateAt.END);
        firstSpinner.setClippingEnabled(false);
        secondSpinner.setClippingEnabled(false);
        firstSpinner.setFocusable(false);
        secondSpinner.setFocusable(false);
        bindSpinnerSelection(firstSpinner);
        bindSpinnerSelection(secondSpinner);

        dialog.setCustomView(dialogView);

        // Changes the dialog view's padding on layout changes. It is registered on the hosting
        // ActivityController, so mContext must be one. It is removed after a successful OK, on
        // cancel, and on any other dismissal.
        final ActivityController.OrientationListener orientationListener = new ActivityController.OrientationListener() {
            public final void onOrientationChanged(int orientation) {
            }

            public final void onGlobalLayoutChanged(int orientation) {
                if (orientation == 1) {
                    dialogView.setPadding(1, 0, 0, 0);
                } else if (orientation == 2) {
                    dialogView.setPadding(0, 0, 0, 1);
                }
            }
        };

        ((ActivityController) this.mContext).addOrientationListener(orientationListener);

        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                boolean result = true;
                ScreenUtil.hideSoftInput(countEdit);
                int count;
                try {
                    // Empty or non-numeric text throws NumberFormatException here. That shows a
                    // toast and returns with the dialog still open.
                    count = Integer.valueOf(countEdit.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(SheetFilterMenu.this.mContext, R.string.et_top_autofilter_value_toast, Toast.LENGTH_SHORT).show();
                    return;
                }

                // A count outside 1 to 500 shows the range toast and also leaves the dialog open
                // for correction.
                if (count <= 0 || count > 500) {
                    Toast.makeText(SheetFilterMenu.this.mContext, R.string.et_top_autofilter_range_toast, Toast.LENGTH_SHORT).show();
                } else {
                    // Each flag is true when its spinner is on its first item. Example: first
                    // spinner at 0, second at 1 and count 10 give addTopNFilter(sheetIndex, true,
                    // true, 10), because the second flag is negated.
                    boolean firstFlag = firstSpinner.getSelectedItemPosition() == 0;
                    boolean secondFlag = secondSpinner.getSelectedItemPosition() != 0 ? false : result;
                    final boolean topFlag = firstFlag;
                    final boolean bottomFlag = secondFlag;
                    final int n = count;
                    UiDispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            SheetFilterMenu.this.getFilter().addTopNFilter(SheetFilterMenu.this.sheetIndex, topFlag, !bottomFlag, n);
                        }
                    });
                    ((ActivityController) SheetFilterMenu.this.mContext).removeOrientationListener(orientationListener);
                    dialogInterface.dismiss();
                }
            }
        });

        dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ScreenUtil.hideSoftInput(countEdit);
                ((ActivityController) SheetFilterMenu.this.mContext).removeOrientationListener(orientationListener);
                dialogInterface.dismiss();
            }
        });

        // Covers dismissals that use neither button, such as the back key, so the orientation
        // listener is not left registered.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                ((ActivityController) SheetFilterMenu.this.mContext).removeOrientationListener(orientationListener);
            }
        });

        dialog.show();
        SpreadsheetTracker.trackEvent("et_filter_top10");
    }

    @Override
    public final void onSecondAction() {
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Adds the above-average dynamic rule on sheetIndex; onThirdAction adds the
                // below-average one in the same way.
                SheetFilterMenu.this.getFilter().addDynamicFilter(SheetFilterMenu.this.sheetIndex, DynamicRule.DynamicType.aboveAverage);
            }
        });
    }

    @Override
    public final void onThirdAction() {
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SheetFilterMenu.this.getFilter().addDynamicFilter(SheetFilterMenu.this.sheetIndex, DynamicRule.DynamicType.belowAverage);
            }
        });
    }

    @Override
    public final void onSecondColorSelected(final int fillIndex) {
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Adds a fill-color filter on sheetIndex with the index chosen in the dialog.
                SheetFilterMenu.this.getFilter().addFillFilter(SheetFilterMenu.this.sheetIndex, fillIndex);
            }
        });
    }

    /**
     * Loads the filter state for sheetIndex into the dialog before showing it. That state is the
     * value list, the formatted text of the filter range's first row as the hint, the distinct
     * fill and font colors, the custom rule, and the current fill and font colors.
     */
    public final void show() {
        int index = 0;

        // Color for index 64. It is added once, at the end of a color list, whenever that list
        // contains 64.
        int defaultIndex = convertIndex(64);
        this.filterDialog.setItems(this.getFilter().getFilterValues(this.sheetIndex));
        int rangeIndex = this.getFilter().getRange().getFirstRow();
        this.filterDialog.setHintText(this.sheetList.getSheet(this.sheetList.getActiveIndex()).getFormattedText(rangeIndex, this.sheetIndex));

        List<SheetFilter.FillStyle> fillStyles = this.getFilter().getFillStyles(this.sheetIndex);
        List<Integer> colors = this.getFilter().getColors(this.sheetIndex);
        List<Integer> colorValues = new ArrayList<Integer>();
        List<Integer> fillColors = new ArrayList<Integer>();

        // Builds the fill list in first-seen order without duplicates. A background that tests
        // transparent is first mapped through convertIndex, and any value equal to 64 after that
        // is added once at the end as defaultIndex. Example: backgrounds 5, 64, 5, 64, none
        // testing transparent, give [5, defaultIndex].
        if (fillStyles != null && fillStyles.size() > 0) {
            int hasDefault = 0;
            for (int j = 0; j < fillStyles.size(); j++) {
                int fillColor = fillStyles.get(j).background;
                if (PaletteMatcher.isTransparent(fillColor)) {
                    fillColor = this.convertIndex((short) fillColor);
                }
                if (fillColor != 64) {
                    if (!fillColors.contains(fillColor)) {
                        fillColors.add(fillColor);
                    }
                } else {
                    hasDefault = 1;
                }
            }
            if (hasDefault != 0) {
                fillColors.add(defaultIndex);
            }
        }

        // Font colors get the same dedup and 64 handling, with the method-level index as the loop
        // counter.
        if (colors != null && colors.size() > 0) {
            int hasDefault = 0;
            for (; index < colors.size(); index++) {
                int color = colors.get(index);
                if (PaletteMatcher.isTransparent(color)) {
                    color = this.convertIndex((short) color);
                }
                if (color != 64) {
                    if (!colorValues.contains(color)) {
                        colorValues.add(color);
                    }
                } else {
                    hasDefault = 1;
                }
            }
            if (hasDefault != 0) {
                colorValues.add(defaultIndex);
            }
        }

        CombinedRule combinedRule = this.getFilter().getCustomFilter(this.sheetIndex);
        Integer fillColorValue = this.getFilter().getFillColor(this.sheetIndex);
        Integer fontColorValue = this.getFilter().getFontColor(this.sheetIndex);

        // The current fill and font colors get the transparent mapping but not the 64 collapse. A
        // null value is passed on unchanged.
        Integer mappedFillColor = fillColorValue != null && PaletteMatcher.isTransparent(fillColorValue.intValue())
                ? Integer.valueOf(this.convertIndex((short) fillColorValue.intValue())) : fillColorValue;
        Integer mappedFontColor = fontColorValue != null && PaletteMatcher.isTransparent(fontColorValue.intValue())
                ? Integer.valueOf(this.convertIndex((short) fontColorValue.intValue())) : fontColorValue;

        this.filterDialog.setFilterData(
                fillColors,
                colorValues,
                defaultIndex,
                combinedRule,
                mappedFillColor,
                mappedFontColor
        );
        this.filterDialog.show();
    }
}
