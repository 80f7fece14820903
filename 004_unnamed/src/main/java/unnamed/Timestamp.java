/*
 * Creation and access times as longs, plus a copy that may refuse.
 */
package unnamed;

public interface Timestamp extends Cloneable {

	public long getAccessTime();

	public Timestamp copy() throws CloneNotSupportedException;

	public long getCreationTime();

}
