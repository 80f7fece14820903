/*
 * Looks up per-font vertical metrics, stored as ratios of the text size, by exact family name and
 * scales them to a requested size. A single lazily created instance holds a name array, a parallel
 * array of ascent, descent and gap ratios, and an index built by the constructor. The index maps
 * each initial character to the run of names that start with it, so a lookup scans only that run.
 * The static fillMetrics writes into a LineMetrics and the instance fillMetrics writes into an
 * Android Paint.FontMetrics. Both return false and write nothing when the name is not listed.
 */
package unnamed;

import android.graphics.Paint;

import java.util.ArrayList;

public final class FontMetricsTable {

    /**
     * Shared instance; getInstance and the static fillMetrics both create it on first use.
     */
    private static FontMetricsTable instance;

    /**
     * Field initializers run before this body, so fontNames and metrics are already set when
     * buildIndex reads them. The null initializer of index has also already run, so it cannot
     * overwrite the index built here.
     */
    private FontMetricsTable() {
        this.buildIndex();
    }

    /**
     * Returns the shared table, creating it on the first call without any locking.
     */
    public static FontMetricsTable getInstance() {
        if (instance == null)
            instance = new FontMetricsTable();

        return instance;
    }

    /**
     * Fills lineMetrics scaled by textSize and returns true only if fontName matches a listed name
     * exactly, case included. lineMetrics is written only on a match, and an empty fontName makes
     * charAt(0) throw.
     */
    public static boolean fillMetrics(String fontName,
            float textSize,
            LineMetrics lineMetrics) {
        boolean found = false;
        // Creates the shared instance the same way getInstance does, so this method works even if
        // getInstance was never called.
        if (FontMetricsTable.instance == null) {
            FontMetricsTable.instance = new FontMetricsTable();
        }
        FontMetricsTable familyTable = FontMetricsTable.instance;

        float[] metrics = null;
        // The first character selects the search region: one of the 26 slots for 'A' to 'Z', or
        // the entries after them for any other initial, including digits and lowercase letters.
        char initialChar = fontName.charAt(0);
        int[] offset;
        if (initialChar >= 'A' && initialChar <= 'Z') {
            // The slot is the capital's distance from 'A'. A null slot means no listed name starts
            // with that letter, so the search ends without a match; 'Q', for instance, has no
            // names.
            offset = familyTable.index[initialChar - 'A'];
            if (offset != null) {
                // Bounds are inclusive positions in fontNames; slot 0 covers positions 0 to 4.
                for (int i = offset[1]; i <= offset[2]; i++) {
                    if (familyTable.fontNames[i].equals(fontName)) {
                        metrics = familyTable.metrics[i];
                        break;
                    }
                }
            }
        } else {
            // Entries past slot 25 hold the non-Latin initials in fontNames order, which the early
            // exit below relies on being ascending.
            int katakanaIdx = familyTable.index.length;
            for (int i = 26; i < katakanaIdx; i++) {
                offset = familyTable.index[i];
                // Entries whose initial is below the wanted one are skipped; the inner test then
                // separates an exact match from a larger initial.
                if (offset != null && offset[0] >= initialChar) {
                    if (offset[0] <= initialChar) {
                        for (int j = offset[1]; j <= offset[2]; j++) {
                            if (familyTable.fontNames[j].equals(fontName)) {
                                metrics = familyTable.metrics[j];
                                // Leaves only the name loop; the outer loop moves on and stops at
                                // the next entry, whose initial is larger.
                                break;
                            }
                        }
                    } else {
                        // A larger initial means no later entry can match, given the ascending
                        // order, so scanning stops.
                        break;
                    }
                }
            }
        }
        // Ratios are multiplied by textSize. For position 1 (0.9052734, 0.2119141, 0.1673547) at
        // size 10: ascent 9.052734, descent 2.119141, lineGap 9.052734 + 1.673547 = 10.726281,
        // height 10.726281 + 2.119141 = 12.845422.
        if (metrics != null) {
            lineMetrics.ascent = metrics[0] * textSize;
            lineMetrics.descent = metrics[1] * textSize;
            // lineGap here holds the ascent plus the scaled gap ratio, and the height in the next
            // line builds on that sum.
            lineMetrics.lineGap = lineMetrics.ascent + metrics[2] * textSize;
            lineMetrics.mHeight = lineMetrics.lineGap + lineMetrics.descent;
            found = true;
        }
        return found;
    }

    /**
     * Runs the same search as the static version on this instance and writes into an Android
     * Paint.FontMetrics scaled by size. It returns false and writes nothing when the family is not
     * listed.
     */
    public final boolean fillMetrics(Paint.FontMetrics metrics, String fontFamily, float size) {
        char firstChar = fontFamily.charAt(0);

        float[] height;

        // The labelled block lets a match leave through break lookup, which skips the null
        // assignment at its end. Falling through that end means no match, so height is assigned on
        // every path.
        lookup: {
            if (firstChar >= 'A' && firstChar <= 'Z') {
                final int[] item = index[firstChar - 'A'];

                if (item != null)
                    for (int i = item[1]; i <= item[2]; ++i)
                        if (fontNames[i].equals(fontFamily)) {
                            height = this.metrics[i];
                            break lookup;
                        }
            } else {
                final int length = index.length;

                // For non-Latin initials, the scan covers the entries after the 26 letter slots,
                // which follow fontNames order.
                for (int i = 26; i < length; ++i) {
                    int[] item = index[i];

                    if (item == null)
                        continue;

                    // Smaller initials are skipped and a larger one ends the scan, since later
                    // entries only grow; only an equal initial reaches the name loop.
                    if (item[0] < firstChar)
                        continue;

                    if (item[0] > firstChar)
                        break;

                    // The loop variable shadows the index field inside this loop, so index here is
                    // a position in fontNames, not the lookup table.
                    for (int index = item[1]; index <= item[2]; ++index)
                        if (fontNames[index].equals(fontFamily)) {
                            height = this.metrics[index];
                            break lookup;
                        }
                }
            }

            height = null;
        }
        
        if (height == null)
            return false;

        // Android's FontMetrics gives ascent above the baseline as a negative value, hence the
        // sign flip; descent and leading stay positive.
        metrics.ascent = -height[0] * size;
        metrics.descent = height[1] * size;
        metrics.leading = height[2] * size;

        // A match whose name starts at or below 'Z' is a Latin name and keeps top and bottom equal
        // to ascent and descent. Other names widen both by the leading. For ratios 1.058105,
        // 0.2617188, 0.1977097 at size 20: ascent -21.1621, descent 5.234376, leading 3.954194,
        // top -25.116294, bottom 9.18857.
        if (fontFamily.charAt(0) <= 'Z') {
            metrics.top = metrics.ascent;
            metrics.bottom = metrics.descent;
        } else {
            metrics.top = metrics.ascent - metrics.leading;
            metrics.bottom = metrics.descent + metrics.leading;
        }

        return true;
    }

    /**
     * This method creates an auxiliary index to speed up the search of fonts in
     * the table.
     */
    private void buildIndex() {
        // Each entry is {initial character, first position, last position} for one run of equal
        // initials in fontNames.
        ArrayList<int[]> indexList = new ArrayList<int[]>();

        // Build the index
        char initialChar;
        int currentLetter;
        int[] letterInterval;
        for (int i = 0; i < this.fontNames.length; i++) {
            initialChar = this.fontNames[i].charAt(0);
            // Seeds the list with the first name's initial so the comparison below has an entry to
            // check; that run then starts and ends at position 0.
            if (indexList.size() == 0) {
                indexList.add(new int[]{initialChar, 0, 0});
            }
            letterInterval = indexList.get(indexList.size() - 1);
            // A new initial opens a new run and an equal one extends the current run's end. Names
            // must therefore be grouped by initial, since a letter reappearing later would open a
            // second entry and shift the slots.
            if (letterInterval[0] != initialChar) {
                indexList.add(new int[]{initialChar, i, i});
            } else {
                letterInterval[2] = i;
            }
        }

        // Add missing letters to have 26 entries (even for empty ones)
        for (int i = 0; i < 26; i++) {
            // Makes entry i the letter 'A' + i: where entry i has another initial, a placeholder
            // with bounds -1 is inserted before it. With no names under 'Q', the 'R' run moves
            // from slot 16 to 17 and slot 16 becomes the placeholder.
            currentLetter = indexList.get(i)[0];
            if (currentLetter != ('A' + i)) {
                indexList.add(i, new int[]{'A' + i, -1, -1});
            }
        }

        // Set the array for index
        this.index = new int[indexList.size()][];
        for (int i = 0; i < this.index.length; i++) {
            // Placeholders, recognised by a negative start, become null so lookups can test a slot
            // for null; real runs are stored as they are.
            if (indexList.get(i)[1] >= 0) {
                this.index[i] = indexList.get(i);
            } else {
                this.index[i] = null;
            }
        }

        // Destroy the auxiliary list
        indexList.clear();
    }
    /**
     * Set once by buildIndex: slots 0 to 25 stand for 'A' to 'Z' (null when no name has that
     * initial), and later slots hold the non-Latin initials in table order.
     */
    private int[][] index = null;
    // Fonts (grouped by initial character)
    private String[] fontNames = new String[]{
        "Algerian", "Arial", "Arial Black", "Arial Narrow", "Arial Unicode MS",
        "Baskerville Old Face", "Batang",
        "BatangChe", "Bauhaus 93", "Bell MT", "Berlin Sans FB",
        "Bernard MT Condensed", "Bodoni MT Poster Compressed", "Book Antiqua",
        "Bookman Old Style", "Bookshelf Symbol 7",
        "Britannic Bold", "Broadway", "Calibri", "Californian FB", "Cambria",
        "Cambria Math",
        "Candara", "Centaur", "Century", "Century Gothic", "Chiller",
        "Colonna MT", "Comic Sans MS", "Consolas", "Constantia", "Cooper Black",
        "Corbel",
        "Courier New", "Dotum", "DotumChe", "Droid Sans", "Estrangelo Edessa",
        "Footlight MT Light", "Franklin Gothic Medium",
        "Freestyle Script", "FZZYGBK-Quadrata", "Garamond", "Gautami", "Georgia",
        "Gulim", "GulimChe", "Gungsuh", "GungsuhChe", "Harrington",
        "High Tower Text", "Impact", "Informal Roman", "Jokerman", "Juice ITC",
        "Kartika", "Kristen ITC",
        "Kunstler Script", "Latha", "Lucida Bright", "Lucida Calligraphy",
        "Lucida Console", "Lucida Fax",
        "Lucida Handwriting", "Lucida Sans", "Lucida Sans Unicode", "Mangal",
        "Marlett",
        "Matura MT Script Capitals", "Meiryo", "Meiryo UI", "Microsoft Sans Serif",
        "MingLiU", "Mistral", "Modern No. 20", "MS Gothic",
        "MS Mincho", "MS PGothic", "MS PMincho", "MS Reference Sans Serif",
        "MS Reference Specialty", "MS UI Gothic", "MT Extra",
        "MV Boli", "NanLiHei_Eurostile", "Niagara Engraved", "Niagara Solid",
        "Nina", "Old English Text MT", "Onyx", "Palatino Linotype",
        "Parchment", "Playbill", "PMingLiU", "Poor Richard",
        "Raavi", "Ravie", "Segoe Condensed", "Segoe UI", "Showcard Gothic",
        "Shruti", "Snap ITC",
        "Stencil", "Sylfaen", "Symbol", "Tahoma", "Tempus Sans ITC",
        "Times New Roman", "Trebuchet MS", "Tunga", "Verdana",
        "Viner Hand ITC", "Vladimir Script", "Vrinda", "Webdings", "Wide Latin",
        "仿宋_GB2312", "华文中宋", "华文仿宋", "华文宋体", "华文彩云", "华文新魏",
        "华文楷体", "华文琥珀", "华文细黑", "华文行楷",
        "华文隶书", "宋体", "宋体-18030", "宋体-PUA", "幼圆", "微软雅黑", "新宋体",
        "新宋体-18030", "方正姚体", "方正舒体", "楷体_GB2312", "楷体", "隶书",
        "黑体"};
    // Metrics (same order as fonts)
    // ascent, descent, lineGap
    private float[][] metrics = new float[][]{
        {0.8881836f, 0.2236328f, 0.1665501f}, // Algerian
        {0.9052734f, 0.2119141f, 0.1673547f}, // Arial
        {1.100586f, 0.3095703f, 0.2112414f}, // Arial Black
        {0.921875f, 0.2104492f, 0.1696222f}, // Arial Narrow
        {1.068848f, 0.2709961f, 0.2007086f}, // Arial Unicode MS
        {0.8813477f, 0.2592773f, 0.1708656f}, // Baskerville Old Face
        {0.8583984f, 0.1416016f, 0.1498f}, // Batang
        {0.8583984f, 0.1416016f, 0.1498f}, // BatangChe
        {0.8989258f, 0.2329102f, 0.169549f}, // Bauhaus 93
        {0.8378906f, 0.2666016f, 0.1654529f}, // Bell MT
        {0.8920898f, 0.203125f, 0.1640632f}, // Berlin Sans FB
        {0.9697266f, 0.2177734f, 0.1778875f}, // Bernard MT Condensed
        {0.9316406f, 0.2158203f, 0.1718896f}, // Bodoni MT Poster Compressed
        {0.9604492f, 0.2822266f, 0.1861528f}, // Book Antiqua
        {0.894043f, 0.230957f, 0.168525f}, // Bookman Old Style
        {0.859375f, 0.140625f, 0.1498f}, // Bookshelf Symbol 7
        {0.8959961f, 0.2119141f, 0.1659649f}, // Britannic Bold
        {0.9125977f, 0.2197266f, 0.1696222f}, // Broadway
        {0.9521484f, 0.2685547f, 0.1828613f}, // Calibri
        {0.8803711f, 0.2553711f, 0.1701342f}, // Californian FB
        {0.9501953f, 0.222168f, 0.17562f}, // Cambria
        {3.116699f, 2.463379f, 0.8358957f}, // Cambria Math
        {0.9521484f, 0.2685547f, 0.1828613f}, // Candara
        {0.8491211f, 0.2807617f, 0.1692564f}, // Centaur
        {0.9858398f, 0.2158203f, 0.1800087f}, // Century
        {0.9711914f, 0.2202148f, 0.1784727f}, // Century Gothic
        {0.8486328f, 0.3051758f, 0.1728405f}, // Chiller
        {0.7128906f, 0.3442383f, 0.1583579f}, // Colonna MT
        {1.102051f, 0.2915039f, 0.2087545f}, // Comic Sans MS
        {0.9199219f, 0.2509766f, 0.1754006f}, // Consolas
        {0.9521484f, 0.2685547f, 0.1828613f}, // Constantia
        {0.9179688f, 0.2290039f, 0.1718165f}, // Cooper Black
        {0.9521484f, 0.2685547f, 0.1828613f}, // Corbel
        {0.8325195f, 0.300293f, 0.1696953f}, // Courier New
        {0.8583984f, 0.1416016f, 0.1498f}, // Dotum
        {0.8583984f, 0.1416016f, 0.1498f}, // DotumChe
        {1.030911f, 0.2619306f, 0.1936677f}, // Droid Sans
        {0.7001953f, 0.2998047f, 0.1498f}, // Estrangelo Edessa
        {0.8310547f, 0.2246094f, 0.1581385f}, // Footlight MT Light
        {0.9165039f, 0.2172852f, 0.1698416f}, // Franklin Gothic Medium
        {0.8505859f, 0.3271484f, 0.1764246f}, // Freestyle Script
        {0.8984375f, 0.2460938f, 0.1714508f}, // FZZYGBK-Quadrata
        {0.8618164f, 0.2631836f, 0.168525f}, // Garamond
        {0.9238281f, 0.8125f, 0.2601019f}, // Gautami
        {0.9169922f, 0.2192383f, 0.1702073f}, // Georgia
        {0.8583984f, 0.1416016f, 0.1498f}, // Gulim
        {0.8583984f, 0.1416016f, 0.1498f}, // GulimChe
        {0.8583984f, 0.1416016f, 0.1498f}, // Gungsuh
        {0.8583984f, 0.1416016f, 0.1498f}, // GungsuhChe
        {0.9453125f, 0.2304688f, 0.176132f}, // Harrington
        {0.8984375f, 0.2651367f, 0.1743034f}, // High Tower Text
        {1.008789f, 0.2109375f, 0.182715f}, // Impact
        {0.7963867f, 0.21875f, 0.1520675f}, // Informal Roman
        {1.15625f, 0.355957f, 0.2265286f}, // Jokerman
        {0.9111328f, 0.2231445f, 0.1699148f}, // Juice ITC
        {0.6875f, 0.3125f, 0.1498f}, // Kartika
        {1.027832f, 0.3320313f, 0.2037075f}, // Kristen ITC
        {0.8125f, 0.2670898f, 0.1617226f}, // Kunstler Script
        {1.0f, 0.3720703f, 0.2055361f}, // Latha
        {0.9277344f, 0.2109375f, 0.1705731f}, // Lucida Bright
        {0.9277344f, 0.3251953f, 0.1876889f}, // Lucida Calligraphy
        {0.7890625f, 0.2109375f, 0.1498f}, // Lucida Console
        {0.9399414f, 0.2050781f, 0.1715239f}, // Lucida Fax
        {0.9589844f, 0.3251953f, 0.1923701f}, // Lucida Handwriting
        {0.9277344f, 0.2109375f, 0.1705731f}, // Lucida Sans
        {1.09668f, 0.4399414f, 0.2301858f}, // Lucida Sans Unicode
        {1.241211f, 0.4384766f, 0.2516172f}, // Mangal
        {1.0f, 0.0f, 0.1498f}, // Marlett
        {0.8569336f, 0.4736328f, 0.1993189f}, // Matura MT Script Capitals
        {1.060059f, 0.4399414f, 0.2247f}, // Meiryo
        {1.060059f, 0.2099609f, 0.1902489f}, // Meiryo UI
        {0.921875f, 0.2099609f, 0.169549f}, // Microsoft Sans Serif
        {0.8007813f, 0.1992188f, 0.1498f}, // MingLiU
        {0.9023438f, 0.315918f, 0.1824956f}, // Mistral
        {0.815f, 0.209f, 0.1533952f}, // Modern No. 20
        {0.859375f, 0.140625f, 0.1498f}, // MS Gothic
        {0.859375f, 0.140625f, 0.1498f}, // MS Mincho
        {0.859375f, 0.140625f, 0.1498f}, // MS PGothic
        {0.859375f, 0.140625f, 0.1498f}, // MS PMincho
        {1.005371f, 0.2099609f, 0.1820567f}, // MS Reference Sans Serif
        {1.012695f, 0.2148438f, 0.1838854f}, // MS Reference Specialty
        {0.859375f, 0.140625f, 0.1498f}, // MS UI Gothic
        {0.798f, 0.214f, 0.1515976f}, // MT Extra
        {1.13916f, 0.472168f, 0.241377f}, // MV Boli
        {0.859375f, 0.140625f, 0.1498f}, // NanLiHei_Eurostile
        {0.875f, 0.1801758f, 0.1580653f}, // Niagara Engraved
        {0.875f, 0.1801758f, 0.1580653f}, // Niagara Solid
        {1.000488f, 0.206543f, 0.1808133f}, // Nina
        {1.00293f, 0.2158203f, 0.1825688f}, // Old English Text MT
        {0.9316406f, 0.2158203f, 0.1718896f}, // Onyx
        {1.049805f, 0.2993164f, 0.2020983f}, // Palatino Linotype
        {0.7490234f, 0.3178711f, 0.1598208f}, // Parchment
        {0.828125f, 0.1835938f, 0.1515555f}, // Playbill
        {0.8007813f, 0.1992188f, 0.1498f}, // PMingLiU
        {0.9086914f, 0.2158203f, 0.1684519f}, // Poor Richard
        {1.0f, 0.6601563f, 0.2486914f}, // Raavi
        {1.050293f, 0.2817383f, 0.1995383f}, // Ravie
        {0.9267578f, 0.2348633f, 0.1740108f}, // Segoe Condensed
        {1.079102f, 0.2509766f, 0.1992457f}, // Segoe UI
        {1.034668f, 0.203125f, 0.1854214f}, // Showcard Gothic
        {1.020996f, 0.6601563f, 0.2518366f}, // Shruti
        {1.013184f, 0.2719727f, 0.1925164f}, // Snap ITC
        {0.9082031f, 0.2768555f, 0.1775218f}, // Stencil
        {1.006836f, 0.3100586f, 0.1972708f}, // Sylfaen
        {1.005371f, 0.2197266f, 0.1835196f}, // Symbol
        {1.000488f, 0.206543f, 0.1808133f}, // Tahoma
        {0.9638672f, 0.3408203f, 0.1954422f}, // Tempus Sans ITC
        {0.8911133f, 0.2163086f, 0.1658918f}, // Times New Roman
        {0.9389648f, 0.222168f, 0.1739377f}, // Trebuchet MS
        {1.0f, 0.6601563f, 0.2486914f}, // Tunga
        {1.005371f, 0.2099609f, 0.1820567f}, // Verdana
        {0.9990234f, 0.6152344f, 0.2418158f}, // Viner Hand ITC
        {0.8999023f, 0.3120117f, 0.1815447f}, // Vladimir Script
        {0.7148438f, 0.2851563f, 0.1498f}, // Vrinda
        {0.7998047f, 0.2001953f, 0.1498f}, // Webdings
        {0.9643555f, 0.2666016f, 0.1843974f}, // Wide Latin
        {0.859375f, 0.140625f, 0.1498f}, // 仿宋_GB2312
        {0.912f, 0.225f, 0.1703226f}, // 华文中宋
        {0.86f, 0.26f, 0.167776f}, // 华文仿宋
        {0.86f, 0.26f, 0.167776f}, // 华文宋体
        {0.81f, 0.226f, 0.1551928f}, // 华文彩云
        {0.781f, 0.236f, 0.1523466f}, // 华文新魏
        {0.86f, 0.26f, 0.167776f}, // 华文楷体
        {0.798f, 0.233f, 0.1544438f}, // 华文琥珀
        {0.871f, 0.208f, 0.1616342f}, // 华文细黑
        {0.761f, 0.289f, 0.15729f}, // 华文行楷
        {0.752f, 0.259f, 0.1514478f}, // 华文隶书
        {0.859375f, 0.140625f, 0.1498f}, // 宋体
        {0.859375f, 0.140625f, 0.1498f}, // 宋体-18030
        {0.859375f, 0.140625f, 0.1498f}, // 宋体-PUA
        {0.859375f, 0.140625f, 0.1498f}, // 幼圆
        {1.058105f, 0.2617188f, 0.1977097f}, // 微软雅黑
        {0.859375f, 0.140625f, 0.1498f}, // 新宋体
        {0.859375f, 0.140625f, 0.1498f}, // 新宋体-18030
        {0.9882813f, 0.140625f, 0.1691102f}, // 方正姚体
        {0.9101563f, 0.140625f, 0.157407f}, // 方正舒体
        {0.859375f, 0.140625f, 0.1498f}, // 楷体_GB2312
        {0.859375f, 0.140625f, 0.1498f}, // 楷体
        {0.859375f, 0.140625f, 0.1498f}, // 隶书
        {0.859375f, 0.140625f, 0.1498f}, // 黑体
    };
}
