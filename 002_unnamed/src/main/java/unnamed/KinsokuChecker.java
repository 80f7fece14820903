/*
 * Keeps sorted character tables for line-breaking checks and answers membership questions by
 * binary search. The constructor sorts the default tables, installs them in four left and four
 * right slots, and registers with the main story's change dispatcher. On a type-4 change it
 * rereads the document options through applyOptions, which resets the slots and may swap in other
 * tables for a level. isLeftProhibited and isRightProhibited look a character up in the slot for a
 * level, while the other three checks use fixed tables.
 */
package unnamed;

import java.util.Arrays;

/**
 * Character tables for line-breaking rules: characters that may not start or end a line.
 */
public final class KinsokuChecker implements ChangeListener {
    /**
     * Assigned after the listener is added and cleared by dispose; onChange does nothing while it
     * is null.
     */
    protected WriterDocument document = null;
    protected int level = 0;
    protected int pendingLevel = 0;
    /**
     * leftLevel, rightLevel, leftChars and rightChars remember the last custom set that
     * applyOptions installed; applyOptions clears the levels after resetting the tables, so the
     * set is installed again on every call.
     */
    protected int leftLevel = 2;
    protected int rightLevel = 2;
    protected String leftChars = null;
    protected String rightChars = null;
    /**
     * Each has four slots; level n selects slot n - 1, and a null slot matches no character.
     */
    protected char[][] leftTables = null;
    protected char[][] rightTables = null;
    /**
     * Refers to allProhibitedChars once the constructor has sorted it; dispose sets it to null.
     */
    protected char[] allProhibited = null;
    protected char[] endOfLineChars = null;
    protected char[] startOfLineChars = null;
    protected char[] allProhibitedChars = {
            '!', '%', ')', ',', '.', ':', ';', '>', '?', ']', '}', '\u00a2',
            '\u00a8', '\u00b0', '\u00b7', '\u02c7', '\u02c9', '\u2015',
            '\u2016', '\u2019', '\u201d', '\u2026', '\u2030', '\u2032',
            '\u2033', '\u203a', '\u2103', '\u2236', '\u3001', '\u3002',
            '\u3003', '\u3009', '\u300b', '\u300d', '\u300f', '\u3011',
            '\u3015', '\u3017', '\u301e', '\ufe36', '\ufe3a', '\ufe3e',
            '\ufe40', '\ufe44', '\ufe5a', '\ufe5c', '\ufe5e', '\uff01',
            '\uff02', '\uff05', '\uff07', '\uff09', '\uff0c', '\uff0e',
            '\uff1a', '\uff1b', '\uff1f', '\uff3d', '\uff40', '\uff5c',
            '\uff5d', '\uff5e', '\uffe0',
            '$', '(', '[', '{', '\u00a3', '\u00a5', '\u00b7', '\u2018',
            '\u201c', '\u3008', '\u300a', '\u300c', '\u300e', '\u3010',
            '\u3014', '\u3016', '\u301d', '\ufe59', '\ufe5b', '\ufe5d',
            '\uff04', '\uff08', '\uff0e', '\uff3b', '\uff5b', '\uffe1',
            '\uffe5'
    };
    protected char[] lineEndProhibited = {
            '!', '%', ')', ',', '.', ':', ';', '>', '?', ']', '}', '\u00a2',
            '\u00a8', '\u00b0', '\u00b7', '\u02c7', '\u02c9', '\u2015',
            '\u2016', '\u2019', '\u201d', '\u2026', '\u2030', '\u2032',
            '\u2033', '\u203a', '\u2103', '\u2236', '\u3001', '\u3002',
            '\u3003', '\u3009', '\u300b', '\u300d', '\u300f', '\u3011',
            '\u3015', '\u3017', '\u301e', '\ufe36', '\ufe3a', '\ufe3e',
            '\ufe40', '\ufe44', '\ufe5a', '\ufe5c', '\ufe5e', '\uff01',
            '\uff02', '\uff05', '\uff07', '\uff09', '\uff0c', '\uff0e',
            '\uff1a', '\uff1b', '\uff1f', '\uff3d', '\uff40', '\uff5c',
            '\uff5d', '\uff5e', '\uffe0'
    };
    protected char[] lineStartProhibited = {
            '$', '(', '[', '{', '\u00a3', '\u00a5', '\u00b7', '\u2018',
            '\u201c', '\u3008', '\u300a', '\u300c', '\u300e', '\u3010',
            '\u3014', '\u3016', '\u301d', '\ufe59', '\ufe5b', '\ufe5d',
            '\uff04', '\uff08', '\uff0e', '\uff3b', '\uff5b', '\uffe1',
            '\uffe5'
    };
    protected char[] lineEndProhibitedAlt = {
            '!', ')', ',', '.', ':', ';', '?', ']', '}', '\u00a2', '\u00b7',
            '\u2013', '\u2014', '\u2019', '\u201d', '\u2022', '\u2025',
            '\u2026', '\u2027', '\u2032', '\u2574', '\u3001', '\u3002',
            '\u3009', '\u300b', '\u300d', '\u300f', '\u3011', '\u3015',
            '\u301e', '\ufe30', '\ufe31', '\ufe33', '\ufe34', '\ufe36',
            '\ufe38', '\ufe3a', '\ufe3c', '\ufe3e', '\ufe40', '\ufe42',
            '\ufe44', '\ufe4f', '\ufe50', '\ufe51', '\ufe52', '\ufe54',
            '\ufe55', '\ufe56', '\ufe57', '\ufe5a', '\ufe5c', '\ufe5e',
            '\uff01', '\uff09', '\uff0c', '\uff0e', '\uff1a', '\uff1b',
            '\uff1f', '\uff3d', '\uff5c', '\uff5d', '\uff64'
    };
    protected char[] lineStartProhibitedAlt = {
            '(', '[', '{', '\u00a3', '\u00a5', '\u2018', '\u201c', '\u2035',
            '\u3008', '\u300a', '\u300c', '\u300e', '\u3010', '\u3014',
            '\u301d', '\ufe35', '\ufe37', '\ufe39', '\ufe3b', '\ufe3d',
            '\ufe3f', '\ufe41', '\ufe43', '\ufe59', '\ufe5b', '\ufe5d',
            '\uff08', '\uff5b'
    };
    protected char[] lineEndProhibitedJa = {
            '!', '%', ')', ',', '.', ':', ';', '?', ']', '}', '\u00a2',
            '\u00b0', '\u2019', '\u201d', '\u2030', '\u2032', '\u2033',
            '\u2103', '\u3001', '\u3002', '\u3005', '\u3009', '\u300b',
            '\u300d', '\u300f', '\u3011', '\u3015', '\u309b', '\u309c',
            '\u309d', '\u309e', '\u30fb', '\u30fd', '\u30fe', '\uff01',
            '\uff05', '\uff09', '\uff0c', '\uff0e', '\uff1a', '\uff1b',
            '\uff1f', '\uff3d', '\uff5d', '\uff61', '\uff63', '\uff64',
            '\uff65', '\uff9e', '\uff9f', '\uffe0'
    };
    protected char[] lineStartProhibitedJa = {
            '$', '(', '[', '\\', '{', '\u00a3', '\u00a5', '\u2018', '\u201c',
            '\u3008', '\u300a', '\u300c', '\u300e', '\u3010', '\u3014',
            '\uff04', '\uff08', '\uff3b', '\uff5b', '\uff62', '\uffe1',
            '\uffe5'
    };
    protected char[] lineEndProhibitedAlt2 = {
            '!', '%', ')', ',', '.', ':', ';', '?', ']', '}', '\u00a2',
            '\u00b0', '\u2019', '\u201d', '\u2032', '\u2033', '\u2103',
            '\u3009', '\u300b', '\u300d', '\u300f', '\u3011', '\u3015',
            '\uff01', '\uff05', '\uff09', '\uff0c', '\uff0e', '\uff1a',
            '\uff1b', '\uff1f', '\uff3d', '\uff5d', '\uffe0'
    };
    protected char[] lineStartProhibitedAlt2 = {
            '$', '(', '[', '\\', '{', '\u00a3', '\u00a5', '\u2018', '\u201c',
            '\u3008', '\u300a', '\u300c', '\u300e', '\u3010', '\u3014',
            '\uff04', '\uff08', '\uff3b', '\uff5b', '\uffe1', '\uffe5',
            '\uffe6'
    };
    /**
     * smallKanaEnd and smallKanaStart are written in ascending order because applyOptions installs
     * them without sorting and the lookups binary-search them.
     */
    protected char[] smallKanaEnd = {
            '!', '%', ')', ',', '.', ':', ';', '?', ']', '}', '\u00a2',
            '\u00b0', '\u2019', '\u201d', '\u2030', '\u2032', '\u2033', '\u2103',
            '\u3001', '\u3002', '\u3005', '\u3009', '\u300b', '\u300d',
            '\u300f', '\u3011', '\u3015', '\u3041', '\u3043', '\u3045',
            '\u3047', '\u3049', '\u3063', '\u3083', '\u3085', '\u3087',
            '\u308e', '\u309b', '\u309c', '\u309d', '\u309e',
            '\u30a1', '\u30a3', '\u30a5', '\u30a7', '\u30a9',
            '\u30c3', '\u30e3', '\u30e5', '\u30e7', '\u30ee',
            '\u30f5', '\u30f6', '\u30fb', '\u30fc', '\u30fd',
            '\u30fe', '\uff01', '\uff05',
            '\uff09', '\uff0c', '\uff0e', '\uff1a', '\uff1b',
            '\uff1f', '\uff3d', '\uff5d', '\uff61', '\uff63',
            '\uff64', '\uff65', '\uff67', '\uff68', '\uff69',
            '\uff6a', '\uff6b', '\uff6c', '\uff6d', '\uff6e',
            '\uff6f', '\uff70', '\uff9e', '\uff9f', '\uffe0'
    };
    protected char[] smallKanaStart = {
            '$', '(', '[', '\\', '{', '\u00a3', '\u00a5', '\u2018', '\u201c',
            '\u3008', '\u300a', '\u300c', '\u300e', '\u3010', '\u3014',
            '\uff04', '\uff08', '\uff3b', '\uff5b', '\uff62', '\uffe1',
            '\uffe5'
    };
    /**
     * endOfLine and startOfLine become endOfLineChars and startOfLineChars and are sorted in place
     * by the constructor.
     */
    protected char[] endOfLine = {
            '\u2019', '\u3002', '\u3003', '\u3009', '\u300b', '\u300d',
            '\u300f', '\u3011', '\u3015', '\u3017',
            '\uff01', '\uff02', '\uff07', '\uff09', '\uff0c', '\uff0e',
            '\uff1a', '\uff1b', '\uff1f', '\uff3d', '\uff5d'
    };
    protected char[] startOfLine = {'\u2018', '\u201c', '\u3008', '\u300a',
            '\u300c', '\u300e', '\u3010', '\u3014', '\u3016',
            '\uff08', '\uff3b', '\uff5b'
    };

    /**
     * Every table a lookup can reach by default is sorted here, since Arrays.binarySearch gives
     * undefined results on unsorted input. The slot arrays must exist before initTables fills
     * them, and the document must be non-null because its main story's dispatcher is used at once.
     */
    public KinsokuChecker(WriterDocument document) {
        Arrays.sort(this.lineStartProhibited);
        Arrays.sort(this.lineEndProhibited);
        Arrays.sort(this.lineStartProhibitedAlt);
        Arrays.sort(this.lineEndProhibitedAlt);
        Arrays.sort(this.lineStartProhibitedJa);
        Arrays.sort(this.lineEndProhibitedJa);
        Arrays.sort(this.lineStartProhibitedAlt2);
        Arrays.sort(this.lineEndProhibitedAlt2);
        Arrays.sort(this.allProhibitedChars);
        this.allProhibited = this.allProhibitedChars;
        this.leftTables = new char[4][];
        this.rightTables = new char[4][];
        this.initTables();
        document.getMainStory().getChangeDispatcher().addListener(this);
        this.document = document;
        this.endOfLineChars = this.endOfLine;
        this.startOfLineChars = this.startOfLine;
        Arrays.sort(this.endOfLineChars);
        Arrays.sort(this.startOfLineChars);
    }

    /**
     * Restores the default slots: level 1 uses lineStartProhibitedJa and lineEndProhibitedJa,
     * level 2 uses lineStartProhibited and lineEndProhibited, level 3 the Alt2 tables and level 4
     * the Alt tables. The slots share these arrays rather than copying them, so they keep the
     * sorted order the constructor gave them.
     */
    private void initTables() {
        this.leftTables[1] = this.lineStartProhibited;
        this.leftTables[3] = this.lineStartProhibitedAlt;
        this.leftTables[0] = this.lineStartProhibitedJa;
        this.leftTables[2] = this.lineStartProhibitedAlt2;
        this.rightTables[1] = this.lineEndProhibited;
        this.rightTables[3] = this.lineEndProhibitedAlt;
        this.rightTables[0] = this.lineEndProhibitedJa;
        this.rightTables[2] = this.lineEndProhibitedAlt2;
    }

    /**
     * Only changes of type 4 reapply the options; others are ignored, and so is every change after
     * dispose.
     */
    @Override
    public final void onChange(ChangeRecord change) {
        if (4 == change.getType() && this.document != null) {
            this.applyOptions(this.document.getProperties());
        }
    }

    /**
     * A level outside 1 to 4, or an empty slot, gives false. Example: isLeftProhibited('(', 2)
     * searches leftTables[1], which by default is lineStartProhibited, finds '(' and returns true;
     * with level 5 it returns false without searching.
     */
    public final boolean isLeftProhibited(char ch, int lvl) {
        boolean result;
        if (lvl > 0 && lvl <= 4 && this.leftTables[lvl - 1] != null && Arrays.binarySearch(this.leftTables[lvl - 1], ch) >= 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Mirrors isLeftProhibited over the right slots; by default level 2 searches
     * lineEndProhibited, so ')' at level 2 gives true.
     */
    public final boolean isRightProhibited(char ch, int lvl) {
        boolean result;
        if (lvl > 0 && lvl <= 4 && this.rightTables[lvl - 1] != null && Arrays.binarySearch(this.rightTables[lvl - 1], ch) >= 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Clears the document and the left, right and all-prohibited tables. isLeftProhibited and
     * isRightProhibited with a level from 1 to 4, and isAllProhibited, need those tables and must
     * not follow this call.
     */
    public final void dispose() {
        this.document = null;
        this.leftTables = null;
        this.rightTables = null;
        this.allProhibited = null;
    }

    /**
     * Option 337 goes into level and option 339 chooses the mode. 0 keeps the defaults, 1 puts
     * smallKanaStart and smallKanaEnd into slot 0, and 2 installs custom sets; any other value
     * also leaves the defaults.
     */
    public final void applyOptions(PropertySet2 props) {
        int start;
        int end;
        String leftChars;
        String rightChars;
        char[] rightSort;
        char[] leftSort;
        this.level = props.getInt(337, 0);
        int val = props.getInt(339, 0);
        // Resetting first means a table installed by an earlier call never stays in a slot once
        // the options change.
        this.initTables();
        this.leftLevel = 0;
        this.rightLevel = 0;
        if (val == 0) {
            return;
        }
        if (val == 1) {
            this.leftTables[0] = this.smallKanaStart;
            this.rightTables[0] = this.smallKanaEnd;
        } else if (val == 2) {
            // custom character sets read from the document options
            start = props.getInt(336, 0);
            // Options 336 and 334 pick the left and right level, which must be 1 to 4 because each
            // indexes slot level - 1; options 335 and 333 give the characters.
            end = props.getInt(334, 0);
            leftChars = props.getString(335, null);
            rightChars = props.getString(333, null);
            if (this.leftLevel != start || this.leftChars != leftChars) {
                // A null or empty string leaves a null slot, so that level then matches nothing on
                // that side. Example: "}{)" sorts to ')', '{', '}' and, with start 2, replaces
                // lineStartProhibited for level 2.
                if (leftChars == null || leftChars.length() <= 0) {
                    leftSort = null;
                } else {
                    char[] sortOne = leftChars.toCharArray();
                    Arrays.sort(sortOne);
                    leftSort = sortOne;
                }
                this.leftTables[start - 1] = leftSort;
            }
            this.leftLevel = start;
            this.leftChars = leftChars;
            if (this.rightLevel != end || this.rightChars != rightChars) {
                if (rightChars == null || rightChars.length() <= 0) {
                    rightSort = null;
                } else {
                    char[] sortTwo = rightChars.toCharArray();
                    Arrays.sort(sortTwo);
                    rightSort = sortTwo;
                }
                // The right set goes into rightTables the same way, and it may target a different
                // level from the left one.
                this.rightTables[end - 1] = rightSort;
            }
            this.rightLevel = end;
            this.rightChars = rightChars;
        }
    }

    /**
     * These three checks search fixed tables and ignore both level and options.
     */
    public final boolean isEndOfLineChar(char ch) {
        boolean result;
        if (Arrays.binarySearch(this.endOfLineChars, ch) >= 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public final boolean isStartOfLineChar(char ch) {
        boolean result;
        if (Arrays.binarySearch(this.startOfLineChars, ch) >= 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Searches the sorted union table; after dispose this lookup has no table to search.
     */
    public final boolean isAllProhibited(char ch) {
        boolean result;
        if (Arrays.binarySearch(this.allProhibited, ch) >= 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
