package unnamed;

import java.lang.reflect.Array;
import java.util.Stack;

/**
 * Formats non-negative numbers in 28 styles; a style's code is also its index into alphabets.
 */
public final class Numerals {
    /**
     * For positional styles radix is the base, and for list styles it is the largest number
     * written. The myriad styles never read it.
     */
    final class Alphabet {
	public String symbols;
	public int    radix;
	
	Alphabet(String symbols, int radix)
	{
	    this.symbols = symbols;
	    this.radix = radix;
	}
    }

    /**
     * Symbol indexes 10-12 are the ten, hundred and thousand units of the 11-radix alphabets. Row
     * 0's index is never read, because the ones digit has no unit.
     */
    static final int[][] unitTable = {
	// one row per decimal position, from ones to thousands
	// 1st col: index of the unit symbol in the alphabet
	// 2nd col: modulus that keeps this position and the ones below it
	// 3rd col: divisor that gives the digit at this position
	{0, 10,           1},
	{10, 100,           10},
	{11, 1000,        100},
	{12, 10000,      1000}
    };

    // singleton
    private static Numerals   instance = null;

    private              Alphabet[]   alphabets = null;
    private              String[][]   romanTables = null;
    private Numerals()
    {
	// Alphabet init table;
	alphabets = new Alphabet[28];
	alphabets[0] = new Alphabet("0123456789", 10);
	// In the 11-radix alphabets, 0-9 are digits, 10-12 are the unitTable units, and 13-15 are
	// appended after groups of four digits.
	alphabets[1] = new Alphabet("○一二三四五六七八九十百千万亿兆正负点", 11);   // simplified Chinese numerals
	alphabets[2] = new Alphabet("零壹贰叁肆伍陆柒捌玖拾佰仟万亿兆正负点", 11);   // CJK_Complicated financial number
	alphabets[3] = new Alphabet("０１２３４５６７８９", 10);
	// Null entries are styles built without an alphabet, so format skips width padding for them.
	alphabets[4] = null;
	alphabets[5] = null;
	alphabets[6] = new Alphabet("ABCDEFGHIJKLMNOPQRSTUVWXYZ", 26);
	alphabets[7] = new Alphabet("abcdefghijklmnopqrstuvwxyz", 26);
	alphabets[8] = null;
	alphabets[9] = null;
	alphabets[10] = null;
	alphabets[11] = new Alphabet("0123456789ABCDEF", 16); 	// HEX_Numeric 16X
	alphabets[12] = new Alphabet("甲乙丙丁戊己庚辛壬癸", 10);	// CJK_10GAN
	alphabets[13] = new Alphabet("子丑寅卯辰巳午未申酉戌亥", 12); // CJK_12DIZHI
	alphabets[14] = new Alphabet("⒈⒉⒊⒋⒌⒍⒎⒏⒐⒑⒒⒓⒔⒕⒖⒗⒘⒙⒚⒛", 20); // Numeric with period
	alphabets[15] = new Alphabet("⑴⑵⑶⑷⑸⑹⑺⑻⑼⑽⑾⑿⒀⒁⒂⒃⒄⒅⒆⒇", 20); // Numeric in parenthese
	alphabets[16] = new Alphabet("①②③④⑤⑥⑦⑧⑨⑩", 10);		// Numeric with circle
	alphabets[17] = new Alphabet("㈠㈡㈢㈣㈤㈥㈦㈧㈨㈩", 10);		// Numeric with parenthese
	alphabets[18] = new Alphabet("ΑΒΓΔΕΖΗΘΙΚΛΜΝΞΟΠΡΣΤΥΦΧΨΩ", 24); // Greek upper case
	alphabets[19] = new Alphabet("αβγδεζηθικλμνξοπρστυφχψω", 24);	// Greek lower case
	alphabets[20] = new Alphabet("零壹贰叁肆伍陆柒捌玖拾佰仟万亿兆正负点", 11);  // CJK_Complicated financial number
	alphabets[21] = new Alphabet("アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲン", 46); // Japanese AIUEO, katakana
	alphabets[22] = new Alphabet("イロハニホヘトチリヌルヲワカヨタレソツネナラムウヰノオクヤマケフコエテアサキユメミシヱヒモセスン", 48); // Japanese Iroha alphabet, katakana
	alphabets[23] = new Alphabet("〇壱弐参四伍六七八九拾百阡萬億兆-.", 11);    // CJK_Zero Complicated financial number
	alphabets[24] = new Alphabet("〇一二三四五六七八九十百千万億兆-.", 11);     // CJK_Zero Simplified number
	alphabets[25] = new Alphabet("０１２３４５６７８９十百千万億兆", 11);     // FW numbers plus denary unit plus ten thousand
	alphabets[26] = new Alphabet("零壹貳參肆伍陸柒捌玖拾佰仟萬億兆正-.", 11);     // CHT
	alphabets[27] = new Alphabet("○一二三四五六七八九十百千萬億兆正-.", 11);     // CHT_Zero
	
	// the roman table init
	// write table in [2][28] array, first row is for uppercase while second row is for lowercase
	int[] sizes = { 2, 28};
	// With sizes {2, 28} this builds a String[2][28].
	romanTables = (String[][]) Array.newInstance(String.class, sizes);
	// write uppercase roman number at first line
	romanTables[0][0] = "I";
	romanTables[0][1] = "II";
	romanTables[0][2] = "III";
	romanTables[0][3] = "IV";
	romanTables[0][4] = "V";
	romanTables[0][5] = "VI";
	romanTables[0][6] = "VII";
	romanTables[0][7] = "VIII";
	romanTables[0][8] = "IX";
	romanTables[0][9] = "X";
	romanTables[0][10] = "XX";
	romanTables[0][11] = "XXX";
	romanTables[0][12] = "XL";
	romanTables[0][13] = "L";
	romanTables[0][14] = "LX";
	romanTables[0][15] = "LXX";
	romanTables[0][16] = "LXXX";
	romanTables[0][17] = "XC";
	romanTables[0][18] = "C";
	romanTables[0][19] = "CC";
	romanTables[0][20] = "CCC";
	romanTables[0][21] = "CD";
	romanTables[0][22] = "D";
	romanTables[0][23] = "DC";
	romanTables[0][24] = "DCC";
	romanTables[0][25] = "DCCC";
	romanTables[0][26] = "CM";
	romanTables[0][27] = "M";
	// write lowercase roman number at second line
	romanTables[1][0] = "i";
	romanTables[1][1] = "ii";
	romanTables[1][2] = "iii";
	romanTables[1][3] = "iv";
	romanTables[1][4] = "v";
	romanTables[1][5] = "vi";
	romanTables[1][6] = "vii";
	romanTables[1][7] = "viii";
	romanTables[1][8] = "ix";
	romanTables[1][9] = "x";
	romanTables[1][10] = "xx";
	romanTables[1][11] = "xxx";
	romanTables[1][12] = "xl";
	romanTables[1][13] = "l";
	romanTables[1][14] = "lx";
	romanTables[1][15] = "lxx";
	romanTables[1][16] = "lxxx";
	romanTables[1][17] = "xc";
	romanTables[1][18] = "c";
	romanTables[1][19] = "cc";
	romanTables[1][20] = "ccc";
	romanTables[1][21] = "cd";
	romanTables[1][22] = "d";
	romanTables[1][23] = "dc";
	romanTables[1][24] = "dcc";
	romanTables[1][25] = "dccc";
	romanTables[1][26] = "cm";
	romanTables[1][27] = "m";
    }

    // append number within 0--9999's text to "result"
    // used in numerals that count in myriad groups
    private boolean appendBelowTenThousand(int number, String symbols, StringBuffer result)
    {
	// The buffer is cleared, so each group needs its own buffer.
	result.setLength(0);  // clear the result
	// set once a zero has been written, so that consecutive zeros collapse into one
	int flag = 0;  
	// In style 1, 1005 gives 一千○五: one zero stands for the skipped hundreds and tens. 50 gives 五十,
	// because no zero is written before the first digit. 1050 stops after 五十, because 1050 % 10 is
	// 0.
	for (int uIdx = 0; uIdx < 4; uIdx++)
	{
	    // walk from the thousands down to the ones
	    int[] unit = unitTable[3 - uIdx];
	    // nothing nonzero is left at or below this position
	    if (number % unit[1] == 0)
		break;
	    else if (unit[2] == 1)  // the ones digit has no unit symbol
	    {
		result.append(symbols.charAt(number % unit[1]));
		break;
	    }
	    else
	    {	    // get coefficient of current power of ten
		int coeff = number % unit[1] / unit[2];
		if (coeff > 0)
		{
		    result.append(symbols.charAt(coeff));
		    result.append(symbols.charAt(unit[0]));
		    flag = 0;
		}
		else if (result.length() > 0 && flag == 0)
		{  // merge consecutive zeros
		    result.append(symbols.charAt(0));
		    flag = 1;
		}
	    }
	}
	
	// This is false for 0, which tells the caller to push nothing for this group.
	return result.length() > 0;
    }
    
    // append number within 0--9999's text, leaving out a coefficient of one before a unit
    private boolean appendChineseBelowTenThousand(int number, String symbols, StringBuffer result)
    {
	result.setLength(0);
	// i runs from 3 down to 0, thousands first. No zero is written for skipped positions: in style
	// 24, 1010 gives 千十 and 1001 gives 千一.
	for (int i = 4; i-->0; )
	{
	    int[] unit      = unitTable[  i];
	    if (number % unit[1] == 0)
		break;
	    if (unit[2] == 1)  // the ones digit has no unit symbol
	    {
		result.append(symbols.charAt(number % unit[1]));
		continue;
	    }
	    int cellValue = number % unit[1] / unit[2];
	    if (cellValue > 0)
	    {
		if (cellValue != 1)    // a coefficient of one is not written
		    result.append(symbols.charAt(cellValue));
		result.append(symbols.charAt(unit[0]));
	    }
	}
	return result.length() > 0;
    }

    /**
     * The object is created on the first call, and later calls return the same object.
     */
    public static Numerals getInstance()
    {
	if (instance == null)
	    instance = new Numerals();

	return instance;
    }

    /**
     * Nothing is appended for 0. n/100 indexes ONES, so n must be below 1000.
     */
    private void appendEnglishBelowThousand(long n, StringBuffer str) {
	if (n == 0)
	    return;
	if (n < 100)
	{
	    appendEnglishBelowHundred(n, str);
	    return;
	}
	
	str.append(EnglishWords.ONES[(int)(n/100)]);
	str.append(' ');
	str.append("hundred"); 
	if (n % 100 != 0)
	{
	    str.append(' ');
	    appendEnglishBelowHundred(n%100, str);
	}
    }
    
    // append the English words for n below a hundred; nothing is appended for 0
    private static void appendEnglishBelowHundred(long n, StringBuffer str) {
	if (n == 0)
	    return;
	if (n < 10) {
	    str.append(EnglishWords.ONES[(int)n]);
	} else if (n/10 == 1) {
	    // For n from 10 to 19, TEENS is indexed by the ones digit, so 13 reads TEENS[3].
	    str.append(EnglishWords.TEENS[(int)(n%10)]);
	} else {
	    str.append(EnglishWords.TENS[(int)(n/10)]);
	    if (n % 10 != 0) {
		str.append('-');
		str.append(EnglishWords.ONES[(int)((n%10)%10)]);
	    }
	}
    }
    
    /**
     * Nothing is written above 999999, which leaves the caller's empty-buffer fallback to print
     * digits. 0 is written as ONES[0].
     */
    private void appendEnglishBelowMillion(long n, boolean cardinal, StringBuffer str) {
	if (n > 999999)
	    return;
	if (n == 0)
	    str.append(EnglishWords.ONES[0]);
	else if (n < 1000)
	    appendEnglishBelowThousand(n, str);
	else
	{
	    appendEnglishBelowThousand(n/1000, str);
	    str.append(' ');
	    str.append("thousand");
	    if (n % 1000 != 0)
	    {
		str.append(' ');
		appendEnglishBelowThousand(n % 1000, str);
	    }
	}
	// This shifts index 0 of the whole buffer from lowercase to uppercase ASCII. str must
	// therefore hold only this text and start with a lowercase letter.
	if (cardinal)  // capitalize first letter
	    str.setCharAt(0,  (char)(str.charAt(0) - 'a' + 'A'));
    }
    
    // main part of number formatting procedure
    public final void format(long n, int flags, StringBuffer dst)
    {
	int format = flags & 0x3ff;   // low 10 bits select the style, bits 11-13 give the minimum width
	// return when n<0 or format unsupported
	if (n < 0 || format >= alphabets.length)
	{
	    // Negative numbers and style codes past the table are written as plain decimal, with no
	    // padding.
	    dst.append(Long.toString(n));
	    return;
	}
	
	switch (format)
	{
	case 0: // decimal, arabic(0-9)
	case 3: // decimal, full-width digits(U+FF10--U+FF19)
	case 6: // uppercase alphabet
	case 7: // lowercase alphabet
	case 11:// hexadecimal numeric(0-F)
	    formatPositional(format, n, dst);
	    break;
	case 1:  // myriad, simplified Chinese numerals
	case 20: // myriad, Chinese financial numerals
	case 27: // myriad, traditional Chinese numerals
	    formatMyriadGroups(format, n, dst, true);
	    break;
	case 2:  // myriad, Chinese financial numerals, leading one before ten kept
	case 26: // myriad, traditional Chinese financial numerals
	    formatMyriadGroups(format, n, dst, false);
	    break;
	case 8: // arabic digits with an English ordinal suffix, like 1st, 2nd
	{
	    formatPositional(0, n, dst);
	    int nSuffix = 0;
	    // 11, 12 and 13 take suffix 0: 111 gets ORDINAL_SUFFIXES[0], while 21 gets suffix 1.
	    switch ((int)(n%10))
	    {
	    case 1:
		nSuffix = 11 != n%100 ? 1 : 0;
		break;
	    case 2:
		nSuffix = 12 != n%100 ? 2 : 0;
		break;
	    case 3:
		nSuffix = 13 != n%100 ? 3 : 0;
		break;
	    default:
		nSuffix = 0;
		break;
	    }
	    dst.append(EnglishWords.ORDINAL_SUFFIXES[nSuffix]);
	    break;
	}
	case 9: // English number like, One, Two
	    appendEnglishBelowMillion(n,	true, dst);
	    break;
	case 10:// English ordinal number, like First, Sixth
	    // This check is needed because the switch below reads dst's last character, and dst would
	    // still be empty.
	    if (n > 999999)
		break;
	    appendEnglishBelowMillion(n, false, dst);
	    // The last letter and n % 10 identify the final word. Each replace swaps exactly that
	    // word's trailing letters, for example 'y' becomes "ieth".
	    switch (dst.charAt(dst.length() - 1))
	    {
	    case 'e':
		switch ((int)(n%10))
		{
		case 1:
		    dst.replace(dst.length() - 3, dst.length(), "first");
		    break;
		case 2:
		case 5:
		    dst.replace(dst.length() - 2, dst.length(), "fth");
		    break;
		case 3:
		    dst.replace(dst.length() - 5, dst.length(), "third");
		    break;
		case 9:
		    dst.replace(dst.length() - 1, dst.length(), EnglishWords.ORDINAL_SUFFIXES[0]);
		    break;
		}
		break;
	    case 't':
		dst.replace(dst.length() - 1, dst.length(), EnglishWords.ORDINAL_SUFFIXES[0]);
		break;
	    case 'o':
		if (n%10 == 2)
		    dst.replace(dst.length() - 3, dst.length(), "second");
		else if (n%10 == 0)
		    dst.append(EnglishWords.ORDINAL_SUFFIXES[0]);
		break;
	    case 'y':
		dst.replace(dst.length() - 1, dst.length(), "ieth");
		break;
	    default:
		dst.append(EnglishWords.ORDINAL_SUFFIXES[0]);
	    }
	    // Subtracting 32 assumes a lowercase ASCII letter at index 0. This is why false was passed
	    // above.
	    dst.setCharAt(0, (char)(dst.charAt(0) - 32));   // uppercase the first character
	    break;
	case 4:    // roman number, uppercase
	case 5:    // roman number, lowercase
	{
	    // can only support 1000 or less
	    if (n > 1000 || n <= 0)
		break;
	    // row 0 of the roman tables is uppercase, row 1 lowercase
	    String[] romanStrings = romanTables[format - 4];
	    // each row holds units at 0-8, tens at 9-17, hundreds at 18-26 and the thousand at 27
	    int thousands = (int)(n / 1000);
	    // For 944 the result is CM (index 26), XL (12) and IV (3). thousands can only be 1 here,
	    // which gives index 27.
	    if (thousands != 0)
		dst.append(romanStrings[thousands + 26]);
	    long belowThousand = n % 1000;
	    int hundreds = (int)(belowThousand / 100);
	    if (hundreds != 0)
		dst.append(romanStrings[hundreds + 17]);
	    long belowHundred = belowThousand % 100;
	    int tens = (int)(belowHundred / 10);
	    if (tens != 0)
		dst.append(romanStrings[tens + 8]);
	    int units = (int)(belowHundred % 10);
	    if (units != 0)
		dst.append(romanStrings[units - 1]);
	    break;
	}
	
	case 12: // CJK heavenly stems
	case 13: // CJK earthly branches
	case 14: // NUMERIC + '.'
	case 15: // NUMERIC in Parentheses
	case 16: // NUMERIC in circle
	case 17: // ideographic NUMERIC in Parentheses
	case 18: // GREEK upper case
	case 19: // Greek lower case
	case 21: // Japanese AIUEO katakana
	case 22: // Japanese Iroha katakana
	    // Numbers outside 1..radix write nothing and fall back to decimal below.
	    if (1 <= n && n <= alphabets[format].radix)
		dst.append(alphabets[format].symbols.charAt(
			(int)(n - 1)));
	    break;
	case 23: // CJK_Zero financial number
	case 24: // CJK_Zero number, Simplified 十百千
	case 25: // full-width digits with CJK unit symbols
	    // Earlier text in dst is lost.
	    dst.setLength(0);
	    {
		Stack<StringBuffer> elementStack = new Stack<StringBuffer>();
		int pace = 0;   	// index of the current group of four digits
		String symbols = alphabets[format].symbols;
		StringBuffer buffer;
		int divisor;
		int fraction;
		while (n > 0)
		{
		    divisor = 10000;
		    fraction = (int)(n % divisor);
		    n /= divisor;
		    buffer = new StringBuffer();
		    if (appendChineseBelowTenThousand(fraction, symbols, buffer))
		    {
			// Groups 1, 2 and 3 take symbols 13, 14 and 15; group 4 takes 13 and 15. No zero goes
			// between groups: in style 24, 20005 gives 二万五.
			switch (pace % 4)
			{
			case 1:        //　处理万
			    buffer.append(symbols.charAt(13));
			    break;
			case 2:        //　处理亿
			    buffer.append(symbols.charAt(14));
			    break;
			case 3:       // 处理更高位
			    buffer.append(symbols.charAt(15));
			    break;
			case 0:       // 10^16 group: 万兆
			    if (pace > 0) buffer.append(symbols.charAt(13)).append(symbols.charAt(15));
			    break;
			}

			elementStack.push(buffer);
		    }
		    pace++;
		}
		// Groups are produced lowest first, so popping writes the highest first.
		while (elementStack.size() > 0)
		    dst.append((StringBuffer)elementStack.pop());
	    }
	    break;
	default:
	    break;
	}
	
	// The fallback applies only if dst is entirely empty. Cases 23-25 have divided n down to 0 by
	// now, so they reach this only when n started at 0, and they write "0".
	if (dst.length() == 0)
	    dst.append(Long.toString(n));
	
	// Pads on the left with the style's first symbol. For example, flags 0x1000 mean style 0 with
	// width 2, so 7 becomes 07.
	int width = (flags&0x3800)>>11;
	String symbols = (alphabets[format] != null) ? alphabets[format].symbols : null;
	while (width > dst.length() && symbols != null)
	    dst.insert(0, symbols.charAt(0));
    }

    // write n with the alphabet's symbols as positional digits;
    // alphabets other than the digit ones have no zero symbol and count from one
    private void formatPositional(int format, long n, StringBuffer result) {
	int shift = 0;
	long base = alphabets[format].radix;
	String panel = alphabets[format].symbols;
	
	// 0 writes the first symbol in every style.
	if (0 == n)	
	    result.append(panel.charAt(0));
	else {
	    if ( 3 !=   format 
		    && 11 != format 
		    && 0  !=  format)
		// shift used only in styles other than the digit ones
		shift = 1;
	    // With shift 1, one is subtracted before each division, so letters count A..Z, AA and so
	    // on. 28 gives remainders B then A, reversed to AB. 26 gives Z alone.
	    while (n >= base)
	    {
		int remainder = (int)((n - shift) % base);
		n = (n - shift) / base;
		result.append(panel.charAt(remainder));
	    }
	    if (n != 0)
		result.append(panel.charAt((int)(n - shift)));
	}
	
	// The whole buffer is reversed, so any text result held before is reversed as well.
	result.reverse();
    }
    
    // write n in groups of four digits, each followed by its myriad unit
    private void formatMyriadGroups(int format, long n, StringBuffer result, boolean bMyriadGrouping) {
	boolean  inserted = false;   // whether the previous group was below a thousand
	int counter = 0;
	
	// Text the caller's buffer held is dropped.
	result.setLength(0);
	Stack<StringBuffer> elementStack = new Stack<StringBuffer>();
	String symbols = alphabets[format].symbols;
	
	StringBuffer unitbuffer;
	// iteratively set result 
	while (n > 0)
	{
	    int divisor = 10000; // ten thousand / myriad
	    int fraction = (int)(n % divisor);
	    n /= divisor;
	    unitbuffer = new StringBuffer();
	    // A zero group pushes nothing.
	    if (appendBelowTenThousand(fraction, symbols, unitbuffer)) // group is not zero
	    {
		// The group units follow the same rule as styles 23-25 in format.
		switch (counter % 4)
		{
		case 1:        //　处理万
		    unitbuffer.append(symbols.charAt(13));
		    break;
		case 2:        //　处理亿
		    unitbuffer.append(symbols.charAt(14));
		    break;
		case 3:       // 处理更高位
		    unitbuffer.append(symbols.charAt(15));
		    break;
		case 0:       // 10^16 group: 万兆
		    if (counter > 0) unitbuffer.append(symbols.charAt(13)).append(symbols.charAt(15));
		    break;
		}
		
		elementStack.push(unitbuffer);
	    } 
	    
	    // a zero separates a group below a thousand from the higher groups
	    if (fraction < 1000 && !inserted && elementStack.size() > 0 && n > 0)
	    {
		// The zero is pushed only when the stack is non-empty, a higher group remains, and the
		// previous lower group was not also below a thousand. In style 1, 10005 gives 一万○五.
		elementStack.push(new StringBuffer("" + symbols.charAt(0)));
	    }
	    
	    inserted = fraction < 1000;
	    ++counter;
	}
	
	// Only a leading 一十 is shortened below: 15 gives 十五 and 100000 gives 十万, but 110 stays 一百一十.
	while (elementStack.size() > 0)
	    result.append((StringBuffer)elementStack.pop());
	
	// strip the leading one before the ten symbol (一十 -> 十)
	if (bMyriadGrouping && (result.length() >= 2 && result.charAt(1) == symbols.charAt(10) && result.charAt(0) == symbols.charAt(1)))
	    result.deleteCharAt(0);
    }
}
