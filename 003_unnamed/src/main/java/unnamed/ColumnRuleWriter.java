/*
 * Turns filter settings for one sheet column into criteria objects and appends them to the sheet
 * filter. Each method converts an absolute column number into an offset from the filter range's
 * first column. It throws IllegalArgumentException when that offset falls outside the range, and
 * only then builds a dynamic, colour, value-list, combined comparison or Top10Rule criterion.
 * Because of that check every stored offset lies between 0 and the column count minus one before
 * it is narrowed to short.
 */
package unnamed;

import java.util.List;

public final class ColumnRuleWriter
{
	private SheetFilter sheet;

	public ColumnRuleWriter(SheetFilter sheet)
	{
		this.sheet = sheet;
	}

	public final void addBoundedRule(int column, DynamicRule.DynamicType type,
			double value1, double value2)
	{
		// Example: for a range starting at column 3 and 5 columns wide, column 5 becomes offset 2,
		// while columns 2 and 8 throw.
		int col = column - sheet.getRange().getFirstColumn();
		if (col < 0 || col >= sheet.getRange().getColumnCount())
		{
			throw new IllegalArgumentException("col outof range");
		}
		// value1 and value2 are passed through in the order received; RangeRuleHandler passes max
		// first.
		DynamicRule rule = new DynamicRule((short)col, type, value1, value2);
		sheet.addCriteria(rule);
	}

	public final void addStartStyle(int column, Color3 color)
	{
		int col = column - sheet.getRange().getFirstColumn();
		if (col < 0 || col >= sheet.getRange().getColumnCount())
		{
			throw new IllegalArgumentException("col outof range");
		}
		// true marks the start-style form; addEndStyle builds the same rule with false.
		ColorRule rule = new ColorRule((short)col, true, color);
		sheet.addCriteria(rule);
	}

	public final void addListRule(int column, List<String> list, List<PeriodRule> list1)
	{
		int col = column - sheet.getRange().getFirstColumn();
		if (col < 0 || col >= sheet.getRange().getColumnCount())
		{
			throw new IllegalArgumentException("col out of range");
		}
		FilterRule rule = FilterRule.create((short)col, list, list1);
		sheet.addCriteria(rule);
	}

	public final void addEndStyle(int column, Color3 color)
	{
		int col = column - sheet.getRange().getFirstColumn();
		if (col < 0 || col >= sheet.getRange().getColumnCount())
		{
			throw new IllegalArgumentException("col outof range");
		}
		ColorRule rule = new ColorRule((short)col, false, color);
		sheet.addCriteria(rule);
	}

	public final void addCompareRule(int column, Criterion.Operator operator1,
			String value1, CombinedRule.Operator combine,
			Criterion.Operator operator2, String value2)
	{
		int col = column - sheet.getRange().getFirstColumn();
		if (col < 0 || col >= sheet.getRange().getColumnCount())
		{
			throw new IllegalArgumentException("col outof range");
		}
		// Both operands are parsed, each with its own operator, even when the second was never
		// read.
		Criterion criterion1 = Criterion.parse(operator1, value1);
		Criterion criterion2 = Criterion.parse(operator2, value2);
		CombinedRule rule = new CombinedRule((short)col, combine, criterion1, criterion2);
		sheet.addCriteria(rule);
	}

	public final void addIconRule(int column, boolean flag1, boolean flag2, int count)
	{
		int col = column - sheet.getRange().getFirstColumn();
		if (col < 0 || col >= sheet.getRange().getColumnCount())
		{
			throw new IllegalArgumentException("col outof range");
		}
		Top10Rule top10 = new Top10Rule((short)col, flag1, flag2, count);
		sheet.addCriteria(top10);
	}

}
