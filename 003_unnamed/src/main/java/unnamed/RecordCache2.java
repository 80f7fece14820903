package unnamed;

/**
 * Keeps one shared instance per record type and refills it from the stream on each call, which
 * avoids an allocation per record. An object returned here is overwritten by the next call of the
 * same method, so copy any value needed later. The fields are static and unsynchronized, so every
 * reader in the process shares them. Field and method names name the record that is parsed.
 */
public final class RecordCache2 {
    private static BofRecord bofRecord = null;
    private static EndOfStreamRecord eofRecord = null;
    private static SheetRowRecord rowRecord = null;
    private static LabelSSTRecord labelSstRecord = null;
    private static RkRecord rkRecord = null;
    private static FormulaRecord formulaRecord = null;
    private static StringRecord stringRecord = null;
    private static ExtendedFormatRecord xfRecord = null;
    private static WorkbookFontRecord fontRecord = null;
    private static FormatRecord formatRecord = null;
    private static WorkbookStyleRecord styleRecord = null;
    private static SheetNameRecord boundSheetRecord = null;
    private static MulRkRecord mulRkRecord = null;
    private static BlankRecord blankRecord = null;
    private static MulBlankRecord mulBlankRecord = null;
    private static ColumnInfoRecord columnInfoRecord = null;
    private static LabelRecord labelRecord = null;
    private static BoolErrRecord boolErrRecord = null;
    private static NumberRecord numberRecord = null;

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
     * Returns the same MulRkRecord object every time, refilled from in.
     */
    public static MulRkRecord mulRkRecordOf(final LittleEndianInput in) {
        if (mulRkRecord == null) {
            mulRkRecord = new MulRkRecord(in);
        } else {
            mulRkRecord.readFrom(in);
        }
        return mulRkRecord;
    }

    public static BlankRecord blankRecordOf(final LittleEndianInput in) {
        if (blankRecord == null) {
            blankRecord = new BlankRecord(in);
        } else {
            blankRecord.readFrom(in);
        }
        return blankRecord;
    }

    public static MulBlankRecord mulBlankRecordOf(final LittleEndianInput in) {
        if (mulBlankRecord == null) {
            mulBlankRecord = new MulBlankRecord(in);
        } else {
            mulBlankRecord.readFrom(in);
        }
        return mulBlankRecord;
    }

    public static ColumnInfoRecord columnInfoRecordOf(final LittleEndianInput in) {
        if (columnInfoRecord == null) {
            columnInfoRecord = new ColumnInfoRecord(in);
        } else {
            columnInfoRecord.readFrom(in);
        }
        return columnInfoRecord;
    }

    public static LabelRecord labelRecordOf(final LittleEndianInput in) {
        if (labelRecord == null) {
            labelRecord = new LabelRecord(in);
        } else {
            labelRecord.readFrom(in);
        }
        return labelRecord;
    }

    public static BoolErrRecord boolErrRecordOf(final LittleEndianInput in) {
        if (boolErrRecord == null) {
            boolErrRecord = new BoolErrRecord(in);
        } else {
            boolErrRecord.readFrom(in);
        }
        return boolErrRecord;
    }

    public static NumberRecord numberRecordOf(final LittleEndianInput in) {
        if (numberRecord == null) {
            numberRecord = new NumberRecord(in);
        } else {
            numberRecord.readFrom(in);
        }
        return numberRecord;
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

    public static SheetRowRecord rowRecordOf(final LittleEndianInput in) {
        if (rowRecord == null) {
            rowRecord = new SheetRowRecord(in);
        } else {
            rowRecord.readFrom(in);
        }
        return rowRecord;
    }

    public static LabelSSTRecord labelSstRecordOf(final LittleEndianInput in) {
        if (labelSstRecord == null) {
            labelSstRecord = new LabelSSTRecord(in);
        } else {
            labelSstRecord.readFrom(in);
        }
        return labelSstRecord;
    }

    public static RkRecord rkRecordOf(final LittleEndianInput in) {
        if (rkRecord == null) {
            rkRecord = new RkRecord(in);
        } else {
            rkRecord.readFrom(in);
        }
        return rkRecord;
    }

    public static StringRecord stringRecordOf(final LittleEndianInput in) {
        if (stringRecord == null) {
            stringRecord = new StringRecord(in);
        } else {
            stringRecord.readFrom(in);
        }
        return stringRecord;
    }

    public static ExtendedFormatRecord xfRecordOf(final LittleEndianInput in) {
        if (xfRecord == null) {
            xfRecord = new ExtendedFormatRecord(in);
        } else {
            xfRecord.readFrom(in);
        }
        return xfRecord;
    }

    public static WorkbookFontRecord fontRecordOf(final LittleEndianInput in) {
        if (fontRecord == null) {
            fontRecord = new WorkbookFontRecord(in);
        } else {
            fontRecord.readFrom(in);
        }
        return fontRecord;
    }

    public static FormatRecord formatRecordOf(final LittleEndianInput in) {
        if (formatRecord == null) {
            formatRecord = new FormatRecord(in);
        } else {
            formatRecord.readFrom(in);
        }
        return formatRecord;
    }

}
