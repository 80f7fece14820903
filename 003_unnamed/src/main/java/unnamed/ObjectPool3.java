/*
 * Reuses objects. recycle resets an object through the factory and keeps it only while fewer than
 * 20 are pooled. obtain hands back the oldest pooled object, or creates a new one when the pool is
 * empty.
 */
package unnamed;

import java.util.LinkedList;

public class ObjectPool3<T>
{
	final LinkedList<T> items;
	final PoolFactory<T> factory;

	public ObjectPool3(PoolFactory<T> factory)
	{
		assert factory != null;

		this.items = new LinkedList<T>();
		this.factory = factory;
	}

	public final T recycle(T o)
	{
		assert o != null;

		if (o != null && items.size() < 20)
		{
			factory.reset(o);

			synchronized (items)
			{
				items.addLast(o);			
			}
		}

		return null;
	}

	public final T obtain()
	{
		T o = null;

		if (items.isEmpty() == false)
		{
			synchronized (items)
			{
				// This is checked again under the lock because another thread may have emptied the
				// list after the first check; in that case a new object is created.
				if (items.isEmpty() == false)
				{					
					return items.removeFirst();
				}
			}

			o = factory.create();
		}
		else
		{
			o = factory.create();
		}

		return o;
	}
}
