package unnamed;

import java.util.Comparator;

final class CharMappingComparator implements Comparator
{
	public final int compare(Object obj1, Object obj2)
	{
		CharMapping m1 = (CharMapping)obj1;
		CharMapping m2 = (CharMapping)obj2;
		return m1.key - m2.key;
	}
}
