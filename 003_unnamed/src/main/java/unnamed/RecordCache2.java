/*
 * Each method follows one pattern. On its first call it builds its record with the constructor
 * that parses from the given LittleEndianInput and stores it in its own static field. On each
 * later call it runs readFrom on that stored object and returns the same reference. Which parse
 * path runs depends only on whether the field is still null, so a record's reading constructor and
 * its readFrom must read the input the same way. Methods share no state with each other, only with
 * later calls of themselves.
 */
package unnamed;

/**
 * Keeps one shared instance per record type and refills it from the stream on each call, which
 * avoids an allocation per record. An object returned here is overwritten by the next call of the
 * same method, so copy any value needed later. The fields are static and unsynchronized, so every
 * reader in the process shares them. Field and method names name the record that is parsed.
 */
public final class RecordCache2 {
    /**
     * Every field starts null and is assigned only by its own method below. Nothing here clears a
     * field, so once an object is built it stays for as long as the class is loaded.
     */
    private static BofRecord bofRecord = null;
    private static EndOfStreamRecord eofRecord = null;
    private static BlankRecord rowRecord = null;
    private static BoolCellRecord labelSstRecord = null;
    private static NumberRecord rkRecord = null;
    private static ChainNode formulaRecord = null;
    private static StringRecord stringRecord = null;
    private static RecordStream xfRecord = null;
    private static ChartNode fontRecord = null;
    private static FormatInput formatRecord = null;
    private static BuiltinStyleNames styleRecord = null;
    private static SheetNameRecord boundSheetRecord = null;
    private static MulNumberRecord mulRkRecord = null;
    private static MulRkRecord blankRecord = null;
    private static MulBlankRecord mulBlankRecord = null;
    private static ColumnInfoRecord columnInfoRecord = null;
    private static RecordType15 labelRecord = null;
    private static BoolErrRecord boolErrRecord = null;
    private static ErrorCellRecord numberRecord = null;

    /**
     * BuiltinStyleNames is also the record that WorkbookRecordWriter fills and writes for each
     * style, so styles are read and written through one class.
     */
    public static BuiltinStyleNames styleRecordOf(final LittleEndianInput in) {
        if (styleRecord == null) {
            styleRecord = new BuiltinStyleNames(in);
        } else {
            styleRecord.readFrom(in);
        }
        return styleRecord;
    }

    public static MulNumberRecord mulRkRecordOf(final LittleEndianInput in) {
        if (mulRkRecord == null) {
            mulRkRecord = new MulNumberRecord(in);
        } else {
            mulRkRecord.readFrom(in);
        }
        return mulRkRecord;
    }

    public static MulRkRecord blankRecordOf(final LittleEndianInput in) {
        if (blankRecord == null) {
            blankRecord = new MulRkRecord(in);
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

    public static RecordType15 labelRecordOf(final LittleEndianInput in) {
        if (labelRecord == null) {
            labelRecord = new RecordType15(in);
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

    public static ErrorCellRecord numberRecordOf(final LittleEndianInput in) {
        if (numberRecord == null) {
            numberRecord = new ErrorCellRecord(in);
        } else {
            numberRecord.readFrom(in);
        }
        return numberRecord;
    }

    /**
     * WorkbookRecordWriter writes the same BofRecord class with fixed setter values, so a header
     * read here has the fields that writer sets.
     */
    public static BofRecord bofRecordOf(final LittleEndianInput in) {
        if (bofRecord == null) {
            bofRecord = new BofRecord(in);
        } else {
            bofRecord.readFrom(in);
        }
        return bofRecord;
    }

    /**
     * The field and method named rowRecord hold and return a BlankRecord, and callers receive that
     * type.
     */
    public static BlankRecord rowRecordOf(final LittleEndianInput in) {
        if (rowRecord == null) {
            rowRecord = new BlankRecord(in);
        } else {
            rowRecord.readFrom(in);
        }
        return rowRecord;
    }

    public static BoolCellRecord labelSstRecordOf(final LittleEndianInput in) {
        if (labelSstRecord == null) {
            labelSstRecord = new BoolCellRecord(in);
        } else {
            labelSstRecord.readFrom(in);
        }
        return labelSstRecord;
    }

    public static NumberRecord rkRecordOf(final LittleEndianInput in) {
        if (rkRecord == null) {
            rkRecord = new NumberRecord(in);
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

    /**
     * The returned RecordStream is the type that writeFormatRecords reuses to write each entry
     * from WorkbookStyles.getXf. Here it is filled from the input instead.
     */
    public static RecordStream xfRecordOf(final LittleEndianInput in) {
        if (xfRecord == null) {
            xfRecord = new RecordStream(in);
        } else {
            xfRecord.readFrom(in);
        }
        return xfRecord;
    }

    /**
     * ChartNode is the record that writeFontRecords fills from each font before writing, so a font
     * read here comes back in that form.
     */
    public static ChartNode fontRecordOf(final LittleEndianInput in) {
        if (fontRecord == null) {
            fontRecord = new ChartNode(in);
        } else {
            fontRecord.readFrom(in);
        }
        return fontRecord;
    }

    /**
     * FormatInput is the record that writeNameRecords fills from each NumFormatRecord before
     * writing it.
     */
    public static FormatInput formatRecordOf(final LittleEndianInput in) {
        if (formatRecord == null) {
            formatRecord = new FormatInput(in);
        } else {
            formatRecord.readFrom(in);
        }
        return formatRecord;
    }

}
