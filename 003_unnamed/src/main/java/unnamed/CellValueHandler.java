package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个类用来处理XLSX文件中的单元格值，这些单元格可能包含字符串、公式、数字、
 * 错误值和布尔值等等。
 * 
 */
public final class CellValueHandler implements ElementListener {

	private TextHandler textHandler;	// <v>标签的处理器
	private InlineTextHandler inlineHandler;	// <is>标签的处理器
	private FormulaHandler formulaHandler;	// <f>标签的处理器
	private CellRecordWriter cellWriter;		// 用来向工作表中写单元格的数据
	private ContextRegistry styles;		// 用来存储样式
	
	private boolean skipFormula;			// 如果为true，则忽略公式
	
	private String text;		// 存储文本数据
	private String valueType;	// 存储当前单元的值的类型
	private Sheet workbook;		// 当前的工作表
	
	private int row;			// 单元格的行索引
	private int column;			// 单元格的列索引
	private int styleIndex;		// 单元格的样式
	private int maxStringIndex;	// 最大的字符串索引

	/** 构造函数
	 * 
	 * @param stamp 提供工作表、文档设置和样式
	 * @param formulaHandler 用来处理单元格中的公式
	 */
	public CellValueHandler(TiledImageLoader stamp, FormulaHandler formulaHandler) {
		workbook = stamp.getLayer();
		cellWriter = new CellRecordWriter(workbook);
		skipFormula = stamp.getDocument().isStreaming();
		

		textHandler = new TextHandler();
		inlineHandler = new InlineTextHandler();
		this.formulaHandler = formulaHandler;
		styles = stamp.getCallback();
		maxStringIndex = 0;
	}

	/** @return 目前遇到的最大字符串索引 */
	public final int getMaxStringIndex() {
		return maxStringIndex;
	}

	/** 从单元格引用（例如"B12"）中取出列的部分，并转换为列索引 */
	public static int columnFromRef(String attr) {
		int size = attr.length();
		int stopPos = 0;
		// The column is everything before the first digit, so "B12" gives "B". A reference without
		// digits uses the whole string.
		for (; stopPos < size && !Character.isDigit(attr.charAt(stopPos)); stopPos++)
			;

		String sc = attr.substring(0, stopPos);
		return CellAddress2.columnIndex(sc);
	}

	public final void init(int row) {
		this.row = row;
		this.column = -1;
	}

	@Override
	public final void onElement(int elemId, XmlNode attrs) {
		XmlNode attr;
		int col;

		// Get the column index
		attr = attrs.getChild(4151);
		// Without a reference the cell follows the previous one in the row.
		col = attr != null ? columnFromRef(attr.toString()) : this.column + 1;
		this.column = col;

		// Get the cell type.
		attr = attrs.getChild(4155);

		if (attr != null)
			valueType = attr.toString();
		else
			valueType = "";

		// If the cell has style
		attr = attrs.getChild(4153);

		if (attr != null) {
			styleIndex = attr.toInt();
			// The raw index is mapped through the styles. Cells without the attribute get 15.
			styleIndex = styles.getCount(styleIndex);
		} else
			styleIndex = 15;
			
		// Clear cell data.
		text = "";
	}

	@Override
	public final void onText(String text) {
		// Do nothing. The child handlers receive the text.
	}

	@Override
	public final void onEnd(int elemId) {
		boolean shared;
		double number;
		
		/* Write to the sheet */

		if (text.length() == 0)
			cellWriter.writeShort(row, column, styleIndex);

		else {
			// Cells are told apart by type length. Untyped text is tried as a number. Longer types
			// are written as strings, shared only at exactly three characters. One letter switches
			// on that letter.
			int typeLen = valueType.length();

			if (typeLen == 0) {
				// This should parse the string.
				try {
					 number = Double.parseDouble(text);
					 cellWriter.writeDouble(row, column,
							 styleIndex, number);
				}

				catch (java.lang.NumberFormatException parseExp) {
					cellWriter.writeString(row, column,
							 styleIndex, text, false);
				}

			} else if (typeLen > 1) {
				shared = typeLen == 3;
				 cellWriter.writeString(row, column,
						 styleIndex, text, shared);
			} else {

				switch (valueType.charAt(0)) {
				case 'n':
					 // Unlike the untyped case, text that is not a number throws here.
					 number = Double.parseDouble(text);
					 cellWriter.writeDouble(row, column,
							 styleIndex, number);
					break;

				case 's':
					int typeStr;
					/*
					 * If the type has 3 characters, the text itself is the
					 * string and is added to the string table.
					 */
					if (valueType.length() == 3) {
						typeStr = IdRegistry.stringRefOf(workbook.getSharedStrings().addString(text));
					}

					/* 
					 * Otherwise the text is the index of the string.
					 */
					else
						typeStr = Integer.parseInt(text);
					// The largest value written is kept for getMaxStringIndex.
					if (maxStringIndex < typeStr)
						maxStringIndex = typeStr;
					cellWriter.writeInt(row, column, styleIndex, typeStr);
					break;

				case 'b':
					boolean value = CellAddressUtil.parseBoolean(text);
					cellWriter.writeBoolean(row, column,
							styleIndex, value);
					break;

				case 'e':
					// Only the seven mapped texts are written as error codes. Any other is kept as text.
					Byte code = ErrorCodeParser.lookup(text);
					if (code != null)
						cellWriter.writeByte(row, column,
								styleIndex, code);
					else
						cellWriter.writeString(row, column,
								styleIndex, text, false);
					break;
				}
			}
		}
	}

	@Override
	public final ElementListener onChild(int elemId) {

		switch (elemId) {

		// v node
		case 4143:
			return textHandler;

		// f node, Formula, used only if not skipFormula
		case 4359:
			if (!skipFormula) {
				// The position is passed on before the formula handler gets its element, so its
				// entries record this cell.
				formulaHandler.setPosition(row, column);
				return formulaHandler;
			}
			return null;

		// If it is inline string
		case 4827:
			return inlineHandler;

		default:
			return null;
		}
	}
	
	
	/** 常量描述类
	 * 将文本中的错误代码信息映射到一个Byte值
	 * 
	 */
	public static final class ErrorCodeParser {
		private static Map<String, Byte> codeMap;

		public static byte parseErrorCode(String errorStr) {
			return lookup(errorStr);
		}

		private static synchronized Byte lookup(String errorStr) {
			
			if (codeMap == null) {
				codeMap = new HashMap<String, Byte>(8);
				codeMap.put("#NULL!", (byte) 0x0);
				codeMap.put("#DIV/0!", (byte) 0x07);
				codeMap.put("#VALUE!", (byte) 0x0F);
				codeMap.put("#REF!", (byte) 0x17);
				codeMap.put("#NAME?", (byte) 0x1D);
				codeMap.put("#NUM!", (byte) 0x24);
				codeMap.put("#N/A", (byte) 0x2A);
			}
			
			return codeMap.get(errorStr);
		}
	}
	
	/** 用来为<is>标签服务 */
	private final class InlineTextHandler extends NoOpElementHandler {
		private final RunTextHandler runTextHandler = new RunTextHandler();

		@Override
		public ElementListener onChild(int elemId) {
			// The text of every <t>, directly under <is> or inside an <r> run, is joined in order;
			// phonetic runs and run properties are skipped.
			switch (elemId) {
			case 4151:
				return this;
			case 4155:
				return runTextHandler;
			default:
				return null;
			}
		}
	}
	/** 用来为<is>中的<t>标签服务 */
	private final class RunTextHandler extends NoOpElementHandler {
		@Override
		public void onText(String runText) {
			CellValueHandler.this.text += runText;
		}
	}
	/** 用来为<v>标签服务 */
	private final class TextHandler extends NoOpElementHandler {
		@Override
		public void onText(String cellText) {
			CellValueHandler.this.text = cellText;
		}
	}
}
