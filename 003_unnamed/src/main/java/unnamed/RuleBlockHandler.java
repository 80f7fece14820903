package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers a value-list filter for one column. String children go into one list through
 * StringListHandler and period children into another through RuleValueHandler; both lists are
 * owned here and lent to those handlers through their setters.
 */
public final class RuleBlockHandler extends NoOpElementHandler
{
	private StringListHandler operandsHandler;
	private RuleValueHandler itemsHandler;
	private ArrayList<String> strings;
	private List<PeriodRule> items;
	private ColumnRuleWriter ruleWriter;
	private int columnIndex = 0;
	private boolean addBlank;

	public RuleBlockHandler(ColumnRuleWriter ruleWriter, int columnIndex)
	{
		this.ruleWriter = ruleWriter;
		this.columnIndex = columnIndex;
		operandsHandler = new StringListHandler();
		itemsHandler = new RuleValueHandler();
		strings = new ArrayList<String>();
		items = new ArrayList<PeriodRule>();
		addBlank = false;
	}
	
	@Override
	public final void onElement(int id, XmlNode node)
	{
		XmlNode blankNode = node.getChild(4112);
		
		if(blankNode != null && blankNode.toBoolean())
		{
			addBlank = true;
		}
	}
	
	@Override
	public final void onEnd(int id)
	{
		// The empty string is appended once, at the end, after all string children, and the rule
		// is written even when both lists are empty.
		if(addBlank)
			strings.add("");
		ruleWriter.addListRule(columnIndex, strings, items);
	}
	
	@Override
	public final ElementListener onChild(int id)
	{
		ElementListener child = null;
		switch(id)
		{
		case 4110:
			operandsHandler.setStrings(strings);
			child = operandsHandler;
			break;
		case 4111:
			itemsHandler.setItems(items);
			child = itemsHandler;
			break;
		}
		return child;
	}
}
