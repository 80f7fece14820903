/*
 * Adds one dynamic rule for its column. The type text goes through DynamicType.valueOf, so an
 * absent type (empty text) or an unknown one throws IllegalArgumentException. Missing bounds
 * default to -1.
 */
package unnamed;

public final class RangeRuleHandler extends NoOpElementHandler
{
	private int columnIndex = 0;
	private ColumnRuleWriter ruleWriter;

	public RangeRuleHandler(ColumnRuleWriter ruleWriter, int columnIndex)
	{
		this.ruleWriter = ruleWriter;
		this.columnIndex = columnIndex;
	}

	public final void onElement(int id, XmlNode node)
	{
		
		XmlNode typeNode = node.getChild(4125);
		String type = typeNode != null ? typeNode.toString() : "";
		
		XmlNode minNode = node.getChild(4114);
		double min = minNode != null ? minNode.toDouble() : -1;
		
		XmlNode maxNode = node.getChild(4127);
		double max = maxNode != null ? maxNode.toDouble() : -1;
		// max is passed before min, so it lands in the writer's value1 slot.
		ruleWriter.addBoundedRule(columnIndex, DynamicRule.DynamicType.valueOf(type),
				max, min);
	}
}
