/*
 * allocate must run before any other call, because it creates the bucket array and the three
 * arrays indexed by key length. put appends each new key to the end of its hash bucket chain and
 * to the tail of the list for its key length. lookup leaves the bucket index in an IntRef, and put
 * reads it back through the shared scratchIndex. firstKey and nextKey walk one length list using a
 * cursor kept per length.
 */
package unnamed;

/**
 * Hash table from string keys to int values that also chains entries of the
 * same key length, so keys can be walked by length.
 */
public class StringIntTable {

  Entry[] cursors;
  Entry[] hashBuckets;
  Entry[] lengthHeads;
  Entry[] lengthTails;

  /**
   * Key lengths index the per-length arrays, so keys must be shorter than 51 characters.
   */
  static int maxKeyLength = 51;
  int bucketCount = 17;
  /**
   * A stored value of -1 equals notFound, so contains reports that key as absent and put would add
   * it again.
   */
  static int notFound = -1;

  /**
   * put relies on lookup leaving the bucket index here just before it links the new entry.
   */
  IntRef scratchIndex = new IntRef();

  final class Entry {
    int value;
    Entry nextOfLength;
    Entry nextInBucket;
    String key;

    /**
     * Two entries are equal only when key references (not string contents), values and both links
     * are identical.
     */
    @Override
    public final boolean equals(Object o) {
      boolean result;
      result =
          ((!(o instanceof StringIntTable.Entry)) || ((((StringIntTable.Entry) o).key != key)
                  || ((((StringIntTable.Entry) o).value != value)
                      || ((((StringIntTable.Entry) o).nextOfLength != nextOfLength)
                          || (((StringIntTable.Entry) o).nextInBucket
                                != nextInBucket))))) ? false : true;
      return result;
    }
  }

  // Stores the bucket index of key in ref and returns its value, or notFound.
  private int lookup(String key, IntRef ref) {
    int result;
    StringIntTable.Entry entry;
    assert bucketCount > 0;
    assert ref != null;
    // Masking to 32 unsigned bits keeps negative hash codes from giving a negative index; e.g.
    // hash -1 becomes 4294967295, and 4294967295 % 17 = 0.
    ref.value = (int) (((long) key.hashCode() & 4294967295L) % (long) bucketCount);
    entry = hashBuckets[ref.value];
    if (entry == null) {
      result = StringIntTable.notFound;
      return result;
    }
    do {
      if ((entry == null) || key.equals(entry.key)) break;
      entry = entry.nextInBucket;
    } while (true);
    result = (entry == null) ? StringIntTable.notFound : entry.value;
    return result;
  }

  /**
   * Returns the smallest prime at or above i, rounded up to odd, by testing odd divisors up to the
   * square root; e.g. 20 becomes 21, which is divisible by 3, then 23, which is prime.
   */
  private int nextPrime(int i) {
    int result;
    boolean flag;
    if ((i % 2) == 0) {
      i++;
    }
    do {
      int j = 3;
      do {
        if (((j * j) > i) || ((i % j) == 0)) break;
        j += 2;
      } while (true);
      flag = ((j * j) > i) ? true : false;
      if (flag) break;
      i += 2;
    } while (true);
    result = i;
    return result;
  }

  public final boolean contains(String key, IntRef ref) {
    boolean result;
    if (ref == null) {
      result = false;
      return result;
    }
    ref.value = lookup(key, scratchIndex);
    result = (ref.value == StringIntTable.notFound) ? false : true;
    return result;
  }

  public final void allocate(int i) {
    assert (i >= 0);
    // small sizes keep the current bucket count
    if (i > 17) {
      // e.g. allocate(100) gives 101 buckets; a size of 17 or less keeps whatever count an earlier
      // call set, and every call discards existing entries.
      bucketCount = nextPrime(i);
    }
    hashBuckets = new StringIntTable.Entry[bucketCount];
    lengthHeads = new StringIntTable.Entry[StringIntTable.maxKeyLength];
    cursors = new StringIntTable.Entry[StringIntTable.maxKeyLength];
    lengthTails = new StringIntTable.Entry[StringIntTable.maxKeyLength];
  }

  public final String firstKey(int i) {
    String result;
    assert i >= 0;
    if (lengthHeads[i] == null) {
      result = null;
      return result;
    }
    // The cursor starts at the second entry, so nextKey continues after the key returned here.
    cursors[i] = lengthHeads[i].nextOfLength;
    result = lengthHeads[i].key;
    return result;
  }

  // Returns the next key of length i, or null at the end, rewinding the cursor.
  public final String nextKey(int i) {
    String result;
    assert (i >= 0);
    // At the end the cursor points at the second entry, as firstKey leaves it, so the next walk
    // via nextKey skips the head.
    if (cursors[i] == null) {
      cursors[i] = lengthHeads[i].nextOfLength;
      result = null;
      return result;
    }
    result = cursors[i].key;
    cursors[i] = cursors[i].nextOfLength;
    return result;
  }

  public final void put(String key, int value) {
    int i;
    StringIntTable.Entry entry;
    // Duplicate keys are ignored and keep their first value; this lookup also fills scratchIndex
    // with the bucket used below.
    if ((StringIntTable.notFound) != (lookup(key, scratchIndex))) return;
    entry = new StringIntTable.Entry();
    entry.key = key;
    entry.value = value;
    i = key.length();
    if (hashBuckets[scratchIndex.value] == null) {
      hashBuckets[scratchIndex.value] = entry;
    } else {
      StringIntTable.Entry j;
      // Walks to the bucket's last entry so the new entry is appended.
      for (j = hashBuckets[scratchIndex.value]; j.nextInBucket != null; j = j.nextInBucket)
        ;
      j.nextInBucket = entry;
    }
    // The tail pointer keeps each length list in insertion order without walking it.
    if (lengthHeads[i] == null) {
      lengthHeads[i] = entry;
      lengthTails[i] = entry;
    } else {
      lengthTails[i].nextOfLength = entry;
      lengthTails[i] = entry;
    }
  }
}
