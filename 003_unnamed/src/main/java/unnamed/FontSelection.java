/*
 * Holds up to three font descriptions, symbol, complex script and Latin, each stored by its own
 * setter and null until then; the three nested classes share the same typeface, panose and
 * pitchFamily string fields.
 */
package unnamed;

public final class FontSelection {
    private SymbolFont symbolFont;
    private ComplexScriptFont complexScriptFont;
    private LatinFont latinFont;

    public final void setSymbolFont(SymbolFont symbolFont) {
        this.symbolFont = symbolFont;
    }

    public final void setComplexScriptFont(ComplexScriptFont complexScriptFont) {
        this.complexScriptFont = complexScriptFont;
    }

    public final void setLatinFont(LatinFont latinFont){
        this.latinFont = latinFont;
    }

    /**
     * Non-static inner classes, so creating one needs an existing FontSelection, as in
     * selection.new LatinFont().
     */
    public final class LatinFont{
        public String typeface;
        public String panose;
        public String pitchFamily;
    }

    public final class ComplexScriptFont{
        public String typeface;
        public String panose;
        public String pitchFamily;
    }

    public final class SymbolFont{
        public String typeface;
        public String panose;
        public String pitchFamily;
    }
}
