/*
 * Parses a numeric series element into the configured SeriesRecord and sends each cell it contains
 * to the sink. configure must supply the record, sink and column first, and onElement clears the
 * compiled formula. Under the 20492 key, formula text is compiled into tokens, and the wrapped
 * cells are handled. Under the 20493 key, the series name and cells are read directly. Both cell
 * paths share the row and number fields, and each cell is emitted when it ends. onEnd stores the
 * tokens as the record's points and chooses the data format by whether a formula compiled.
 */
package unnamed;

public final class NumberSeriesParser extends NoOpElementHandler {
    private Sheet context;
    private SeriesFormulaHandler formulaContainerHandler;
    private SeriesWrapperHandler wrapperHandler;
    private SeriesColumnHandler columnHandler;
    private SeriesSheetNameHandler sheetNameHandler;
    private SeriesRecord sheet;
    private PresentationResources sink;
    private short row;
    private int column;
    private double number;
    private String formula;
    /**
     * Null unless a formula compiled during the current element.
     */
    private FormulaToken[] parsedRows;

    public NumberSeriesParser(Sheet context) {
        this.context = context;
        this.formulaContainerHandler = new SeriesFormulaHandler();
        this.wrapperHandler = new SeriesWrapperHandler();
        this.columnHandler = new SeriesColumnHandler();
        this.sheetNameHandler = new SeriesSheetNameHandler();
    }

    @Override
    public final void onElement(int key, XmlNode node) {
        this.parsedRows = null;
    }

    /**
     * Must be called before parsing; the short column is widened to int for the cell records.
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
        this.sheet.setPoints(this.parsedRows);
        // Format 1 means no formula compiled and 2 means one did; for example, a 20493 column
        // child alone gives 1. The type is always 3.
        if(this.parsedRows == null) {
            this.sheet.setDataFormat((byte) 1);
        } else {
            this.sheet.setDataFormat((byte)2);
        }

        this.sheet.setDataType((byte)3);
    }

    @Override
    public final ElementListener onChild(int key) {
        NoOpElementHandler handler;
        switch(key) {
            // Unknown keys return null, so only these two child kinds are handled.
            case 20492:
                handler = this.formulaContainerHandler;
                break;
            case 20493:
                handler = this.columnHandler;
                break;
            default:
                handler = null;
        }

        return handler;
    }

    final class SeriesWrapperHandler extends NoOpElementHandler {
        /**
         * This instance is separate from SeriesColumnHandler's, but both write the same outer row
         * and number fields.
         */
        private SeriesCellHandler cellHandler;

        public SeriesWrapperHandler() {
            this.cellHandler = new SeriesCellHandler();
        }

        @Override
        public final ElementListener onChild(int key) {
            SeriesCellHandler handler;
            switch(key) {
                case 20488:
                    handler = this.cellHandler;
                    break;
                default:
                    handler = null;
            }

            return handler;
        }
    }

    final class SeriesSheetNameHandler extends NoOpElementHandler {
        @Override
        public final void onText(String text) {
            // Each text callback replaces the series name, so the last text wins.
            sheet.seriesName = text;
        }
    }

    final class SeriesColumnHandler extends NoOpElementHandler {
        private SeriesCellHandler cellHandler;

        public SeriesColumnHandler() {
            this.cellHandler = new SeriesCellHandler();
        }

        @Override
        public final ElementListener onChild(int key) {
            NoOpElementHandler handler;
            switch(key) {
                case 20486:
                    handler = sheetNameHandler;
                    break;
                case 20488:
                    handler = this.cellHandler;
                    break;
                default:
                    handler = null;
            }

            return handler;
        }
    }

    final class SeriesNumberHandler extends NoOpElementHandler {
        @Override
        public final void onText(String text) {
            // Double.parseDouble throws NumberFormatException on non-numeric text, and nothing in
            // this class catches it.
            number = Double.parseDouble(text);
        }
    }

    final class SeriesCellHandler extends NoOpElementHandler {
        private SeriesNumberHandler numberHandler;

        public SeriesCellHandler() {
            this.numberHandler = new SeriesNumberHandler();
        }

        @Override
        public final void onElement(int key, XmlNode node) {
            XmlNode childNode = node.getChild(20485);
            if(childNode != null) {
                // Without a 20485 attribute, row keeps the previous cell's value, so two such
                // cells would be emitted with the same row.
                row = childNode.toShort();
            }
        }

        @Override
        public final void onEnd(int key) {
            // Every cell, whether under the formula or the column child, goes out through
            // addThemeRelation with 0 as the third argument.
            ErrorCellRecord cellRecord = new ErrorCellRecord(row, column, 0, number);
            sink.addThemeRelation(cellRecord);
        }

        @Override
        public final ElementListener onChild(int key) {
            SeriesNumberHandler handler;
            switch(key) {
                case 20484:
                    handler = this.numberHandler;
                    break;
                default:
                    handler = null;
            }

            return handler;
        }
    }

    final class SeriesFormulaTextHandler extends NoOpElementHandler {
        @Override
        public final void onText(String text) {
            formula = text;
            if(formula != null) {
                // Unlike a caught failure, any exception from compile here propagates out of
                // onText and leaves parsedRows unchanged.
                WorkbookView workbookView = new WorkbookView(context.getWorkbook());
                parsedRows = FormulaCompiler.compile(formula, workbookView, 7, context.getSheetIndex(), FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
            }
        }
    }

    final class SeriesFormulaHandler extends NoOpElementHandler {
        private SeriesFormulaTextHandler formulaTextHandler;

        public SeriesFormulaHandler() {
            this.formulaTextHandler = new SeriesFormulaTextHandler();
        }

        @Override
        public final void onElement(int key, XmlNode node) {
            // Clears the formula at the start of each container, so stale text from an earlier
            // container is not kept.
            formula = null;
        }

        @Override
        public final ElementListener onChild(int key) {
            NoOpElementHandler handler;
            switch(key) {
                case 20490:
                    handler = this.formulaTextHandler;
                    break;
                case 20491:
                    // Cells wrapped under the formula container go through the same cell handling
                    // as the 20493 column path.
                    handler = wrapperHandler;
                    break;
                default:
                    handler = null;
            }

            return handler;
        }
    }
}
