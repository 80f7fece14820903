/*
 * Supplies font metrics for known font family names from a built-in table, so text height can be
 * computed without loading the font. fontNames[i] and fontMetrics[i] are parallel, and each
 * metrics row holds ascent, descent and leading as multiples of the text size. getInstance creates
 * the single table, and its constructor groups the names by first character into index.
 * fillMetrics then uses index to scan only the names that share the requested name's first
 * character, and writes the scaled values into a Paint.FontMetrics.
 */
package unnamed;

import android.graphics.Paint;

import java.util.ArrayList;

public final class FontMetricsTable {
	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static FontMetricsTable instance = null;

	// Per first character: {character, first name index, last name index}; the first 26 entries are 'A'..'Z'
	private int[][] index = null;
	
	/**
	 * Matched exactly and case-sensitively by fillMetrics. Entry i uses row i of fontMetrics, so
	 * both arrays must be edited together. buildIndex relies on each first character forming one
	 * contiguous run, with the letters 'A' to 'Z' first in alphabetical order and later characters
	 * in ascending order.
	 */
	private String[] fontNames = {
		"Algerian",
		"Arial",
		"Arial Black",
		"Arial Narrow",
		"Arial Unicode MS",
		"Baskerville Old Face",
		"Batang",
		"BatangChe",
		"Bauhaus 93",
		"Bell MT",
		"Berlin Sans FB",
		"Bernard MT Condensed",
		"Bodoni MT Poster Compressed",
		"Book Antiqua",
		"Bookman Old Style",
		"Bookshelf Symbol 7",
		"Britannic Bold",
		"Broadway",
		"Calibri",
		"Californian FB",
		"Cambria",
		"Cambria Math",
		"Candara",
		"Centaur",
		"Century",
		"Century Gothic",
		"Chiller",
		"Colonna MT",
		"Comic Sans MS",
		"Consolas",
		"Constantia",
		"Cooper Black",
		"Corbel",
		"Courier New",
		"Dotum",
		"DotumChe",
		"Droid Sans",
		"Estrangelo Edessa",
		"Footlight MT Light",
		"Franklin Gothic Medium",
		"Freestyle Script",
		"FZZYGBK-Quadrata",
		"Garamond",
		"Gautami",
		"Georgia",
		"Gulim",
		"GulimChe",
		"Gungsuh",
		"GungsuhChe",
		"Harrington",
		"High Tower Text",
		"Impact",
		"Informal Roman",
		"Jokerman",
		"Juice ITC",
		"Kartika",
		"Kristen ITC",
		"Kunstler Script",
		"Latha",
		"Lucida Bright",
		"Lucida Calligraphy",
		"Lucida Console",
		"Lucida Fax",
		"Lucida Handwriting",
		"Lucida Sans",
		"Lucida Sans Unicode",
		"Mangal",
		"Marlett",
		"Matura MT Script Capitals",
		"Meiryo",
		"Meiryo UI",
		"Microsoft Sans Serif",
		"MingLiU",
		"Mistral",
		"Modern No. 20",
		"MS Gothic",
		"MS Mincho",
		"MS PGothic",
		"MS PMincho",
		"MS Reference Sans Serif",
		"MS Reference Specialty",
		"MS UI Gothic",
		"MT Extra",
		"MV Boli",
		"NanLiHei_Eurostile",
		"Niagara Engraved",
		"Niagara Solid",
		"Nina",
		"Old English Text MT",
		"Onyx",
		"Palatino Linotype",
		"Parchment",
		"Playbill",
		"PMingLiU",
		"Poor Richard",
		"Raavi",
		"Ravie",
		"Segoe Condensed",
		"Segoe UI",
		"Showcard Gothic",
		"Shruti",
		"Snap ITC",
		"Stencil",
		"Sylfaen",
		"Symbol",
		"Tahoma",
		"Tempus Sans ITC",
		"Times New Roman",
		"Trebuchet MS",
		"Tunga",
		"Verdana",
		"Viner Hand ITC",
		"Vladimir Script",
		"Vrinda",
		"Webdings",
		"Wide Latin",
		"仿宋_GB2312",
		"华文中宋",
		"华文仿宋",
		"华文宋体",
		"华文彩云",
		"华文新魏",
		"华文楷体",
		"华文琥珀",
		"华文细黑",
		"华文行楷",
		"华文隶书",
		"宋体",
		"宋体-18030",
		"宋体-PUA",
		"幼圆",
		"微软雅黑",
		"新宋体",
		"新宋体-18030",
		"方正姚体",
		"方正舒体",
		"楷体_GB2312",
		"隶书",
		"黑体"
	};
	
	// Per font: {ascent, descent, leading} relative to the text size
	private float[][] fontMetrics = {
		{0.8881836F, 0.2236328F, 0.1665501F},
		{0.9052734F, 0.2119141F, 0.1673547F},
		{1.100586F, 0.3095703F, 0.2112414F},
		{0.921875F, 0.2104492F, 0.1696222F},
		{1.068848F, 0.2709961F, 0.2007086F},
		{0.8813477F, 0.2592773F, 0.1708656F},
		{0.8583984F, 0.1416016F, 0.1498F},
		{0.8583984F, 0.1416016F, 0.1498F},
		{0.8989258F, 0.2329102F, 0.169549F},
		{0.8378906F, 0.2666016F, 0.1654529F},
		{0.8920898F, 0.203125F, 0.1640632F},
		{0.9697266F, 0.2177734F, 0.1778875F},
		{0.9316406F, 0.2158203F, 0.1718896F},
		{0.9604492F, 0.2822266F, 0.1861528F},
		{0.894043F, 0.230957F, 0.168525F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.8959961F, 0.2119141F, 0.1659649F},
		{0.9125977F, 0.2197266F, 0.1696222F},
		{0.9521484F, 0.2685547F, 0.1828613F},
		{0.8803711F, 0.2553711F, 0.1701342F},
		{0.9501953F, 0.222168F, 0.17562F},
		{3.116699F, 2.463379F, 0.8358957F},
		{0.9521484F, 0.2685547F, 0.1828613F},
		{0.8491211F, 0.2807617F, 0.1692564F},
		{0.9858398F, 0.2158203F, 0.1800087F},
		{0.9711914F, 0.2202148F, 0.1784727F},
		{0.8486328F, 0.3051758F, 0.1728405F},
		{0.7128906F, 0.3442383F, 0.1583579F},
		{1.102051F, 0.2915039F, 0.2087545F},
		{0.9199219F, 0.2509766F, 0.1754006F},
		{0.9521484F, 0.2685547F, 0.1828613F},
		{0.9179688F, 0.2290039F, 0.1718165F},
		{0.9521484F, 0.2685547F, 0.1828613F},
		{0.8325195F, 0.300293F, 0.1696953F},
		{0.8583984F, 0.1416016F, 0.1498F},
		{0.8583984F, 0.1416016F, 0.1498F},
		{1.030911F, 0.2619306F, 0.1936677F},
		{0.7001953F, 0.2998047F, 0.1498F},
		{0.8310547F, 0.2246094F, 0.1581385F},
		{0.9165039F, 0.2172852F, 0.1698416F},
		{0.8505859F, 0.3271484F, 0.1764246F},
		{0.8984375F, 0.2460938F, 0.1714508F},
		{0.8618164F, 0.2631836F, 0.168525F},
		{0.9238281F, 0.8125F, 0.2601019F},
		{0.9169922F, 0.2192383F, 0.1702073F},
		{0.8583984F, 0.1416016F, 0.1498F},
		{0.8583984F, 0.1416016F, 0.1498F},
		{0.8583984F, 0.1416016F, 0.1498F},
		{0.8583984F, 0.1416016F, 0.1498F},
		{0.9453125F, 0.2304688F, 0.176132F},
		{0.8984375F, 0.2651367F, 0.1743034F},
		{1.008789F, 0.2109375F, 0.182715F},
		{0.7963867F, 0.21875F, 0.1520675F},
		{1.15625F, 0.355957F, 0.2265286F},
		{0.9111328F, 0.2231445F, 0.1699148F},
		{0.6875F, 0.3125F, 0.1498F},
		{1.027832F, 0.3320313F, 0.2037075F},
		{0.8125F, 0.2670898F, 0.1617226F},
		{1.0F, 0.3720703F, 0.2055361F},
		{0.9277344F, 0.2109375F, 0.1705731F},
		{0.9277344F, 0.3251953F, 0.1876889F},
		{0.7890625F, 0.2109375F, 0.1498F},
		{0.9399414F, 0.2050781F, 0.1715239F},
		{0.9589844F, 0.3251953F, 0.1923701F},
		{0.9277344F, 0.2109375F, 0.1705731F},
		{1.09668F, 0.4399414F, 0.2301858F},
		{1.241211F, 0.4384766F, 0.2516172F},
		{1.0F, 0.0F, 0.1498F},
		{0.8569336F, 0.4736328F, 0.1993189F},
		{1.060059F, 0.4399414F, 0.2247F},
		{1.060059F, 0.2099609F, 0.1902489F},
		{0.921875F, 0.2099609F, 0.169549F},
		{0.8007813F, 0.1992188F, 0.1498F},
		{0.9023438F, 0.315918F, 0.1824956F},
		{0.815F, 0.209F, 0.1533952F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.859375F, 0.140625F, 0.1498F},
		{1.005371F, 0.2099609F, 0.1820567F},
		{1.012695F, 0.2148438F, 0.1838854F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.798F, 0.214F, 0.1515976F},
		{1.13916F, 0.472168F, 0.241377F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.875F, 0.1801758F, 0.1580653F},
		{0.875F, 0.1801758F, 0.1580653F},
		{1.000488F, 0.206543F, 0.1808133F},
		{1.00293F, 0.2158203F, 0.1825688F},
		{0.9316406F, 0.2158203F, 0.1718896F},
		{1.049805F, 0.2993164F, 0.2020983F},
		{0.7490234F, 0.3178711F, 0.1598208F},
		{0.828125F, 0.1835938F, 0.1515555F},
		{0.8007813F, 0.1992188F, 0.1498F},
		{0.9086914F, 0.2158203F, 0.1684519F},
		{1.0F, 0.6601563F, 0.2486914F},
		{1.050293F, 0.2817383F, 0.1995383F},
		{0.9267578F, 0.2348633F, 0.1740108F},
		{1.079102F, 0.2509766F, 0.1992457F},
		{1.034668F, 0.203125F, 0.1854214F},
		{1.020996F, 0.6601563F, 0.2518366F},
		{1.013184F, 0.2719727F, 0.1925164F},
		{0.9082031F, 0.2768555F, 0.1775218F},
		{1.006836F, 0.3100586F, 0.1972708F},
		{1.005371F, 0.2197266F, 0.1835196F},
		{1.000488F, 0.206543F, 0.1808133F},
		{0.9638672F, 0.3408203F, 0.1954422F},
		{0.8911133F, 0.2163086F, 0.1658918F},
		{0.9389648F, 0.222168F, 0.1739377F},
		{1.0F, 0.6601563F, 0.2486914F},
		{1.005371F, 0.2099609F, 0.1820567F},
		{0.9990234F, 0.6152344F, 0.2418158F},
		{0.8999023F, 0.3120117F, 0.1815447F},
		{0.7148438F, 0.2851563F, 0.1498F},
		{0.7998047F, 0.2001953F, 0.1498F},
		{0.9643555F, 0.2666016F, 0.1843974F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.912F, 0.225F, 0.1703226F},
		{0.86F, 0.26F, 0.167776F},
		{0.86F, 0.26F, 0.167776F},
		{0.81F, 0.226F, 0.1551928F},
		{0.781F, 0.236F, 0.1523466F},
		{0.86F, 0.26F, 0.167776F},
		{0.798F, 0.233F, 0.1544438F},
		{0.871F, 0.208F, 0.1616342F},
		{0.761F, 0.289F, 0.15729F},
		{0.752F, 0.259F, 0.1514478F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.859375F, 0.140625F, 0.1498F},
		{1.058105F, 0.2617188F, 0.1977097F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.9882813F, 0.140625F, 0.1691102F},
		{0.9101563F, 0.140625F, 0.157407F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.859375F, 0.140625F, 0.1498F},
		{0.859375F, 0.140625F, 0.1498F}
	};
	
	/**
	 * Builds the index here, so it exists before any fillMetrics call.
	 */
	private FontMetricsTable() {
		buildIndex();
	}

	public static FontMetricsTable getInstance() {
		if (instance == null)
			instance = new FontMetricsTable();

		return instance;
	}

	/**
	 * Turns fontNames into index in three passes. The first collects one {character, first, last}
	 * entry per run of equal first characters. The second pads the letters 'A' to 'Z' so that slot
	 * i belongs to letter 'A'+i. The third replaces the padding with null.
	 */
	private void buildIndex() {
		final ArrayList<int[]> ls = new ArrayList<int[]>();

		final int length = fontNames.length;

		for (int i = 0; i < length; ++i) {
			char ch = fontNames[i].charAt(0);

			// Seeds the list with the first name's character so the comparison below has an entry
			// to look at; for i == 0 the else branch then leaves last at 0.
			if (ls.size() == 0)
				ls.add(new int[] {
						ch, 0, 0
				});

			int[] item = ls.get(ls.size() - 1);

			// A new first character opens an entry whose range starts and ends at i; an equal one
			// moves the current entry's last index to i.
			if (item[0] != ch)
				ls.add(new int[] {
						ch, i, i
				});
			else
				item[2] = i;
		}

		// Inserts a marker with range -1 wherever a letter has no names, shifting later entries
		// right. With this table Q, U, X, Y and Z are missing, so at i == 16 the entry for 'R'
		// sits there and a 'Q' marker goes in before it. Afterwards the non-letter runs start at
		// position 26.
		for (int i = 0; i < 26; ++i)
			if (ls.get(i)[0] != 'A' + i)
				ls.add(i, new int[] {
						'A' + i, -1, -1
				});

		final int count = ls.size();

		index = new int[count][];

		for (int i = 0; i < count; ++i) {
			int[] item = ls.get(i);

			// Markers have a negative first index and become null, which fillMetrics treats as a
			// letter with no fonts.
			if (item[1] >= 0)
				index[i] = item;
			else
				index[i] = null;
		}

		ls.clear();
	}

	/**
	 * Returns false and leaves metrics untouched when fontFamily is not in the table. Otherwise it
	 * fills ascent, descent, leading, top and bottom scaled by size and returns true. An empty
	 * fontFamily throws from charAt(0).
	 */
	public final boolean fillMetrics(Paint.FontMetrics metrics, String fontFamily, float size) {
		char firstChar = fontFamily.charAt(0);

		float[] height;

		// Both successful searches leave this block with break lookup, skipping the null
		// assignment at its end; reaching the end means no name matched.
		lookup: {
			// A name starting with 'A' to 'Z' goes straight to slot firstChar - 'A' and scans only
			// that letter's names.
			if (firstChar >= 'A' && firstChar <= 'Z') {
				final int[] item = index[firstChar - 'A'];

				if (item != null)
					for (int i = item[1]; i <= item[2]; ++i)
						if (fontNames[i].equals(fontFamily)) {
							height = fontMetrics[i];
							break lookup;
						}
			} else {
				final int length = index.length;

				// Other first characters are searched among the entries after the 26 letter slots.
				// These are in ascending character order, so the scan skips smaller ones and stops
				// at the first larger one.
				for (int i = 26; i < length; ++i) {
					int[] item = index[i];

					if (item == null)
						continue;

					if (item[0] < firstChar)
						continue;

					if (item[0] > firstChar)
						break;

					for (int i1 = item[1]; i1 <= item[2]; ++i1)
						if (fontNames[i1].equals(fontFamily)) {
							height = fontMetrics[i1];
							break lookup;
						}
				}
			}

			height = null;
		}
		
		if (height == null)
			return false;

		// Ascent is stored positive but negated here, following the FontMetrics convention that
		// values above the baseline are negative. For Arial at size 10 this gives ascent
		// -9.052734, descent 2.119141 and leading 1.673547.
		metrics.ascent = -height[0] * size;
		metrics.descent = height[1] * size;
		metrics.leading = height[2] * size;

		// Names starting with a character up to 'Z' take top and bottom equal to ascent and
		// descent; others add the leading on both sides. For 黑体 at size 20, ascent -17.1875,
		// descent 2.8125 and leading 2.996 give top -20.1835 and bottom 5.8085.
		if (fontFamily.charAt(0) <= 'Z') {
			metrics.top = metrics.ascent;
			metrics.bottom = metrics.descent;
		} else {
			metrics.top = metrics.ascent - metrics.leading;
			metrics.bottom = metrics.descent + metrics.leading;
		}

		return true;
	}
}
