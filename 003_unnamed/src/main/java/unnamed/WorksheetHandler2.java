/*
 * Dispatches the children of one worksheet element to handlers that fill the sheet taken from the
 * loader context. The constructor builds the stateful handlers once, and onChild reuses them.
 * FormatRangeHandler, SelectionContainer, PageSetupHandler, PrintOptionsHandler, SheetDataReader,
 * MarginHandler, NamedRangeHandler, CodeNameHandler and PrintOptionsReader are created anew for
 * each element. Inner classes share the outer fields: PageBreakHandler sets printedFlag, and
 * onChild passes it to SheetViewHandler.init when the view element arrives, so the result depends
 * on which element comes first.
 */
package unnamed;

import java.util.Map;

public final class WorksheetHandler2 implements ElementListener
{
    private TiledImageLoader context;
    private ColumnStyleHandler2 columnHandler;
    private RowDataHandler rowContext;
    private Sheet sheet;
    private OutlineLevelHandler outlineHandler;
    /**
     * Set by PageBreakHandler and read when the view element is routed; it stays false until a
     * page-break element has been handled.
     */
    private boolean printedFlag;
    /**
     * Holds the MergedRangeReader that onChild returns for child 4793.
     */
    private MergedRangeReader dataValidationHandler;
    /**
     * Holds the DataValidationReader that onChild returns for child 4794.
     */
    private DataValidationReader pageBreakHandler;
    /**
     * Holds the HyperlinkReader built with the hyperlinks map; it is reached only through
     * ValidationContainer, for 0x135b children.
     */
    private HyperlinkReader validationHandler;
    private ActiveCellHandler selectedHandler;
    private SheetViewHandler viewHandler;
    private ValidationContainer validationContainer;
    private PrintContainer printContainer;
    private SheetProtectionHandler protectionHandler;

    /**
     * The handlers that keep state across elements are built here against the same sheet, so
     * repeated children of one kind share them; hyperlinks goes only to the HyperlinkReader.
     */
    public WorksheetHandler2(TiledImageLoader context, Map<String, String> hyperlinks)
    {
        this.context = context;
        this.sheet = context.getLayer();
        printContainer = new PrintContainer();
        columnHandler = new ColumnStyleHandler2(context);
        viewHandler = new SheetViewHandler(this.sheet);
        this.protectionHandler = new SheetProtectionHandler(this.sheet);
        dataValidationHandler = new MergedRangeReader(this.sheet);
        validationContainer = new ValidationContainer();
        validationHandler = new HyperlinkReader(this.sheet, hyperlinks);
        pageBreakHandler = new DataValidationReader(this.sheet);
        selectedHandler = new ActiveCellHandler();
        outlineHandler =  new OutlineLevelHandler();
        printedFlag = false;
        rowContext = new RowDataHandler(context);
    }

    public final void onElement(int element, XmlNode idk)
    {
    }

    /**
     * Exposes the row handler so its formulas can be written to a sheet through writeTo once
     * parsing is done.
     */
    public final RowDataHandler getRowContext()
    {
        return rowContext;
    }

    public final int getRowCount()
    {
        // Delegates to rowContext, which reports its CellValueHandler's getMaxStringIndex.
        return rowContext.getRowCount();
    }

    public final void onText(String text)
    {
    }

    public final void onEnd(int end)
    {

    }

    /**
     * IDs here are decimal, and unknown ones get null. Reused handlers keep state between elements
     * with the same ID, while the others start fresh each time.
     */
    public final ElementListener onChild(int element)
    {
        ElementListener rv = null;
        switch (element)
        {
            case 4768:
                rv = printContainer;
                break;
            case 4601:
                rv = new FormatRangeHandler(sheet, context.getCallback());
                break;
            case 4770:
                // The view handler learns whether a page-break element was handled before it.
                viewHandler.init(printedFlag);
                rv = viewHandler;
                break;
            case 4772:
                rv = rowContext;
                break;
            case 4771:
                // The sheet is set on each use, before the shared column handler sees the element.
                columnHandler.setSheet(sheet);
                rv = columnHandler;
                break;
            case 4594:
                rv = selectedHandler;
                break;
            case 4769:
                rv = new SelectionContainer();
                break;
            case 4779:
                rv = new PageSetupHandler();
                break;
            case 4777:
                rv = new PrintOptionsHandler();
                break;
            case 4776:
                rv = new SheetDataReader(sheet, context);
                break;
            case 4778:
                rv = new MarginHandler();
                break;
            case 4791:
                rv = new NamedRangeHandler(sheet);
                break;
            case 4788:
                rv = new CodeNameHandler();
                break;
            case 4773:
                rv = protectionHandler;

                break;
            case 4780:
                rv = new PrintOptionsReader(sheet);
                break;
            case 4793:
                rv = dataValidationHandler;
                break;
            case 4794:
                rv = pageBreakHandler;
                break;
            case 4795:
                rv = validationContainer;
                break;
        }

        return rv;
    }

    /**
     * Copies one page-setup element into the sheet's PageSetup2; any absent attribute leaves its
     * setting unchanged.
     */
    private final class PageSetupHandler extends NoOpElementHandler
    {
        public final void onElement(int element, XmlNode node)
        {
            PageSetup2 setup = sheet.getLayoutCache().getPrintSetup();
            XmlNode child = node.getChild(0x137c);
            // Only "landscape", in any letter case, changes the orientation; other values leave it
            // as it was.
            if (child != null && child.toString().equalsIgnoreCase("landscape"))
            {
                setup.setPortrait(false);
            }

            child = node.getChild(0x1375);
            if (child != null)
            {
                setup.setPaperSize((short) child.toShort());
            }

            child = node.getChild(0x1379);
            if (child != null)
            {
                setup.setFitWidth((short) child.toShort());
            }

            child = node.getChild(0x137a);
            if (child != null)
            {
                setup.setFitHeight((short) child.toShort());
            }

            child = node.getChild(0x137b);
            if (child != null)
            {
                setup.setOverThenDown(child.toString().equalsIgnoreCase("overThenDown"));
            }

            child = node.getChild(0x1337);
            if (child != null)
            {
                setup.setScale(child.toShort());
            }

            child = node.getChild(0x137e);
            if (child != null)
            {
                setup.setBlackAndWhite(child.toBoolean());
            }

            child = node.getChild(0x1385);
            if (child != null)
            {
                // Values outside 1 to 32767 become 1: 0 and 40000 both store 1, while 3 stores 3.
                // The first page number below follows the same rule.
                long copies = child.toLong();
                if (copies >= 1L && copies <= 32767L)
                {
                    setup.setCopies((short) copies);
                }
                else
                {
                    setup.setCopies((short) 1);
                }
            }

            child = node.getChild(0x1378);
            if (child != null)
            {
                long firstPage = child.toLong();
                if (firstPage >= 1L && firstPage <= 32767L)
                {
                    setup.setPageStart((short) firstPage);
                }
                else
                {
                    setup.setPageStart((short) 1);
                }
            }

            child = node.getChild(0x137f);
            if (child != null)
            {
                setup.setDraft(child.toBoolean());
            }

            child = node.getChild(0x1382);
            if (child != null)
            {
                setup.setErrorPrintMode(DisplayBlanksParser.displayBlanksCode(child.toString()));
            }

            child = node.getChild(0x1380);
            // Compared case-sensitively, unlike orientation: "asDisplayed" turns comment printing
            // on, "atEnd" also sets comments at end, and any other value changes neither.
            if (child != null)
            {
                String comments = child.toString();
                if (comments.equals("asDisplayed"))
                {
                    setup.setPrintCellComments(true);
                }
                else if (comments.equals("atEnd"))
                {
                    setup.setPrintCellComments(true);
                    setup.setCommentsAtEnd(true);
                }
            }

        }
    }

    /**
     * Header and footer margins go to the PageSetup2, while top, bottom, left and right margins go
     * to SheetSettings itself; each is read as a double, and only when present.
     */
    private final class MarginHandler extends NoOpElementHandler
    {
        public final void onElement(int element, XmlNode node)
        {
            SheetSettings settings = sheet.getLayoutCache();
            PageSetup2 setup = settings.getPrintSetup();
            XmlNode child = node.getChild(0x123e);
            if (child != null)
            {
                setup.setHeaderMargin(child.toDouble());
            }

            child = node.getChild(0x136f);
            if (child != null)
            {
                setup.setFooterMargin(child.toDouble());
            }

            child = node.getChild(0x1356);
            if (child != null)
            {
                settings.setBottomMargin(child.toDouble());
            }

            child = node.getChild(0x1016);
            if (child != null)
            {
                settings.setTopMargin(child.toDouble());
            }

            child = node.getChild(0x136e);
            if (child != null)
            {
                settings.setRightMargin(child.toDouble());
            }

            child = node.getChild(0x136d);
            if (child != null)
            {
                settings.setLeftMargin(child.toDouble());
            }

        }
    }

    /**
     * Splits its values like MarginHandler: active, visible, gridlines and headers go to
     * SheetSettings, and the two resolutions go to PageSetup2 as shorts.
     */
    private final class PrintOptionsHandler extends NoOpElementHandler
    {
        public final void onElement(int element, XmlNode node)
        {
            SheetSettings settings = sheet.getLayoutCache();
            PageSetup2 setup = settings.getPrintSetup();
            XmlNode child = node.getChild(0x1373);
            if (child != null)
            {
                settings.setActive(child.toBoolean());
            }

            child = node.getChild(0x1372);
            if (child != null)
            {
                settings.setVisible(child.toBoolean());
            }

            child = node.getChild(0x1383);
            if (child != null)
            {
                setup.setHorizontalResolution((short) child.toShort());
            }

            child = node.getChild(0x1384);
            if (child != null)
            {
                setup.setVerticalResolution((short) child.toShort());
            }

            child = node.getChild(0x1370);
            if (child != null)
            {
                settings.setPrintGridlines(child.toBoolean());
            }

            child = node.getChild(0x1371);
            if (child != null)
            {
                settings.setPrintHeaders(child.toBoolean());
            }

        }
    }

    /**
     * Passes the text of child 8193 to context.setSubPath; without that child the context is left
     * alone.
     */
    private final class CodeNameHandler extends NoOpElementHandler
    {
        public final void onElement(int element, XmlNode node)
        {
            XmlNode child = node.getChild(8193);
            if (child != null)
            {
                context.setSubPath(child.toString());
            }
        }
    }

    /**
     * Sets the sheet bounds from a reference, as a first row and column plus exclusive ends one
     * past the last.
     */
    private final class ActiveCellHandler extends NoOpElementHandler
    {
        public final void onElement(int element, XmlNode node)
        {
            XmlNode child = node.getChild(0x1004);
            if (child != null)
            {
                String ref = child.toString();
                int lastRow = 65535;
                int lastColumn = 255;
                CellRange3 range;
                if (ref.contains(":"))
                {
                    range = CellRange3.parse(child.toString());
                    // A range end beyond 65535 or 255 falls back to that limit: last row 70000
                    // gives lastRow 65535 and an end of 65536. The first row and column are passed
                    // unchecked.
                    if (range.getLastRow() <= 65535)
                    {
                        lastRow = range.getLastRow();
                    }

                    if (range.getLastColumn() <= 255)
                    {
                        lastColumn = range.getLastColumn();
                    }

                    sheet.setBounds(range.getFirstRow(), range.getFirstColumn(), lastRow + 1, lastColumn + 1);
                }
                else
                {
                    // A single cell gives bounds one row and one column wide, with no range check.
                    int row = CellAddressUtil.getRowIndex(ref);
                    int column = CellAddressUtil.getColumnIndex(ref);
                    sheet.setBounds(row, column, row + 1, column + 1);
                }

            }
        }
    }

    /**
     * Hands only 0x135b children to the shared HyperlinkReader; every other child gets null.
     */
    private final class ValidationContainer extends NoOpElementHandler
    {
        public final ElementListener onChild(int element)
        {
            ElementListener handler = null;
            if(element == 0x135b)
            {
                handler = validationHandler;
            }
            return handler;
        }
    }

    /**
     * Shared through outlineHandler. It passes the value of ColorCodes.readColor(node, 127) to
     * setTabSpacing, unless that value is 64, in which case the sheet is untouched.
     */
    private final class OutlineLevelHandler extends NoOpElementHandler
    {
        public final void onElement(int element, XmlNode node)
        {
            int color = ColorCodes.readColor(node, 127);
            if (color != 64)
            {
                sheet.setTabSpacing(color);
            }

        }
    }

    /**
     * Creates a new SelectionHandler for each 0x12e9 child, so its hasPane flag starts false for
     * every element.
     */
    private final class SelectionContainer extends NoOpElementHandler
    {
        public final ElementListener onChild(int id)
        {
            ElementListener handler = null;
            if(id == 0x12e9)
            {
                handler = new SelectionHandler(context);
            }
            return handler;
        }
    }

    /**
     * A true 0x1317 child sets fit width and fit height to 1; a false or absent child leaves both
     * as they were.
     */
    private final class PrintGridHandler extends NoOpElementHandler
    {
        public final void onElement(int element, XmlNode node)
        {
            PageSetup2 setup = sheet.getLayoutCache().getPrintSetup();
            XmlNode child = node.getChild(0x1317);
            boolean fit;
            if (child != null)
            {
                fit = child.toBoolean();
                if (fit)
                {
                    setup.setFitWidth((short) 1);
                    setup.setFitHeight((short) 1);
                }
            }

            node.getChild(0x1316);
        }
    }

    /**
     * Routes 0x12de to the shared OutlineLevelHandler, and builds a new PageBreakHandler for
     * 0x12df or a new PrintGridHandler for 0x12e0.
     */
    private final class PrintContainer extends NoOpElementHandler
    {
        public final ElementListener onChild(int element)
        {
            ElementListener handler = null;
            if (element == 0x12de)
            {
                handler = outlineHandler;
            }
            else if (element == 0x12df)
            {
                handler = new PageBreakHandler();
            }
            else if (element == 0x12e0)
            {
                handler = new PrintGridHandler();
            }

            return handler;
        }
    }

    /**
     * Marks printedFlag and replaces the sheet's ProtectionState with one whose summary flags come
     * from 0x1314 and 0x1315, each true when its child is absent. Because printedFlag is now set,
     * a later view element keeps this state rather than storing a fresh one.
     */
    private final class PageBreakHandler extends NoOpElementHandler
    {
        public final void onElement(int element, XmlNode node)
        {
            printedFlag = true;
            XmlNode child = node.getChild(0x1314);
            boolean summaryRight = true;
            boolean summaryBelow = true;

            if (child != null)
            {
                summaryBelow = child.toBoolean();
                if (!summaryBelow)
                {
                    summaryBelow = false;
                }
            }

            child = node.getChild(0x1315);
            if (child != null)
            {
                summaryRight = child.toBoolean();
                if (!summaryRight)
                {
                    summaryRight = false;
                }
            }

            Sheet targetSheet = sheet;
            ProtectionState outline = new ProtectionState();
            outline.setSummaryBelow(summaryBelow);
            outline.setSummaryRight(summaryRight);
            targetSheet.setProtectionState(outline);
        }
    }
}
