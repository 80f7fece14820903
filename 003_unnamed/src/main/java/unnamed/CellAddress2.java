/*
 * Converts between zero-based column and row indexes and A1-style text, parses cell and range
 * references with an optional sheet prefix, and checks sheet names. parseRange cuts the prefix,
 * splits on ':' and calls parseCellPosition for each side, which uses columnIndex on the letters;
 * columnLetters and rowNumber go the other way for toRangeString and formatCellRef. Parsed
 * references are limited to 256 columns and 65536 rows. columnLetters reuses one static
 * StringBuilder on every call.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 单元格地址相关操作
 *
 */
public final class CellAddress2
{
	/** 字母表 */
	private static String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/** 缓冲区 */
	private static StringBuilder columnBuffer = new StringBuilder(26);
	/** 单元格引用的格式 */
	private static final Pattern CELL_REF_PATTERN = Pattern.compile("[$]?[a-zA-Z]*[$]?[0-9]*");
	/** 单元格引用中的列字母部分 */
	private static final Pattern LETTERS_PATTERN = Pattern.compile("[a-zA-Z]+");
	/** 单元格引用中的行数字部分 */
	private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");

	/**
	 * 将单元格转换为区域引用的文本形式
	 *
	 * @param range
	 *            区域
	 * @return 区域
	 */
	static public String toRangeString(CellRange4 range)
	{
		StringBuilder buf = new StringBuilder();
		buf.append(columnLetters(range.topLeft.column));
		buf.append(rowNumber(range.topLeft.row));
		// Equal corners give a single cell such as "B3"; otherwise the form is "B3:D7".
		if (range.topLeft.row != range.bottomRight.row || range.topLeft.column != range.bottomRight.column)
		{
			buf.append(":");
			buf.append(columnLetters(range.bottomRight.column));
			buf.append(rowNumber(range.bottomRight.row));
		}
		return buf.toString();
	}

	/**
	 * 解析出名称的表索引
	 *
	 * @param workbook
	 *            工作簿
	 * @param string
	 *            名称
	 * @return -1无表名
	 */
	static public int resolveSheetIndex(Workbook2 workbook, String string)
	{
		// Only text before the last '!' names the sheet and surrounding apostrophes are removed,
		// so "'My Sheet'!A1" looks up "My Sheet"; text without '!' is looked up whole.
		int n = string.lastIndexOf("!");
		if (n >= 0)
		{
			if (n == 0)
				return -1;
			if (string.charAt(0) == '\'' && string.charAt(n - 1) == '\'')
			{
				string = string.substring(1, n - 1);
			}
			else
			{
				string = string.substring(0, n);
			}
		}
		return workbook.indexOfName(string);
	}
	
	/**
	 * 格式化引用
	 *
	 * @param lcol
	 *            列是否绝对引用
	 * @param row
	 *            行索引
	 * @param lrow
	 *            行是否绝对引用
	 * @param col
	 *            列索引
	 * @return 单元格引用
	 */
	static public String formatCellRef(boolean lcol, int row, boolean lrow, int col)
	{
		StringBuilder str = new StringBuilder();
		// formatCellRef(true, 4, false, 2) gives "$C5".
		if(lcol)
		{
			str.append('$');
		}
		str.append(CellAddress2.columnLetters(col));
		if(lrow)
		{
			str.append('$');
		}
		str.append(rowNumber(row));
		return str.toString();
	}

	/**
	 * 列索引转换为字符
	 *
	 * @param index
	 *            列索引
	 *
	 * @return "X"
	 */
	public static String columnLetters(int index)
	{
		columnBuffer.setLength(0);
		// Bijective base 26 built from the right: index 27 gives 'B' (27 % 26 = 1), then 27 / 26 -
		// 1 = 0 gives 'A', so "AB"; a negative index gives an empty string.
		while (index >= 0)
		{
			columnBuffer.insert(0, LETTERS.charAt(index % 26));
			index = index / 26 - 1;
		}
		return columnBuffer.toString();
	}

	/**
	 * 行索引转换为行号
	 *
	 * @param index
	 *            行索引
	 *
	 * @return "1"
	 */
	public static String rowNumber(int index)
	{
		return Integer.toString(index + 1);
	}

	/**
	 * 列字符转换为索引转换
	 *
	 * @param column
	 *            列字符
	 *
	 * @return 列索引
	 */
	public static int columnIndex(String column)
	{
		int index = -1;
		column = column.toUpperCase();
		int length = column.length();
		int total = 0;
		int weight = 0;

		// Reverse of columnLetters: for "AB", 'B' adds 2 and 'A' adds 1 * 26, total 28, index 27;
		// lowercase is accepted and an empty string gives -1.
		for (int i = length - 1; i >= 0; i--, weight++)
		{
			// Any char outside A-Z stops the parse with -1.
			int value = LETTERS.indexOf(column.charAt(i));
			if (value == -1)
			{
				// 字母超出允许的范围
				return index;
			}
			total += (value + 1) * Math.pow(26, weight);
		}
		index = total - 1;
		return index;
	}

	/**
	 * 判断名字是否为有效的工作表名
	 *
	 * @param name
	 *            名字
	 * @return true成功
	 */
	public static boolean isValidSheetName(String name)
	{
		boolean valid = false;
		// Valid means 1 to 31 chars, no apostrophe at either end, and none of the ASCII or
		// full-width chars in the literal below.
		if(name != null && name.length()!=0 && name.length()<=31)
		{
			if(name.charAt(0) != '\'')
			{
				if(name.charAt(name.length()-1) != '\'')
				{
					int length = name.length();
					valid = true;
					for(int i=0;i<length;i++)
					{
						if(":\\/?*[]：？［］：／？＊＼".indexOf(name.charAt(i))!= -1)
						{
							valid = false;
							break;
						}
					}
				}
			}
		}
		return valid;
	}

	/**
	 * 解析取范围
	 *
	 * @param ref
	 *            引用文本
	 *
	 * @return 范围
	 */
	public static CellRange4 parseRange(String ref)
	{
		CellRange4 range = null;
		int n = ref.lastIndexOf("!");
		range = new CellRange4();
		// The sheet prefix is cut only when '!' is neither the first nor the last char.
		if(n > 0 && n < ref.length() - 1)
		{
			ref = ref.substring(n+1, ref.length());
		}
		if (ref.length() == 0)
		{
			return null;
		}
		else
		{
			ref = NameUtil.toHalfWidth(ref).trim();
			int colonIndex = ref.indexOf(":");
			if (colonIndex != -1)
			{
				Position p = CellAddress2.parseCellPosition(ref.substring(0, colonIndex));
				if (p == null || p.column >= 256 || p.row >= 65536)
				{
					return null;
				}
				Position p1 = CellAddress2.parseCellPosition(ref.substring(colonIndex + 1));
				if (p1 == null || p1.column >= 256 || p1.row >= 65536)
				{
					return null;
				}
				// Both sides without row numbers mean whole columns, so "B:D" gives columns 1 to 3
				// and rows 0 to 65535; both without letters mean whole rows across columns 0 to
				// 255; a form such as "A:3" gives null.
				if(p.row == -1 && p1.row == -1)
				{
					// 整列
					range.topLeft.row = 0;
					range.bottomRight.row = 65535;
					range.topLeft.column = p.column;
					range.bottomRight.column = p1.column;
					range.normalize();
				}
				else if(p.column == -1 && p1.column == -1)
				{
					range.topLeft.row = p.row;
					range.bottomRight.row = p1.row;
					range.topLeft.column = 0;
					range.bottomRight.column = 255;
					range.normalize();
				}
				else if(p.row != -1 && p1.row != -1)
				{
					range.topLeft.row = p.row;
					range.bottomRight.row = p1.row;
					range.topLeft.column = p.column;
					range.bottomRight.column = p1.column;
					range.normalize();
				}
				else
					return null;
			}
			else
			{
				Position p = parseCellPosition(ref);
				if (p == null || p == null || p.column >= 256 || p.row >= 65536)
				{
					return null;
				}
				else if (p.column != -1 && p.row != -1)
				{
					if (p.row != -1)
						range.topLeft.row = range.bottomRight.row = p.row;
					else
					{
						range.topLeft.row = 0;
						range.bottomRight.row = 65535;
					}
					if (p.column != -1)
						range.topLeft.column = range.bottomRight.column = p.column;
					else
					{
						range.topLeft.column = 0;
						range.bottomRight.column = 255;
					}
				}
				else
					return null;
			}
			return range;
		}
	}

	private static Position parseCellPosition(String refString)
	{
		Position p = null;
		// The pattern allows '$' markers, so "$C$5" parses to column 2, row 4; a missing part
		// stays -1, e.g. "5" gives column -1, row 4.
		if (refString.length() == 0 || !CellAddress2.CELL_REF_PATTERN.matcher(refString).matches())
		{
			return p;
		}
		else
		{
			p = new Position(-1, -1);
			Matcher matcher = CellAddress2.LETTERS_PATTERN.matcher(refString);
			if (matcher.find())
			{
				p.column = CellAddress2.columnIndex(matcher.group());
			}
			matcher = CellAddress2.DIGITS_PATTERN.matcher(refString);
			if (matcher.find())
			{
				try
				{
					// A row number too large for int yields null instead of an exception.
					p.row = Integer.valueOf(matcher.group()).intValue() - 1;
				}
				catch (NumberFormatException ne)
				{
					// 行数字过大
					return null;
				}
			}
		}
		return p;
	}
}
