/*
 * Turns a long into list-label or numeral text in one of 28 styles chosen by the low ten bits of a
 * format word, and appends it to the caller's StringBuffer. format dispatches on the style to
 * positional digits, repeated-letter labels, Roman numerals, English cardinal and ordinal words,
 * single-symbol lookups, or Chinese-style grouping by ten-thousands. A style that yields nothing
 * falls back to decimal digits, and bits 11 to 13 of the format word set a left-padding width.
 * Symbol strings and radixes sit in gAlphabets and Roman pieces in gRomanNumerals; the private
 * constructor builds both once, and callers reach them through getInstance. Several paths reverse
 * or clear the whole buffer, so callers should pass an empty one.
 */
package unnamed;

import java.util.Stack;

public final class NumeralFormatter {
	/**
	 * Indexed by style code. Each slot holds the symbols and radix for that style, or null for
	 * styles 4, 5, 8, 9 and 10, which use the Roman table or English words instead.
	 */
	private Alphabet[] gAlphabets = null;
	/**
	 * Row 0 is upper case and row 1 lower case. Indexes 0-8 hold units 1-9, 9-17 tens 10-90, 18-26
	 * hundreds 100-900, and 27 holds one thousand.
	 */
	private String[][] gRomanNumerals = null;
	private static NumeralFormatter sInstance = null;
	
	/**
	 * Symbols are read by index. Radix is the base for positional styles and the symbol count for
	 * lookup styles.
	 */
	final class Alphabet {
		public String symbols;
		public int radix;
		Alphabet(String s, int r) {
			symbols = s;
			radix = r;
		}
	}
	
	/**
	 * Precondition: resultBuffer is empty. appendRadix reverses the whole buffer, case 10 rewrites
	 * its tail and first character, and the decimal fallback only fires when the length is still
	 * zero.
	 */
	public final void format(long number, int fmt, StringBuffer resultBuffer) {
		// Only the low 10 bits select the style. Bits 11-13 are read later as the pad width.
		int style = fmt & 0x03FF;
		// A negative number, or a style of 28 or more, skips all styles and is written as plain
		// decimal.
		if (number >= 0 && style < gAlphabets.length) {
			switch(style) {
				case 0:
				case 3:
				case 11: {
					appendRadix(style, number, resultBuffer);
					break;
				}
				case 1:
				case 20:
				case 27: {
					appendChineseNumeral(style, number, resultBuffer, true);
					break;
				}
				case 2:
				case 26: {
					appendChineseNumeral(style, number, resultBuffer, false);
					break;
				}
				//Roman uppercase and lowercase
				case 4: 
				case 5: {
					// Style 4 selects the upper-case row and style 5 the lower-case row.
					String [] numerals = gRomanNumerals[style - 4];
					int b = 0, d = 0, t= 0, u= 0;
					// Only 1 to 1000 are written. Other values leave the buffer empty, so the
					// decimal fallback applies. Example 494: d=4 gives index 21 "CD", t=9 gives
					// index 17 "XC", u=4 gives index 3 "IV", so the result is "CDXCIV".
					if (number <= 1000 && number > 0) {
						b = (int)(number / 1000);
						if (0 != b) {
							b += 27;
							resultBuffer.append(numerals[b - 1]);
						}
						number = number % 1000;
						d = (int)(number / 100);
						if (0 != d) {
							d += 18;
							resultBuffer.append(numerals[d - 1]);
						}
						number = number % 100;
						t = (int)(number / 10);
						if (0 != t) {
							t += 9;
							resultBuffer.append(numerals[t - 1]);
						}
						number = number % 10;
						u = (int)number;
						if (0 != u) {
							u -= 1;
							resultBuffer.append(numerals[u]);
						}
					}
					break;
				}
				case 6:
				case 7: {
					long base = gAlphabets[style].radix;
					String digits = gAlphabets[style].symbols;
					if (0 == number) {
						resultBuffer.append(digits.charAt(0));
					} else {
						long remainder = 0;
						int index;
						int repeat;
						boolean isZeroStart = (0 == style 
												|| 3 == style
												|| 11 == style);
						int adjust = isZeroStart? 0 : 1;
						 // Above the radix, the label is one letter repeated number/base times,
						 // picked by (number-1)%base. Example with radix 26: 27 gives "A" once, 28
						 // gives "B" once, and 52 gives "Z" twice.
						 if (number > base) {
							repeat = (int)(number / base);
							remainder = isZeroStart? (number % base) : (number - adjust) % base;
							for (index = 0; index < repeat; index++) {
								resultBuffer.append(digits.charAt((int)remainder));
							}
						 }
						// A number not above the radix maps directly to index number-1, so 26
						// gives the last letter. Otherwise one more copy of the same letter is
						// added unless remainder+1 is a multiple of base. So 27 gives "AA", 28
						// gives "BB", and 52 stays "ZZ".
						if (0 != number) {
							if (number <= base) {
								index = isZeroStart? (int)number : (int)(number - adjust);
								resultBuffer.append(digits.charAt(index));
							} else if (number > base && (remainder+1) % base != 0){
								resultBuffer.append(digits.charAt((int)remainder));
							}
						}
					}
					// Every character here is the same letter, so the reverse leaves it unchanged.
					// It also reverses anything already in the buffer.
					resultBuffer.reverse();
					break;
				}
				case 8: {
					appendRadix(0, number, resultBuffer);
					// t is the units digit and c the tens digit. Suffix index t is used only for
					// 1, 2 or 3 when the tens digit is not 1. Example: 22 uses index 2, while 112
					// and 14 use index 0.
					int t = (int)(number % 10);
					int c = (int)((number % 100) / 10);
					long u = 0;
					switch(t) {
						case 1:
						case 2:
						case 3:
							if (1 != c) 
								u = number % 10;
							break;
						default:
							u = 0;
					}
					//append appropriate order suffix
					resultBuffer.append(EnglishWords.ORDINAL_SUFFIXES[(int)u]);
					break;
				}
				case 9: {//turn number to its english spellings
					appendEnglishBelowMillion(number, true, resultBuffer);
					break;
				}
				case 10: {
					// Numbers above 999999 produce nothing here and fall back to decimal digits.
					if (number <= 999999) {
						appendEnglishBelowMillion(number, false, resultBuffer);
						//Append appropriate ordinal suffix
						char endingChar = resultBuffer.charAt(resultBuffer.length() - 1);
						// The ordinal is formed by rewriting the end of the cardinal words, chosen
						// by the last letter and the last digit.
						switch(endingChar) {
						case 'e':
							// The replace lengths fix how many trailing characters are swapped.
							// For 2 or 5 the last two characters become "fth", for 1 the last
							// three become "first", for 3 the last five become "third", and for 9
							// the final character is swapped for suffix index 0.
							switch((int) (number % 10)) {
							case 1:
								resultBuffer.replace(resultBuffer.length() - 3, resultBuffer.length(), "first");
								break;
							case 2:
							case 5:
								resultBuffer.replace(resultBuffer.length() - 2, resultBuffer.length(), "fth");
								break;
							case 3:
								resultBuffer.replace(resultBuffer.length() - 5, resultBuffer.length(), "third");
								break;
							case 9:
								resultBuffer.replace(resultBuffer.length() - 1, resultBuffer.length(), EnglishWords.ORDINAL_SUFFIXES[0]);
								break;
							}
							break;
						case 't':
							resultBuffer.replace(resultBuffer.length() - 1, resultBuffer.length(), EnglishWords.ORDINAL_SUFFIXES[0]);
							break;
						// A word ending in 'y' drops that letter and gains "ieth".
						case 'y':
							resultBuffer.replace(resultBuffer.length() - 1, resultBuffer.length(), "ieth");
							break;
						case 'o':
							// For a last digit of 2, the last three characters become "second".
							// For 0, suffix index 0 is appended. Other digits leave the word as it
							// is.
							long u = number % 10;
							if (u == 2) {
								resultBuffer.replace(resultBuffer.length() - 3, resultBuffer.length(), "second");
							} else if (u == 0) {
								resultBuffer.append(EnglishWords.ORDINAL_SUFFIXES[0]);
							}
							break;
						default:
							resultBuffer.append(EnglishWords.ORDINAL_SUFFIXES[0]);
							break;
						}
						// Subtracting the space character (32) turns a lower-case ASCII first
						// letter into upper case.
						resultBuffer.setCharAt(0, (char)(resultBuffer.charAt(0) - ' '));
					}
					break;
				}
				case 12:
				case 13: 
				case 14: 
				case 15: 
				case 16:
				case 17:
				case 18:
				case 19:
				case 21:
				case 22: {
					// Lookup styles show number n as symbol n-1, so only 1 to radix is valid.
					// Example: style 16 with number 3 uses symbol index 2. Values out of range
					// fall back to decimal.
					if (1 <= number && number <= gAlphabets[style].radix) {
						resultBuffer.append(gAlphabets[style].symbols.charAt((int)(number-1)));
					}
					break;
				}
				case 23:
				case 24:
				case 25: {
					resultBuffer.setLength(0);
					// The formal variant groups by ten-thousands like appendChineseNumeral, but it
					// inserts no zero between groups. An all-zero group is skipped entirely.
					Stack<StringBuffer> stack = new Stack<StringBuffer>();
					String symbols = gAlphabets[style].symbols;
					int count = 0;
					long rest = number;
					while (rest > 0) {
						// Groups are taken from least to most significant. count is the group's
						// position and picks its scale symbol. The stack then emits the highest
						// group first.
						int group = (int) (rest % 10000);
						rest /= 10000;
						StringBuffer buf = new StringBuffer();
						if (appendChineseGroupFormal(group, symbols, buf)) {
							switch (count % 4) {
							case 0:
								if (count > 0) {
									//zhao
									buf.append(symbols.charAt(15));
								} 
								break;
							case 1: 
								//wan
								buf.append(symbols.charAt(13));
								break;
							case 2: 
								//yi
								buf.append(symbols.charAt(14));
								break;
							default:
								break;
							}
							stack.push(buf);
						}
						count++;
					}
					while (stack.size() > 0) {
						resultBuffer.append(stack.pop());
					}
					break;
				}
				default:
					break;
			} //end of switch
			// if there does not exist any chars, append Arabic number to buffer
			if (resultBuffer.length() == 0) {
				// Reached when a style produced nothing: out-of-range Roman or lookup values,
				// English above 999999, an unlisted style, or zero in the grouping styles.
				resultBuffer.append(Long.toString(number));
			}
			// Bits 11-13 give a width of 0 to 7. Example: 0x1800 gives 3, so decimal 7 becomes
			// "007".
			int padSpaces = (fmt & 0x3800) >> 11;
			String zeroString = gAlphabets[style] == null? null : gAlphabets[style].symbols;//first symbol is used for padding
			// Styles with a null alphabet get no padding. Each insert adds one character, which
			// ends the loop once the width is reached.
			while (padSpaces > resultBuffer.length() && null != zeroString) {
				resultBuffer.insert(0, zeroString.charAt(0));
			}
		} else {
			resultBuffer.append(Long.toString(number));
		}
	}
	//Lookup table for chinese group: unit symbol index, modulus, divisor
	static final int[][] gGroupSymInd = 
	{
		//units, shi, bai, qian respectively
		{  0,   10,   1 },
		{ 10,  100,  10 },
		{ 11, 1000, 100 },
		{ 12,10000,1000 }
	};
	/**
	 * Lazily creates the single shared instance on the first call.
	 */
	public static NumeralFormatter getInstance() {
		if (null == sInstance)
			sInstance = new NumeralFormatter();
		return sInstance;
	}
	//Append string to resultBuffer from right to left.
	private void appendRadix(int type, long number, StringBuffer resultBuffer) {
		// Digits are produced low first and then reversed. Example, type 0 with 305: remainders 5,
		// 0, then the leftover 3 give "503", reversed to "305". For type 11 with 255: 15 gives
		// "F", then the leftover 15 gives "F", so "FF".
		long base = gAlphabets[type].radix;
		String digits = gAlphabets[type].symbols;
		int adjust;
		long quotient;
		long remainder;
		if (0 == number) 
			resultBuffer.append(digits.charAt(0));
		else {
			boolean zeroStart = (0 == type 
					|| 3 == type
					|| 11 == type);
			adjust = zeroStart? 0 : 1;
			// Types other than 0, 3 and 11 subtract 1 before each division, giving a numbering
			// with no zero digit. format only calls this with those three types, so adjust is 0 in
			// practice.
			while (number >= base) {
				remainder = (number - adjust) % base;
				quotient = (number - adjust) / base;
				number = quotient;
				resultBuffer.append(digits.charAt((int)remainder));
			}
			if (0 != number) {
				resultBuffer.append(digits.charAt((int)(number - adjust)));//(number - adjust) is remainder
			}
		}
		// This reverses the entire buffer, so anything already in it would be scrambled. The
		// caller must pass it empty.
		resultBuffer.reverse();
	}
	/*Append string to resultBuffer from right to left, in groups of four digits.
	* If omitLeadingOne is set, a leading one before ten is dropped.
	*/
	private void appendChineseNumeral(int type, long number, StringBuffer resultBuffer, boolean omitLeadingOne) {
		// Clears the buffer first, so any earlier content is lost.
		resultBuffer.setLength(0);
		Stack<StringBuffer> stack = new Stack<StringBuffer>();
		int count = 0;
		String digits = gAlphabets[type].symbols;
		boolean lastBelowThousand = false;
		while (number > 0) { //strings are appended from right to left, so they are reversed.
			int group = (int)(number % 10000);
			number = (long)(number / 10000);
			StringBuffer buf = new StringBuffer();
			if (appendChineseGroup(group, digits, buf)) {
				switch (count % 4) {
				case 0: //zhao
					if (count > 0) {
						buf.append(digits.charAt(15));
					}
					break;
				case 1: //wan
					buf.append(digits.charAt(13));
					break;
				case 2: //yi
					buf.append(digits.charAt(14));
					break;
				}
				stack.push(buf);
			}
			/* If below thousands, lastBelowThousand = true;
			*  Insert a zero if this group is below thousands, the previous group was not,
			*  and a higher group follows.
			*/
			if (group < 1000 && !lastBelowThousand && stack.size() > 0 && number > 0) {
				stack.push(new StringBuffer(digits.charAt(0) + ""));
			}
			lastBelowThousand = group < 1000 ? true : false;
			count++;
		} 
		while (stack.size() > 0) {
			resultBuffer.append(stack.pop());
		}
		// Drops a leading "one" before the ten symbol. Example 15: digit1, symbol 10, digit5
		// becomes symbol 10, digit5. Styles 2 and 26 keep the leading one.
		if (omitLeadingOne && resultBuffer.length() >= 2 
				&& resultBuffer.charAt(1) == digits.charAt(10)
				&& resultBuffer.charAt(0) == digits.charAt(1)) {
			resultBuffer.deleteCharAt(0);
		}
	}
	/**
	 * Appends nothing for 0. Example 47 gives TENS[4], a hyphen, then ONES[7]. Numbers 10-19 use
	 * TEENS indexed by the units digit.
	 */
	private static void appendEnglishBelowHundred( long number, StringBuffer buf) {
		if (0 != number) {
			if (number < 10) {
				buf.append(EnglishWords.ONES[(int) number]);
			} else {
				int i_tens = (int) (number / 10);//tens and units
				if (i_tens != 1) {
					String str = EnglishWords.TENS[i_tens];
					buf.append(str);
					if (0 != (number % 10)) {
						buf.append('-');
						buf.append(EnglishWords.ONES[(int)(number % 10)]);
					}
				} else {
					buf.append(EnglishWords.TEENS[(int)(number % 10)]);
				}
			}
		}
	}
	//Spell out numbers up to 999999, optionally with the first letter in upper case.
	private void appendEnglishBelowMillion(long number, boolean capitalize, StringBuffer resultBuffer) {
		// Splits on thousands. Example 12345 gives the words for 12, " thousand ", then the words
		// for 345. The words for 345 are skipped when the low three digits are 0.
		if (number <= 999999) {
			if (0 == number ) {
				resultBuffer.append(EnglishWords.ONES[0]);
			} else if (number < 1000) {
				appendEnglishBelowThousand(number, resultBuffer);
			} else {
				appendEnglishBelowThousand(number / 1000, resultBuffer);
				resultBuffer.append(' ');
				resultBuffer.append("thousand");
				if (0 != number % 1000) {
					resultBuffer.append(' ');
					appendEnglishBelowThousand(number % 1000, resultBuffer);
				}
			}
			if (capitalize) {
				// Subtracting 32 upper-cases a lower-case ASCII first letter.
				resultBuffer.setCharAt(0, (char)(resultBuffer.charAt(0) - 32));
			}
		}
	}
	private void appendEnglishBelowThousand(long number, StringBuffer resultBuffer) {
		if (0 != number) {
			if (number < 100) {
				appendEnglishBelowHundred(number, resultBuffer);
			} else {
				// The hundreds digit is spelled from ONES and followed by " hundred". The rest is
				// added only if it is non-zero.
				resultBuffer.append(EnglishWords.ONES[(int)(number / 100)]);//hundred
				resultBuffer.append(' ');
				resultBuffer.append("hundred");
				if (0 != number % 100 ) {
					resultBuffer.append(' ');
					appendEnglishBelowHundred(number % 100, resultBuffer);
				}
			}
		}
	}
	
	//unit table as above. Return false if nothing appended in.
	private boolean appendChineseGroup(int group, String digits, StringBuffer resultBuffer) {
		// Walks the table from thousands down to units. A position is handled only while the part
		// of the group below its modulus is non-zero, so trailing zeros add nothing. Returns false
		// for group 0.
		resultBuffer.setLength(0);
		int index  = gGroupSymInd.length - 1;
		int n = 0;
		char refLing = '\0';
		for (; index >=0; index--) {
			if (0 == group % gGroupSymInd[index][1]) //find next
				continue;
			else if (1 == gGroupSymInd[index][2]) { // units
				resultBuffer.append(digits.charAt(group % gGroupSymInd[index][1]));
				break;// finish;
			} else {
				n = (group % gGroupSymInd[index][1]) / gGroupSymInd[index][2]; //rest
				if (n > 0) {
					resultBuffer.append(digits.charAt(n));
					resultBuffer.append(digits.charAt(gGroupSymInd[index][0]));
					refLing = '\0';
				} else if (resultBuffer.length() > 0 && refLing == '\0') {
					resultBuffer.append(digits.charAt(0));//ling
					refLing = '0';
				}
			}
		}
		return resultBuffer.length() > 0 ? true : false;
	}
	
	
	//unit table as above. Return false if nothing appended in.
	private boolean appendChineseGroupFormal(int group, String digits, StringBuffer resultBuffer) {
		// Same walk as appendChineseGroup, but no zero symbols are added for gaps.
		resultBuffer.setLength(0);
		//omit one before each unit
		int index  = gGroupSymInd.length - 1;
		int n = 0;
		for (; index >=0; index--) {
			if (0 == group % gGroupSymInd[index][1]) //find next
				continue;
			else if (1 == gGroupSymInd[index][2]) { // units
				resultBuffer.append(digits.charAt(group % gGroupSymInd[index][1]));
				break;// finish;
			} else {
				n = (group % gGroupSymInd[index][1]) / gGroupSymInd[index][2]; //rest
				if (n > 0) {
					// A digit of 1 before a unit is dropped. Example 1050: symbol 12, digit5,
					// symbol 10.
					if (1 != n) 
						resultBuffer.append(digits.charAt(n));
					resultBuffer.append(digits.charAt(gGroupSymInd[index][0]));
				}
			}
		}
		return resultBuffer.length() > 0 ? true : false;
	}
	/*
	* Initialize formatting alphabets and the Roman numeral table
	**/
	private NumeralFormatter() {
		// There are 28 slots, one per style code, which bounds the style check in format.
		gAlphabets = new Alphabet[28];
		gAlphabets[0] =
			new Alphabet("0123456789", 10);
		gAlphabets[1] =
			new Alphabet("\u25CB\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D\u5341\u767E\u5343\u4E07\u4EBF\u5146\u6B63\u8D1F\u70B9", 11);
		gAlphabets[2] =
			new Alphabet("\u96F6\u58F9\u8D30\u53C1\u8086\u4F0D\u9646\u67D2\u634C\u7396\u62FE\u4F70\u4edf\u4E07\u4EBF\u5146\u6B63\u8D1F\u70B9", 11);
		
		gAlphabets[3] = new Alphabet("\uFF10\uFF11\uFF12\uFF13\uFF14\uFF15\uFF16\uFF17\uFF18\uFF19", 10);
		// Null slots mark styles with no symbol alphabet. They skip padding in format.
		gAlphabets[4] = null;
		gAlphabets[5] = null;
		
		gAlphabets[6] = new Alphabet("ABCDEFGHIJKLMNOPQRSTUVWXYZ", 26);
		gAlphabets[7] = new Alphabet("abcdefghijklmnopqrstuvwxyz", 26);
		gAlphabets[8] = null;
		gAlphabets[9] = null;
		gAlphabets[10] = null;
		gAlphabets[11] = new Alphabet("0123456789ABCDEF", 16);
		gAlphabets[12] = new Alphabet("\u7532\u4E59\u4E19\u4E01\u620A\u5DF1\u5E9A\u8F9B\u58EC\u7678", 10);
		gAlphabets[13] = new Alphabet("\u5B50\u4E11\u5BC5\u536F\u8FB0\u5DF3\u5348\u672A\u7533\u9149\u620C\u4EA5", 12);
		gAlphabets[14] = new Alphabet("\u2488\u2489\u248A\u248B\u248C\u248D\u248E\u248F\u2490\u2491\u2492\u2493\u2494\u2495\u2496\u2497\u2498\u2499\u249A\u249B", 20);
		gAlphabets[15] = new Alphabet("\u2474\u2475\u2476\u2477\u2478\u2479\u247A\u247B\u247C\u247D\u247E\u247F\u2480\u2481\u2482\u2483\u2484\u2485\u2486\u2487", 20);
		gAlphabets[16] = new Alphabet("\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u2469", 10);
		gAlphabets[17] = new Alphabet("\u3220\u3221\u3222\u3223\u3224\u3225\u3226\u3227\u3228\u3229", 10);
		//Greek uppercase
		gAlphabets[18] = new Alphabet("\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039A\u039B\u039C\u039D\u039E\u039F\u03A0\u03A1\u03A3\u03A4\u03A5\u03A6\u03A7\u03A8\u03A9",
				24);
		//Greek lowercase
		gAlphabets[19] = new Alphabet("\u03B1\u03B2\u03B3\u03B4\u03B5\u03B6\u03B7\u03B8\u03B9\u03BA\u03BB\u03BC\u03BD\u03BE\u03BF\u03C0\u03C1\u03C3\u03C4\u03C5\u03C6\u03C7\u03C8\u03C9",
				24);
		gAlphabets[20] = new Alphabet("\u96F6\u58F9\u8D30\u53C1\u8086\u4F0D\u9646\u67D2\u634C\u7396\u62FE\u4F70\u4edf\u4E07\u4EBF\u5146\u6B63\u8D1F\u70B9",  
				11);
		gAlphabets[21] = new Alphabet("\u30A2\u30A4\u30A6\u30A8\u30AA\u30AB\u30AD\u30AF\u30B1\u30B3\u30B5\u30B7\u30B9\u30BB\u30BD\u30BF\u30C1\u30C4\u30C6\u30C8\u30CA\u30CB\u30CC\u30CD\u30CE\u30CF\u30D2\u30D5\u30D8\u30DB\u30DE\u30DF\u30E0\u30E1\u30E2\u30E4\u30E6\u30E8\u30E9\u30EA\u30EB\u30EC\u30ED\u30EF\u30F2\u30F3", 46);
		gAlphabets[22] = new Alphabet("\u30A4\u30ED\u30CF\u30CB\u30DB\u30D8\u30C8\u30C1\u30EA\u30CC\u30EB\u30F2\u30EF\u30AB\u30E8\u30BF\u30EC\u30BD\u30C4\u30CD\u30CA\u30E9\u30E0\u30A6\u30F0\u30CE\u30AA\u30AF\u30E4\u30DE\u30B1\u30D5\u30B3\u30A8\u30C6\u30A2\u30B5\u30AD\u30E6\u30E1\u30DF\u30B7\u30F1\u30D2\u30E2\u30BB\u30B9\u30F3", 48);
		gAlphabets[23] = new Alphabet("\u3007\u58F1\u5F10\u53C2\u56DB\u4F0D\u516D\u4E03\u516B\u4E5D\u62FE\u767E\u9621\u842C\u5104\u5146-.", 11);  
		gAlphabets[24] = new Alphabet("\u3007\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D\u5341\u767E\u5343\u4E07\u5104\u5146-.", 11);
		gAlphabets[25] = new Alphabet("\uFF10\uFF11\uFF12\uFF13\uFF14\uFF15\uFF16\uFF17\uFF18\uFF19\u5341\u767E\u5343\u4E07\u5104\u5146", 11);
		gAlphabets[26] = new Alphabet("\u96F6\u58F9\u8CB3\u53C3\u8086\u4F0D\u9678\u67D2\u634C\u7396\u62FE\u4F70\u4EDF\u842C\u5104\u5146\u6B63-.", 11);
		gAlphabets[27] = new Alphabet("\u25CB\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D\u5341\u767E\u5343\u842C\u5104\u5146\u6B63-.", 11);
		
		// Both rows are indexed as described for the Roman branch of format. 28 entries cover
		// units, tens, hundreds and one thousand.
		gRomanNumerals  = 
				new String [2][28];
		//Upper Case
		gRomanNumerals[0][0] = "I";
		gRomanNumerals[0][1] = "II";
		gRomanNumerals[0][2] = "III";
		gRomanNumerals[0][3] = "IV";
		gRomanNumerals[0][4] = "V";
		gRomanNumerals[0][5] = "VI";
		gRomanNumerals[0][6] = "VII";
		gRomanNumerals[0][7] = "VIII";
		gRomanNumerals[0][8] = "IX";
		gRomanNumerals[0][9] = "X";
		gRomanNumerals[0][10] = "XX";
		gRomanNumerals[0][11] = "XXX";
		gRomanNumerals[0][12] = "XL";
		gRomanNumerals[0][13] = "L";
		gRomanNumerals[0][14] = "LX";
		gRomanNumerals[0][15] = "LXX";
		gRomanNumerals[0][16] = "LXXX";
		gRomanNumerals[0][17] = "XC";
		gRomanNumerals[0][18] = "C";
		gRomanNumerals[0][19] = "CC";
		gRomanNumerals[0][20] = "CCC";
		gRomanNumerals[0][21] = "CD";
		gRomanNumerals[0][22] = "D";
		gRomanNumerals[0][23] = "DC";
		gRomanNumerals[0][24] = "DCC";
		gRomanNumerals[0][25] = "DCCC";
		gRomanNumerals[0][26] = "CM";
		gRomanNumerals[0][27] = "M";
		//Lower case
		gRomanNumerals[1][0] = "i";
		gRomanNumerals[1][1] = "ii";
		gRomanNumerals[1][2] = "iii";
		gRomanNumerals[1][3] = "iv";
		gRomanNumerals[1][4] = "v";
		gRomanNumerals[1][5] = "vi";
		gRomanNumerals[1][6] = "vii";
		gRomanNumerals[1][7] = "viii";
		gRomanNumerals[1][8] = "ix";
		gRomanNumerals[1][9] = "x";
		gRomanNumerals[1][10] = "xx";
		gRomanNumerals[1][11] = "xxx";
		gRomanNumerals[1][12] = "xl";
		gRomanNumerals[1][13] = "l";
		gRomanNumerals[1][14] = "lx";
		gRomanNumerals[1][15] = "lxx";
		gRomanNumerals[1][16] = "lxxx";
		gRomanNumerals[1][17] = "xc";
		gRomanNumerals[1][18] = "c";
		gRomanNumerals[1][19] = "cc";
		gRomanNumerals[1][20] = "ccc";
		gRomanNumerals[1][21] = "cd";
		gRomanNumerals[1][22] = "d";
		gRomanNumerals[1][23] = "dc";
		gRomanNumerals[1][24] = "dcc";
		gRomanNumerals[1][25] = "dccc";
		gRomanNumerals[1][26] = "cm";
		gRomanNumerals[1][27] = "m";
	} 
}
