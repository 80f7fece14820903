/*
 * Stores a named font scheme as two halves, major and minor, each with a list of script-typed font
 * slots and a list of script and typeface supplements. The add font methods build a FontSlot of
 * the matching ScriptType and route it by their first argument: the exact string "majorFont"
 * selects the major list and any other string selects the minor list. The find methods route the
 * same way and return the first slot whose script type matches, or null. Supplements are read back
 * by position through the count and index getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FontScheme {
    public String name;
    List<FontSlot> majorFontEntries = null;
    List<FontSupplement> majorSupplements = null;
    List<FontSlot> minorFontEntries = null;
    List<FontSupplement> minorSupplements = null;

    /**
     * All four lists are created here, replacing the null initialisers, so the add and find
     * methods never meet a null list.
     */
    public FontScheme() {
        this.majorFontEntries = new ArrayList<FontSlot>();
        this.majorSupplements = new ArrayList<FontSupplement>();
        this.minorSupplements = new ArrayList<FontSupplement>();
        this.minorFontEntries = new ArrayList<FontSlot>();
    }

    /**
     * The comparison is made on the literal, so a null, misspelt or differently cased name lands
     * in the minor list instead of failing.
     */
    private void addFontEntry(String font, FontSlot entry) {
        if ("majorFont".equals(font)) {
            this.majorFontEntries.add(entry);
        } else {
            this.minorFontEntries.add(entry);
        }

    }

    /**
     * Walks the chosen list and compares each slot's scriptType name with script, returning the
     * first match or null when the list runs out. Here font.equals is called on the argument, so
     * font must not be null. Example: after addLatinFont("majorFont", "a") and
     * addLatinFont("majorFont", "b"), findLatinFont("majorFont") returns the slot whose script is
     * "a".
     */
    private FontSlot findFontEntry(String font, String script) {
        Iterator<FontSlot> entryIterator;
        FontSlot entry;
        if (font.equals("majorFont")) {
            entryIterator = this.majorFontEntries.iterator();

            do {
                if (!entryIterator.hasNext()) {
                    return null;
                }

                entry = entryIterator.next();
            } while (!entry.scriptType.name().equals(script));

            return entry;
        } else {
            entryIterator = this.minorFontEntries.iterator();

            do {
                if (!entryIterator.hasNext()) {
                    return null;
                }

                entry = entryIterator.next();
            } while (!entry.scriptType.name().equals(script));
        }

        return entry;
    }

    /**
     * Supplements keep call order; a second entry for the same script is appended, not merged, and
     * getMajorSupplement throws IndexOutOfBoundsException outside 0 to the count minus one.
     */
    public final void addMajorSupplement(String script, String typeface) {
        FontSupplement entry = new FontSupplement();
        entry.script = script;
        entry.typeface = typeface;
        this.majorSupplements.add(entry);
    }

    public final void addMinorSupplement(String script, String typeface) {
        FontSupplement entry = new FontSupplement();
        entry.script = script;
        entry.typeface = typeface;
        this.minorSupplements.add(entry);
    }

    /**
     * FontSlot is nested, so this outer class may write its private script field directly. Each
     * call appends, so a second Latin font in the same half never replaces the first.
     */
    public final void addLatinFont(String fontName, String script) {
        FontSlot entry = new FontSlot(ScriptType.latin);
        entry.script = script;
        this.addFontEntry(fontName, entry);
    }

    public final void addEastAsianFont(String fontName, String script) {
        FontSlot entry = new FontSlot(ScriptType.ea);
        entry.script = script;
        this.addFontEntry(fontName, entry);
    }

    public final void addComplexScriptFont(String fontName, String script) {
        FontSlot entry = new FontSlot(ScriptType.cs);
        entry.script = script;
        this.addFontEntry(fontName, entry);
    }

    public final int getMajorSupplementCount() {
        return this.majorSupplements.size();
    }

    public final int getMinorSupplementCount() {
        return this.minorSupplements.size();
    }

    /**
     * Passes the constant's name, here "latin"; the three find methods share findFontEntry and
     * differ only in that name.
     */
    public final FontSlot findLatinFont(String font) {
        return this.findFontEntry(font, ScriptType.latin.name());
    }

    public final FontSlot findEastAsianFont(String font) {
        return this.findFontEntry(font, ScriptType.ea.name());
    }

    public final FontSlot findComplexScriptFont(String font) {
        return this.findFontEntry(font, ScriptType.cs.name());
    }

    public final FontSupplement getMajorSupplement(int index) {
        return this.majorSupplements.get(index);
    }

    public final FontSupplement getMinorSupplement(int index) {
        return this.minorSupplements.get(index);
    }

    public static enum ScriptType {
        cs,
        ea,
        latin;
    }

    /**
     * Inner class, so each slot belongs to a FontScheme instance; scriptType is fixed by the
     * constructor argument but stays a public, writable field.
     */
    public final class FontSlot {
        /**
         * charset and pitchFamily start at -1 and panose at null; these are the values the getters
         * return unless the fields are changed.
         */
        private byte charset = -1;
        private String panose;
        private byte pitchFamily = -1;
        /**
         * getScript returns the empty string, not null, for a slot whose script was never
         * assigned.
         */
        private String script = "";
        public ScriptType scriptType;

        public FontSlot(ScriptType scriptType) {
            this.scriptType = scriptType;
        }

        public final String getScript() {
            return this.script;
        }

        public final String getPanose() {
            return this.panose;
        }

        public final byte getPitchFamily() {
            return this.pitchFamily;
        }

        public final byte getCharset() {
            return this.charset;
        }
    }

    /**
     * Its private fields are written only by addMajorSupplement and addMinorSupplement, which the
     * outer class may do because this class is nested.
     */
    public final class FontSupplement{
        private String script;
        private String typeface;

        public final String getScript() {
            return this.script;
        }

        public final String getTypeface() {
            return this.typeface;
        }
    }
}
