/*
 * Maps one code key to value; compareTo takes an Integer code, so lists sorted by key can be
 * binary searched.
 */
package unnamed;

public final class CharMapping implements Comparable
{
	public int key;
	public int value;

	public CharMapping(int codepoint, int unicode)
	{
		key = codepoint;
		value = unicode;
	}

	public final int compareTo(Object anyValue)
	{
		Integer iVal = (Integer)anyValue;
		return key - iVal;
	}

	public final String toString()
	{
		return String.format("<%04X> <%04X> ", key, value);
	}
}
