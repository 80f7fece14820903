package unnamed;

import java.util.List;

/**
 * Turns one element into a PeriodRule appended to the list given by setItems, which must be called
 * before onElement. Each of the six numeric children defaults to -1 when absent. A type name that
 * matches no PeriodType makes valueOf throw IllegalArgumentException.
 */
final class RuleValueHandler extends NoOpElementHandler
{
	private List<PeriodRule> items;

	public final void setItems(List<PeriodRule> items)
	{
		this.items = items;
	}

	public final void onElement(int id, XmlNode node)
	{
		int val1 = -1;
		int val2 = -1;
		int val3 = -1;
		int val4 = -1;
		int val5 = -1;
		int val6 = -1;
		String periodName = "";
		XmlNode node1 = node.getChild(4136);
		val1 = node1 != null ? node1.toInt() : -1;

		XmlNode node2 = node.getChild(4137);
		val2 = node2 != null ? node2.toInt() : -1;
		XmlNode node3 = node.getChild(4138);
		val3 = node3 != null ? node3.toInt() : -1;
		XmlNode node4 = node.getChild(4139);
		val4 = node4 != null ? node4.toInt() : -1;
		XmlNode node5 = node.getChild(4140);
		val5 = node5 != null ? node5.toInt() : -1;
		XmlNode node6 = node.getChild(4141);
		val6 = node6 != null ? node6.toInt() : -1;

		XmlNode typeNode = node.getChild(4142);
		// The name is upper-cased for valueOf. An element without a type adds no rule.
		if (typeNode == null)
		{
			return;
		}
		periodName = typeNode.toString().toUpperCase();

		PeriodRule rule = new PeriodRule(PeriodRule.PeriodType.valueOf(periodName), val1,
				val2, val3, val4, val5, val6);
		items.add(rule);
	}
}
