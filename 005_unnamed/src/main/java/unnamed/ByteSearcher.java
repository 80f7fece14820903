package unnamed;

/**
 * A utility class to search byte data for a sequence of characters.
 */
public final class ByteSearcher {
	private final String text;
	
	/**
	 * Construct a new searcher with the given character data.
	 * @param text String of characters to search for.
	 */
	public ByteSearcher(final String text) {
		this.text = text;
	}
	
	/**
	 * Searches <var>data</var> for the first instance of the characters
	 * contained in <var>text</var>. Each byte of the data is compared
	 * with a single character.
	 * @param data Data buffer to search.
	 * @return One more than the index in <var>data</var> where the
	 * characters in <var>text</var> start, or <code>-1</code> if they
	 * cannot be found.
	 */
	public static int indexOf(byte[] data, final String text) {
		int n;
		int m;
		int i;
		int j;
		int[] b;
		int hit;
		
		/* Copy the search text into a char array. */
		n = text.length();
		// One extra slot so the table build can read t[i] when i reaches n; that slot holds '\0'.
		char[] t = new char[n + 1];
		for (i = 0, j = n; i < j; ++i)
			t[i] = text.charAt(i);
		
		/* Length of the two strings. */
		m = data.length;
		n = text.length();
		
		/* Build the kmp table. */
		b = new int[t.length];
		// -1 means no fallback: the search step then moves on to the next data byte with j back at
		// 0.
		b[0] = -1;
		for (i = 0, j = -1; i < n; ) {
			if (j == -1 || t[i] == t[j]) {
				++i;
				++j;
				b[i] = (t[i] == t[j]? b[j] : j);
			} else {
				j = b[j];
			}
		}
		
		/* Search the data. */
		for (hit = -1, j = 0, i = 0; i < m && j < n; ) {
			if (j == -1 || (data[i] & 0xFF) == t[j]) {
				++i;
				if (++j >= n) {
					// i is one past the last matched byte, so this gives start + 1. For example,
					// "ab" matched at bytes 3..4 gives i = 5 and hit = 5 - 2 + 1 = 4.
					hit = i - n + 1;
					break;
				}
			} else {
				j = b[j];
			}
		}
		
		// An empty text never enters the search loop, so it returns -1.
		return hit;
	}
}
