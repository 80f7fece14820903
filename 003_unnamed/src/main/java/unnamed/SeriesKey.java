/*
 * Plain holder of a name, a point, a boxed index that may be null, and a type byte.
 */
package unnamed;

public final class SeriesKey
{
	public String name;
	public Series point;
	public Short index;
	public byte keyType;
}
