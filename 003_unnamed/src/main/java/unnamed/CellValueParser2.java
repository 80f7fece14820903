/*
 * Parses one cell-data element into the configured SeriesRecord and sends each cell it contains to
 * the sink as its own record. configure must supply the record, sink and column before parsing.
 * onElement resets the per-element flags. The top-level onChild picks a handler by key and sets
 * isNumeric and flagged, which the nested cell handlers read when each cell ends. Formula text is
 * compiled into tokens that onEnd stores as the record's points. The handlers share the row,
 * number and value fields, so each cell overwrites what the previous cell left.
 */
package unnamed;

public final class CellValueParser2 implements ElementListener {
    private Sheet context;
    private CellFormulaHandler formulaHandler;
    private CellValueHandler formulaWriterHandler;
    private CellWriterHandler cellWriterHandler;
    private CellSheetNameHandler sheetNameHandler;
    private CellFallbackHandler fallbackHandler;
    private CellRowHandler rowHandler;
    private SeriesRecord sheet;
    private PresentationResources sink;
    private short row;
    private int column;
    private double number;
    private String value;
    private String formula;
    /**
     * Null until a formula compiles; reset to null in onElement.
     */
    private FormulaToken[] parsedRows;
    /**
     * Chosen by the top-level child key; it decides whether cell text is parsed as a double and
     * which record type a cell becomes.
     */
    private boolean isNumeric;
    /**
     * Set only by a 20493 child; it makes onEnd finish with data format 1.
     */
    private boolean flagged;
    /**
     * Set when CellValueHandler ends, so onEnd keeps the format 0 that handler wrote.
     */
    private boolean valueWritten;

    public CellValueParser2(Sheet context) {
        this.context = context;
        // CellFormulaHandler's constructor also assigns rowHandler, so building it here is what
        // makes rowHandler non-null.
        this.formulaHandler = new CellFormulaHandler();
        this.formulaWriterHandler = new CellValueHandler();
        this.cellWriterHandler = new CellWriterHandler();
        this.sheetNameHandler = new CellSheetNameHandler();
        this.fallbackHandler = new CellFallbackHandler();
    }

    @Override
    public final void onElement(int key, XmlNode node) {
        this.parsedRows = null;
        this.valueWritten = false;
        this.flagged = false;
    }

    /**
     * Must run before parsing starts, because onEnd and the cell handlers write into this sheet
     * and sink.
     */
    public final void configure(SeriesRecord sheet, PresentationResources sink, short column) {
        this.sheet = sheet;
        this.sink = sink;
        this.column = column;
    }

    @Override
    public final void onText(String text) {
    }

    @Override
    public final void onEnd(int key) {
        // The data type is always 2. The format ends as 1 if flagged, else 0 if a 20500 value
        // child ended, else 2. Example: a 20492 child alone gives 2, a 20500 child gives 0, and a
        // 20493 child gives 1.
        this.sheet.setPoints(parsedRows);
        this.sheet.setDataType((byte)2);
        if(!valueWritten)
            this.sheet.setDataFormat((byte)2);

        if(flagged)
            this.sheet.setDataFormat((byte)1);
    }

    final class CellRowHandler extends NoOpElementHandler {
        @Override
        public final ElementListener onChild(int key) {
            CellWriterHandler handler;
            switch(key) {
                case 20488:
                    handler = cellWriterHandler;
                    break;
                default:
                    handler = null;
            }
            return handler;
        }
    }

    final class CellFallbackHandler extends NoOpElementHandler {
        @Override
        public final ElementListener onChild(int key) {
            NoOpElementHandler handler;
            switch(key) {
                case 20486:
                    handler = sheetNameHandler;
                    break;
                case 20488:
                    handler = cellWriterHandler;
                    break;
                default:
                    handler = null;
            }

            return handler;
        }
    }

    final class CellValueHandler extends NoOpElementHandler {
        @Override
        public final ElementListener onChild(int key) {
            NoOpElementHandler handler;
            switch(key) {
                case 20486:
                    handler = sheetNameHandler;
                    break;
                case 20488:
                    handler = cellWriterHandler;
                    break;
                default:
                    handler = null;
            }

            return handler;
        }

        @Override
        public final void onEnd(int key) {
            // Adds the last text seen by the text handler; under a 20500 child isNumeric is false,
            // so that text went into value.
            valueWritten = true;
            sheet.setDataFormat((byte)0);
            sheet.addLabel(value);
        }
    }

    final class CellSheetNameHandler extends NoOpElementHandler {
        @Override
        public final void onText(String text) {
            // Each text callback replaces the name, so the last text wins.
            sheet.seriesName = text;
        }
    }

    final class CellNumberOrTextHandler extends NoOpElementHandler {
        @Override
        public final void onText(String text) {
            // Double.parseDouble throws NumberFormatException for non-numeric text, and nothing
            // here catches it.
            if(isNumeric) {
                number = Double.parseDouble(text);
            } else {
                value = text;
            }
        }
    }

    final class CellWriterHandler extends NoOpElementHandler {
        private CellNumberOrTextHandler textHandler;

        public CellWriterHandler() {
            this.textHandler = new CellNumberOrTextHandler();
        }

        @Override
        public final void onElement(int key, XmlNode node) {
            // Without a 20485 attribute, row keeps the previous cell's value.
            XmlNode childNode = node.getChild(20485);
            if(childNode != null) {
                row = childNode.toShort();
            }
        }

        @Override
        public final void onEnd(int key) {
            if(isNumeric) {
                // Numbers go out as an ErrorCellRecord through addLayoutRelation. Text goes out as a
                // label record with XF index 0.
                ErrorCellRecord cellRecord = new ErrorCellRecord(row, column, 0, number);
                sink.addLayoutRelation(cellRecord);
            } else {
                RecordType15 record = new RecordType15();
                record.setColumn((short)column);
                record.setRow(row);
                record.setXfIndex((short)0);
                record.setValue(value);
                sink.addLayoutRelation(record);
            }
        }

        @Override
        public final ElementListener onChild(int key) {
            CellNumberOrTextHandler handler;
            switch(key) {
                case 20484:
                    handler = this.textHandler;
                    break;
                default:
                    handler = null;
            }

            return handler;
        }
    }

    final class CellFormulaTextHandler extends NoOpElementHandler {
        @Override
        public final void onText(String text) {
            formula = text;
            // If compile throws, the stack trace is printed and parsedRows keeps its earlier
            // value, which is null since onElement unless an earlier formula compiled.
            if(formula != null) {
                try {
                    WorkbookView workbookView = new WorkbookView(context.getWorkbook());
                    parsedRows = FormulaCompiler.compile(formula, workbookView, 7, context.getSheetIndex(), FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final class CellFormulaHandler extends NoOpElementHandler {
        private CellFormulaTextHandler formulaTextHandler;

        public CellFormulaHandler() {
            this.formulaTextHandler = new CellFormulaTextHandler();
            // Assigns the outer parser's rowHandler; the formula handler routes 20494 children to
            // it.
            rowHandler = new CellRowHandler();
        }

        @Override
        public final void onElement(int key, XmlNode node) {
            // Clears the formula at the start of each formula container, so text from an earlier
            // container does not carry over.
            formula = null;
        }

        @Override
        public final ElementListener onChild(int key) {
            NoOpElementHandler handler;
            switch(key) {
                case 20490:
                    handler = this.formulaTextHandler;
                    break;
                case 20494:
                    handler = rowHandler;
                    break;
                default:
                    handler = null;
            }

            return handler;
        }
    }

    @Override
    public final ElementListener onChild(int key) {
        NoOpElementHandler handler;
        switch(key) {
            // 20492 and 20493 mark cells as numeric, and 20495 and 20500 mark them as text; 20493
            // also sets flagged and uses the fallback handler, and 20500 uses the value handler
            // that adds a label.
            case 20492:
                isNumeric = true;
                handler = this.formulaHandler;
                break;
            case 20493:
                isNumeric = true;
                flagged = true;
                handler = this.fallbackHandler;
                break;
            case 20495:
                isNumeric = false;
                handler = this.formulaHandler;
                break;
            case 20500:
                isNumeric = false;
                handler = this.formulaWriterHandler;
                break;
            default:
                handler = null;
        }

        return handler;
    }
}
