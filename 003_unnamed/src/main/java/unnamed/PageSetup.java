/*
 * Holds the print settings for one sheet (margins in points, paper, orientation, zoom or
 * fit-to-pages, headings, centering and print area) and turns them into page layout. `loadFrom`
 * resets and then fills the settings from the sheet's stored settings and selection, `saveTo`
 * writes the main ones back, and `copyFrom` copies them between instances. `computePages` then
 * derives pixel rectangles, may change the layout zoom, and appends `PageSegment`s splitting the
 * print area into pages. Segments are only cleared by `reset`, which `loadFrom` calls first.
 * `PageTarget` says where the area comes from: source type 2 uses the sheet selection.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

import java.util.ArrayList;
import java.util.List;

public final class PageSetup
{
    /**
     * Margins are in points, 72 per inch, as `loadFrom` converts them.
     */
    public float  marginLeft, marginRight, marginTop, marginBottom, headerMargin, footerMargin;
    /**
     * Loaded from the print setup's horizontal and vertical resolution, and 600 after `reset`.
     */
    public int    maxRows, maxCols;
    public int    zoom, fitPagesWide, fitPagesTall;
    public boolean fitToPage, portrait, useAutoZoom, fitToPageDisabled;

    public int    paperSize, pageWidth, pageHeight;

    public String headerText, footerText;
    public boolean includeHeadings, printGridlines, pagesDownFirst;
    public boolean centerHorizontally, centerVertically;

    /**
     * Rows and columns run from `topLeft` up to an exclusive `bottomRight`; -1 in every field
     * means no area.
     */
    public CellRange4    printArea;
    public ArrayList<PageSegment>  pageSegments;
    /**
     * Page minus margins in layout pixels, set by `computePages` and used by
     * `CenteredCellRenderer` for centering.
     */
    public Rect   pageContentRect;
    public Rect   pageBounds;
    public ArrayList<CellRange4> selectedRanges;

    public int    firstPageNumber;

    public int    currentPage;
    public int    pageRefIndex;

    public PageSetup()
    {
        printArea = new CellRange4();

        pageSegments = new ArrayList<PageSegment>();
        selectedRanges = new ArrayList<CellRange4>();
        pageContentRect = new Rect();
        pageBounds = new Rect();

        reset ();
    }

    // Shrinks the sheet's full range to the last column and row that hold a non-empty cell.
    private static CellRange4 findUsedRange(Sheet sheet) {
    	CellRange4 fullRange = sheet.getFullRange();
        Position br = fullRange.bottomRight;
        Position tl = fullRange.topLeft;
        // Columns are scanned right to left, and each column's rows bottom up, stopping at the
        // first column holding any non-empty cell. `row` is then that column's lowest filled row.
        int col = br.column - 1;
        int row = -1;
        while (col >= tl.column) {
            row = br.row - 1;
            while (row >= tl.row) {
                boolean isEmpty = sheet.isCellEmpty(row, col);
                if (!isEmpty) {
                    break;
                }
                row--;
            }
            if (row >= tl.row) {
                break;
            }
            col--;
        }
        // An all-empty sheet leaves -1 in both, so the returned `bottomRight` becomes 0,0, an
        // empty range.
        if (col < tl.column) {
            col = -1;
            row = -1;
        }

        int lastRow = row;
        if (row >= 0) {
            // a lower row may still hold a value in a column left of the found one
            int r = br.row - 1;
            search:
            while (r > row) {
                int c = col;
                while (c >= tl.column) {
                    if (!sheet.isCellEmpty(r, c)) {
                        lastRow = r;
                        break search;
                    }
                    c--;
                }
                r--;
            }
        }

        // Adding one turns the last used row and column into exclusive ends.
        fullRange.bottomRight.row = lastRow + 1;
        fullRange.bottomRight.column = col + 1;
        return fullRange;
    }

    public final void computePages(SheetLayout sheetLayout, PageTarget target)
    {
        ZoomMetrics scale = sheetLayout.scale;

        // Insets the page by the margins, converting points to pixels at the current zoom.
        pageContentRect.left = (int) scale.pointToPixelX(marginLeft);
        pageContentRect.right = (int) scale.pointToPixelX(pageWidth - marginRight);
        pageContentRect.top = (int) scale.pointToPixelY(marginTop);
        pageContentRect.bottom = (int) scale.pointToPixelY(pageHeight - marginBottom);

        pageBounds.left = 0;
        pageBounds.right = (int) scale.pointToPixelX(pageWidth);
        pageBounds.top = 0;
        pageBounds.bottom = (int) scale.pointToPixelY(pageHeight);


        // For sources other than the selection, when `applyToAll` is set, the print area is
        // widened to cover every item returned by the sheet's `getHyperlinkMap()`.
        if (target.sourceType != 2)
        {
            if (target.applyToAll)
            {
                CellRange4 imageRange = null;
                List<Item> pictures = sheetLayout.sheetModel.getWrappedSheet().getHyperlinkMap().getItems();
                int numPictures = pictures.size();
                if (numPictures > 0)
                {
                    // The union starts at 0,0,0,0, so it always includes the first cell.
                    CellRange4 newRange = new CellRange4(0, 0, 0, 0);
                    for (int i = 0; i < numPictures; i++)
                    {
                        Item shape = pictures.get(i);
                        float rotation = 0.0f;
                        ItemGeometry shapeGeom = shape.getGeometry();
                        if (shapeGeom != null)
                            rotation = shapeGeom.getRotationValue().floatValue();

                        CellRange4 range;
                        ClientAnchor anchor = (ClientAnchor) shape.getPaint();
                        // An unrotated item uses its anchor cells directly. A rotated one has its
                        // pixel bounds' four corners rotated about the centre; the bounding box of
                        // those corners is then mapped back to rows and columns.
                        if (rotation == 0.0f)
                        {
                            range = new CellRange4(anchor.getRow1(), anchor.getCol1(),
                                                    anchor.getRow2(), anchor.getCol2());
                        }
                        else
                        {
                            GridRectHelper cellBounds = GridRectHelper.getInstance();
                            Rect bounds = cellBounds.computeCellBounds(anchor, sheetLayout);
                            float centerX = (bounds.left + bounds.right) / 2.0f;
                            float centerY = (bounds.top + bounds.bottom) / 2.0f;
                            FloatPoint2 topLeft = GeometryUtils.rotatePoint(bounds.left, bounds.top, centerX, centerY, rotation);
                            FloatPoint2 topRight = GeometryUtils.rotatePoint(bounds.right, bounds.top, centerX, centerY, rotation);
                            FloatPoint2 bottomLeft = GeometryUtils.rotatePoint(bounds.left, bounds.bottom, centerX, centerY, rotation);
                            FloatPoint2 bottomRight = GeometryUtils.rotatePoint(bounds.right, bounds.bottom, centerX, centerY, rotation);
                            // Returns the rectangle to the helper; only the rotated corners are
                            // used after this.
                            cellBounds.recycleRect(bounds);
                            // Each of these lines takes the minimum or maximum of the four corners
                            // through nested comparisons.
                            float minX = (topLeft.x < topRight.x ? topLeft.x : topRight.x) < (bottomLeft.x < bottomRight.x ? bottomLeft.x : bottomRight.x) ? (topLeft.x < topRight.x ? topLeft.x : topRight.x) : (bottomLeft.x < bottomRight.x ? bottomLeft.x : bottomRight.x);
                            float maxX = (topLeft.x > topRight.x ? topLeft.x : topRight.x) > (bottomLeft.x > bottomRight.x ? bottomLeft.x : bottomRight.x) ? (topLeft.x > topRight.x ? topLeft.x : topRight.x) : (bottomLeft.x > bottomRight.x ? bottomLeft.x : bottomRight.x);
                            float minY = (topLeft.y < topRight.y ? topLeft.y : topRight.y) < (bottomLeft.y < bottomRight.y ? bottomLeft.y : bottomRight.y) ? (topLeft.y < topRight.y ? topLeft.y : topRight.y) : (bottomLeft.y < bottomRight.y ? bottomLeft.y : bottomRight.y);
                            float maxY = (topLeft.y > topRight.y ? topLeft.y : topRight.y) > (bottomLeft.y > bottomRight.y ? bottomLeft.y : bottomRight.y) ? (topLeft.y > topRight.y ? topLeft.y : topRight.y) : (bottomLeft.y > bottomRight.y ? bottomLeft.y : bottomRight.y);

                            range = new CellRange4(sheetLayout.rowAt((int) minY), sheetLayout.columnAt((int) minX), sheetLayout.rowAt((int) maxY), sheetLayout.columnAt((int) maxX));
                        }

                        int startRow = range.topLeft.row;
                        int endRow = range.bottomRight.row;
                        int startColumn = range.topLeft.column;
                        int endColumn = range.bottomRight.column;
                        if (startRow < newRange.topLeft.row)
                            newRange.topLeft.row = startRow;
                        if (endRow > newRange.bottomRight.row)
                            newRange.bottomRight.row = endRow;
                        if (startColumn < newRange.topLeft.column)
                            newRange.topLeft.column = startColumn;
                        if (endColumn > newRange.bottomRight.column)
                            newRange.bottomRight.column = endColumn;
                    }

                    // Makes the ends exclusive, but only while they are below 65536 rows and 256
                    // columns.
                    if (newRange.bottomRight.row < 65536)
                        newRange.bottomRight.row += 1;
                    if (newRange.bottomRight.column < 256)
                        newRange.bottomRight.column += 1;
                    imageRange = newRange;
                }



                int minColumnCount = 0;
                // By Java precedence this reads (image range present and reaching
                // `maxColumnCount`) or (print area reaching it). In those cases the minimum stays
                // 0; otherwise the auto-fit search result plus one becomes a column bound the area
                // is widened to.
                if ((imageRange != null) && (imageRange.bottomRight.column >= sheetLayout.maxColumnCount)
                        || (printArea.bottomRight.column >= sheetLayout.maxColumnCount))
                {
                }else{
                    minColumnCount = CellTextMeasurer.findBestAutoFitRow(sheetLayout, printArea.topLeft.row, printArea.bottomRight.row, printArea.bottomRight.column - 1) + 1;
                }
                if (imageRange != null)
                    printArea.unionWith(imageRange);
                if (printArea.bottomRight.column < minColumnCount) {
                    printArea.bottomRight.column = minColumnCount;
                }
            }

        }

        // Usable page size in pixels, used only for the zoom decision; paging later uses
        // `pageContentRect`.
        int usableWidth = (int) scale.pointToPixelX(pageWidth - marginLeft - marginRight);
        int usableHeight = (int) scale.pointToPixelY(pageHeight - marginTop - marginBottom);
        int currentZoom = (int) (scale.getZoom() * 100.0F);
        int newZoom;


        // Auto zoom uses the stored `zoom` as is. Otherwise the zoom is fitted to the requested
        // number of pages.
        if (useAutoZoom)
        {
            newZoom = zoom;
        }
        else
        {
            // Both bounds are exclusive, so the difference of the pixel starts is the area's full
            // pixel size.
            float contentWidth = sheetLayout.getColumnLeft(printArea.bottomRight.column) -
                                 sheetLayout.getColumnLeft(printArea.topLeft.column);
            float contentHeight = sheetLayout.getRowTop(printArea.bottomRight.row) -
                                   sheetLayout.getRowTop(printArea.topLeft.row);

            if (includeHeadings)
            {
                contentWidth += sheetLayout.getPaddedDigitWidth();
                contentHeight += sheetLayout.getTextHeight();
            }

            float pageContentWidth = 0.0f;
            float pageContentHeight = 0.0f;

            // A fit count of 0 leaves that direction's per-page share at 0, so it never forces a
            // shrink.
            if (fitPagesWide > 0)
                pageContentWidth = contentWidth / fitPagesWide;
            if (fitPagesTall > 0)
                pageContentHeight = contentHeight / fitPagesTall;

            // Example: usable width 500, content 1500 and 2 pages wide give a share of 750 and
            // `fitWidth` 66. With no height fit, `fitHeight` is 0, the minimum is 0, and the
            // fallback picks 66. If nothing overflows, the current zoom is kept.
            if ((pageContentWidth > usableWidth)  ||
                (pageContentHeight > usableHeight))
            {
                int fitWidth = 0;
                int fitHeight = 0;
                if (pageContentWidth > 0.0f)
                    fitWidth = (int) ((float) usableWidth / pageContentWidth * 100.0f);
                if (pageContentHeight > 0.0f)
                    fitHeight = (int) ((float) usableHeight / pageContentHeight * 100.0f);

                int constrainedZoom = fitWidth > fitHeight ? fitHeight : fitWidth;
                if (constrainedZoom == 0)
                    constrainedZoom = fitWidth > 0 ? fitWidth : fitHeight;

                newZoom = constrainedZoom;
            }
            else
            {
                newZoom = currentZoom;
            }
        }

        // Zoom is clamped to at least 10 percent.
        if (newZoom < 10)
            newZoom = 10;
        // Only a real change is applied: the new zoom goes to the scale, the paint style is told
        // of the change, the layout is recomputed, and the frozen row and column settings are
        // cleared.
        if ((newZoom != currentZoom) && (newZoom > 0))
        {
            zoom = newZoom;
            scale.setZoom(newZoom);
            sheetLayout.paintStyle.onSheetChanged(sheetLayout.sheetModel, scale);
            sheetLayout.recalculateLayout();

            sheetLayout.frozenColumnsStart = 0;
            sheetLayout.frozenRowsStart = 0;
            sheetLayout.frozenColumnsWidth = 0;
            sheetLayout.frozenRowsHeight = 0;
        }

        Position topLeft = printArea.topLeft;
        Position bottomRight = printArea.bottomRight;
        // An unset or inverted print area, such as the -1 from `reset`, ends here with the
        // rectangles and zoom set but no segments added.
        if ((topLeft.row < 0) || (topLeft.row > bottomRight.row) || (topLeft.column < 0) ||
            (topLeft.column > bottomRight.column))
        {
            return;
        }

        int areaRowStart = printArea.topLeft.row;
        int areaRowEnd = printArea.bottomRight.row;
        int areaColStart = printArea.topLeft.column;
        int areaColEnd = printArea.bottomRight.column;

        usableWidth = pageContentRect.width();
        usableHeight = pageContentRect.height();

        if (includeHeadings)
        {
            usableWidth -= sheetLayout.getPaddedDigitWidth();
            usableHeight -= sheetLayout.getTextHeight();
        }

        List<Integer> rowBreaks = new ArrayList<Integer>();
        int accumHeight, currentRow = areaRowStart;
        int rowCount;
        // Rows are added until the height passes the usable height. If the rest fits, the area end
        // is the last break. Otherwise the overflowing row is stepped back to start the next page,
        // unless it is the page's only row. Example: usable 100, rows 0..4 of 40 each, end 5 gives
        // breaks 2, 4, 5.
        while (currentRow < areaRowEnd)
        {
            accumHeight = 0;
            rowCount = 0;
            while ((accumHeight <= usableHeight) && (currentRow < areaRowEnd))
            {
                accumHeight += sheetLayout.rowHeight(currentRow);
                currentRow++;
                rowCount++;
            }

            if (accumHeight <= usableHeight)
            {
                rowBreaks.add(areaRowEnd);
                break;
            }
            else
            {
                if (rowCount > 1)
                    currentRow--;
                rowBreaks.add(currentRow);
            }
        }

        // Columns split the same way as rows, with widths against the usable width.
        List<Integer> colBreaks = new ArrayList<Integer>();
        int colCount, currentCol = areaColStart;
        int accumWidth;
        while (currentCol < areaColEnd)
        {
            accumWidth = 0;
            colCount = 0;
            while ((accumWidth <= usableWidth) && (currentCol < areaColEnd))
            {
                accumWidth += sheetLayout.columnWidth(currentCol);
                currentCol++;
                colCount++;
            }

            if (accumWidth <= usableWidth)
            {
                colBreaks.add(areaColEnd);
                break;
            }
            else
            {
                if (colCount > 1)
                    currentCol--;
                colBreaks.add(currentCol);
            }
        }

        // Over then down: pages run across all column bands of one row band before the next row
        // band. Here rowIndex holds the band's end row and from/to hold the column span.
        if (!pagesDownFirst)
        {
            for (int r = 0; r < rowBreaks.size(); r++)
            {
                int srcRow = rowBreaks.get(r);

                int srcCol = areaColStart;
                for (int c = 0; c < colBreaks.size(); c++)
                {
                    PageSegment targetRegion = new PageSegment();
                    targetRegion.rowIndex = srcRow;
                    targetRegion.fromIndex = srcCol;
                    targetRegion.toIndex = colBreaks.get(c);
                    pageSegments.add(targetRegion);

                    srcCol = targetRegion.toIndex;
                }
            }
        }
        else
        {
            // Down then over: here `rowIndex` holds a column band's end and from/to hold the row
            // span, each page starting where the previous one ended.
            for (int c = 0; c < colBreaks.size(); c++)
            {
                int srcCol = colBreaks.get(c);

                int srcRow = areaRowStart;
                for (int r = 0; r < rowBreaks.size(); r++)
                {
                    PageSegment targetRegion = new PageSegment();
                    targetRegion.rowIndex = srcCol;
                    targetRegion.fromIndex = srcRow;
                    targetRegion.toIndex = rowBreaks.get(r);
                    pageSegments.add(targetRegion);

                    srcRow = targetRegion.toIndex;
                }
            }
        }
    }

    /**
     * Copies settings, the print area and a fresh copy of each selected range. Paper size, page
     * size, `maxRows`/`maxCols`, `includeHeadings`, the rectangles and `pageSegments` are left as
     * they were.
     */
    public final void copyFrom(PageSetup src)
    {
        marginLeft = src.marginLeft;
        marginRight = src.marginRight;
        marginTop = src.marginTop;
        marginBottom = src.marginBottom;
        headerMargin = src.headerMargin;
        footerMargin = src.footerMargin;
        fitToPageDisabled = src.fitToPageDisabled;

        portrait = src.portrait;
        fitToPage = src.fitToPage;
        useAutoZoom = src.useAutoZoom;

        zoom = src.zoom;
        fitPagesWide = src.fitPagesWide;
        fitPagesTall = src.fitPagesTall;
        firstPageNumber = src.firstPageNumber;

        headerText = src.headerText;
        footerText = src.footerText;
        printGridlines = src.printGridlines;
        pagesDownFirst = src.pagesDownFirst;
        centerHorizontally = src.centerHorizontally;
        centerVertically = src.centerVertically;


        printArea.copyFrom(src.printArea);

        selectedRanges.clear();
        for (int i = 0; i < src.selectedRanges.size(); i++)
        {
            CellRange4 range = new CellRange4(src.selectedRanges.get(i));
            selectedRanges.add(range);
        }
    }

    public final void loadFrom(Sheet sheet, PageTarget data, boolean useModelSettings)
    {
        // Reset first so that any value the branches below skip keeps its default.
        reset();


        SheetSettings sheetSettings = sheet.getLayoutCache();

        // Stored margins are multiplied by 72 to give points.
        marginLeft = (float) sheetSettings.getLeftMargin() * 72.0F;
        marginRight = (float) sheetSettings.getRightMargin() * 72.0F;
        marginTop = (float) sheetSettings.getTopMargin() * 72.0F;
        marginBottom = (float) sheetSettings.getBottomMargin() * 72.0F;

        PageSetup2 pageSetup = sheetSettings.getPrintSetup();
        ProtectionState protection = sheet.getProtectionState();
        fitToPageDisabled = pageSetup.isFitToPageDisabled();

        // Paper, orientation, fit and zoom are read only when fit-to-page is not disabled and
        // model settings are requested.
        if ((fitToPageDisabled == false) && useModelSettings)
        {
            fitToPage = pageSetup.isFitToPage();
            // Fit-to-page forces portrait.
            portrait = fitToPage ? true : pageSetup.isPortrait();

            paperSize = pageSetup.getPaperSize();
            PaperSizes.PaperSize paperInfo = PaperSizes.find(paperSize);
            // An unknown paper size keeps the default 595 by 842 page from `reset`.
            if (paperInfo != null)
            {
                pageWidth = paperInfo.width;
                pageHeight = paperInfo.height;
            }

            // Landscape swaps width and height.
            if (portrait == false)
            {
                int temp = pageWidth;
                pageWidth = pageHeight;
                pageHeight = temp;
            }


            fitPagesWide = pageSetup.getFitWidth();
            fitPagesTall = pageSetup.getFitHeight();

            // Auto zoom applies when both fit counts are 0, or otherwise when the protection
            // state's scale-to-fit is off; `saveTo` writes the inverse of this flag.
            useAutoZoom = fitPagesWide == 0 && fitPagesTall == 0;

            useAutoZoom = useAutoZoom ? useAutoZoom : !protection.isScaleToFit();


            // The stored scale is used only under auto zoom, and a stored 0 becomes 100.
            zoom = useAutoZoom ? (int) pageSetup.getScale() : 100;
            if (zoom == 0)
            {
                zoom = 100;
            }

            maxRows = pageSetup.getHorizontalResolution();
            maxCols = pageSetup.getVerticalResolution();

            pagesDownFirst = pageSetup.isPagesDownFirst();
        }

        if (useModelSettings)
        {
            headerText = sheetSettings.getName();
            footerText = sheetSettings.getTitle();
            includeHeadings = sheetSettings.isVisible();
            printGridlines = sheetSettings.isActive();
            centerHorizontally = sheetSettings.isPrintGridlines();
            centerVertically = sheetSettings.isPrintHeaders();
        }

        // Source type 2 prints the sheet's selected range, whose ends are made exclusive here.
        if (data.sourceType == 2)
        {
            printArea.copyFrom(sheet.getSelectedRange());

            printArea.bottomRight.column += 1;
            printArea.bottomRight.row += 1;
        }
        else if (data.applyToAll == false)
        {
            // Without `applyToAll`, the merge ranges collected into `selectedRanges` are unioned
            // and made exclusive. With none, the used range is taken, and it is already exclusive.
            sheet.collectMergeRanges(selectedRanges);
            if (selectedRanges.size() == 0)
            {
            	CellRange4 newRange2 = findUsedRange(sheet);
                printArea.copyFrom(newRange2);
            }
            else
            {
            	CellRange4 range = selectedRanges.get(0);
                printArea.copyFrom(range);

                for (int i = 1; i < selectedRanges.size(); i++)
                {
                    range = selectedRanges.get(i);
                    printArea.unionWith(range);
                }

                printArea.bottomRight.column += 1;
                printArea.bottomRight.row += 1;
            }
        }
        else
        {
        	// With `applyToAll`, the used range is the start; `computePages` later widens it for
        	// items.
        	CellRange4 newRange2 = findUsedRange(sheet);
            printArea.copyFrom(newRange2);
        }
    }

    public final void saveTo(Sheet sheet, boolean dirty)
    {
        SheetSettings sheetSettings = sheet.getLayoutCache();

        // margins are kept in points and stored in inches
        sheetSettings.setName(headerText);
        sheetSettings.setTitle(footerText);
        sheetSettings.setLeftMargin(marginLeft * 0.013888889F);
        sheetSettings.setTopMargin(marginTop * 0.013888889F);
        sheetSettings.setRightMargin(marginRight * 0.013888889F);
        sheetSettings.setBottomMargin(marginBottom * 0.013888889F);

        PageSetup2 pageSetup = sheetSettings.getPrintSetup();
        // Fit-to-page is always re-enabled when saving.
        pageSetup.setFitToPageDisabled(false);
        pageSetup.setPaperSize((short) paperSize);
        pageSetup.setPortrait(portrait);
        pageSetup.setScale((short) zoom);

        ProtectionState protection = sheet.getProtectionState();
        protection.setScaleToFit(!useAutoZoom);

        if (!useAutoZoom)
        {
            // Negative fit counts are saved as 1. Auto zoom saves 0 and 0, which `loadFrom` reads
            // back as auto zoom.
            pageSetup.setFitWidth((short) (fitPagesWide >= 0 ? fitPagesWide : 1));
            pageSetup.setFitHeight((short) (fitPagesTall >= 0 ? fitPagesTall : 1));
        }
        else
        {
            pageSetup.setFitWidth((short) 0);
            pageSetup.setFitHeight((short) 0);
        }
        // The dirty flag is only written while the workbook is clean, so an existing dirty state
        // is never cleared here.
        if (!sheet.getWorkbook().isDirty()) {
            sheet.getWorkbook().setDirty(dirty);
        }
    }

    protected final void reset()
    {
        // Defaults are 0.7 inch side margins, 0.75 inch top and bottom, and 0.3 inch header and
        // footer, all in points.
        marginLeft = 0.70F * 72.0F;
        marginRight = marginLeft;
        marginTop = 0.75F * 72.0F;
        marginBottom = marginTop;
        headerMargin = 0.3F * 72.0F;
        footerMargin = headerMargin;
        fitToPageDisabled = false;
        maxRows = 600;
        maxCols = 600;


        portrait = true;
        fitToPage = true;
        paperSize = 9;
        firstPageNumber = 0;
        pageWidth = 595;
        pageHeight = 842;

        useAutoZoom = true;
        zoom = 100;
        fitPagesWide = 0;
        fitPagesTall = 0;

        headerText = "";
        footerText = "";
        includeHeadings = true;
        printGridlines = true;
        pagesDownFirst = true;
        centerHorizontally = true;
        centerVertically = true;

        // The only place the page segments are cleared; `computePages` only appends.
        pageSegments.clear();
        selectedRanges.clear();

        // -1 marks the print area as unset, and `computePages` builds no pages for it.
        printArea.set(-1, -1, -1, -1);
        pageRefIndex = -1;
        currentPage = -1;
    }

    /**
     * Describes the print job: source type 1 prints the stored sheet index and 2 the selection,
     * plus copies and a page start.
     */
    public static final class PageTarget
    {
        public short sourceType;

        public int   sheetIndex;

        public boolean applyToAll;
        public int   copies;
        public int   rowOffset;
        public int   colOffset;

        public PageTarget()
        {
            reset();
        }

        public final void copyFrom(PageTarget rhs)
        {
            if (rhs != null)
            {
                sourceType = rhs.sourceType;
                sheetIndex = rhs.sheetIndex;
                applyToAll = rhs.applyToAll;
                copies = rhs.copies;
                rowOffset = rhs.rowOffset;
                colOffset = rhs.colOffset;
            }
        }

        /**
         * Resets the target and then binds it to the workbook's active sheet.
         */
        public final void bindSheet(Workbook2 workbook)
        {
            reset();
            sheetIndex = workbook.getActiveIndex();
        }

        public final void applyTo(Workbook2 workbook)
        {
            int wIndex = workbook.getActiveIndex();

            // Source type 1 uses the stored sheet index; any other type uses the active sheet.
            int sheetPos = (sourceType == 1 ? sheetIndex : wIndex);
            Sheet sheet = workbook.getSheet(sheetPos);

            SheetSettings sheetSettings = sheet.getLayoutCache();
            PageSetup2 pageSetup = sheetSettings.getPrintSetup();
            pageSetup.setCopies((short) copies);
            // A page start is written only when `rowOffset` is positive.
            if (rowOffset > 0)
                pageSetup.setPageStart((short) rowOffset);
        }

        public final void reset()
        {
            sourceType = 1;
            sheetIndex = 0;
            applyToAll = true;

            copies = 1;
            rowOffset = 0;
            colOffset = 0;
        }
    }

    /**
     * One page of the print area. `rowIndex` is the outer band's exclusive end and from/to the
     * inner span; rows and columns swap roles with `pagesDownFirst`.
     */
    public final class PageSegment
    {
        public int   rowIndex;
        public int   fromIndex;
        public int   toIndex;
    }
}
