/*
 * Maps names to TitleRecord objects; a repeated name replaces the earlier record and an unknown
 * name returns null.
 */
package unnamed;

import java.util.HashMap;

public final class TitleIndex
{
	private HashMap<String, TitleRecord> entries = new HashMap<String, TitleRecord>();

	public final void putEntry(String nameIn, TitleRecord titleIn)
	{
		entries.put(nameIn, titleIn);
	}

	public final TitleRecord getEntry(String nameIn)
	{
		return entries.get(nameIn);
	}

}
