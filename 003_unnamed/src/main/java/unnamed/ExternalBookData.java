package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The link table of a workbook: the books that formulas refer to (this one, the add-in functions,
 * other workbooks with their names and cached cell values), the EXTERNSHEET entries that 3-D
 * references and external names point at, and the defined names (NAME records). In a BIFF
 * stream these are the SUPBOOK, EXTERNNAME, XCT, CRN, EXTERNSHEET and NAME records.
 */
public final class ExternalBookData {
    private static final int EXTERNSHEET = 0x17;

    private final List<ExternalBook> books = new ArrayList<ExternalBook>();
    /** EXTERNSHEET entries: book index, first and last sheet (-1 deleted, -2 the whole book). */
    private final List<int[]> externSheets = new ArrayList<int[]>();
    private final List<Table3d> tables = new ArrayList<Table3d>();

    /** The table of a new workbook: only the book itself, with its sheets. */
    public ExternalBookData(int sheetCount) {
        this.books.add(new ExternalBook(sheetCount));
    }

    /** Reads the link table records that follow in the stream. */
    public ExternalBookData(LittleEndianInput in) {
        ExternalBook book = null;
        SheetDataSet sheetData = null;
        while (in.hasNextRecord()) {
            int sid = in.peekSid();
            if (sid == BookReference.sid) {
                in.nextRecord();
                book = new ExternalBook(new BookReference(in), new ArrayList<SheetDataSet>());
                this.books.add(book);
            } else if (sid == ExternalNameRecord.sid && book != null) {
                in.nextRecord();
                book.names.add(new ExternalNameRecord(in));
            } else if (sid == SheetDataSet.sid && book != null) {
                in.nextRecord();
                in.readShort();
                sheetData = new SheetDataSet(in.readUShort(), new ArrayList<SheetRow>());
                book.sheetDataSets.add(sheetData);
            } else if (sid == SheetRow.sid && sheetData != null) {
                in.nextRecord();
                sheetData.rows.add(new SheetRow(in));
            } else if (sid == EXTERNSHEET) {
                in.nextRecord();
                int count = in.readUShort();
                for (int i = 0; i < count; i++) {
                    this.externSheets.add(new int[] {in.readUShort(), in.readShort(), in.readShort()});
                }
            } else if (sid == Table3d.sid) {
                in.nextRecord();
                this.tables.add(new Table3d(in));
            } else {
                break;
            }
        }
    }

    public final List<ExternalBook> getBooks() {
        return this.books;
    }

    /**
     * The books of a workbook read from a package: the linked workbooks in the order formulas
     * number them, then this workbook. A link without a part becomes a book without a file name.
     * Entries of this workbook made before keep pointing at it.
     */
    public final void setExternalBooks(ExternalBook[] books) {
        int oldInternal = internalBookIndex();
        this.books.clear();
        for (ExternalBook book : books) {
            this.books.add(book != null ? book
                    : new ExternalBook(BookReference.create("", new String[0]), new ArrayList<SheetDataSet>()));
        }
        int newInternal = internalBookIndex();
        for (int[] entry : this.externSheets) {
            if (entry[0] == oldInternal) {
                entry[0] = newInternal;
            }
        }
    }

    /** The linked workbook with that file name (or a file name ending in it). */
    public final ExternalBook lookupBook(String name) {
        for (ExternalBook book : this.books) {
            String url = book.info.getURL();
            if (book.info.isAvailable() && url != null && (url.equalsIgnoreCase(name)
                    || url.toLowerCase().endsWith("\\" + name.toLowerCase())
                    || url.toLowerCase().endsWith("/" + name.toLowerCase()))) {
                return book;
            }
        }
        throw new IllegalArgumentException("no linked workbook " + name);
    }

    public final int getTableCount() {
        return this.tables.size();
    }

    public final Table3d getTable(int index) {
        return this.tables.get(index);
    }

    public final void addTable(Table3d table) {
        this.tables.add(table);
    }

    /** The built-in name of that type for the one-based sheet index, or null. */
    public final Table3d getBuiltinName(byte type, int sheetIndex) {
        for (Table3d table : this.tables) {
            if (table.isBuiltin() && table.getBuiltinType() == type && table.getSheetIndex() == sheetIndex) {
                return table;
            }
        }
        return null;
    }

    public final Table3d addBuiltinName(byte type, int sheetIndex) {
        Table3d table = new Table3d(type, sheetIndex);
        this.tables.add(table);
        return table;
    }

    public final void removeBuiltinName(byte type, int sheetIndex) {
        Table3d table = getBuiltinName(type, sheetIndex);
        if (table != null) {
            this.tables.remove(table);
        }
    }

    /**
     * The EXTERNSHEET index for a sheet of this workbook (-2 for the workbook itself); the entry is
     * added when there is none yet.
     */
    public final int getExternSheetIndex(int sheetIndex) {
        int book = internalBookIndex();
        if (book < 0) {
            book = this.books.size();
            this.books.add(new ExternalBook(sheetIndex + 1));
        }
        BookReference info = this.books.get(book).info;
        if (sheetIndex >= info.getSheetCount()) {
            info.setSheetCount(sheetIndex + 1);
        }
        return externSheetIndex(book, sheetIndex);
    }

    /** The sheet of this workbook an EXTERNSHEET entry starts at; -1 for another book. */
    public final int toSheetIndex(int externSheetIndex) {
        int[] entry = this.externSheets.get(externSheetIndex);
        return this.books.get(entry[0]).info.isInternal() ? entry[1] : -1;
    }

    /** True when the EXTERNSHEET entry points at the book of the add-in functions. */
    public final boolean isSheetHidden(int externSheetIndex) {
        return this.books.get(this.externSheets.get(externSheetIndex)[0]).info.isAddIn();
    }

    /**
     * The file name, first and last sheet name of an EXTERNSHEET entry into another workbook; null
     * for this workbook and the add-in functions.
     */
    public final String[] getBookAndSheet(int externSheetIndex) {
        int[] entry = this.externSheets.get(externSheetIndex);
        BookReference info = this.books.get(entry[0]).info;
        if (!info.isAvailable()) {
            return null;
        }
        String[] names = info.getSheetNames();
        return new String[] {info.getURL(), sheetName(names, entry[1]), sheetName(names, entry[2])};
    }

    private static String sheetName(String[] names, int index) {
        return index >= 0 && index < names.length ? names[index] : null;
    }

    /** The text of a name reached through an EXTERNSHEET entry (the zero-based name index). */
    public final String getRefText(int externSheetIndex, int nameIndex) {
        ExternalBook book = this.books.get(this.externSheets.get(externSheetIndex)[0]);
        return book.info.isInternal() ? this.tables.get(nameIndex).getName() : book.names.get(nameIndex).getText();
    }

    /** The sheet index an external name belongs to in its own workbook (0 for the whole book). */
    public final int getRefIndex(int externSheetIndex, int nameIndex) {
        return this.books.get(this.externSheets.get(externSheetIndex)[0]).names.get(nameIndex).getIndex();
    }

    /** The token of the add-in function of that name, or null when no add-in book has it. */
    public final NameXToken getRefByName(String name) {
        for (int book = 0; book < this.books.size(); book++) {
            ExternalBook external = this.books.get(book);
            if (external.info.isAddIn()) {
                int index = external.getNameIndex(name);
                if (index >= 0) {
                    return new NameXToken(externSheetIndex(book, -2), index);
                }
            }
        }
        return null;
    }

    /** The EXTERNSHEET index of a sheet of another workbook; -1 when the book or sheet is unknown. */
    public final int findExternalSheet(String bookName, String sheetName) {
        for (int book = 0; book < this.books.size(); book++) {
            BookReference info = this.books.get(book).info;
            if (info.isAvailable() && info.getURL() != null && info.getURL().equalsIgnoreCase(bookName)) {
                return externalSheetOf(book, sheetName);
            }
        }
        return -1;
    }

    /**
     * The EXTERNSHEET index of a sheet of the linked workbook with that (one-based) number; -1 when
     * the sheet is unknown.
     */
    public final int findExternalIndex(int externalRef, String sheetName) {
        return externalSheetOf(externalRef - 1, sheetName);
    }

    private int externalSheetOf(int book, String sheetName) {
        String[] names = this.books.get(book).info.getSheetNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(sheetName)) {
                return externSheetIndex(book, i);
            }
        }
        return -1;
    }

    /**
     * A name token as a formula moved to another sheet must read it: a name of the source sheet
     * becomes the name of the same text of that sheet, else of the workbook. The same token comes
     * back when nothing changes.
     */
    public final FormulaToken resolveLink(NameRefToken ref, int sheetIndex) {
        Table3d table = this.tables.get(ref.getIndex());
        if (table.getSheetIndex() == 0 || table.getSheetIndex() == sheetIndex + 1) {
            return ref;
        }
        int global = -1;
        for (int i = 0; i < this.tables.size(); i++) {
            Table3d other = this.tables.get(i);
            if (other.getName().equalsIgnoreCase(table.getName())) {
                if (other.getSheetIndex() == sheetIndex + 1) {
                    return new NameRefToken(i);
                }
                if (other.getSheetIndex() == 0 && global < 0) {
                    global = i;
                }
            }
        }
        return global < 0 ? ref : new NameRefToken(global);
    }

    /**
     * A sheet of this workbook is gone: entries on it are deleted, later sheets move down, and
     * the names of the sheet are dropped.
     */
    public final void removeSheet(int sheetIndex) {
        int book = internalBookIndex();
        if (book >= 0) {
            BookReference info = this.books.get(book).info;
            info.setSheetCount(Math.max(0, info.getSheetCount() - 1));
            for (int[] entry : this.externSheets) {
                if (entry[0] != book || entry[1] < 0) {
                    continue;
                }
                if (entry[1] == sheetIndex && entry[2] == sheetIndex) {
                    entry[1] = -1;
                    entry[2] = -1;
                    continue;
                }
                if (entry[1] > sheetIndex) {
                    entry[1]--;
                }
                if (entry[2] >= sheetIndex) {
                    entry[2]--;
                }
            }
        }
        for (int i = this.tables.size() - 1; i >= 0; i--) {
            Table3d table = this.tables.get(i);
            if (table.getSheetIndex() == sheetIndex + 1) {
                this.tables.remove(i);
            } else if (table.getSheetIndex() > sheetIndex + 1) {
                table.setSheetIndex(table.getSheetIndex() - 1);
            }
        }
    }

    /** The number of sheets of this workbook, as its SUPBOOK record gives it. */
    public final void setSheetCount(int sheetCount) {
        int book = internalBookIndex();
        if (book >= 0) {
            this.books.get(book).info.setSheetCount(sheetCount);
        }
    }

    /**
     * Writes the books and the EXTERNSHEET record when formulas refer to sheets through it, then
     * the names.
     */
    public final void writeTo(SeekableRecordOutput out) {
        if (!this.externSheets.isEmpty()) {
            for (ExternalBook book : this.books) {
                book.writeTo(out);
            }
            out.writeShort(EXTERNSHEET);
            out.writeShort(2 + 6 * this.externSheets.size());
            out.writeShort(this.externSheets.size());
            for (int[] entry : this.externSheets) {
                out.writeShort(entry[0]);
                out.writeShort(entry[1]);
                out.writeShort(entry[2]);
            }
        }
        for (Table3d table : this.tables) {
            table.writeTo(out);
        }
    }

    private int internalBookIndex() {
        for (int i = 0; i < this.books.size(); i++) {
            if (this.books.get(i).info.isInternal()) {
                return i;
            }
        }
        return -1;
    }

    /** The entry for the sheet of the book, added when missing. */
    private int externSheetIndex(int book, int sheetIndex) {
        for (int i = 0; i < this.externSheets.size(); i++) {
            int[] entry = this.externSheets.get(i);
            if (entry[0] == book && entry[1] == sheetIndex && entry[2] == sheetIndex) {
                return i;
            }
        }
        this.externSheets.add(new int[] {book, sheetIndex, sheetIndex});
        return this.externSheets.size() - 1;
    }

    /**
     * A book formulas refer to: its SUPBOOK record, its names (EXTERNNAME) and, for another
     * workbook, the cell values cached from its sheets.
     */
    public static final class ExternalBook {
        final BookReference info;
        final List<ExternalNameRecord> names = new ArrayList<ExternalNameRecord>();
        final List<SheetDataSet> sheetDataSets;

        /** This workbook with its sheets. */
        public ExternalBook(int sheetCount) {
            this(BookReference.createInternal(sheetCount), new ArrayList<SheetDataSet>());
        }

        public ExternalBook(BookReference info, List<SheetDataSet> sheetDataSets) {
            this.info = info;
            this.sheetDataSets = new ArrayList<SheetDataSet>(sheetDataSets);
        }

        public final BookReference getInfo() {
            return this.info;
        }

        public final SheetDataSet[] getSheetDataSets() {
            return this.sheetDataSets.toArray(new SheetDataSet[this.sheetDataSets.size()]);
        }

        /** The cached values of a sheet of the book; none cached gives an empty set. */
        public final SheetDataSet getSheetData(int sheetIndex) {
            for (SheetDataSet set : this.sheetDataSets) {
                if (set.getSheetId() == sheetIndex) {
                    return set;
                }
            }
            return new SheetDataSet(sheetIndex, new ArrayList<SheetRow>());
        }

        public final ExternalNameRecord getNameRecord(int index) {
            return this.names.get(index);
        }

        /** The position of the name of that text (any case), -1 when the book has none. */
        public final int getNameIndex(String name) {
            for (int i = 0; i < this.names.size(); i++) {
                if (this.names.get(i).getText().equalsIgnoreCase(name)) {
                    return i;
                }
            }
            return -1;
        }

        final void writeTo(DataRecord out) {
            this.info.writeTo(out);
            for (ExternalNameRecord name : this.names) {
                name.writeTo(out);
            }
            for (SheetDataSet set : this.sheetDataSets) {
                set.writeTo(out);
                for (SheetRow row : set.rows) {
                    row.writeTo(out);
                }
            }
        }
    }

    /**
     * The XCT record (sid 0x59) and the rows after it: the cached cell values of one sheet of
     * another workbook, by the sheet's index in that book.
     */
    public static final class SheetDataSet extends BiffRecord {
        public static final short sid = 0x59;

        private final int sheetId;
        final List<SheetRow> rows;

        SheetDataSet(int sheetId, List<SheetRow> rows) {
            this.sheetId = sheetId;
            this.rows = rows;
        }

        /** The set of a sheet with a copy of the rows. */
        public static SheetDataSet create(int sheetId, List<SheetRow> rows) {
            return new SheetDataSet(sheetId, new ArrayList<SheetRow>(rows));
        }

        @Override
        public final short getSid() {
            return sid;
        }

        public final int getSheetId() {
            return this.sheetId;
        }

        public final List<SheetRow> getRows() {
            return this.rows;
        }

        @Override
        protected final int getDataSize() {
            return 4;
        }

        @Override
        protected final void writeData(DataRecord out) {
            out.writeShort(this.rows.size());
            out.writeShort(this.sheetId);
        }
    }
}
