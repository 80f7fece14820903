package unnamed;

// Class that exposes the 'Num' class contents in a more readable way.
public final class SectionInfo extends TabStops {

    // This Long represents the 'Offset' of this 'Num' object.
    private Long startPage = null;
    // This Long represents the 'Position' of this 'Num' object.
    private Long endPage = null;
    // This array holds the 'TabStopSet' array.
    private TabStopSet[] children;

    // Constructor that reads the values of the given 'Num' object.
    public SectionInfo(Num num) {
        // Initialize 'startPage'.
        IntegerAttributes abstractNumId = num.getAbstractNumId();
        // startPage stays null unless both abstractNumId and its value element are present.
        if (abstractNumId != null) {
            RawElement longValue = abstractNumId.getVal();
            if (longValue != null) {
                this.startPage = longValue.getLongValue();
            }
        }
        // Initialize 'endPage'.
        RawElement numId = num.getNumId();
        // endPage likewise stays null when numId is absent.
        if (numId != null) {
            this.endPage = numId.getLongValue();
        }
        // Initialize 'children'.
        LvlOverride[] source = num.getLvlOverrides();
        // Each override becomes one ParagraphIndentSettings at the same index. An empty override
        // array gives an empty children array, and a null one would throw NullPointerException
        // here.
        int length = source.length;
        children = new TabStopSet[length];
        for (int i = 0; i < length; i ++) {
            children[i] = new ParagraphIndentSettings(source[i]);
        }
    }

    // Returns the 'Offset' of this 'Num' object.
    @Override public final Long getOffset() { return this.startPage; }

    // Returns the 'Position' of this 'Num' object.
    @Override public final Long getPosition() { return this.endPage; }

    // Returns the 'TabStopSet' array.
    @Override public final TabStopSet[] getTabStopItems() { return this.children; }
}
