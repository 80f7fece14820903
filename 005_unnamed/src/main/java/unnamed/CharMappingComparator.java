/*
 * Orders char mappings by ascending key for binary search in CMap.
 */
package unnamed;

import java.util.Comparator;

final class CharMappingComparator implements Comparator<CharMapping>
{
	public final int compare(CharMapping m1, CharMapping m2)
	{
		return m1.key - m2.key;
	}
}
