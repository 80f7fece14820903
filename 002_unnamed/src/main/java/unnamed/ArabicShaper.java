/*
 * Converts Arabic and several Farsi letters into their Unicode presentation forms (isolated,
 * initial, medial or final), chosen by whether the neighbouring letters connect. The constructor
 * fills a table from each base letter to its four forms. It also fills two sets: letters that
 * connect to the following letter, and letters that connect only to the preceding one. The static
 * shape method lazily builds one shared instance under the class lock and walks the requested
 * range once. For each letter it picks a form from whether its predecessor connects forward and
 * whether its successor accepts a join; all other characters are copied unchanged.
 */
package unnamed;

import java.util.HashMap;

/**
 * Class that performs arabic glyph shaping, taking a arabic string
 * and changing the forms to isolated, initial, medial and final depending
 * on the position inside the word.
 */
public final class ArabicShaper {
    // * HashMap for fast access
    HashMap<Character, JoiningForms> forms = new HashMap<Character, JoiningForms>();
    /**
     * Used as a set: only the keys matter and every value is true. Holds letters that connect to
     * the following letter, so a letter placed after one of these takes a joined (final or medial)
     * form.
     */
    HashMap<Character,  Boolean> joiningLetters = new HashMap<Character,  Boolean>();
    /**
     * Also used as a set. It holds letters that connect to the preceding letter but not the
     * following one, and shape consults it only when looking ahead. A letter before one of these
     * therefore takes a joined form, while a letter after one starts unjoined.
     */
    HashMap<Character,  Boolean> nonJoiningLetters = new HashMap<Character,  Boolean>();

    /**
     * Fills the forms table first and the two join sets after; shape reads all three, so an
     * instance is usable only once this constructor has finished.
     */
    ArabicShaper() {
        // Letter followed by its final, initial, medial and isolated presentation forms
        this.addForms((char) 0x0627, (char) 0xFE8E, (char) 0xFE8D, (char) 0xFE8E, (char) 0xFE8D); // Alef
        this.addForms((char) 0x0628, (char) 0xFE90, (char) 0xFE91, (char) 0xFE92, (char) 0xFE8F); // Beh
        this.addForms((char) 0x062A, (char) 0xFE96, (char) 0xFE97, (char) 0xFE98, (char) 0xFE95); // Teh
        this.addForms((char) 0x062B, (char) 0xFE9A, (char) 0xFE9B, (char) 0xFE9C, (char) 0xFE99); // Theh
        this.addForms((char) 0x062C, (char) 0xFE9E, (char) 0xFE9F, (char) 0xFEA0, (char) 0xFE9D); // Jeem
        this.addForms((char) 0x062D, (char) 0xFEA2, (char) 0xFEA3, (char) 0xFEA4, (char) 0xFEA1); // Hah
        this.addForms((char) 0x062E, (char) 0xFEA6, (char) 0xFEA7, (char) 0xFEA8, (char) 0xFEA5); // Khah
        this.addForms((char) 0x062F, (char) 0xFEAA, (char) 0xFEA9, (char) 0xFEAA, (char) 0xFEA9); // Dal
        this.addForms((char) 0x0630, (char) 0xFEAC, (char) 0xFEAB, (char) 0xFEAC, (char) 0xFEAB); // Thal
        this.addForms((char) 0x0631, (char) 0xFEAE, (char) 0xFEAD, (char) 0xFEAE, (char) 0xFEAD); // Reh
        this.addForms((char) 0x0632, (char) 0xFEB0, (char) 0xFEAF, (char) 0xFEB0, (char) 0xFEAF); // Zain
        this.addForms((char) 0x0633, (char) 0xFEB2, (char) 0xFEB3, (char) 0xFEB4, (char) 0xFEB1); // Seen
        this.addForms((char) 0x0634, (char) 0xFEB6, (char) 0xFEB7, (char) 0xFEB8, (char) 0xFEB5); // Sheen
        this.addForms((char) 0x0635, (char) 0xFEBA, (char) 0xFEBB, (char) 0xFEBC, (char) 0xFEB9); // Sad
        this.addForms((char) 0x0636, (char) 0xFEBE, (char) 0xFEBF, (char) 0xFEC0, (char) 0xFEBD); // Dad
        this.addForms((char) 0x0637, (char) 0xFEC2, (char) 0xFEC3, (char) 0xFEC4, (char) 0xFEC1); // Tah
        this.addForms((char) 0x0638, (char) 0xFEC6, (char) 0xFEC7, (char) 0xFEC8, (char) 0xFEC5); // Zah
        this.addForms((char) 0x0639, (char) 0xFECA, (char) 0xFECB, (char) 0xFECC, (char) 0xFEC9); // Ain
        this.addForms((char) 0x063A, (char) 0xFECE, (char) 0xFECF, (char) 0xFED0, (char) 0xFECD); // Ghain
        this.addForms((char) 0x0641, (char) 0xFED2, (char) 0xFED3, (char) 0xFED4, (char) 0xFED1); // Feh
        this.addForms((char) 0x0642, (char) 0xFED6, (char) 0xFED7, (char) 0xFED8, (char) 0xFED5); // Qaf
        this.addForms((char) 0x0643, (char) 0xFEDA, (char) 0xFEDB, (char) 0xFEDC, (char) 0xFED9); // Kaf
        this.addForms((char) 0x0644, (char) 0xFEDE, (char) 0xFEDF, (char) 0xFEE0, (char) 0xFEDD); // Lam
        this.addForms((char) 0x0645, (char) 0xFEE2, (char) 0xFEE3, (char) 0xFEE4, (char) 0xFEE1); // Meem
        this.addForms((char) 0x0646, (char) 0xFEE6, (char) 0xFEE7, (char) 0xFEE8, (char) 0xFEE5); // Noon
        this.addForms((char) 0x0647, (char) 0xFEEA, (char) 0xFEEB, (char) 0xFEEC, (char) 0xFEE9); // Heh
        this.addForms((char) 0x0648, (char) 0xFEEE, (char) 0xFEED, (char) 0xFEEE, (char) 0xFEED); // Waw
        this.addForms((char) 0x0649, (char) 0xFEF0, (char) 0xFEEF, (char) 0xFEF0, (char) 0xFEEF); // Alef Maksura
        this.addForms((char) 0x064A, (char) 0xFEF2, (char) 0xFEF3, (char) 0xFEF4, (char) 0xFEF1); // Yeh
        this.addForms((char) 0x0622, (char) 0xFE82, (char) 0xFE81, (char) 0xFE82, (char) 0xFE81); // Alef with madda above
        this.addForms((char) 0x0623, (char) 0xFE84, (char) 0xFE83, (char) 0xFE84, (char) 0xFE83); // Alef with hamza above
        this.addForms((char) 0x0624, (char) 0xFE86, (char) 0xFE85, (char) 0xFE86, (char) 0xFE85); // Waw with hamza above
        this.addForms((char) 0x0625, (char) 0xFE88, (char) 0xFE87, (char) 0xFE88, (char) 0xFE87); // Alef with hamza below
        this.addForms((char) 0x0626, (char) 0xFE8A, (char) 0xFE8B, (char) 0xFE8C, (char) 0xFE89); // Yeh with hamza above
        // Teh marbota lists one character for initial, medial and isolated, so only a position
        // joined from the preceding letter changes its shape.
        this.addForms((char) 0x0629, (char) 0xFE94, (char) 0xFE93, (char) 0xFE93, (char) 0xFE93); // Teh marbota
        // Hamza maps to a single form in all four positions, and since it is in neither join set
        // it also leaves both of its neighbours unjoined on that side.
        this.addForms((char) 0x0621, (char) 0xFE80, (char) 0xFE80, (char) 0xFE80, (char) 0xFE80); // Hamza
        this.addForms((char) 0x0686, (char) 0xFB7B, (char) 0xFB7C, (char) 0xFB7D, (char) 0xFB7A); // FARSI CHEH
        this.addForms((char) 0x06CC, (char) 0xFBFD, (char) 0xFEF3, (char) 0xFEF4, (char) 0xFBFC); // FARSI YEH
        this.addForms((char) 0x06C0, (char) 0xFBA5, (char) 0xFBA4, (char) 0xFBA5, (char) 0xFBA4); // HEH with YEH ABOVE
        this.addForms((char) 0x0698, (char) 0xFB8B, (char) 0xFB8A, (char) 0xFB8B, (char) 0xFB8A); // JEH
        this.addForms((char) 0x067E, (char) 0xFB57, (char) 0xFB58, (char) 0xFB59, (char) 0xFB56); // PEH
        this.addForms((char) 0x06A9, (char) 0xFB8F, (char) 0xFB90, (char) 0xFB91, (char) 0xFB8E); // KEHEH
        this.addForms((char) 0x06AF, (char) 0xFB93, (char) 0xFB94, (char) 0xFB95, (char) 0xFB92); // GAF
        
        // The neighbour tests in shape read only these two sets, never the forms table, so a
        // letter missing here never joins even if it has forms.
        this.initJoiningLetters();
        this.initNonJoiningLetters();
    }

    // Public shaping method
    public synchronized static String shape(char[] text, int offset, int length) {
        // The shared instance is created on the first call; because the method is static
        // synchronized, creation and every shaping call hold the class lock, so concurrent callers
        // run one at a time.
        if (ArabicShaper.instance == null) {
            ArabicShaper.instance = new ArabicShaper();
        }
        ArabicShaper reshaper = ArabicShaper.instance;
        // length is treated as an exclusive end index, not a count: offset 2 and length 5 shape
        // indices 2, 3 and 4. Null text, an offset not below length, or a length beyond the array
        // all yield an empty string.
        if (text != null && offset < length && length <= text.length) {
            StringBuffer arabicString = new StringBuffer();
            JoiningForms joiningForm;
            boolean hasNextForm;
            boolean hasPrevForm;
            for (int i = offset; i < length; i++) {
                char c = text[i];
                // Only the block 0x0621 to 0x064A and the seven listed extra letters are
                // candidates for shaping; every other character, including spaces and Latin text,
                // is copied unchanged by the else branch.
                if ((c >= 0x0621 && c <= 0x064A)
                        || c == 0x067E || c == 0x0686 || c == 0x0698
                        || c == 0x06A9 || c == 0x06AF || c == 0x06CC
                        || c == 0x06C0) {

                    // Code points inside the range that have no table entry, such as 0x0640,
                    // return null here and are copied unchanged below.
                    joiningForm = reshaper.forms.get(c);
                    // The next character accepts a join if it is in either set, since both kinds
                    // connect backward; at the last position nothing is looked up, which keeps
                    // text[i + 1] inside the processed range.
                    hasNextForm = i != length - 1 ? reshaper.isJoiningLetter(text[i + 1]) || reshaper.nonJoiningLetters.containsKey(text[i + 1]) : false;
                    // The previous character must connect forward, so a backward-only letter such
                    // as Dal or Alef before this one leaves it unjoined on that side; the first
                    // processed index has no predecessor even when offset is above zero.
                    hasPrevForm = i == offset ? false : reshaper.isJoiningLetter(text[i - 1]);
                    if (joiningForm != null) {
                        // The four tests are mutually exclusive, so exactly one form is appended.
                        // For Beh, Dal, Beh: the first Beh has no predecessor and a joinable Dal
                        // next, giving initial 0xFE91. Dal follows a forward-joining Beh and
                        // precedes Beh, giving medial 0xFEAA. The last Beh follows Dal, which does
                        // not join forward, and has no successor, giving isolated 0xFE8F.
                        if (hasPrevForm && hasNextForm) {
                            arabicString.append(joiningForm.medialForm);
                        }
                        if (hasPrevForm && !hasNextForm) {
                            arabicString.append(joiningForm.finalForm);
                        }
                        if (!hasPrevForm && hasNextForm) {
                            arabicString.append(joiningForm.initialForm);
                        }
                        if (!hasPrevForm && !hasNextForm) {
                            arabicString.append(joiningForm.isolatedForm);
                        }
                    } else {
                        arabicString.append(text[i]);
                    }
                } else {
                    arabicString.append(text[i]);
                }
            }
            // Every processed index appends exactly one char, so the result is as long as the
            // processed range.
            return arabicString.toString();
        } else {
            return "";
        }
    }

    /**
     * Keyed by the base letter; calling it again for the same letter replaces the earlier entry.
     */
    private void addForms(char cJoin, char cFinal, char cInit, char cMedi, char cIso) {
        this.forms.put(cJoin, new JoiningForms(cJoin, cFinal, cInit, cMedi, cIso));
    }

    /**
     * Fills the set of forward-connecting letters; shape reads it in both the previous-character
     * and the next-character tests.
     */
    private void initJoiningLetters() {
        // Arabic characters that always joins with the next char
        char[] toJoin = new char[]{
            0x062C, 0x062D, 0x062E, // JEEM, HAH, KHAH 
            0x0647, // HEH
            0x0639, 0x063A, 0x0641, 0x0642, // AIN, GHAIN, FEH, QAF
            0x062B, 0x0635, 0x0636, 0X0637, 0x0643, 0x0645, 0x0646, // THEH, SAD, DAD, TAH, KAF, MEEM, NOON
            0x062A, 0x0644, // TEH, LAM
            0x0628, // BEH
            0x064A, // YEH
            0x0633, 0x0634, 0X0638, // SEEN, SHEEN, ZAH
            0x067E, // PEH
            0x0686, // TCHEH
            0x06A9, // KEHEH
            0x06AF, // GAF
            0x06CC, // FARSI YEH
            0x0626, // Yeh with hamza above
        };

        for (char joinLetter : toJoin) {
            this.joiningLetters.put(joinLetter, true);
        }
    }

    /**
     * Fills the set of letters that accept a join from the preceding letter but do not extend one;
     * shape reads it only in the next-character test.
     */
    private void initNonJoiningLetters() {
        // Arabic characters that join with the previous char but never with the next one
        char[] nonJoin = new char[]{
            0x0627, 0x0623, 0x0625, 0x0622, 0x062F, 0x0630, 0x0631, 0x0632, 0x0648, 0x0624, 0x0629, 0x0649, 0x0698, 0x06C0
        };

        for (char nonJoinLetter : nonJoin) {
            this.nonJoiningLetters.put(nonJoinLetter, true);
        }
    }

    /**
     * True only for forward-connecting letters; backward-only letters, hamza and every non-Arabic
     * character return false.
     */
    private boolean isJoiningLetter(char theChar) {
        return this.joiningLetters.containsKey(theChar);
    }

    /**
     * Holder of a base letter and its four presentation forms, whose fields shape reads directly.
     */
    static final class JoiningForms {

        public char letter;
        public char finalForm;
        public char initialForm;
        public char medialForm;
        public char isolatedForm;

        public JoiningForms(char letter, char finalForm, char initialForm,
                char medialForm, char isolatedForm) {
            this.letter = letter;
            this.finalForm = finalForm;
            this.initialForm = initialForm;
            this.medialForm = medialForm;
            this.isolatedForm = isolatedForm;
        }
    }
    // Module state
    static ArabicShaper instance = null;
}
