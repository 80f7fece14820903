package unnamed;

import java.util.ArrayList;

/**
 * Appends the 4114 child text of each element to the list given by setStrings; elements without
 * that child add nothing.
 */
final class StringListHandler extends NoOpElementHandler
{
	private ArrayList<String> strings;
	
	public final void setStrings(ArrayList<String> strings)
	{
		this.strings = strings;
	}
	
	public final void onElement(int id, XmlNode node)
	{
		XmlNode valueNode = node.getChild(4114);
		if(valueNode != null)
			strings.add(valueNode.toString());
	}
}
