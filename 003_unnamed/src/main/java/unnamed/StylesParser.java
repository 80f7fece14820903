/*
 * Acts as the root listener for a styles document. onElement, onText and onEnd do nothing, and
 * onChild sends each known section tag to a delegate or parser, returning null for any other tag.
 * All parsers are built once in the constructor, share one Workbook2, style table and
 * ContextRegistry, and are reused for every element they receive. Each delegate picks the one
 * child tag of its section and hands it on. The registry's border, fill and font counts therefore
 * grow as sections are read, and cell format indexes depend on those counts.
 */
package unnamed;

// Parses the workbook styles part.
public final class StylesParser implements ElementListener {

    private Workbook2 book;
    private WorkbookStyles styleTable;

    private DefaultFlagParser defaultFlagParser;
    private FlaggedParser flaggedParser;
    private ShapeStyleWriter2 flagRecordParser;
    private FontDelegate fontDelegate;
    private FontParser fontParser;
    private FillDelegate fillDelegate;
    private FillParser fillParser;
    private FontNameDelegate fontNameDelegate;
    private FontNameMapParser fontNameParser;
    private BorderDelegate borderDelegate;
    private BorderParser borderParser;
    private CellFormatDelegate cellFormatDelegate;
    private CellFormatParser cellFormatParser;
    private SheetsParser sheetsParser;
    private DefinedNamesParser definedNamesParser;

    /**
     * The cell format parser makes its own fill and border parsers, its fill one in dxf mode, so
     * the ones here handle only the top-level fill and border sections.
     */
    public StylesParser(PresentationLoader3 loader, ContextRegistry builder) {
        this.book = loader.getBook();
        this.styleTable = book.getFormatStore();
        this.defaultFlagParser = new DefaultFlagParser();
        this.flaggedParser = new FlaggedParser();
        this.flagRecordParser = new ShapeStyleWriter2(this.book, builder);
        this.fontDelegate = new FontDelegate();
        // This font parser adds each font it reads to the style table and passes the font's index
        // to the builder; the one inside CellFormatParser has neither.
        this.fontParser = new FontParser(this.book, styleTable, builder);
        this.fillDelegate = new FillDelegate();
        this.fillParser = new FillParser(book, builder, false);
        this.fontNameDelegate = new FontNameDelegate();
        this.fontNameParser = new FontNameMapParser(book, builder);
        this.borderDelegate = new BorderDelegate();
        this.borderParser = new BorderParser(book, builder);
        this.cellFormatDelegate = new CellFormatDelegate();
        this.cellFormatParser = new CellFormatParser(book, builder);
        this.sheetsParser = new SheetsParser(book);
        this.definedNamesParser = new DefinedNamesParser(this.styleTable, builder);
    }

    public final void onElement(int i, XmlNode atts) {
    }

    public final void onText(String s) {
    }

    public final void onEnd(int i) {
    }

    public final ElementListener onChild(int i) {
        ElementListener el = null;

        switch (i) {
            case 5123:
                el = fontNameDelegate;
                break;
            case 5124:
                el = fontDelegate;
                break;
            case 5125:
                el = fillDelegate;
                break;
            case 5126:
                el = borderDelegate;
                break;
            case 5127:
                el = flaggedParser;
                break;
            case 5128:
                el = defaultFlagParser;
                break;
            case 5130:
                el = cellFormatDelegate;
                break;
            case 5132:
                el = sheetsParser;
                break;
            case 5129:
                el = definedNamesParser;
                break;
            default:
                el = null;
        }

        return el;
    }

    /**
     * Default records (section 5128) and flagged records (section 5127) share one
     * ShapeStyleWriter2. init sets the mode just before each record is handed over, so each record
     * is read with its own section's mode.
     */
    private final class DefaultFlagParser extends NoOpElementHandler {
        public final ElementListener onChild(int i) {
            ElementListener el = null;

            switch (i) {
                case 5162:
                    // false marks these records as the default ones, while FlaggedParser passes
                    // true.
                    flagRecordParser.init(false);
                    el = flagRecordParser;
                    break;
                default:
                    el = null;
            }

            return el;
        }
    }

    private final class FlaggedParser extends NoOpElementHandler {
        public final ElementListener onChild(int i) {
            ElementListener el = null;

            switch (i) {
                case 5162:
                    flagRecordParser.init(true);
                    el = flagRecordParser;
                    break;
                default:
                    el = null;
            }

            return el;
        }
    }

    /**
     * Passes 5147 fill elements to the shared FillParser built with dxf false, so a fill without a
     * pattern is stored as none.
     */
    private final class FillDelegate extends NoOpElementHandler {
        public final ElementListener onChild(int i) {
            ElementListener el = null;

            switch (i) {
                case 5147:
                    el = fillParser;
                    break;
                default:
                    el = null;
            }

            return el;
        }
    }

    private final class FontDelegate extends NoOpElementHandler {
        public final ElementListener onChild(int i) {
            ElementListener el = null;

            switch (i) {
                case 5146:
                    // A new TreeBuilder wraps the shared font parser for each font element.
                    el = TreeBuilder.create(fontParser);
                    break;
                default:
                    el = null;
            }

            return el;
        }
    }

    private final class FontNameDelegate extends NoOpElementHandler {
        public final ElementListener onChild(int i) {
            ElementListener el = null;

            switch (i) {
                case 5160:
                    el = fontNameParser;
                    break;
                default:
                    el = null;
            }

            return el;
        }
    }

    private final class BorderDelegate extends NoOpElementHandler {
        /**
         * Left empty, so the border section's own attributes are not read.
         */
        public final void onElement(int i, XmlNode atts) {
        }

        public final ElementListener onChild(int i) {
            ElementListener el = null;

            switch (i) {
                case 5141:
                    el = borderParser;
                    break;
                default:
                    el = null;
            }

            return el;
        }
    }

    /**
     * Every 4729 element goes to the same CellFormatParser, which clears its flags for each
     * element.
     */
    private final class CellFormatDelegate extends NoOpElementHandler {
        public final ElementListener onChild(int i) {
            ElementListener el = null;

            switch (i) {
                case 4729:
                    el = cellFormatParser;
                    break;
                default:
                    el = null;
            }

            return el;
        }
    }
}
