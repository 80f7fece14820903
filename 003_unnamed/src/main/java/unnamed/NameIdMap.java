/*
 * Maps strings to int ids with a chained hash table whose bucket count is always a power of two.
 * put and get mask the hash to pick a bucket, then walk that bucket's chain, comparing cached
 * hashes before calling equals. put returns the previous value, or -1 when it adds a new key; get
 * returns -1 for an absent key. The table doubles once the entry count reaches the bucket count.
 */
package unnamed;

public final class NameIdMap
{
	private transient int count;
	private transient Entry[] buckets;

	public NameIdMap(int bits)
	{
		assert bits > 0;

		// With bits = 4 there are 16 buckets; because the size is a power of two, put and get can
		// mask with length - 1 instead of taking a remainder.
		buckets = new Entry[(int)Math.pow(2, bits)];
	}

	public final int put(String key, int value)
	{
		int oldValue;
		Entry[] table = buckets;

		int hash = key.hashCode();
		// Clearing the sign bit keeps the index non-negative; with 16 buckets, a hash of 37 lands
		// in bucket 5.
		int index = (hash & 0x7FFFFFFF) & (buckets.length - 1);

		for (Entry e = table[index] ; e != null ; e = e.next)
		{
			if (e.hash == hash && key.equals(e.key))
			{
				oldValue = e.value;
				e.value = value;
				return oldValue;
			}
		}

		// Growth happens only for a new key and before it is inserted: with 16 buckets, the 17th
		// distinct key doubles the table to 32.
		if (count >= buckets.length)
		{
			int oldLength = buckets.length;
			Entry oldTable[] = buckets;

			int newLength = oldLength * 2;
			Entry newTable[] = new Entry[newLength];

			while (oldLength-- > 0)
			{
				for (Entry e = oldTable[oldLength] ; e != null ; )
				{
					Entry dest = e;
					e = e.next;

					int index2 = (dest.hash & 0x7FFFFFFF) & (newLength - 1);
					dest.next = newTable[index2];
					newTable[index2] = dest;
				}
			}

			buckets = newTable;
			table = buckets;

			// The index has to be recomputed against the new length, or the entry would go into
			// the wrong bucket.
			index = (hash & 0x7FFFFFFF) & (buckets.length - 1);
		}

		table[index] = new Entry(hash, value, table[index]);
		table[index].key = key;
		count++;

		return -1;
	}

	public final int get(String key)
	{
		Entry[] table = buckets;

		int hash = key.hashCode();
		int index = (hash & 0x7FFFFFFF) & (buckets.length - 1);

		for (Entry e = table[index] ; e != null ; e = e.next)
		{
			if (e.hash == hash && key.equals(e.key))
			{
				return e.value;
			}
		}

		return -1;
	}

	private static final class Entry
	{
		/**
		 * Cached key hash, used for the cheap check before equals and for rehashing without
		 * calling hashCode again.
		 */
		int hash;
		int value;
		String key;

		Entry next;

		protected Entry(int hash, int value, Entry next)
		{
			this.hash = hash;
			this.value = value;
			this.next = next;
		}
	}
}
