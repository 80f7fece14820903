/*
 * Writes one sheet as a stream of records into a SeekableRecordOutput, in a fixed order that
 * starts with a begin record and ends with EndOfStreamRecord. Before any sheet record it stores
 * the stream's current offset in the supplied SheetNameRecord and writes that record to a separate
 * DataRecord. The sheet's settings, margins, protection, column, filter, dimension, cell and range
 * records then follow into output. Optional parts are skipped when the sheet returns null, an
 * empty list or an unset flag for them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SheetRecordWriter {
    private SheetRecordWriter() {

    }

    public static void writeSheet(Sheet sheet, SheetNameRecord sink, DataRecord dataRecord, SeekableRecordOutput output) {
        // Taken before the begin record, so it is the offset of this sheet's first record;
        // narrowed to int.
        sink.setIndex((int) output.getPosition());

        // Only the true case sets the hidden flag; otherwise sink keeps its existing value.
        if (sheet.isFormulaBarVisible()) {
            sink.setHidden(true);
        }

        sink.setLevel(sheet.getSelectionMode());
        sink.writeTo(dataRecord);

        BofRecord bofRecord = new BofRecord();
        // Fixed header values that do not depend on the sheet.
        bofRecord.setVersion(0x600);
        bofRecord.setType(0x10);
        bofRecord.setBuildId(3515);
        bofRecord.setBuildYear(1996);
        bofRecord.setHistoryFlags(0xc1);
        bofRecord.setLowestVersion(6);
        bofRecord.write(output);

        PageFlagARecord pageFlagARecord = new PageFlagARecord(sheet.getPageFlagA());
        pageFlagARecord.write(output);

        PageFlagBRecord pageFlagBRecord = new PageFlagBRecord(sheet.getPageFlagB());
        pageFlagBRecord.write(output);

        PageFlagCRecord pageFlagCRecord = new PageFlagCRecord(sheet.getPageFlagC());
        pageFlagCRecord.write(output);

        GridlinesRecord showGridlinesRecord = new GridlinesRecord(sheet.isShowGridlines());
        showGridlinesRecord.write(output);

        DeltaRecord scaleRecord = new DeltaRecord(sheet.getScaleFactor());
        scaleRecord.write(output);

        RowHeadersRecord showRowHeadersRecord = new RowHeadersRecord(sheet.isShowRowHeaders());
        showRowHeadersRecord.write(output);

        SheetSettings sheetSettings = sheet.getLayoutCache();
        boolean sheetVisible = sheetSettings.isVisible();
        VisibleRecord visibleRecord = new VisibleRecord();
        visibleRecord.setVisible(sheetVisible);
        visibleRecord.write(output);

        boolean sheetActive = sheet.getLayoutCache().isActive();
        ActiveRecord activeRecord = new ActiveRecord();
        activeRecord.setActive(sheetActive);
        activeRecord.write(output);

        ColumnHeadersRecord showColumnHeadersRecord = new ColumnHeadersRecord(sheet.isShowColumnHeaders());
        showColumnHeadersRecord.write(output);

        sheet.getAutoFilterState().write(output);

        PageFlags pageFlags = new PageFlags();
        pageFlags.setDefaultColumnHidden(sheet.isDefaultCustomHeight());
        pageFlags.setDefaultHidden(sheet.isDefaultHidden());
        pageFlags.setDisplayGridlines(sheet.isDefaultThickTop());
        pageFlags.setShowHeaders(sheet.isDefaultThickBottom());
        pageFlags.setStandardWidth((short)sheet.getStandardWidth());
        pageFlags.write(output);

        sheet.getProtectionState().write(output);

        SheetSettings settings = sheet.getLayoutCache();
        // View, extra configuration and layout settings are optional objects and are skipped when
        // null.
        if (settings.getSheetView() != null) {
            settings.getSheetView().write(output);
        }

        if (settings.getExtraConfig() != null) {
            settings.getExtraConfig().write(output);
        }

        HeaderRecord sheetNameRecord = new HeaderRecord(settings.getName());
        sheetNameRecord.write(output);

        FooterRecord sheetTitleRecord = new FooterRecord(settings.getTitle());
        sheetTitleRecord.write(output);

        boolean printGridlines = settings.isPrintGridlines();
        PrintGridlinesRecord printGridlinesRecord = new PrintGridlinesRecord();
        printGridlinesRecord.setPrintGridlines(printGridlines);
        printGridlinesRecord.write(output);

        boolean printHeaders = settings.isPrintHeaders();
        PrintHeadersRecord printHeadersRecord = new PrintHeadersRecord();
        printHeadersRecord.setPrintHeaders(printHeaders);
        printHeadersRecord.write(output);

        if (settings.getLayoutSettings() != null) {
            settings.getLayoutSettings().write(output);
        }

        LeftMarginRecord leftMarginRecord = new LeftMarginRecord(settings.getLeftMargin());
        leftMarginRecord.write(output);

        RightMarginRecord rightMarginRecord = new RightMarginRecord(settings.getRightMargin());
        rightMarginRecord.write(output);

        TopMarginRecord topMarginRecord = new TopMarginRecord(settings.getTopMargin());
        topMarginRecord.write(output);

        BottomMarginRecord bottomMarginRecord = new BottomMarginRecord(settings.getBottomMargin());
        bottomMarginRecord.write(output);

        settings.getPrintSetup().write(output);

        HeaderFooter headerFooter = settings.getOwner();
        if (headerFooter != null) {
            headerFooter.write(output);
        }

        if (sheet.getPicture() != null) {
            sheet.getPicture().write(output);
        }

        SheetProtection pageSetup = sheet.getSheetProtection();
        // A locked sheet gets a protect record, the two optional denial records, and then the
        // password hash record, in that order.
        if (pageSetup.locked) {
            ProtectRecord protectRecord = new ProtectRecord(true);
            protectRecord.write(output);

            if (pageSetup.selectUnlockedDenied) {
                SelectUnlockedRecord selectUnlockedRecord = new SelectUnlockedRecord();
                selectUnlockedRecord.setDenied(true);
                selectUnlockedRecord.write(output);
            }

            if (pageSetup.selectLockedDenied) {
                SelectLockedRecord selectLockedRecord = new SelectLockedRecord();
                selectLockedRecord.setDenied(true);
                selectLockedRecord.write(output);
            }

            PasswordRecord passwordRecord = new PasswordRecord(pageSetup.passwordHash);
            passwordRecord.write(output);
        }

        DefaultRowHeightRecord rowHeightRecord = new DefaultRowHeightRecord();
        rowHeightRecord.setDefaultHeight((short)sheet.getBaseColWidth());
        rowHeightRecord.write(output);

        ColumnHandle[] columnHandles = sheet.getColumnInfos();
        ColumnInfoRecord infoRecord = null;

        // Adjacent columns with identical settings are merged into one record;
        // columns with default settings get no record at all.
        for (int col = 0; col < 256; col = (short)col + 1) {
            ColumnHandle handle = columnHandles[col];

            int width;
            short format;
            short flags;

            // A column without a handle is skipped without closing the pending record; the next
            // column then fails the adjacency test, so the pending record is written.
            if (handle != null) {
                width = handle.getWidth();
                format = handle.getStyleIndex();
                flags = handle.getFlags();
            } else {
                continue;
            }

            // Example: columns 2 and 3 share width 500, style and flags, and column 4 is default.
            // Column 2 opens a record, column 3 extends it to lastColumn 3, and column 4 fails
            // canMerge, so the record for 2..3 is written. Because column 4 is default, nothing is
            // left pending.
            if (infoRecord != null) {
                boolean canMerge = (infoRecord.getLastColumn() + 1) == col
                        && infoRecord.getColumnWidth() == width
                        && infoRecord.getStyleIndex() == format
                        && infoRecord.getFlags() == (int)flags;
                if (!canMerge) {
                    infoRecord.write(output);
                }
                else {
                    infoRecord.setLastColumn(col);
                    continue;
                }
            }

            // Default here means the sheet's default width, style index 15 or 4095, and no flags;
            // clearing infoRecord stops it from merging with later columns.
            if (width == sheet.getDefaultColWidth() && (format == 15 || format == 4095) && flags == 0) {
                infoRecord = null;
            }
            else {
                infoRecord = new ColumnInfoRecord();
                infoRecord.setFirstColumn(col);
                infoRecord.setLastColumn(col);
                infoRecord.setColumnWidth(width);
                infoRecord.setStyleIndex(format);
                infoRecord.setFlags(flags);
            }
        }

        // Writes the record still open after the last column.
        if (infoRecord != null) {
            infoRecord.write(output);
        }

        if (sheet.getEditor().hasFilter()) {
            SheetFilter autoFilter = sheet.getEditor().getFilter();

            AutoFilterInfoRecord autoFilterInfoRecord = new AutoFilterInfoRecord();
            autoFilterInfoRecord.write(output);

            CellRange3 range = autoFilter.getRange();
            SheetInfoRecord sheetInfoRecord = new SheetInfoRecord((short)range.getColumnCount());
            sheetInfoRecord.write(output);

            // Criteria whose first operand is null or of type 0 are left out; only those with a
            // non-zero operand type are written.
            for (CellRange2 autoFilterCriteria : autoFilter.getRecords()) {
                CellRange2.Operand op = autoFilterCriteria.getFirstOperand();
                if (op != null) {
                    if (op != null && op.getType() == 0) {
                    }
                    else {
                        autoFilterCriteria.write(output);
                    }
                }
            }

            for (CfRuleRecord criteria : autoFilter.getCfRuleRecords(range)) {
                // Each rule is preceded by a range record for its range index with two type-0
                // operands, and followed by its thresholds and colours; the counts come from the
                // rule.
                CellRange2.create(criteria.getRangeIndex(), false, CellRange2.Operand.ofType((byte)0), CellRange2.Operand.ofType((byte)0)).write(output);
                criteria.write(output);

                int thresholds = criteria.getThresholdCount();
                for (int i = 0; i < thresholds; ++i) {
                    criteria.getThresholds()[i].write(output);
                }

                int colors = criteria.getColorCount();
                for (int i = 0; i < colors; ++i) {
                    criteria.getColors()[i].write(output);
                }
            }
        }

        DimensionRecord dimensionRecord = new DimensionRecord();
        // Dimension bounds come from the corners of the sheet's selection copy, with columns
        // narrowed to short.
        CellRange4 selection = sheet.getSelectionCopy();

        dimensionRecord.setFirstRow(selection.topLeft.row);
        dimensionRecord.setLastRow(selection.bottomRight.row);
        dimensionRecord.setFirstColumn((short)selection.topLeft.column);
        dimensionRecord.setLastColumn((short)selection.bottomRight.column);

        dimensionRecord.write(output);

        // SheetCellWriter writes the cell records straight into the same output, between the
        // dimension record and the hyperlink map.
        SheetCellWriter.writeCells(sheet, output);

        sheet.getHyperlinkMap().write(output);

        for (Iterator<Cell4> iterator = sheet.getMergedCells().iterator(); iterator.hasNext();) {
            Cell4 mergedRegion = iterator.next();
            mergedRegion.write(output);
        }

        for (SheetItem item : sheet.getLayoutCache().getItems()) {
            item.write(output);
        }

        Workbook2 book = sheet.getWorkbook();
        int sheetIndex = book.indexOfSheet(sheet);

        // Font-table entries indexed by this sheet's position in the workbook; null means there
        // are none.
        List<BiffRecord> sheetRecords = book.getFontTable().findIndexedList(sheetIndex);
        if (sheetRecords != null) {
            for (BiffRecord record : sheetRecords) {
                record.write(output);
            }
        }

        sheet.getWindowSettings().toProps().write(output);

        if (sheet.hasFreezePane()) {
            PaneRecord paneRecord = new PaneRecord();
            paneRecord.setX((short) sheet.getFreezeX());
            paneRecord.setY((short) sheet.getFreezeY());
            paneRecord.setTopRow((short) sheet.getFreezeBottom());
            paneRecord.setLeftColumn((short) sheet.getFreezeRight());
            paneRecord.setActivePane((short) sheet.getFreezeType());

            paneRecord.write(output);
        }

        short pageFlagE = (short) sheet.getPageFlagE();
        short locked = (short) sheet.getPageFlagF();

        // The pair is written only when F is non-zero and differs from E.
        if (pageFlagE != locked && locked != 0) {
            PageFlagsEfRecord pageFlagsEfRecord = new PageFlagsEfRecord();
            pageFlagsEfRecord.setFlagE(pageFlagE);
            pageFlagsEfRecord.setFlagF(locked);
            pageFlagsEfRecord.write(output);
        }

        SelectionCells selectionCells = sheet.getSelectionState().toRecord();
        // Without a freeze pane the selection is always written with mode 3; with one, the mode
        // from the selection state is kept.
        if (!sheet.hasFreezePane() && selectionCells.getMode() != 3) {
            selectionCells.setMode((byte)3);
        }

        selectionCells.write(output);

        // -1 marks that there is no default column width, so the record is omitted.
        if (sheet.getDefaultColWidth() != -1) {
            DefaultColumnWidthRecord defaultColumnWidthRecord = new DefaultColumnWidthRecord(sheet.getDefaultColWidth());
            defaultColumnWidthRecord.write(output);
        }

        RectSet rectSet = sheet.getCellStore().getFormulaOps();

        // Queries the whole EXCEL97 grid so that every stored rectangle is returned.
        CellRange4 range = new CellRange4(0, 0, FileFormat2.EXCEL97.getMaxRow(), FileFormat2.EXCEL97.getMaxColumn());

        List<CellRange4> entries = new ArrayList<>();
        rectSet.query(range, entries);

        int size = entries.size();
        if (size != 0) {
            CellRange3[] mergeRecords = new CellRange3[size];

            for (int i = 0; i < size; ++i) {
                CellRange4 clip = entries.get(i);

                // Reordered to first row, last row, first column, last column for the merge
                // records.
                mergeRecords[i] = new CellRange3(clip.topLeft.row, clip.bottomRight.row, clip.topLeft.column, clip.bottomRight.column);
            }

            // Ranges are split into records of at most 1027 entries each.
            int count = size / 1027;
            // For 2500 ranges, count is 2 and rem is 446, giving records of 1027, 1027 and 446
            // entries; an exact multiple of 1027 gives no remainder record.
            int rem = size % 1027;

            for (int i = 0; i < count; ++i) {
                new MergeCellsRecord(mergeRecords, i * 1027, 1027).write(output);
            }

            if (rem > 0) {
                new MergeCellsRecord(mergeRecords, count * 1027, rem).write(output);
            }
        }

        SheetFlusher.flushRecords(sheet, output);

        writeHyperlinkRecords(sheet, output);

        writeMergedRegions(sheet, output);

        TabSpacingRecord tabSpacingRecord = new TabSpacingRecord();

        int tabSpacing = sheet.getTabSpacing();
        // A non-transparent value is replaced by its nearest palette index before it is narrowed
        // to a byte; a transparent value is narrowed as it is.
        if (!PaletteMatcher.isTransparent(tabSpacing)) {
            tabSpacing = PaletteMatcher.nearestIndex(tabSpacing);
        }
        tabSpacingRecord.setSpacing((byte)tabSpacing);

        tabSpacingRecord.write(output);

        SheetProtection aNull = sheet.getSheetProtection();
        // A locked sheet also gets an object-protection record with identifier -1 that carries the
        // sheet's protection flags.
        if (aNull.locked) {
            ObjectProtectRecord objectProtectRecord = new ObjectProtectRecord();
            objectProtectRecord.setDefaults();
            objectProtectRecord.setIdentifier(-1);
            objectProtectRecord.setFlags(aNull.flags);
            objectProtectRecord.write(output);
        }

        writeConditionalFormats(sheet, output);

        book = sheet.getWorkbook();
        sheetIndex = book.indexOfSheet(sheet);

        // A module found for this sheet index is written just before the end record, which closes
        // the stream on every path.
        VbaModule record = book.getNameTable().findModule(sheetIndex);
        if (record != null) {
            record.write(output);
        }
        EndOfStreamRecord.INSTANCE.write(output);
    }

    private static void writeHyperlinkRecords(Sheet sheet, DataRecord writer) {
        // Writes each item returned by the sheet's comment collection's iterateAll, in iteration
        // order.
        Iterator<Hyperlink> iterator = sheet.getComments().iterateAll();

        while (iterator.hasNext()) {
            Hyperlink hyperlink = iterator.next();
            hyperlink.write(writer);
        }
    }

    private static void writeMergedRegions(Sheet sheet, DataRecord writer) {
        // A header with the sheet zoom and the entry count precedes the entries; a null or empty
        // list writes nothing, not even the header.
        List<ArrayRecordReader> drawings = sheet.getDrawings();
        if (drawings != null) {
            int mergeCount = drawings.size();
            if (mergeCount != 0) {
                StringRecordReader mergeRecord = new StringRecordReader();
                mergeRecord.setZoom(sheet.getZoom());
                mergeRecord.setCount(mergeCount);

                mergeRecord.write(writer);

                for (Iterator<ArrayRecordReader> iterator = drawings.iterator(); iterator.hasNext();) {
                    ArrayRecordReader record = iterator.next();
                    record.write(writer);
                }
            }
        }
    }

    private static void writeConditionalFormats(Sheet sheet, DataRecord writer) {
        SheetProtection pageSetup = sheet.getSheetProtection();
        // Each entry from the protection state's toEntries is written in list order; an empty list
        // writes nothing.
        List<ProtectionEntry> imageEntries = pageSetup.toEntries();

        int count = imageEntries.size();
        if (count != 0) {
            for (Iterator<ProtectionEntry> iterator = imageEntries.iterator(); iterator.hasNext();) {
                ProtectionEntry arrayRecordReader = iterator.next();
                arrayRecordReader.write(writer);
            }
        }
    }
}
