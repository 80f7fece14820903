/*
 * Turns a numbering-type code into number text, and a format name into that code. indexOfFormat
 * returns a name's position in formatNames, and that position is the type that format looks up in
 * codeTable, so both tables need one row per type in the same order. format passes the flags
 * paired with the type to Numerals.format, which writes into a cleared buffer. formatToString
 * wraps format for callers that want a String.
 */
package unnamed;

public final class NumberFormats
{
    	// pairs of numbering type and the format flags passed to Numerals.format
    	protected static final int[][] codeTable = new int[][] {
    		{0,   0   },
    		{1,   4   },
    		{2,   5   },
    		{3,   6   },
    		{4,   7   },
    		{5,   8   },
    		{6,   9   },
    		{7,   10  },
    		{8,   11  },
    		{9,   NumberingConstants.Codes.SPECIAL_16385   },
    		{10,  NumberingConstants.Codes.SPECIAL_16385   },
    		{11,  24  },
    		{12,  21  },
    		{13,  22  },
    		{14,  3   },
    		{15,  0   },
    		{16,  23  },
    		{17,  25  },
    		{18,  16  },
    		{19,  3   },
    		{20,  21  },
    		{21,  22  },
    		{22,  NumberingConstants.Codes.SPECIAL_4096   },
    		{23,  1024 },
    		{24,  NumberingConstants.Codes.SPECIAL_16385   },
    		{25,  NumberingConstants.Codes.SPECIAL_16385   },
    		{26,  14  },
    		{27,  15  },
    		{28,  16  },
    		{29,  17  },
    		{30,  12  },
    		{31,  13  },
    		{32,  NumberingConstants.Codes.SPECIAL_16385   },
    		{33,  27  },
    		{34,  26  },
    		{35,  1   },
    		{36,  NumberingConstants.Codes.SPECIAL_16385   },
    		{37,  1   },
    		{38,  NumberingConstants.Codes.SPECIAL_16386   },
    		{39,  1   },
    		{40,  0   },
    		{41,  NumberingConstants.Codes.SPECIAL_16385   },
    		{42,  NumberingConstants.Codes.SPECIAL_16385   },
    		{43,  NumberingConstants.Codes.SPECIAL_16385   },
    		{44,  NumberingConstants.Codes.SPECIAL_16385   },
    		{45,  NumberingConstants.Codes.SPECIAL_16385   },
    		{46,  0   },
    		{47,  NumberingConstants.Codes.SPECIAL_16385   },
    		{48,  0   },
    		{49,  NumberingConstants.Codes.SPECIAL_16385   },
    		{50,  NumberingConstants.Codes.SPECIAL_16385   },
    		{51,  NumberingConstants.Codes.SPECIAL_16385   },
    		{52,  NumberingConstants.Codes.SPECIAL_16385   },
    		{53,  NumberingConstants.Codes.SPECIAL_16385   },
    		{54,  NumberingConstants.Codes.SPECIAL_16385   },
    		{55,  NumberingConstants.Codes.SPECIAL_16385   },
    		{56,  NumberingConstants.Codes.SPECIAL_16385   },
    		{57,  0xC000},  // arabic between dashes
    		{58,  NumberingConstants.Codes.SPECIAL_16385   },
    		{59,  NumberingConstants.Codes.SPECIAL_16385   },
    		{60,  61439 }
    	};
    	
    	// format names, looked up by indexOfFormat
    	private static final String[] formatNames = new String[] {
    		"ARABIC",
    		"ROMAN",
    		"roman",
    		"ALPHABETIC",
    		"alphabetic",
    		"ORDINAL",
    		"CARDTEXT",
    		"ORDTEXT",
    		"HEX",
    		"ARABIC",
    		"DBNUM1",
    		"DBNUM2",
    		"AIUEO",
    		"IROHA",
    		"DBCHAR",
    		"SBCHAR",
    		"DBNUM3",
    		"DBNUM4",
    		"CIRCLENUM",
    		"ARABIC",
    		"AIUEO",
    		"IROHA",
    		"ARABIC",
    		"ARABIC",
    		"GANADA",
    		"CHOSUNG",
    		"GB1",
    		"GB2",
    		"GB3",
    		"GB4",
    		"ZODIAC1",
    		"ZODIAC2",
    		"ZODIAC3",
    		"CHINESENUM1",
    		"CHINESENUM2",
    		"CHINESENUM3",
    		"CHINESENUM4",
    		"CHINESENUM1",
    		"CHINESENUM2",
    		"DBNUM1",
    		"CHINESENUM4",
    		"DBNUM1",
    		"DBNUM2",
    		"DBNUM3",
    		"DBNUM4",
    		"HEBREW1",
    		"ARABICALPHA",
    		"HINDIARABIC",
    		"ARABICABJAD",
    		"HINDILETTER1",
    		"HINDILETTER2",
    		"HINDIARABIC",
    		"HINDICARDTEXT",
    		"THAILETTER",
    		"THAIARABIC",
    		"THAICARDTEXT",
    		"VIETCARDTEXT",
    		"ArabicDash",
    		"ARABIC",
    		"ARABIC",
    		""
    	}; 
    	
    	/**
    	 * Returns false and writes nothing when target is null or type is 23; otherwise target is
    	 * cleared first, so old contents never survive, and true is returned.
    	 */
    	public static boolean format(int num, int type, StringBuffer target) {
    		boolean res = false;
    		if (    target != null) {
    			target.setLength(0);
    			if (type != 23) { // type 23 produces no text
    				int hex = 0;
    				// Type 255 has no codeTable row; its low ten bits, 1023, are past the last
    				// Numerals style, so Numerals writes plain Long.toString text, e.g. 42 gives
    				// 42.
    				if (255 == type) {
    					hex = 61439;
    				} else {
    					// Linear search for the first row with this type; an unknown type keeps
    					// hex at 0, which Numerals writes as arabic digits, so format(42, 99, buf)
    					// yields 42.
    					for ( int i = 0;i  < codeTable.length; i++) {
    						if (codeTable[i][0] == type) {
    							hex = codeTable[i][1];
    							break;
    						}
    					}
    				}
    				Numerals.getInstance().format(num, hex, target);
    				// Only type 57 maps to 0xC000; its low ten bits select arabic digits and its
    				// width bits are zero, so 7 becomes "- 7 -".
    				if (hex == 0xc000)
    				{
    					target.insert(0, "- ");
    					target.append(" -");
    				}
    				res = true;
    			}
    		}
    		return res;
    	}
    	
    	 
    	/**
    	 * Gives an empty string for type 23, as format leaves the new buffer empty; the boolean
    	 * result is dropped.
    	 */
    	public static String formatToString(int nValue, int nNumberFormatIndex) {
    		StringBuffer strBufTest = new StringBuffer();
    		format(nValue, nNumberFormatIndex, strBufTest);
    		return strBufTest.toString();
    	}
    	
    	/**
    	 * Returns the index to use as format's type, or -1 when no name matches; a null str throws
    	 * NullPointerException.
    	 */
    	public static int indexOfFormat(String str){
    		// the lowercase names are matched exactly
    		if (0 == str.compareTo(formatNames[2])) {
    			return 2;
    		} else if (0 == str.compareTo(formatNames[4])) {
    			return 4;
    		}

    		// Other names are compared in upper case, so "Roman" gives 1 and format(12, 1, buf)
    		// writes XII; for a repeated name such as ARABIC the lowest index wins.
    		int theFormatIndex = -1;
        	String upperCaseStr = str.toUpperCase();
    		for (int i = 0, i_max = formatNames.length;
    				i < i_max; i++)
    			if (0 == upperCaseStr.compareTo(formatNames[i])) {
    				theFormatIndex = i;
    				break;
    			}
    		return theFormatIndex;
    	}
}
