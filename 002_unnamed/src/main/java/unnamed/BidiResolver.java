/*
 * Classifies single characters: static tests use Character's directionality and mirroring, ASCII
 * bounds, or the inclusive rtlRanges and wideRanges tables, while classify fills a CharInfo with
 * the block id and category from UnicodeBlocks.findBlock. getInstance builds one shared instance,
 * and its constructor fetches the UnicodeBlocks instance that classify searches. classify keeps up
 * to five recently found blocks ordered by hit count, so repeated characters from one block skip
 * the search.
 */
package unnamed;

public final class BidiResolver
{
	private static BidiResolver instance = null;

	CharInfo info = new CharInfo();
	/**
	 * Holds at most five blocks, filled from index 0 with cacheSize counting the used slots;
	 * entries stay in falling order of count.
	 */
	CachedBlock[] cache = new CachedBlock[5];
	int cacheSize = 0;
	UnicodeBlocks blocks = null;

	public int[][] wideRanges = new int[][] { { 0x2E80, 0x319F }, { 0x3200, 0x9FFF }, { 0xAC00, 0xDFFF },
			{ 0xF900, 0xFAFF }, { 0xFE20, 0xFE6F }, { 0xFF00, 0xFFEF } };

	public int[][] rtlRanges = new int[][] { { 0x0591, 0x05A1 }, { 0x05A3, 0x05AF }, { 0x05B0, 0x05B9 }, { 0x05BB, 0x05C2 },
			{ 0x05C4, 0x05C4 }, { 0x05D0, 0x05EA }, { 0x05F0, 0x05F2 }, { 0x0621, 0x0652 }, { 0x067E, 0x067E },
			{ 0x0686, 0x0686 }, { 0x0698, 0x0698 }, { 0x06AF, 0x06AF }, { 0x0710, 0x072C }, { 0x0730, 0x073F } };

	private BidiResolver ()
	{
		blocks = UnicodeBlocks.getInstance ();
	}
	
	/**
	 * True only for DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC; a character whose directionality is
	 * DIRECTIONALITY_RIGHT_TO_LEFT gives false.
	 */
	public static boolean isRightToLeft (char ch)
	{
		return Character.getDirectionality(ch) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
	}
	
	public static boolean isMirrored (char ch)
	{
		return Character.isMirrored (ch);
	}

	public static BidiResolver getInstance ()
	{
		if (instance == null)
			instance = new BidiResolver ();

		return instance;
	}
	
	public static boolean isLetter (char ch)
	{
		return ('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z');
	}
	
	public static boolean isAsciiDigit (char ch)
	{
		return ch >= '0' && ch <= '9';
	}

	/**
	 * @param ch character to test
	 * @return true if the character lies in one of the right-to-left ranges
	 */
	public final boolean isInRtlRange (char ch)
	{
		for (int[] range : rtlRanges)
			if (ch >= range[0] && ch <= range[1])
				return true;

		return false;
	}

	public final void classify (CharInfo info, char ch)
	{
		info.character = ch;
		
		CachedBlock cached = null;
		int value = (int) ch;
		int i = 0;
		
		while (i < cacheSize)
		{
			CachedBlock temp = cache[i];
			
			if (value < temp.range.start)
			{
				i++;
				continue;
			}
			
			if (value > temp.range.end)
			{
				i++;
				continue;
			}
			
			temp.count++;
			cached = temp;
			
			// keep the most used blocks at the front of the cache
			if (i > 0)
			{
				// The hit entry moves forward past each neighbour with a lower count: with counts
				// [3, 2, 2], a hit at index 2 gives 3, swaps past the 2 and stops at the equal 3,
				// leaving [3, 3, 2].
				for (int j = i; j > 0; j--)
				{
					CachedBlock b1 = cache[j];
					CachedBlock b2 = cache[j-1];
					
					if (b2.count >= b1.count)
						break;
					
					cache[j] = b2;
					cache[j-1] = b1;
				}
			}
			
			break;
		}
		
		if (cached != null)
		{
			info.blockId = cached.range.id;
			info.category = cached.range.category;
		}
		else
		{
			UnicodeBlocks.BlockRange range = blocks.findBlock (ch);
			
			if (range == null)
			{
				// A char in no table block gets blockId 0 and category 7, the same values a new
				// CharInfo starts with.
				info.blockId = 0;
				info.category = 7;
			}
			else
			{
				info.blockId = range.id;
				info.category = range.category;
				
				// With all five slots used, the last slot, which has the lowest count, is reused
				// for the new block and its count reset to 0.
				if (cacheSize >= 5)
				{
					CachedBlock b = cache[cacheSize-1];
					b.count = 0;
					b.range = range;
				}
				else
				{
					cache[cacheSize++] = new CachedBlock (range);
				}
			}		
		}
	}
	
	/**
	 * @param ch character to test
	 * @return true if the character lies in one of the wide ranges
	 */
	public final boolean isWide (char ch)
	{
		for (int[] range : wideRanges)
			if (ch >= range[0] && ch <= range[1])
				return true;
			
		return false;
	}
	
	final static class CachedBlock
	{
		UnicodeBlocks.BlockRange range = null;
		int count = 0;

		CachedBlock (UnicodeBlocks.BlockRange range)
		{
			this.range = range;			
		}
	}

	public final static class CharInfo
	{
		public char character;
		
		public int blockId = 0;
		public int category = 7;
	}
}
