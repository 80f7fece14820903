/*
 * Renders a workbook's print layout into page bitmaps, either all pages for export or one page on
 * demand. export rebuilds the RowLayout, then each sheet's PageSetup segments become cell ranges
 * that are laid out in the shared CenteredCellRenderer and painted in a fixed order into the
 * SheetCacheRenderer bitmap. pictureParams.imageWidth serves as a running 1-based page number
 * filtered by RowLayout.inRange, and exportMode decides where emitBitmap sends each page.
 * getPageBitmap keeps the last PageSetup in currentPage so nearby pages skip the lookup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.norvavio.moffice.service.doc.PictureFormat;
import cn.norvavio.moffice.spreadsheet.view.CellRange;

import java.io.IOException;
import java.util.Map;

public final class SheetPictureRenderer {
   /**
    * Handed to both SheetCacheRenderer and SheetViewLayers in the constructor, and laid out for
    * each page before they draw.
    */
   private CenteredCellRenderer sheetData;
   /**
    * Mutable export state, also given to CellBorderRenderer2: imageWidth counts pages, imageHeight
    * holds a page count, and imageName and mimeType come from the export path.
    */
   private ImageExport pictureParams;
   private RowLayout rangeModel;
   private SheetCacheRenderer bitmapBuffer;
   private SheetViewLayers borderDrawer;
   private GridHeaderRenderer overlayPainter;
   private CellBorderRenderer2 gridPainter;
   private PreviewSheetView viewport;
   private CellBitmapRenderer diskCache;
   private PdfWriter memoryCache;
   /**
    * Read by emitBitmap: 1 and 2 end in CellBitmapRenderer.drawCell, with 1 first creating a
    * numbered file; other values add pages to the PdfWriter.
    */
   private short exportMode;
   private Canvas sharedCanvas;
   private Paint sharedPaint;
   /**
    * Cleared by export so getPageBitmap cannot reuse a page from an older layout.
    */
   private PageSetup currentPage;

   public SheetPictureRenderer(Context context) {
      this.sheetData = new CenteredCellRenderer();
      this.pictureParams = new ImageExport();
      this.rangeModel = new RowLayout();
      this.bitmapBuffer = null;
      this.borderDrawer = null;
      this.overlayPainter = null;
      this.gridPainter = null;
      this.viewport = null;
      this.diskCache = null;
      this.memoryCache = new PdfWriter();
      this.exportMode = 0;
      this.sharedCanvas = new Canvas();
      this.sharedPaint = new Paint();
      this.currentPage = null;
      this.diskCache = new CellBitmapRenderer();
      this.viewport = new PreviewSheetView();
      this.overlayPainter = new GridHeaderRenderer();
      this.bitmapBuffer = new SheetCacheRenderer(this.sheetData);
      this.borderDrawer = new SheetViewLayers(this.sheetData, (short)2);
      this.gridPainter = new CellBorderRenderer2(this.pictureParams);
   }

   /**
    * Returns the bitmap for one segment, counted from the page's first segment, or null when the
    * segment is missing, fails inRange, or the buffers cannot be allocated. pageRefIndex 4 and
    * segmentIndex 2 give pageNumber 6 and imageWidth 7.
    */
   private Bitmap renderPage(PageSetup page, int segmentIndex) {
      int pageNumber = segmentIndex + page.pageRefIndex;
      Canvas canvas = new Canvas();
      CellRange cellRange = new CellRange();
      int row = page.printArea.topLeft.row;
      int column = page.printArea.topLeft.column;
      int segmentCount = page.pageSegments.size();

      // earlier segments are walked only to carry the starting row or column forward
      for(int index = 0; index < segmentCount; ++index) {
         PageSetup.PageSegment segment = page.pageSegments.get(index);
         // When pages run over then down, fromIndex and toIndex bound columns and rowIndex is the
         // exclusive row end. A segment that reaches the print area's right edge moves the start
         // row to rowIndex for the next band. The other branch swaps rows and columns.
         if (!page.pagesDownFirst) {
            cellRange.startColumn = segment.fromIndex;
            cellRange.endColumn = segment.toIndex - 1;
            cellRange.startRow = row;
            cellRange.endRow = segment.rowIndex - 1;
            if (segment.toIndex == page.printArea.bottomRight.column) {
               row = segment.rowIndex;
            }
         } else {
            cellRange.startColumn = column;
            cellRange.endColumn = segment.rowIndex - 1;
            cellRange.startRow = segment.fromIndex;
            cellRange.endRow = segment.toIndex - 1;
            if (segment.toIndex == page.printArea.bottomRight.row) {
               column = segment.rowIndex;
            }
         }

         // The loop stops at the requested segment whether or not it is drawn.
         if (index == segmentIndex) {
            this.pictureParams.imageWidth = pageNumber + 1;
            if (this.rangeModel.inRange(this.pictureParams.imageWidth)) {
               try {
                  this.bitmapBuffer.createBuffers(page.pageBounds.width(), page.pageBounds.height());
               } catch (OutOfMemoryError e) {
                  return null;
               }

               this.sharedPaint.reset();
               this.sharedPaint.setAntiAlias(true);
               this.sharedPaint.setFilterBitmap(true);
               // Layout comes first; then the overlay is drawn, its cache bitmap fetched, and the
               // canvas pointed at it so borders, content and decorations share one image.
               this.sheetData.update(this.viewport);
               this.sheetData.layoutCell(this.viewport, cellRange);
               this.bitmapBuffer.drawOverlay(canvas, this.sharedPaint, this.viewport);
               Bitmap bitmap = this.bitmapBuffer.getDrawingCache();
               canvas.setBitmap(bitmap);
               this.borderDrawer.draw(canvas, this.sharedPaint, this.viewport);
               this.gridPainter.drawContent(canvas, this.sharedPaint, cellRange, this.viewport);
               this.drawDecorations(canvas, this.sharedPaint, bitmap, page, cellRange);
               return bitmap;
            }
            break;
         }
      }

      return null;
   }

   /**
    * Mode 1 path over sheets firstSheet to lastSheet inclusive, each with a new PageSetup at zoom
    * 100. imageHeight adds up segment counts, e.g. sheets of 3 and 2 pages give 5. Returns 0 on
    * the first failed sheet, else 2; empty sheets count as done.
    */
   private short renderRange(String imageName, Workbook2 workbook, int firstSheet, int lastSheet) {
      for(int sheetIndex = firstSheet; sheetIndex <= lastSheet; ++sheetIndex) {
         Sheet sheet = workbook.getSheet(sheetIndex);
         boolean rendered = true;
         if (!sheet.isEmptySheet()) {
            this.exportMode = 1;
            this.pictureParams.imageName = imageName;
            this.pictureParams.format = PictureFormat.JPEG;
            this.pictureParams.scaleX = 100;
            this.pictureParams.scaleY = (int)(100.0F * 1.0F);
            PageSetup page = new PageSetup();
            page.loadFrom(sheet, this.rangeModel.range, false);
            page.zoom = this.pictureParams.scaleY;
            this.viewport.bindSheet(sheet, page, true);
            page.computePages(this.viewport, this.rangeModel.range);
            ImageExport params = this.pictureParams;
            params.imageHeight += page.pageSegments.size();
            this.pictureParams.imagePath = DigitLocalizer.localizeDigits(sheet.name());
            ImageExport export = this.pictureParams;
            Canvas canvas = this.sharedCanvas;
            rendered = this.renderAllPictures(page, export, this.sharedPaint);
         }

         if (!rendered) {
            return 0;
         }
      }

      return 2;
   }

   /**
    * Draws only when gridlines or headings are on. The scrollOffset2 shift is undone at the end
    * because renderAllPictures reuses the canvas for later pages.
    */
   private void drawDecorations(Canvas canvas, Paint paint, Bitmap bitmap, PageSetup page, CellRange cellRange) {
      if (page.printGridlines || page.includeHeadings) {
         canvas.setBitmap(bitmap);
         canvas.translate(this.sheetData.scrollOffset2.x, this.sheetData.scrollOffset2.y);
         if (page.includeHeadings) {
            this.overlayPainter.drawContent(canvas, paint, cellRange, this.viewport);
         }

         if (page.printGridlines) {
            // For extents 800 and 600 the outline runs from 0,0 to 799,599; paint is reset first
            // so earlier painter settings do not carry into it.
            int width = this.viewport.minRowExtent;
            int height = this.viewport.minColumnExtent;
            paint.reset();
            paint.setColor(-16777216);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0F);
            canvas.drawRect(0.0F, 0.0F, (float)(width - 1), (float)(height - 1), paint);
         }

         canvas.translate(-this.sheetData.scrollOffset2.x, -this.sheetData.scrollOffset2.y);
      }

   }

   /**
    * Rebinds the viewport only for a target range or a zoom other than 100, then resets
    * imageHeight to the total item count and sets imagePath from the sheet name.
    */
   private void prepareSheet(Sheet sheet, PageSetup page) {
      if (this.rangeModel.hasRange || page.zoom != 100) {
         this.viewport.bindSheet(sheet, page, true);
      }

      this.pictureParams.imageHeight = this.rangeModel.itemCount;
      this.pictureParams.imagePath = DigitLocalizer.localizeDigits(sheet.name());
   }

   /**
    * Returns false to stop the export. Mode 1 names the file from imageName, the page number and a
    * format extension, so report, page 3 and JPEG give report3.jpeg, other formats end in a bare
    * dot, and a failed create returns false; modes 1 and 2 then return drawCell's result, while
    * other modes add the page to the PdfWriter and return true.
    */
   private boolean emitBitmap(Bitmap bitmap, ImageExport export, PageSetup page) {
      switch(this.exportMode) {
      case 1:
         String imageName = this.pictureParams.imageName;

         try {
            StringBuilder builder = (new StringBuilder()).append(imageName).append(String.valueOf(this.pictureParams.imageWidth));
            PictureFormat format = this.pictureParams.format;
            String extension;
            switch(format) {
            case JPEG:
               extension = ".jpeg";
               break;
            case PNG:
               extension = ".png";
               break;
            case BMP1:
            case BMP24:
            case BMP24GRAY:
            case BMP8GRAY:
               extension = ".bmp";
               break;
            default:
               extension = ".";
               break;
            }

            FileUtil.createFile(builder.append(extension).toString());
            // Leaves the switch, so mode 1 goes on to drawCell.
            break;
         } catch (IOException e) {
            e.printStackTrace();
            return false;
         }
      case 2:
         break;
      default:
         this.memoryCache.addPage(bitmap, page.pageWidth, page.pageHeight, page.portrait);
         return true;
      }

      return this.diskCache.drawCell(bitmap, page);
   }

   /**
    * Emits every segment whose running page number passes inRange, returning false on allocation
    * failure or the first failed emit; the page-sized buffers are allocated once and reused for
    * each segment.
    */
   private boolean renderAllPictures(PageSetup page, ImageExport export, Paint paint) {
      int width = page.pageBounds.width();
      int height = page.pageBounds.height();

      try {
         this.bitmapBuffer.createBuffers(width, height);
      } catch (OutOfMemoryError e) {
         return false;
      }

      CellRange cellRange = new CellRange();
      Canvas canvas = new Canvas();
      int row = page.printArea.topLeft.row;
      int column = page.printArea.topLeft.column;
      int segmentCount = page.pageSegments.size();

      // Pages over then down, print area from row 0 to column 10, segments (from, to, rowIndex)
      // (0,5,20), (5,10,20), (0,5,40) give columns 0-4 rows 0-19, columns 5-9 rows 0-19, then
      // columns 0-4 rows 20-39.
      for(int index = 0; index < segmentCount; ++index) {
         PageSetup.PageSegment segment = page.pageSegments.get(index);
         if (!page.pagesDownFirst) {
            cellRange.startColumn = segment.fromIndex;
            cellRange.endColumn = segment.toIndex - 1;
            cellRange.startRow = row;
            cellRange.endRow = segment.rowIndex - 1;
            if (segment.toIndex == page.printArea.bottomRight.column) {
               row = segment.rowIndex;
            }
         } else {
            cellRange.startColumn = column;
            cellRange.endColumn = segment.rowIndex - 1;
            cellRange.startRow = segment.fromIndex;
            cellRange.endRow = segment.toIndex - 1;
            if (segment.toIndex == page.printArea.bottomRight.row) {
               column = segment.rowIndex;
            }
         }

         // Counts every segment, drawn or not, so page numbers stay continuous across sheets.
         ++export.imageWidth;
         if (this.rangeModel.inRange(export.imageWidth)) {
            // Reset for each page because drawDecorations changes color, style and stroke width.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            this.sheetData.update(this.viewport);
            this.sheetData.layoutCell(this.viewport, cellRange);
            this.bitmapBuffer.drawOverlay(canvas, paint, this.viewport);
            Bitmap bitmap = this.bitmapBuffer.getDrawingCache();
            canvas.setBitmap(bitmap);
            this.borderDrawer.draw(canvas, paint, this.viewport);
            this.gridPainter.drawContent(canvas, paint, cellRange, this.viewport);
            this.drawDecorations(canvas, paint, bitmap, page, cellRange);
            if (!this.emitBitmap(bitmap, export, page)) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Renders each stored sheet layout keyed by sheet index, skipping null pages and pageRefIndex
    * -1; the result of renderAllPictures is not checked, so one failing sheet does not stop the
    * rest.
    */
   private void renderStored(Workbook2 workbook) {
      for (Map.Entry<Integer, PageSetup> entry : this.rangeModel.getRows().entrySet()) {
         int sheetIndex = entry.getKey();
         PageSetup page = entry.getValue();
         if (page != null && page.pageRefIndex != -1) {
            Sheet sheet = workbook.getSheet(sheetIndex);
            this.prepareSheet(sheet, page);
            ImageExport export = this.pictureParams;
            Canvas canvas = this.sharedCanvas;
            this.renderAllPictures(page, export, this.sharedPaint);
         }
      }

   }

   /**
    * Takes a global zero-based page index and returns null when no layout holds it. A cached page
    * with pageRefIndex 4 and 3 segments covers 4 to 6, so index 6 renders its segment 2 without
    * rebinding; other indexes go through getRowAt, become currentPage and have their sheet
    * prepared first.
    */
   public final Bitmap getPageBitmap(Workbook2 workbook, int pageIndex) {
      if (this.currentPage != null) {
         PageSetup page = this.currentPage;
         boolean contained = false;
         if (pageIndex >= page.pageRefIndex) {
            if (pageIndex < page.pageSegments.size() + page.pageRefIndex) {
               contained = true;
            }
         }

         if (contained) {
            pageIndex -= this.currentPage.pageRefIndex;
            return this.renderPage(this.currentPage, pageIndex);
         }
      }

      PageSetup found = this.rangeModel.getRowAt(pageIndex);
      if (found == null) {
         return null;
      } else {
         this.currentPage = found;
         this.prepareSheet(workbook.getSheet(this.currentPage.currentPage), this.currentPage);
         pageIndex -= this.currentPage.pageRefIndex;
         return this.renderPage(this.currentPage, pageIndex);
      }
   }

   /**
    * Returns 1 when nothing was rendered (null workbook, no pages or an unknown mode), 0 when the
    * output cannot be opened or a mode 1 sheet fails, and 2 otherwise; modes 2 and 4 return 2 once
    * their output is opened and closed, whatever renderStored did.
    */
   public final short export(String path, Workbook2 workbook, PageSetup.PageTarget target, short mode) {
      short result = 1;
      if (workbook != null) {
         this.currentPage = null;
         this.rangeModel.clear();
         // Without a target the active sheet is used with source type 0.
         if (target == null) {
            this.rangeModel.range.sheetIndex = workbook.getActiveIndex();
            this.rangeModel.range.sourceType = 0;
         } else {
            this.rangeModel.range.copyFrom(target);
         }

         this.rangeModel.layout(this.viewport, workbook);
         if (this.rangeModel.itemCount > 0) {
            this.pictureParams.format = PictureFormat.JPEG;
            this.pictureParams.scaleX = 100;
            this.pictureParams.scaleY = 100;
            this.pictureParams.imageHeight = 0;
            this.pictureParams.imageWidth = 0;
            this.pictureParams.header.clear();
            this.pictureParams.imageName = PathUtil.getBaseName(path);
            this.pictureParams.mimeType = PathUtil.getFileName(path);
            this.pictureParams.imageHeight = this.rangeModel.itemCount;
            this.exportMode = mode;
            switch(this.exportMode) {
            case 1:
               // Restarted because renderRange adds each sheet's segment count; startRow and
               // endRow are passed as the first and last sheet indexes.
               this.pictureParams.imageHeight = 0;
               result = this.renderRange(this.pictureParams.imageName, workbook, this.rangeModel.startRow, this.rangeModel.endRow);
               break;
            case 2:
               if (!this.diskCache.open(this.pictureParams.imageName + "/" + this.pictureParams.mimeType)) {
                  return 0;
               }

               this.renderStored(workbook);
               this.diskCache.close();
               return 2;
            case 4:
               if (!this.memoryCache.open(path)) {
                  return 0;
               }

               this.memoryCache.setCopies(this.rangeModel.range.copies, true);
               this.renderStored(workbook);
               this.memoryCache.close();
               return 2;
            default:
               break;
            }
         }
      }

      return result;
   }

   public final int getTotalCount() {
      return this.rangeModel.itemCount;
   }

   /**
    * rowOffset and colOffset act as 1-based first and last pages: 3 and 7 give 5. If either is 0
    * or less, or the count is 0 or less (8 and 7 give 0), itemCount is returned.
    */
   public final int getRangeCount() {
      RowLayout layout = this.rangeModel;
      PageSetup.PageTarget range = layout.range;
      int count;
      if (range.rowOffset > 0 && range.colOffset > 0) {
         count = range.colOffset - range.rowOffset + 1;
      } else {
         count = -1;
      }

      return count <= 0 ? layout.itemCount : count;
   }

   /**
    * Zero-based first page: rowOffset 3 gives 2, and 0 or less gives 0.
    */
   public final int getRangeStart() {
      RowLayout layout = this.rangeModel;
      return layout.range.rowOffset > 0 ? layout.range.rowOffset - 1 : 0;
   }

   /**
    * Exclusive end: colOffset 7 with start 2 covers pages 2 to 6, matching getRangeCount; without
    * a colOffset it is itemCount.
    */
   public final int getRangeEnd() {
      RowLayout layout = this.rangeModel;
      return layout.range.colOffset > 0 ? layout.range.colOffset : layout.itemCount;
   }
}
