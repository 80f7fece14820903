package unnamed;

public final class ColorPalette2
{
		/**
		 * Entries are indexed by position, so inserting one shifts every later index.
		 */
		static final int[] PALETTE = {
				0xFFFFFFFF //0
				, 0xFF000000 //1, wdBlack
				, 0xFF0000FF //2 , wdBlue 
				, 0xFF00FFFF //3 wdTurquoise
				, 0xFF00FF00 //4, wdBrightGreen
				, 0xFFFF00FF //5, wdPink
				, 0xFFFF0000 //6, wdRed
				, 0xFFFFFF00 //7, wdYellow 
				, 0xFFFFFFFF //8, wdWhite 
				, 0xFF00008B //9, wdDarkBlue 
				, 0xFF008B8B //a, wdTeal
				, 0xFF008B00 //b, wdGreen
				, 0xFF8B008B //c, wdViolet
				, 0xFF8B0000 //d, wdDarkRed 
				, 0xFF8B8B00 //e, wdDarkYellow 
				, 0xFFA9A9A9 //f, wdGray25
				, 0xFFD3D3D3 //10, wdGray 50
		};		
		
		/**
		 * An index outside the table falls back to entry 0 rather than throwing.
		 */
		public static int colorAt(int index)
		{
			if (index < 0 || index >= PALETTE.length)
				index = 0;
			
			return PALETTE[index];
		}	
}
