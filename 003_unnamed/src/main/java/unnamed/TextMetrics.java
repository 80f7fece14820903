/*
 * Estimates how many display rows a cell's text needs, counting a char below 0x100 as one unit and
 * others as two, with 8 units per row.
 */
package unnamed;

/*
 * 表格常用运算函数集合
 */
public final class TextMetrics
{
	/**
	 * 获取字符串行的高度
	 *
	 * @param str
	 *            需要计算的字符串
	 *
	 * @return 高度
	 */
	public static int rowHeight(String str)
	{
		if (str == null || str.length() == 0)
			return 0;
		int total = 0, delta = 0, len = str.length();
		boolean multiLine = false;
		for (int i = 0; i < len; i++)
		{
			char c = str.charAt(i);
			if (c == '\r')
			{
				total += (delta + 7) / 8;
				if (i + 1 < len && str.charAt(i + 1) == '\n')
				{
					delta = 0;
					multiLine = true;
					// 向前行进一个字符
					i += 1;
				}
				else
				{
					delta = 0;
					multiLine = true;
				}
			}
			else
			// 兼容标准的字符串
			if (c == '\n')
			{
				// "abcdefghij\nxy" counts 10 units, (10 + 7) / 8 = 2 rows, then 2 units for 1 more
				// row, total 3.
				total += (delta + 7) / 8;
				delta = 0;
				multiLine = true;
			}
			else
			{
				// 位于8字符边界处的空格不计宽度
				if ((c != ' ' && c != '　') || delta % 8 != 0)
				{
					if (c < 0x100)
					{
						delta++;
					}
					else
					{
						delta += 2;
					}
				}
			}
		}
		// Text without any line break always counts as 1 row, however wide.
		if (multiLine)
		{
			if (delta > 0)
				total += (delta + 7) / 8;
		}
		else
		{
			total = 1;
		}
		return total;
	}
}
