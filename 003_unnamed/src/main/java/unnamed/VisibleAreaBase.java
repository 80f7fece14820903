/*
 * Base class for views that change whole rows or columns. It provides the coverEnabled switch,
 * validateResult for turning edit results into user messages, and the pixel edges of the visible
 * area of the grid's render pane.
 */
package unnamed;

import cn.norvavio.moffice.R;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import unnamed.ChangeValidator.ValidationResult;

public abstract class VisibleAreaBase {

    /**
     * When false, CoverViewManager runs the edit and reports errors without building covers.
     */
    public boolean coverEnabled = true;

    /**
     * Null and VALID both count as valid. Each of the four listed errors posts its message; any
     * other result returns false with no message.
     */
    protected static boolean validateResult(ValidationResult r) {
        boolean valid = true;
        if (r != null && r != ValidationResult.VALID) {
            valid = false;
            if (r == ValidationResult.ERROR_ARRAY_FORMULA) {
                UiDispatcher.postPair(R.string.ss_error_autofilter_arrayformula, 1);
            } else if (r == ValidationResult.ERROR_DATA_OVERFLOW) {
                UiDispatcher.postPair(R.string.ss_error_autofilter_data_overflow, 1);
            } else if (r == ValidationResult.ERROR_MERGED_RANGE) {
                UiDispatcher.postPair(R.string.ss_error_autofilter_merged, 1);
            } else if (r == ValidationResult.ERROR_PROT_SHEET) {
                UiDispatcher.postThreeInts(R.string.public_cantnotdo_protected_workbook, 1, 0);
            }
        }

        return valid;
    }

    // Right edge of the visible columns of the current pane, limited by the layout's extent.
    protected static int getVisibleRight() {
        SheetLayout dataModel = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel();
        ViewPanes.Pane layer = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
        CellRange screenInfo = layer.screenInfo;
        int c = screenInfo.startColumn;
        int shearX = dataModel.getScreenX(c);
        while (shearX <= dataModel.minRowExtent) {
            if (c > screenInfo.endColumn) {
                if (shearX < dataModel.minRowExtent) {
                    if (shearX > layer.screenOrigin.x) {
                        return shearX;
                    }
                    return layer.screenOrigin.x;
                }
                break;
            }
            int width = dataModel.columnWidth(c);
            if (width <= 0) {
                c++;
                continue;
            }
            shearX += width;

            c++;
        }
        return dataModel.minRowExtent;
    }

    // Bottom edge of the visible rows of the current pane, limited by the layout's extent.
    protected static int getVisibleBottom() {
        SheetLayout dataModel = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel();
        ViewPanes.Pane layer = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
        CellRange screenInfo = layer.screenInfo;
        int r = screenInfo.startRow;
        int shearY = dataModel.getScreenY(r);

        while (shearY <= dataModel.minColumnExtent) {
            if (r > screenInfo.endRow) {
                if (shearY < dataModel.minColumnExtent) {
                    if (shearY > layer.screenOrigin.y) {
                        return shearY;
                    }
                    return layer.screenOrigin.y;
                }
                break;
            }
            int height = dataModel.rowHeight(r);
            if (height <= 0) {
                r++;

                continue;
            }
            shearY += height;
            r++;

        }
        return dataModel.minColumnExtent;
    }

}
