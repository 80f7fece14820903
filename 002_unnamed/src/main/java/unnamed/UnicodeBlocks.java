/*
 * Maps a char to the Unicode block that holds it: blocks is a table of BlockRange entries sorted
 * by start with no overlap, and findBlock binary-searches it, returning the entry or null when the
 * code point falls in a gap between entries. The first getInstance call creates a single shared
 * instance. BidiResolver.classify calls findBlock only when its own cache misses, and copies the
 * entry's id and category.
 */
package unnamed;

public final class UnicodeBlocks
{
	private static UnicodeBlocks instance = null;
	
	/**
	 * Entries are in ascending start order, each end below the next start, and id equals the array
	 * index from 0 to 194; findBlock relies on this order, so a new block must go in at its sorted
	 * place. Starts and ends are inclusive decimal code points. Some values are skipped, for
	 * example 2144 to 2207 between ids 18 and 19, and entries from index 155 on start at 65536 or
	 * above.
	 */
	BlockRange[] blocks =
	{
		new BlockRange( 0, 0, 127, 1 ),
		new BlockRange( 1, 128, 255, 6 ),
		new BlockRange( 2, 256, 383, 6 ),
		new BlockRange( 3, 384, 591, 6 ),
		new BlockRange( 4, 592, 687, 6 ),
		new BlockRange( 5, 688, 767, 4 ),
		new BlockRange( 6, 768, 879, 4 ),
		new BlockRange( 7, 880, 1023, 4 ),
		new BlockRange( 8, 1024, 1279, 4 ),
		new BlockRange( 9, 1280, 1327, 3 ),
		new BlockRange( 10, 1328, 1423, 3 ),
		new BlockRange( 11, 1424, 1535, 5 ),
		new BlockRange( 12, 1536, 1791, 5 ),
		new BlockRange( 13, 1792, 1871, 5 ),
		new BlockRange( 14, 1872, 1919, 5 ),
		new BlockRange( 15, 1920, 1983, 5 ),
		new BlockRange( 16, 1984, 2047, 5 ),
		new BlockRange( 17, 2048, 2111, 5 ),
		new BlockRange( 18, 2112, 2143, 5 ),
		new BlockRange( 19, 2208, 2303, 5 ),
		new BlockRange( 20, 2304, 2431, 5 ),
		new BlockRange( 21, 2432, 2559, 5 ),
		new BlockRange( 22, 2560, 2687, 5 ),
		new BlockRange( 23, 2688, 2815, 5 ),
		new BlockRange( 24, 2816, 2943, 5 ),
		new BlockRange( 25, 2944, 3071, 5 ),
		new BlockRange( 26, 3072, 3199, 5 ),
		new BlockRange( 27, 3200, 3327, 5 ),
		new BlockRange( 28, 3328, 3455, 5 ),
		new BlockRange( 29, 3456, 3583, 5 ),
		new BlockRange( 30, 3584, 3711, 5 ),
		new BlockRange( 31, 3712, 3839, 5 ),
		new BlockRange( 32, 3840, 4095, 5 ),
		new BlockRange( 33, 4096, 4255, 3 ),
		new BlockRange( 34, 4256, 4351, 3 ),
		new BlockRange( 35, 4352, 4607, 3 ),
		new BlockRange( 36, 4608, 4991, 3 ),
		new BlockRange( 37, 4992, 5023, 3 ),
		new BlockRange( 38, 5024, 5119, 3 ),
		new BlockRange( 39, 5120, 5759, 3 ),
		new BlockRange( 40, 5760, 5791, 3 ),
		new BlockRange( 41, 5792, 5887, 3 ),
		new BlockRange( 42, 5888, 5919, 3 ),
		new BlockRange( 43, 5920, 5951, 3 ),
		new BlockRange( 44, 5952, 5983, 5 ),
		new BlockRange( 45, 5984, 6015, 5 ),
		new BlockRange( 46, 6016, 6143, 5 ),
		new BlockRange( 47, 6144, 6319, 5 ),
		new BlockRange( 48, 6320, 6399, 3 ),
		new BlockRange( 49, 6400, 6479, 2 ),
		new BlockRange( 50, 6480, 6527, 2 ),
		new BlockRange( 51, 6528, 6623, 2 ),
		new BlockRange( 52, 6624, 6655, 2 ),
		new BlockRange( 53, 6656, 6687, 2 ),
		new BlockRange( 54, 6688, 6831, 2 ),
		new BlockRange( 55, 6912, 7039, 2 ),
		new BlockRange( 56, 7040, 7103, 2 ),
		new BlockRange( 57, 7104, 7167, 2 ),
		new BlockRange( 58, 7168, 7247, 2 ),
		new BlockRange( 59, 7248, 7295, 2 ),
		new BlockRange( 60, 7360, 7375, 2 ),
		new BlockRange( 61, 7376, 7423, 2 ),
		new BlockRange( 62, 7424, 7551, 4 ),
		new BlockRange( 63, 7552, 7615, 4 ),
		new BlockRange( 64, 7616, 7679, 4 ),
		new BlockRange( 65, 7680, 7935, 4 ),
		new BlockRange( 66, 7936, 8191, 3 ),
		new BlockRange( 67, 8192, 8303, 4 ),
		new BlockRange( 68, 8304, 8351, 4 ),
		new BlockRange( 69, 8352, 8399, 4 ),
		new BlockRange( 70, 8400, 8447, 4 ),
		new BlockRange( 71, 8448, 8527, 4 ),
		new BlockRange( 72, 8528, 8591, 4 ),
		new BlockRange( 73, 8592, 8703, 4 ),
		new BlockRange( 74, 8704, 8959, 4 ),
		new BlockRange( 75, 8960, 9215, 4 ),
		new BlockRange( 76, 9216, 9279, 4 ),
		new BlockRange( 77, 9280, 9311, 4 ),
		new BlockRange( 78, 9312, 9471, 4 ),
		new BlockRange( 79, 9472, 9599, 4 ),
		new BlockRange( 80, 9600, 9631, 4 ),
		new BlockRange( 81, 9632, 9727, 4 ),
		new BlockRange( 82, 9728, 9983, 4 ),
		new BlockRange( 83, 9984, 10175, 4 ),
		new BlockRange( 84, 10176, 10223, 4 ),
		new BlockRange( 85, 10224, 10239, 4 ),
		new BlockRange( 86, 10240, 10495, 4 ),
		new BlockRange( 87, 10496, 10623, 4 ),
		new BlockRange( 88, 10624, 10751, 4 ),
		new BlockRange( 89, 10752, 11007, 4 ),
		new BlockRange( 90, 11008, 11263, 4 ),
		new BlockRange( 91, 11264, 11359, 3 ),
		new BlockRange( 92, 11360, 11391, 4 ),
		new BlockRange( 93, 11392, 11519, 3 ),
		new BlockRange( 94, 11520, 11567, 3 ),
		new BlockRange( 95, 11568, 11647, 3 ),
		new BlockRange( 96, 11648, 11743, 3 ),
		new BlockRange( 97, 11744, 11775, 3 ),
		new BlockRange( 98, 11776, 11903, 4 ),
		new BlockRange( 99, 11904, 12031, 2 ),
		new BlockRange( 100, 12032, 12255, 2 ),
		new BlockRange( 101, 12272, 12287, 2 ),
		new BlockRange( 102, 12288, 12351, 2 ),
		new BlockRange( 103, 12352, 12447, 2 ),
		new BlockRange( 104, 12448, 12543, 2 ),
		new BlockRange( 105, 12544, 12591, 2 ),
		new BlockRange( 106, 12592, 12687, 2 ),
		new BlockRange( 107, 12688, 12703, 2 ),
		new BlockRange( 108, 12704, 12735, 2 ),
		new BlockRange( 109, 12736, 12783, 2 ),
		new BlockRange( 110, 12784, 12799, 2 ),
		new BlockRange( 111, 12800, 13055, 2 ),
		new BlockRange( 112, 13056, 13311, 2 ),
		new BlockRange( 113, 13312, 19903, 2 ),
		new BlockRange( 114, 19904, 19967, 2 ),
		new BlockRange( 115, 19968, 40911, 2 ),
		new BlockRange( 116, 40960, 42127, 2 ),
		new BlockRange( 117, 42128, 42191, 2 ),
		new BlockRange( 118, 42192, 42239, 2 ),
		new BlockRange( 119, 42240, 42559, 3 ),
		new BlockRange( 120, 42560, 42655, 3 ),
		new BlockRange( 121, 42656, 42751, 3 ),
		new BlockRange( 122, 42752, 42783, 3 ),
		new BlockRange( 123, 42784, 43007, 4 ),
		new BlockRange( 124, 43008, 43055, 2 ),
		new BlockRange( 125, 43056, 43071, 2 ),
		new BlockRange( 126, 43072, 43135, 3 ),
		new BlockRange( 127, 43136, 43231, 2 ),
		new BlockRange( 128, 43232, 43263, 2 ),
		new BlockRange( 129, 43264, 43311, 2 ),
		new BlockRange( 130, 43312, 43359, 2 ),
		new BlockRange( 131, 43360, 43391, 2 ),
		new BlockRange( 132, 43392, 43487, 2 ),
		new BlockRange( 133, 43520, 43615, 2 ),
		new BlockRange( 134, 43616, 43647, 2 ),
		new BlockRange( 135, 43648, 43743, 2 ),
		new BlockRange( 136, 43744, 43775, 2 ),
		new BlockRange( 137, 43776, 43823, 3 ),
		new BlockRange( 138, 43968, 44031, 2 ),
		new BlockRange( 139, 44032, 55215, 2 ),
		new BlockRange( 140, 55216, 55295, 2 ),
		new BlockRange( 141, 55296, 56319, 2 ),
		new BlockRange( 142, 56320, 57343, 2 ),
		new BlockRange( 143, 57344, 63743, 2 ),
		new BlockRange( 144, 63744, 64255, 2 ),
		new BlockRange( 145, 64256, 64335, 4 ),
		new BlockRange( 146, 64336, 65023, 4 ),
		new BlockRange( 147, 65024, 65039, 4 ),
		new BlockRange( 148, 65040, 65055, 4 ),
		new BlockRange( 149, 65056, 65071, 2 ),
		new BlockRange( 150, 65072, 65103, 2 ),
		new BlockRange( 151, 65104, 65135, 2 ),
		new BlockRange( 152, 65136, 65279, 4 ),
		new BlockRange( 153, 65280, 65519, 2 ),
		new BlockRange( 154, 65520, 65535, 3 ),
		new BlockRange( 155, 65536, 65663, 3 ),
		new BlockRange( 156, 65664, 65791, 3 ),
		new BlockRange( 157, 66000, 66047, 3 ),
		new BlockRange( 158, 66176, 66207, 3 ),
		new BlockRange( 159, 66208, 66271, 3 ),
		new BlockRange( 160, 66304, 66351, 3 ),
		new BlockRange( 161, 66352, 66383, 3 ),
		new BlockRange( 162, 66432, 66463, 3 ),
		new BlockRange( 163, 66464, 66527, 3 ),
		new BlockRange( 164, 66560, 66639, 7 ),
		new BlockRange( 165, 66640, 66687, 3 ),
		new BlockRange( 166, 66688, 66735, 3 ),
		new BlockRange( 167, 67584, 67647, 3 ),
		new BlockRange( 168, 67648, 67679, 3 ),
		new BlockRange( 169, 67840, 67871, 3 ),
		new BlockRange( 170, 67872, 67903, 3 ),
		new BlockRange( 171, 67968, 67999, 3 ),
		new BlockRange( 172, 68000, 68095, 3 ),
		new BlockRange( 173, 68096, 68191, 2 ),
		new BlockRange( 174, 68192, 68223, 3 ),
		new BlockRange( 175, 68352, 68415, 3 ),
		new BlockRange( 176, 68416, 68447, 3 ),
		new BlockRange( 177, 68448, 68479, 3 ),
		new BlockRange( 178, 68608, 68687, 3 ),
		new BlockRange( 179, 69632, 69759, 2 ),
		new BlockRange( 180, 69760, 69839, 2 ),
		new BlockRange( 181, 69840, 69887, 2 ),
		new BlockRange( 182, 69888, 69967, 2 ),
		new BlockRange( 183, 70016, 70111, 2 ),
		new BlockRange( 184, 71296, 71375, 2 ),
		new BlockRange( 185, 73728, 74751, 3 ),
		new BlockRange( 186, 74752, 74879, 3 ),
		new BlockRange( 187, 77824, 78895, 3 ),
		new BlockRange( 188, 92160, 92735, 3 ),
		new BlockRange( 189, 93952, 94111, 2 ),
		new BlockRange( 190, 110592, 110847, 2 ),
		new BlockRange( 191, 131072, 173791, 2 ),
		new BlockRange( 192, 173824, 177983, 2 ),
		new BlockRange( 193, 177984, 178207, 2 ),
		new BlockRange( 194, 194560, 195103, 2 )
	};
	
	private UnicodeBlocks ()
	{
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static UnicodeBlocks getInstance ()
	{
		if (instance == null)
			instance = new UnicodeBlocks ();
			
		return instance;
	}
	
	/**
	 * Returns the entry whose inclusive start to end holds ch, or null. For example, for ch 1488:
	 * mids 77, 38 and 18 have larger starts and move p2 down to 17; mid 8 (1024 to 1279) ends
	 * below, so p1 becomes 9; mid 13 sets p2 to 12; mid 10 (1328 to 1423) sets p1 to 11; mid 11
	 * spans 1424 to 1535 and is returned.
	 */
	public final BlockRange findBlock (char ch)
	{
		int p1 = 0;
		// blocks after index 154 lie above the range of a char
		int p2 = 154;
		int value = (int) ch;
		
		while (p1 <= p2)
		{
			// Adding half the distance to p1 keeps mid between p1 and p2; each pass either returns
			// or moves one bound past mid, so the range shrinks until p1 exceeds p2.
			int mid = (p2 - p1) / 2 + p1;
			int start = blocks[mid].start;
		
			// A value below the mid start searches the left half; otherwise start is at most
			// value, so an end at or above value means the entry holds it, while a larger value
			// searches the right half. The separate check for value equal to start returns the
			// same entry the end check would.
			if (value < start)
				p2 = mid - 1;
			else if (value <= start)
				return blocks[mid];
			else if (value <= blocks[mid].end)
				return blocks[mid];
			else
				p1 = mid + 1;
		}
		
		// Reached when value falls in a gap: ch 2150 narrows to ids 18 (2112 to 2143) and 19 (2208
		// to 2303) and ends with p1 past p2. classify then stores blockId 0 and category 7.
		return null;
	}
	
	/**
	 * One table row: classify copies id and category into CharInfo, while start and end, both
	 * inclusive, drive the search. Fields are public and mutable, so a change to an entry shows in
	 * any BidiResolver cache holding it.
	 */
	public final static class BlockRange
	{
		public int id;
		public int start;
		public int end;
		/**
		 * Values in the table run from 1 to 7.
		 */
		public int category;
	
		public BlockRange (int id, int start, int end, int category)
		{
			this.id = id;
			this.start = start;
			this.end = end;
			this.category = category;
		}
	}
}
