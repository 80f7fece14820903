/*
 * Helpers for CSV fields quoted with QUOTE, where a doubled quote stands for one literal quote.
 * countQuotes measures runs of quotes; an odd run marks an opening or closing quote and an even
 * run is escaped text. isBalanced uses these runs with indexOfClosingQuote to tell whether a line
 * leaves a quoted field open, and unquote strips the outer quotes and halves escaped pairs.
 */
package unnamed;

import java.util.List;

/**
 * 引号相关操作
 *
 */
public final class CsvQuotes
{
	/** 单元格内容的引号 */
	public static char QUOTE = '"';

	/**
	 * 查找引用号
	 *
	 * @param text
	 *            输入文本
	 * @param pos
	 *            当前位置
	 *
	 * @return 位置，-1无含义
	 */
	private static int indexOfQuote(String text, int pos)
	{
		return text.indexOf(CsvQuotes.QUOTE, pos);
	}

	/**
	 * 统计连续出现的引号个数
	 *
	 * @param text
	 *            输入文本
	 * @param pos
	 *            第一个引号的位置
	 *
	 * @return 引号个数
	 */
	public static int countQuotes(String text, int pos)
	{
		int count = 0, len = text.length();
		for (int i = pos; i < len && text.charAt(i) == CsvQuotes.QUOTE; i++)
		{
			count++;
		}
		return count;
	}

	/**
	 * 判断引号是否平衡出现
	 *
	 * @param text
	 *            输入文本
	 * @param bl
	 *            true 以引号开始
	 * @param delimiters
	 *            分隔符
	 *
	 * @return true 引号平衡
	 */
	public static boolean isBalanced(String text, boolean bl, List<Character> delimiters)
	{
		// bl says whether the text starts inside a quoted field; an empty text keeps that state.
		boolean balance = true;
		if (text == null || text.length() == 0)
		{
			if (bl)
				balance = false;
		}
		else
		{
			int cur = 0;
			do
			{
				// Outside a field only an odd run at the start or right after a delimiter opens
				// one; e.g. a,"b with delimiter ',' opens at index 2, finds no closing quote and
				// returns false.
				if (!bl)
				{
					do
					{
						cur = indexOfQuote(text, cur);
						if (cur != -1)
						{
							boolean opening = false;
							char ahead;
							if (text.charAt(cur) == QUOTE && countQuotes(text, cur) % 2 == 1)
							{
								if (cur == 0)
								{
									opening = true;
								}
								else
								{
									ahead = text.charAt(cur - 1);
									for (char c : delimiters)
									{
										if (c == ahead)
										{
											opening = true;
											break;
										}
									}
								}
							}
							if (opening)
								break;
							cur += countQuotes(text, cur);
						}
						else
						{
							cur = -1;
							break;
						}
					}
					while (true);
				}
				else
				{
					cur = CsvQuotes.indexOfClosingQuote(text, cur);
				}
				if (cur != -1)
				{
					bl = !bl;
					cur += countQuotes(text, cur);
				}
			}
			while (cur != -1);
			if (bl)
				balance = false;
		}
		return balance;
	}

	/**
	 * 去掉带引号单元格的引号
	 *
	 * @param text
	 *            输入文本
	 * @return 去除引号后的内容
	 */
	public static String unquote(String text)
	{
		if (text == null || text.length() == 0)
			return text;
		// "a""b" becomes a"b: the doubled quote halves to one and the odd run at the end closes
		// the field, with anything after it kept as is.
		if (text.charAt(0) == CsvQuotes.QUOTE)
		{
			int n = CsvQuotes.countQuotes(text, 0);
			if (n % 2 != 0)
			{
				StringBuilder buf = new StringBuilder();
				if ((n - 1) / 2 > 0)
				{
					// 添加无用的开头引号
					buf.append(text.substring(0, (n - 1) / 2));
				}
				int len = text.length();
				for (int pos = n; pos < len;)
				{
					int p1 = CsvQuotes.indexOfQuote(text, pos);
					if (p1 == -1)
					{
						buf.append(text.substring(pos, len));
						break;
					}
					buf.append(text.substring(pos, p1));
					int n1 = CsvQuotes.countQuotes(text, p1);
					if (n1 % 2 == 0)
					{
						// 成对的引号转换为一个引号
						buf.append(text.substring(p1, p1 + n1 / 2));
					}
					else
					{
						// 添加无用的结尾引号
						buf.append(text.substring(p1, p1 + (n1 - 1) / 2));
						if (p1 + n1 < len)
							buf.append(text.substring(p1 + n1, len));
						break;
					}
					pos = p1 + n1;
				}
				text = buf.toString();
			}
			else
			{
				// An even leading run is an empty field or escaped quotes: "" gives an empty
				// string.
				text = text.substring(n - (n - 2) / 2);
			}
		}
		return text;
	}

	/**
	 * 查找下一个有效的引号
	 *
	 * @param text
	 *            输入文本
	 * @param begin
	 *            起始位置
	 *
	 * @return 引号位置
	 */
	public static int indexOfClosingQuote(String text, int begin)
	{
		int pos = 0;
		for (;;)
		{
			pos = CsvQuotes.indexOfQuote(text, begin);
			if (pos != -1)
			{
				// Even runs are escaped quotes and are stepped over; e.g. a""b" searched from 0
				// skips the pair at 1 and returns 4.
				if (CsvQuotes.countQuotes(text, pos) % 2 == 0)
				{
					begin = pos + CsvQuotes.countQuotes(text, pos);
					continue;
				}
			}
			else
			{
				pos = -1;
			}
			break;
		}
		return pos;
	}
}
