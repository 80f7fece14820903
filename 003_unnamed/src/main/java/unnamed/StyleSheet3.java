/*
 * Assembles a workbook's style part. The constructor creates the border, fill, font, number
 * format, dxf and indexed-color tables, plus the two xf lists, which receive this style sheet and
 * the workbook. The getters hand these tables out, and writeStyleSheet writes them in one fixed
 * sequence into an XmlVisitor.
 */
package unnamed;

/**
 * 表示StyleSheet3
 */
public final class StyleSheet3 {
	/**
	 * 边框列表
	 */
	private BorderList borders;
	/**
	 * 表示cellXfs
	 */
	private CellStyleXfsList cellXfs;
	/**
	 * 表示cellStyles
	 */
	private CellXfsList cellStyles;
	/**
	 * 表示填充列表
	 */
	private FillList fills;
	/**
	 * 表示字体列表
	 */
	private FontTable fonts;
	/**
	 * 表示数字格式表
	 */
	private NumFmtTable numFmts;
	/**
	 * 表示dxfs
	 */
	private DxfsList colors;
	private IndexedColorsWriter tableStyles;
	/**
	 * 表示所依附的SharedStringTable
	 */
	private SharedStringTable workbook;

	public StyleSheet3(SharedStringTable workbook) {
		this.workbook = workbook;
		this.borders = new BorderList();
		this.cellXfs = new CellStyleXfsList(this, workbook);
		this.cellStyles = new CellXfsList(this, workbook);
		this.fills = new FillList();
		this.fonts = new FontTable();
		this.numFmts = new NumFmtTable(workbook);
		this.colors = new DxfsList();
		this.tableStyles = new IndexedColorsWriter(workbook);
	}

	/**
	 * 写StyleSheet3的函数
	 * @param xlsxWriter
	 */
	public final void writeStyleSheet(XmlVisitor xlsxWriter)
	{
	    // Both xf lists are rendered into separate StringSink buffers before the number format,
	    // font, fill and border tables are written, and their buffered output is attached only
	    // after those tables.
	    StringSink styleSheet_cellStylesStartTag = new StringSink();
		this.cellStyles.write(styleSheet_cellStylesStartTag);
	    StringSink styleSheet_cellXfsStartTag = new StringSink();
        this.cellXfs.write(styleSheet_cellXfsStartTag);
	    
        this.numFmts.writeNumFmts(xlsxWriter);
        this.fonts.writeFonts(xlsxWriter);
        this.fills.write(xlsxWriter);
        this.borders.write(xlsxWriter);
		// Attachment order is cellXfs then cellStyles, the reverse of the order in which they were
		// rendered.
		xlsxWriter.attachTo(styleSheet_cellXfsStartTag);
		xlsxWriter.attachTo(styleSheet_cellStylesStartTag);
        // CellStylesWriter receives the format store and the cellXfs list directly rather than a
        // buffer; dxfs and indexed colors follow it.
        CellStylesWriter.write(xlsxWriter, this.workbook.book.getFormatStore(), this.cellXfs);
		this.colors.write(xlsxWriter);
		this.tableStyles.write(xlsxWriter);
	}

	/**
	 * 获得dxfs
	 * @return dxfs
	 */
	public final DxfsList getColors()
	{
	    return (this.colors);
	}

	/**
	 * 获得边框列表
	 * @return 边框列表
	 */
	final BorderList getBorders()
	{
	    return (this.borders);
	}

	/**
    * 获得cellXfs列表
    * @return cellXfs列表
    */
	final CellStyleXfsList getCellXfs()
	{
	    return (this.cellXfs);
	}

	/**
    * 获得cellStyles列表
    * @return cellStyles列表
    */
	public final CellXfsList getCellStyles()
	{
	    return (this.cellStyles);
	}

	/**
	 * 获得填充列表
	 * @return 填充列表
	 */
	final FillList getFills()
	{
	    return (this.fills);
	}

	/**
	 * 获得字体表
	 * @return 字体表
	 */
	final FontTable getFonts()
	{
	    return (this.fonts);
	}

	/**
	 * 得到数字格式表
	 * @return 数字格式表
	 */
	final NumFmtTable getNumFmts()
	{
	    return (this.numFmts);
	}
}
