/*
 * Adds a colour criterion for one column: the format child (0 when absent) selects a position
 * whose width is the fill-style index, and the colour stored under that index goes to the writer.
 */
package unnamed;

public final class ColumnStyleHandler extends NoOpElementHandler
{
	private ColumnRuleWriter ruleWriter;
	private int columnIndex = 0;
	private ContextRegistry styleSource;
	
	public ColumnStyleHandler(ColumnRuleWriter ruleWriter, int columnIndex, ContextRegistry styleSource)
	{
		this.ruleWriter = ruleWriter;
		this.columnIndex = columnIndex;
		this.styleSource = styleSource;
	}
	
	public final void onElement(int id, XmlNode node)
	{
		XmlNode typeNode = node.getChild(4122);
		// A missing type child defaults to 1, which makes an end-style rule; any other value makes
		// a start-style rule.
		int ruleType = typeNode != null ? typeNode.toInt() : 1;
		XmlNode formatNode = node.getChild(4121);
		int formatIndex = formatNode != null ? formatNode.toInt() : 0;
		int styleIndex = styleSource.getPosition(formatIndex).getWidth();
		Color3 color = styleSource.getFillStyle(styleIndex);
		if(1 == ruleType)
			ruleWriter.addEndStyle(columnIndex, color);
		else
			ruleWriter.addStartStyle(columnIndex, color);
	}
}
