package unnamed;

/**
 * Keeps one shared instance per record type and refills it from the stream on each call, which
 * avoids an allocation per record. An object returned here is overwritten by the next call of the
 * same method, so copy any value needed later. The fields are static and unsynchronized, so every
 * reader in the process shares them. Field and method names do not match the types held; only the
 * return type tells what is parsed.
 */
public final class RecordCache2 {
    private static BofRecord bofRecord = null;
    private static EndOfStreamRecord formatRecord = null;
    private static BlankRecord indexRecord = null;
    private static LabelSSTRecord codepageRecord = null;
    private static RkRecord dateWindowRecord = null;
    private static FormulaRecord fontRecord = null;
    private static StringRecord extSstRecord = null;
    private static ExtendedFormatRecord boundSheetRecord = null;
    private static WorkbookFontRecord externSheetRecord = null;
    private static FormatRecord nameRecord = null;
    private static WorkbookStyleRecord styleRecord = null;
    private static SheetNameRecord bookRecord = null;
    private static MulNumberRecord xfRecord = null;
    private static MulRkRecord dimensionRecord = null;
    private static MulBlankRecord sstRecord = null;
    private static ColumnInfoRecord rowRecord = null;
    private static LabelRecord windowRecord = null;
    private static BoolErrRecord blankRecord = null;
    private static NumberRecord hyperlinkRecord = null;

    /**
     * The first call parses through the constructor, later calls through readFrom. Either way the
     * record is consumed from in.
     */
    public static WorkbookStyleRecord styleRecordOf(final LittleEndianInput in) {
        if (styleRecord == null) {
            styleRecord = new WorkbookStyleRecord(in);
        } else {
            styleRecord.readFrom(in);
        }
        return styleRecord;
    }

    /**
     * Returns the same MulNumberRecord object every time, refilled from in.
     */
    public static MulNumberRecord xfRecordOf(final LittleEndianInput in) {
        if (xfRecord == null) {
            xfRecord = new MulNumberRecord(in);
        } else {
            xfRecord.readFrom(in);
        }
        return xfRecord;
    }

    public static MulRkRecord dimensionRecordOf(final LittleEndianInput in) {
        if (dimensionRecord == null) {
            dimensionRecord = new MulRkRecord(in);
        } else {
            dimensionRecord.readFrom(in);
        }
        return dimensionRecord;
    }

    public static MulBlankRecord sstRecordOf(final LittleEndianInput in) {
        if (sstRecord == null) {
            sstRecord = new MulBlankRecord(in);
        } else {
            sstRecord.readFrom(in);
        }
        return sstRecord;
    }

    public static ColumnInfoRecord rowRecordOf(final LittleEndianInput in) {
        if (rowRecord == null) {
            rowRecord = new ColumnInfoRecord(in);
        } else {
            rowRecord.readFrom(in);
        }
        return rowRecord;
    }

    public static LabelRecord windowRecordOf(final LittleEndianInput in) {
        if (windowRecord == null) {
            windowRecord = new LabelRecord(in);
        } else {
            windowRecord.readFrom(in);
        }
        return windowRecord;
    }

    public static BoolErrRecord blankRecordOf(final LittleEndianInput in) {
        if (blankRecord == null) {
            blankRecord = new BoolErrRecord(in);
        } else {
            blankRecord.readFrom(in);
        }
        return blankRecord;
    }

    public static NumberRecord hyperlinkRecordOf(final LittleEndianInput in) {
        if (hyperlinkRecord == null) {
            hyperlinkRecord = new NumberRecord(in);
        } else {
            hyperlinkRecord.readFrom(in);
        }
        return hyperlinkRecord;
    }

    /**
     * Returns the same BofRecord object every time, refilled from in. Values read from an earlier
     * call are lost.
     */
    public static BofRecord bofRecordOf(final LittleEndianInput in) {
        if (bofRecord == null) {
            bofRecord = new BofRecord(in);
        } else {
            bofRecord.readFrom(in);
        }
        return bofRecord;
    }

    public static BlankRecord indexRecordOf(final LittleEndianInput in) {
        if (indexRecord == null) {
            indexRecord = new BlankRecord(in);
        } else {
            indexRecord.readFrom(in);
        }
        return indexRecord;
    }

    public static LabelSSTRecord codepageRecordOf(final LittleEndianInput in) {
        if (codepageRecord == null) {
            codepageRecord = new LabelSSTRecord(in);
        } else {
            codepageRecord.readFrom(in);
        }
        return codepageRecord;
    }

    public static RkRecord dateWindowRecordOf(final LittleEndianInput in) {
        if (dateWindowRecord == null) {
            dateWindowRecord = new RkRecord(in);
        } else {
            dateWindowRecord.readFrom(in);
        }
        return dateWindowRecord;
    }

    public static StringRecord extSstRecordOf(final LittleEndianInput in) {
        if (extSstRecord == null) {
            extSstRecord = new StringRecord(in);
        } else {
            extSstRecord.readFrom(in);
        }
        return extSstRecord;
    }

    public static ExtendedFormatRecord boundSheetRecordOf(final LittleEndianInput in) {
        if (boundSheetRecord == null) {
            boundSheetRecord = new ExtendedFormatRecord(in);
        } else {
            boundSheetRecord.readFrom(in);
        }
        return boundSheetRecord;
    }

    public static WorkbookFontRecord externSheetRecordOf(final LittleEndianInput in) {
        if (externSheetRecord == null) {
            externSheetRecord = new WorkbookFontRecord(in);
        } else {
            externSheetRecord.readFrom(in);
        }
        return externSheetRecord;
    }

    public static FormatRecord nameRecordOf(final LittleEndianInput in) {
        if (nameRecord == null) {
            nameRecord = new FormatRecord(in);
        } else {
            nameRecord.readFrom(in);
        }
        return nameRecord;
    }

}
