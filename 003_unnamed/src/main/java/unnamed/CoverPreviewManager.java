/*
 * Animates removal of the selected rows or columns on the grid by sliding a snapshot of the cells
 * after the removed band. showColumnCover widens the selection to whole rows and calls the
 * editor's deleteRowsAt. showRowCover widens it to whole columns and calls deleteColumnsAt. When
 * coverEnabled is set, each one snapshots the drawing cache before the edit and pins the area
 * before the band as a still cover view. After the edit passes validateResult, it animates the
 * area after the band by minus the band's summed size. moveDown and moveRight run the same edits
 * on the live selection with no animation. install creates the single instance and onDestroy
 * clears it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class CoverPreviewManager extends VisibleAreaBase {
  /**
   * The constructor is private, so install is the only way an instance is created.
   */
  private static CoverPreviewManager instance;
  private Workbook2 workbook;
  private CellRange4 selectionRange = new CellRange4();
  private Bitmap cachedBitmap = null;
  private Rect coverRect = null;
  private int scrollOffset = 0;
  private Runnable refreshTask = new Runnable() {
    @Override
    public final void run() {
      workbook.getActiveSheet().getEventBus().requestStart();
    }
  };

  /** 封面预览 */
  private CoverPreviewManager(Workbook2 workbook) {
    this.workbook = workbook;
  }

  public static CoverPreviewManager getInstance() {
    return instance;
  }

  public static void install(Workbook2 workbook) {
    instance = new CoverPreviewManager(workbook);
  }

  /**
   * Stops grid scrolling, then runs deleteRowsAt on the active sheet. Any exception yields null,
   * which callers still pass to validateResult.
   */
  private ChangeValidator.ValidationResult getRightCell(CellRange4 cellRange) {
    SpreadsheetToolbarManager.gridSurfaceView.stopScroll();
    Sheet sheet = workbook.getSheet(workbook.getActiveIndex());
    try {
      ChangeValidator.ValidationResult result = sheet.getEditor().deleteRowsAt(cellRange);
      return result;
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Same pattern as getRightCell, but calls deleteColumnsAt.
   */
  private ChangeValidator.ValidationResult getDownCell(CellRange4 cellRange) {
    ChangeValidator.ValidationResult result = null;
    SpreadsheetToolbarManager.gridSurfaceView.stopScroll();
    Sheet sheet = workbook.getSheet(workbook.getActiveIndex());
    try {
      result = sheet.getEditor().deleteColumnsAt(cellRange);
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Returns the screen region that follows the band; right and bottom are Integer.MAX_VALUE, so
   * callers clamp them with Math.min. For a full-width range covering rows 3..4, top is the mapped
   * y of row 5 and left is the header width plus 2. If neither size matches, the rect stays all
   * zero.
   */
  private static Rect computeCoverRect(CellRange4 cellRange) {
    SheetViewController controller = SpreadsheetToolbarManager.gridSurfaceView.engine;
    Rect coverRect = new Rect();
    // 选择的是整行
    if (cellRange.width() == 256) {
      coverRect.left = controller.viewState.getHeaderWidth() + 2;
      coverRect.right = Integer.MAX_VALUE;
      coverRect.top = controller.layerManager.hitMapper.mapYCoordinate(controller.viewState.getRowTop(cellRange.bottomRight.row + 1));
      coverRect.bottom = Integer.MAX_VALUE;
    }
    // 选择的是整列
    if (cellRange.height() == 65536) {
      coverRect.top = controller.viewState.getHeaderHeight() + 2;
      coverRect.bottom = Integer.MAX_VALUE;
      coverRect.left = controller.layerManager.hitMapper.mapXCoordinate(controller.viewState.getColumnLeft(cellRange.bottomRight.column + 1));
      coverRect.right = Integer.MAX_VALUE;
    }
    return coverRect;
  }

  public final void showColumnCover() {
    Sheet sheet = workbook.getSheet(workbook.getActiveIndex());
    // Copying into selectionRange lets the widening below leave the sheet's own selection
    // untouched.
    selectionRange.copyFrom(sheet.getSelectedRange());
    // Forcing columns 0..255 gives a width of 256, which selects the whole-row branch of
    // computeCoverRect.
    selectionRange.topLeft.column = 0;
    selectionRange.bottomRight.column = 255;
    int endX = getVisibleRight();
    int beginY = getVisibleBottom();
    ChangeValidator.ValidationResult result;
    if (coverEnabled) {
      // The cache is captured before the edit, so the crops still show the old layout.
      cachedBitmap = SpreadsheetToolbarManager.gridSurfaceView.engine.cacheRenderer.getDrawingCache();
      coverRect = computeCoverRect(selectionRange);
      // 计算上下之间需要平移的距离
      CellRange4 cellRange = selectionRange;
      SheetLayout viewState = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState;
      int top = 0;
      // Sums the heights of the removed rows. For example, rows 2..3 with heights 20 and 25 give a
      // scrollOffset of -45.
      for (int i = cellRange.topLeft.row; i <= cellRange.bottomRight.row; i++) {
        top += viewState.rowHeight(i);
      }
      scrollOffset = -top;
      SheetViewController controller = SpreadsheetToolbarManager.gridSurfaceView.engine;
      int left = controller.viewState.getHeaderWidth() + 2;
      int top_ = controller.viewState.getHeaderHeight() + 2;
      try {
        // Pins the still part from the header corner to the visible right edge and down to the
        // cover's top. createBitmap throws IllegalArgumentException when the crop is empty or out
        // of bounds, and that case is skipped.
        SpreadsheetToolbarManager.animateLayout.setCoverViewPos(Bitmap.createBitmap(cachedBitmap, left, top_, endX - left, coverRect.top - top_), left, top_);
      } catch (IllegalArgumentException e) {
        // 裁剪区域无效时跳过
      }
      result = getRightCell(selectionRange);
      // 验证成功后才绘制选中Range
      if (validateResult(result)) {
        try {
          // Math.min clamps the MAX_VALUE edges of the cover rect to the visible area.
          Bitmap coverBitmap = Bitmap.createBitmap(cachedBitmap, coverRect.left, coverRect.top, Math.min(coverRect.width(), endX - coverRect.left), Math.min(
              coverRect.height(), beginY - coverRect.top));
          SpreadsheetToolbarManager.animateLayout.animateBitmap(coverBitmap, coverRect.left, 0, coverRect.top, scrollOffset);
        } catch (IllegalArgumentException e) {
          // If the crop fails, the overlay is dismissed and the event bus is asked to start, so
          // the grid can redraw without the animation.
          SpreadsheetToolbarManager.animateLayout.dismiss();
          sheet.getEventBus().requestStart();
        }
      } else {
        SpreadsheetToolbarManager.animateLayout.dismiss();
      }
    } else {
      // Without the cover, only the edit and the validation run.
      validateResult(getRightCell(selectionRange));
    }
  }

  public final void showRowCover() {
    Sheet tempSheet = workbook.getSheet(workbook.getActiveIndex());
    selectionRange.copyFrom(tempSheet.getSelectedRange());
    selectionRange.topLeft.row = 0;
    // Forcing rows 0..65535 gives a height of 65536, which selects the whole-column branch.
    selectionRange.bottomRight.row = 65535;
    int endX = getVisibleRight();
    int beginY = getVisibleBottom();
    ChangeValidator.ValidationResult result;
    if (coverEnabled) {
      cachedBitmap = SpreadsheetToolbarManager.gridSurfaceView.engine.cacheRenderer.getDrawingCache();
      coverRect = computeCoverRect(selectionRange);
      // 计算左右之间需要平移的距离
      CellRange4 cellRange = selectionRange;
      SheetLayout viewState = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState;
      int left = 0;
      // Sums the widths of the removed columns for the horizontal slide.
      for (int i = cellRange.topLeft.column; i <= cellRange.bottomRight.column; i++) {
        left += viewState.columnWidth(i);
      }
      scrollOffset = -left;
      SheetViewController controller = SpreadsheetToolbarManager.gridSurfaceView.engine;
      int left_ = controller.viewState.getHeaderWidth() + 2;
      int top_ = controller.viewState.getHeaderHeight() + 2;
      try {
        // The still part here runs from the header corner to the cover's left edge and down to the
        // visible bottom.
        SpreadsheetToolbarManager.animateLayout.setCoverViewPos(Bitmap.createBitmap(cachedBitmap, left_, top_, coverRect.left - left_, beginY - top_), left_, top_);
      } catch (IllegalArgumentException e) {
        // 裁剪区域无效时跳过
      }
      result = getDownCell(selectionRange);

      // 验证成功后才绘制选中Range
      if (validateResult(result)) {
        try {
          Bitmap coverBitmap = Bitmap.createBitmap(cachedBitmap, coverRect.left, coverRect.top, Math.min(coverRect.width(), endX - coverRect.left), Math.min(
              coverRect.height(), beginY - coverRect.top));
          // Compared with showColumnCover, scrollOffset moves to the other offset argument, so the
          // slide follows the column axis.
          SpreadsheetToolbarManager.animateLayout.animateBitmap(coverBitmap, coverRect.left, scrollOffset, coverRect.top, 0);
        } catch (IllegalArgumentException e) {
          SpreadsheetToolbarManager.animateLayout.dismiss();
          tempSheet.getEventBus().requestStart();
        }
      } else {
        SpreadsheetToolbarManager.animateLayout.dismiss();
      }
    } else {
      validateResult(getDownCell(selectionRange));
    }
  }

  /**
   * Works on the sheet's live selected range and returns the result unchanged, so it may be null.
   */
  public final ChangeValidator.ValidationResult moveDown() {
    Sheet sheet = workbook.getSheet(workbook.getActiveIndex());
    CellRange4 range = sheet.getSelectedRange();
    ChangeValidator.ValidationResult result = getDownCell(range);
    validateResult(result);
    return result;
  }

  public final ChangeValidator.ValidationResult moveRight() {
    Sheet sheet = workbook.getSheet(workbook.getActiveIndex());
    CellRange4 range = sheet.getSelectedRange();
    ChangeValidator.ValidationResult result = getRightCell(range);
    validateResult(result);
    return result;
  }

  /**
   * After this call getInstance returns null until install runs again.
   */
  public final void onDestroy() {
    this.workbook = null;
    instance = null;
  }
}
