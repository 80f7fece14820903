/*
 * Turns packed color values into ARGB ints. The top byte of a value selects how resolveColorIndex
 * reads the rest. Direct colors are byte-swapped by applyAlpha with full alpha, indexed colors are
 * looked up in paletteColors, and any other kind is repacked by packColor.
 */
package unnamed;

public final class ColorTables {
	static int [] basicColors = new int [] {
	    0xFF000000,
	    0xFF000000,
	    0xFF0000FF, 
	    0xFF00FFFF,    
	    0xFF00FF00,    
	    0xFFFF00FF,    
	    0xFFFF0000,    
	    0xFFFFFF00,
	    0xFFFFFFFF,
	    0xFF000080,
	    0xFF008080,
	    0xFF008000,
	    0xFF800080,
	    0xFF800000,
	    0xFF808000,
	    0xFF808080,
	    0xFFC0C0C0
	};

	public static int[] paletteColors = new int[] {
	    -16777216, 
	    -1,
	    -65536, 
	    -16711936, 
	    -16776961, 
	    -256,
	    -65281, 
	    -16711681,
		-16777216,
	    -1,
	    -65536, 
	    -16711936,
	    -16776961, 
	    -256,
	    -65281, 
	    -16711681,
	    -8388608,
	    -16744448,
	    -16777088,
	    -8355840,
	    -8388480,
	    -16744320,
	    -4144960,
	    -8355712,
	    -6710785, 
	    -6737050,
		-52, 
		-3342337,
		-10092442,
	    -32640,
	    -16750900,
	    -3355393,
	    -16777088,
	    -65281,
	    -256,
   	    -16711681,
	    -8388480,
	    -8388608,
	    -16744320,
	    -16776961,
	    -16724737,
	    -3342337,
	    -3342388,
	    -103,
	    -6697729,
	    -26164,
	    -3368449,
	    -13159,
	    -13408513,
	    -13382452,
	    -6697984,
	    -13312,
	    -26368,
	    -39424,
	    -10066279,
	    -6908266,
	    -16764058,
	    -13395610,
	    -16764160,
	    -13421824,
	    -6737152,
		-6737050,
		-13421671,
		-13421773,
	    
		-16777216, 
		-16777216,
		-16776192,
		-4342107, 
		-16776192,
		-1578538,
		-7567773,
		-7565734,
		-16776192,
		-1578538,
		-14605271, 
		-1,
		-16776192,
		-16776192,
		-1,
		-16776192,
		-2170922
	};

	/**
	 * Puts type in bits 16 to 23 and ORs index into the low bits; a negative index also sets the
	 * upper bits through sign extension.
	 */
	private static int packColor(byte type, short index) {
		return 0x00000000 | ((type & 0xFF) << 16) | index;
	}

	public static int toArgbColor(int argColor) {return applyAlpha(argColor, 1f);}

	/** resolve a theme color or otherwise return a simple argb color **/
	public static int resolveColorIndex (int indexedColor) {
		int flags = indexedColor & 0xFF000000;
		int d = 0;
		switch (flags) {
			case 0xFF000000 :
				d = applyAlpha(indexedColor, 1f); //ignore extended alpha
				break;
			case 0x02000000 :
				d = applyAlpha(indexedColor & 0xFFFFFF, 1f); break;
			case 0 : d = applyAlpha(indexedColor, 1f); break;
			case 0x01000000 :
				// An index beyond the table's length throws ArrayIndexOutOfBoundsException.
				d = paletteColors [ (indexedColor & 0xFFFFFF)]; break;
		
			case 0x08000000 :{
				short v = (short) (indexedColor & 0xFFFFFF);
				if (v < 64) { // 65 and 80 map to white, 64 to black
					d = paletteColors[v];
				} else {
					if (v == 65|| v == 80) {d = 0xFFFFFFFF;}
					else if (v == 64) {d = 0xFF000000;}
					else {d = packColor((byte) 8, v);}
				}
				
			} break;
			case 0x10000000 : d = indexedColor; break;
			// Any other kind keeps its top byte, moved into bits 16 to 23 next to the low 16 bits
			// of its index.
			default : d = packColor((byte) (indexedColor >> 24), (short) (indexedColor & 0xFFFFFF));
		}
		return d;
	}

	/**
	 * Alpha 1 gives an alpha byte of 0xFF and alpha 0 gives none. A negative input first loses its
	 * top byte, then the low and high color bytes swap, so 0x0000FF becomes 0xFFFF0000.
	 */
	private static int applyAlpha(int rgbColor, float alpha) {
		int alphaMask = 0x00;
		if (alpha != 0f) {
			alphaMask = (int) (0xFF * alpha);
		}
		if (rgbColor < 0) {
			rgbColor &= 0xFFFFFF;
		}
		//8-8-8 format bgr,no alpha to argb,8888
		return alphaMask << 24 | ((rgbColor & 0x00FF) << 16) | (rgbColor & 0xFF00) | ((rgbColor & 0xFF0000) >> 16);
	}

}
