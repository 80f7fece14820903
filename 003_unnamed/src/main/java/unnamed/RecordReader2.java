/*
 * Walks the workbook's global records once, dispatching on each record type and storing what it
 * reads in the Workbook2 owned by the WorkbookBuilder. Most cases consume a whole run of
 * consecutive records of one type; unknown types are skipped. Sheet name records also register a
 * reading task per sheet with the builder, covering the bytes from that sheet's start offset to
 * the next sheet's, and mark the active sheet. Progress goes to the builder's tracker as byte
 * deltas, and parsing stops after the 0x000a record.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the workbook globals records and fills the workbook model.
 */
public final class RecordReader2 {

    /**
     * Stream position at the last progress report.
     */
    private long lastPosition;
    /**
     * Set by a 0x003d record and read by the 0x0085 case for the selected tab, so a 0x003d record
     * must come before the sheet name records.
     */
    protected RecordReader sharedFormula = null;
    private WorkbookBuilder builder;
    private EditableSource context;
    private Workbook2 book;

    public RecordReader2(WorkbookBuilder builder, EditableSource context) {
        this.builder = builder;
        this.context = context;
        this.book = builder.getBook();
    }

    /**
     * Reports the bytes read since the last report. Cases that skip this call lose no progress,
     * because lastPosition stays put and their bytes go into the next report.
     */
    private void addElapsed(LittleEndianInput input) {
        long pos = input.getPosition();
        this.builder.getFormatWriter().addProgress(pos - this.lastPosition);
        this.lastPosition = pos;
    }

    public final void parse(LittleEndianInput input) {

        this.lastPosition = input.getPosition();

        while (input.hasNextRecord()) {

            switch (input.peekSid()) {
            case 0x000a:

                // End of the globals records
                input.nextRecord();
                addElapsed(input);
                return;

            case 0x01ae:
            case 0x0018:
                this.book.setLinkTable(new ExternalBookData(input));
                addElapsed(input);
                break;

            case 0x0019: {
                // Reads an optional group in the fixed order 0x0019, 0x0012, 0x0013, 0x01af,
                // 0x01bc; any record absent or out of that order is left for the main loop.
                ViewFlags flags = this.book.getMetaData();

                if (input.hasNextRecord() && input.peekSid() == 0x0019) {
                    input.nextRecord();
                    flags.hidden =
                            new HiddenFlagRecord(input).getValue();
                }
                if (input.hasNextRecord() && input.peekSid() == 0x0012) {
                    input.nextRecord();
                    flags.minimized =
                            new ProtectRecord(input).isFlagSet();
                }
                if (input.hasNextRecord() && input.peekSid() == 0x0013) {
                    input.nextRecord();
                    flags.tabIndex =
                            new PasswordRecord(input).getPasswordHash();
                }
                if (input.hasNextRecord() && input.peekSid() == 0x01af) {
                    input.nextRecord();
                    flags.locked =
                            new LockedFlagRecord(input).getValue();
                }
                if (input.hasNextRecord() && input.peekSid() == 0x01bc) {
                    input.nextRecord();
                    flags.zoom =
                            new ZoomRecord(input).getValue();
                }
                break;
            }

            case 0x0022:
                input.nextRecord();
                FlagRecord modeRecord =
                        new FlagRecord(input);
                // Only a flag value of exactly 1 turns tracking on.
                this.book.setTracking(modeRecord.getFlag() == 1);
                break;
            case 0x003c:
                input.nextRecord();
                input.skipRest();
                addElapsed(input);
                break;
            case 0x003d:
                input.nextRecord();
                sharedFormula = new RecordReader(input);
                this.book.setSelection(new WindowSettings(sharedFormula));
                break;
            case 0x005b:
                if (input.hasNextRecord() && input.peekSid() == 0x005b) {
                    input.nextRecord();
                    PasswordUtil passwordUtil =
                            new PasswordUtil(input);
                    // A mismatch between the stored hash and the hash of the context's text stops
                    // parsing with an exception.
                    if (passwordUtil.getHash()
                            != PasswordUtil.hashPassword(this.context.getText())) {
                        throw new ReaderRuntimeException("");
                    }
                    this.book.getViewState().setProtectionOptions(passwordUtil);
                }
                addElapsed(input);
                break;

            case 0x0060:
                input.nextRecord();
                input.skipRest();
                this.book.setTemplate(true);
                break;
            case 0x0092:
                input.nextRecord();
                ColorPalette3 palette =
                        new ColorPalette3(new RecordStream2(input));
                this.book.setViewSettings(palette);
                break;
            case 0x0085:
                // Counts down once per sheet name record; the sheet read when it reaches 0 is the
                // selected tab and becomes the active sheet.
                int typedIndex = sharedFormula.getSelectedTab();
                SheetNameRecord pre = null;
                SheetNameRecord next = null;
                Sheet after = null;
                while (input.hasNextRecord() && input.peekSid() == 0x0085) {
                    input.nextRecord();
                    pre = next;
                    next = new SheetNameRecord(input);
                    Sheet sheet =
                            this.book.addNamedSheet(next.getName());
                    if (next.isHidden() || next.isProtected()) {
                        sheet.setFormulaBarVisible(true);
                    }
                    sheet.setSelectionModeByte((byte) next.getLevel());

                    // the active sheet
                    if (typedIndex == 0) {
                        this.builder.writeRecord(sheet);
                        this.book.setActiveIndex(sharedFormula.getSelectedTab());
                    }
                    typedIndex--;

                    // Each task is registered one record late, once the next sheet's start offset
                    // is known. Example: sheets at offsets 100 and 500 in a 900-byte stream. When
                    // the second is read, the first gets a task over 100 to 500 with index 0;
                    // after the loop, the second gets one over 500 to 900 with index 1.
                    if (pre != null) {
                        // sheetCount - 2 is the index of after, since the new sheet was already
                        // added. The level picks the task kind in addTypedRecord, and a level
                        // other than 0, 1 or 2 registers no task.
                        this.builder.addTypedRecord(after,
                                pre.getIndex(), next.getIndex(),
                                this.book.getSheetCount() - 2, pre.getLevel());
                    }
                    after = sheet;
                }

                // Last sheet
                if (next != null) {
                    // The last sheet's range ends at the size of the workbook stream.
                    this.builder.addTypedRecord(after,
                            next.getIndex(), this.builder.getSource().getWorkbookSize(),
                            this.book.getSheetCount() - 1, next.getLevel());
                }
                // Listeners are refreshed only after the whole run of sheet names is read.
                this.builder.getFormatWriter().notifyWorkbook(this.book);
                this.book.getListeners().onRefresh();
                addElapsed(input);
                break;

            case 0x00d3:

                input.nextRecord();
                this.book.getNameTable().setDirectoryRecord(new DirectoryRecord(input));

                // An optional 0x01ba record directly after the directory record becomes the
                // primary module.
                if (input.hasNextRecord() && input.peekSid() == 0x01ba) {
                    input.nextRecord();
                    this.book.getNameTable().setPrimaryModule(new VbaModule(input));
                }
                break;
            case 0x00fc:
                input.nextRecord();
                SharedStringsRecord pair = new SharedStringsRecord(input);
                this.book.queueEvents(pair.iterator(), pair.getUniqueCount());
                addElapsed(input);
                break;

            case 0x00d5: {

                List<BiffRecord> dataRecords = new ArrayList<BiffRecord>();
                while (input.hasNextRecord() && input.peekSid() == 0x00d5) {
                    input.nextRecord();
                    dataRecords.add(new ContinueRecord(input, input.getSid()));

                    // Before any 0x0864 record is seen, the inner loop takes every following
                    // record, even another 0x00d5, as a ContinueRecord, stopping only at 0x0160 or
                    // 0x0085. After a 0x0864 it also stops at the first record of any other type,
                    // which lets the outer loop start a new 0x00d5 group.
                    boolean hasExtendedMode = false;
                    while (input.hasNextRecord()) {
                        int nextType = input.peekSid();

                        if ((!hasExtendedMode || nextType == 0x0864)
                                && nextType!=0x0160 && nextType!=0x0085) {
                            input.nextRecord();
                            if (nextType!=0x0864) {
                                dataRecords.add(new
                                        ContinueRecord(input, input.getSid()));
                            } else {
                                dataRecords.add(new ExtendedRecord(input));
                                hasExtendedMode = true;
                            }
                        }
                        else
                            break;
                    }
                }
                // All collected records, in stream order, become the catalog in one call.
                this.book.getFontTable().setCatalog(dataRecords);
                break;
            }

            case 0x0031: {
                // This and the next three cases each read a run of one record type into the shared
                // format store, adding records in stream order.
                WorkbookStyles styles =
                        this.book.getFormatStore();

                while (input.hasNextRecord() && input.peekSid() == 0x0031) {
                    input.nextRecord();
                    ChartNode futureSheet = RecordCache2.fontRecordOf(input);
                    styles.addFont(futureSheet);
                }
                addElapsed(input);
                break;
            }

            case 0x041e: {
                WorkbookStyles styles =
                        this.book.getFormatStore();
                while (input.hasNextRecord() && input.peekSid() == 0x041e) {
                    input.nextRecord();
                    FormatInput model = RecordCache2.formatRecordOf(input);
                    styles.addFormat(model);
                }
                addElapsed(input);
                break;
            }

            case 0x00e0: {
                WorkbookStyles styles =
                        this.book.getFormatStore();
                while (input.hasNextRecord() && input.peekSid() == 0x00e0) {
                    input.nextRecord();
                    RecordStream bnd = RecordCache2.xfRecordOf(input);
                    styles.addXf(bnd);
                }
                addElapsed(input);
                break;
            }

            case 0x0293: {
                WorkbookStyles styles =
                        this.book.getFormatStore();
                while (input.hasNextRecord() && input.peekSid() == 0x0293) {
                    input.nextRecord();
                    BuiltinStyleNames styleRecord =
                            RecordCache2.styleRecordOf(input);
                    styles.addStyle(new StyleRef(styleRecord));
                }
                addElapsed(input);
                break;
            }

            case 0x00eb:
                input.nextRecord();
                DrawingRecord struct = new DrawingRecord(input);
                this.book.getHistory().add3(struct);
                addElapsed(input);

                break;

            case 0x0897:
                input.nextRecord();
                this.book.getNameTable().setProtectionInfo(new ProtectionInfo(input));
                break;

            default:
                // Unknown records are skipped whole without a progress report; their bytes count
                // in the next one.
                input.nextRecord();
                input.skipRest();
            }
        }
    }
}
