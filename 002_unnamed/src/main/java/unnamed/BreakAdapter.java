/*
 * Presents a field-character source as a section break. The field-character type is turned into a
 * BreakType through its numeric code, and the field lock flag is returned as the page-break value.
 */
package unnamed;

/**
 * Adapts {@link BreakSource} to {@link SectionBreakBase}.
 */
public final class BreakAdapter extends SectionBreakBase {
    private BreakSource source;

    public BreakAdapter(BreakSource source) {
        // Codes 0 to 2 are registered only while the lookup reports itself uninitialized, so a
        // field-character code of 1 later resolves to SEPARATE.
        if (!BreakType.isInitialized()) {
            BreakType.initLookup();
            BreakType.BEGIN.register(0);
            BreakType.SEPARATE.register(1);
            BreakType.END.register(2);
        }
        this.source = source;
    }

    @Override
    public final BreakType getBreakType() {
        BreakType result;
        FieldCharType.FieldCharTypeValue type = source.getFldCharType();
        // With no type, null is returned and no lookup is made.
        result = type == null ? null : BreakType.fromInt(type.code);
        return result;
    }

    @Override
    public final Boolean isPageBreak() {
        Boolean result;
        OnOffFlag bool = source.getFldLock();
        result = (bool != null ? bool.getBooleanValue() : null);
        return result;
    }
}
