/*
 * create makes new objects for a pool, and reset clears an object before the pool keeps it.
 */
package unnamed;

public abstract class PoolFactory<T> 
{
	public abstract void reset(T value);

	public abstract T create();
}
