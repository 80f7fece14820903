/*
 * Recycles Object arrays by length so lists can reuse them instead of allocating. release clears
 * an array and files it in bucket length/bucketSize - 1, keeping at most maxPerBucket arrays per
 * bucket. obtain takes the last array from the first non-empty bucket at or above the bucket a
 * requested length maps to, or else allocates a new array rounded up to a multiple of bucketSize.
 * Each bucket list sits behind a SoftReference, so the collector may drop a whole bucket; release
 * rebuilds it the next time it is needed.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ArrayPool {

	/**
	 * 32 buckets of 8 give maxCapacity 256; released arrays of length 8 to 263 are kept, and any
	 * other length is dropped.
	 */
	public static final ArrayPool shared = new ArrayPool(32, 8, 50);

	private final int bucketCount;
	private final int bucketSize;
	private final int maxPerBucket;

	private final SoftReference<List<Object[]>>[] buckets;

	public final int maxCapacity;

	private ArrayPool(int bucketCount, int bucketSize, int maxPerBucket) {
		assert bucketCount > 0 && bucketSize > 0;
		this.bucketCount = bucketCount;
		this.bucketSize = bucketSize;
		this.maxCapacity = this.bucketCount * this.bucketSize;
		this.maxPerBucket = maxPerBucket;
		this.buckets = new SoftReference[this.bucketCount];
	}

	public final void release(Object[] array) {
		if (array == null) {
			return;
		}
		int bucket = array.length / bucketSize - 1;
		if (bucket < 0 || bucket >= bucketCount) {
			return;
		}
		// for safety, but not sure if it is worth it
		Arrays.fill(array, null);
		synchronized (buckets) {
			SoftReference<List<Object[]>> bucketRef = buckets[bucket];
			List<Object[]> bucket2 = null;
			if (bucketRef != null) {
				bucket2 = bucketRef.get();
			}
			if (bucket2 == null) {
				bucket2 = new LinkedList<>();
				bucketRef = new SoftReference<>(bucket2);
				buckets[bucket] = bucketRef;
			}
			synchronized (bucket2) {
				if (bucket2.size() < maxPerBucket)
					bucket2.add(array);
			}
		}
	}

	@Override
	public String toString() {
		var b = new StringBuilder();
		var total = 0;
		for (int n = 0; n < bucketCount; ++n) {
			var ref = buckets[n];
			var entry = ref == null ? null : ref.get();
			if (entry == null) {
				b.append(0);
			} else {
				b.append(entry.size());
				total += entry.size() * (n + 1) * bucketSize;
			}
			b.append(", ");
		}
		b.append("total space ").append(total);
		return b.toString();
	}

	public final Object[] obtain(int minLength) {
		// Bucket k holds lengths (k+1)*8 to (k+1)*8+7, so starting the scan at (minLength-1)/8
		// guarantees a fit. For example, minLength 10 gives index 1, and a miss allocates an array
		// of length 16.
		var index = (minLength - 1) / bucketSize;
		for (int n = 0; index + n < bucketCount; ++n) {
			var bucketRef = buckets[index + n];
			if (bucketRef == null) {
				continue;
			}
			var bucket = bucketRef.get();
			if (bucket != null) {
				synchronized (bucket) {
					if (bucket.size() > 0) {
						return bucket.remove(bucket.size() - 1);
					}
				}
			}
		}

		return new Object[index * bucketSize + bucketSize];
	}

}
