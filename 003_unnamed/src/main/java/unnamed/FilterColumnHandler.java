/*
 * Adds one Top10Rule for its column from an element. The first flag is true unless its child reads
 * false, the second is true only when its child reads true, and the count defaults to 10.
 */
package unnamed;

public final class FilterColumnHandler extends NoOpElementHandler
{
	private ColumnRuleWriter ruleWriter;
	private int columnIndex = 0;
	
	public FilterColumnHandler(ColumnRuleWriter ruleWriter, int columnIndex)
	{
		this.ruleWriter = ruleWriter;
		this.columnIndex = columnIndex;
	}
	
	public final void onElement(int id, XmlNode node)
	{
		XmlNode showButtonNode = node.getChild(4118);
		boolean showButton = showButtonNode == null || showButtonNode.toBoolean();
		XmlNode showIconNode = node.getChild(4119);
		boolean showIcon = showIconNode != null && showIconNode.toBoolean();
		
		XmlNode countNode = node.getChild(4114);
		int topCount = countNode != null ? countNode.toInt() : 10;
		ruleWriter.addIconRule(columnIndex, showButton, showIcon, topCount);
	}
}
