package unnamed;

public final class IndexTable {
    static int cellSize = 64;

    static int cellThreshold = 48;

    static short[] lookupTable = {
            0, CharCodeTable.GROUP_1_BOOLEANS, CharCodeTable.GROUP_2_BOOLEANS, CharCodeTable.GROUP_3_BOOLEANS,
            CharCodeTable.GROUP_4_BOOLEANS, CharCodeTable.GROUP_5_BOOLEANS, CharCodeTable.GROUP_6_BOOLEANS,
            CharCodeTable.GROUP_7_BOOLEANS, CharCodeTable.GROUP_8_BOOLEANS, CharCodeTable.GROUP_9_BOOLEANS,
            CharCodeTable.GROUP_10_BOOLEANS, CharCodeTable.GROUP_11_BOOLEANS, CharCodeTable.GROUP_12_BOOLEANS,
            CharCodeTable.GROUP_13_BOOLEANS, CharCodeTable.GROUP_14_BOOLEANS };

    // Keys in the upper part (48..63) of each 64-key group are flags stored in the group's boolean slot.
    public static short lookup(short index) {
        return ((cellSize - 1 & index) >= cellThreshold) ? lookupTable[index >> 6] : 0;
    }
}
