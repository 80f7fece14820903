/*
 * Presents East Asian layout settings as bracket settings. The id is returned by getIndentRight
 * and combine by isFilled. combineBrackets becomes a BracketStyle, and vert and vertCompress are
 * returned by isBracketed and isSpaced. Each getter reads its source value once and keeps a
 * non-null result in its own field, so later calls return the stored value without touching the
 * source.
 */
package unnamed;

/**
 * Adapts {@link EastAsianLayout} to {@link BracketSettings}.
 */
public final class ListFormatAdapter extends BracketSettings {
    private EastAsianLayout source;

    private Boolean cachedContinued;
    private Long cachedSpacing;
    private BracketStyle cachedBracketStyle;
    private Boolean cachedRestarted;
    private Boolean cachedHanging;

    public ListFormatAdapter(EastAsianLayout source) {
        // Bracket codes start at 1, so a combineBrackets code of 3 resolves to SQUARE and code 1
        // to NONE. Registration is skipped once the lookup reports itself initialized.
        if (!BracketStyle.isInitialized()) {
            BracketStyle.initLookup();
            BracketStyle.NONE.register(1);
            BracketStyle.ROUND.register(2);
            BracketStyle.SQUARE.register(3);
            BracketStyle.ANGLE.register(4);
            BracketStyle.CURLY.register(5);
        }
        this.source = source;
        cachedContinued = null;
        cachedBracketStyle = null;
        cachedRestarted = null;
        cachedHanging = null;
    }

    @Override
    public final Long getIndentRight() {
        Long count;
        if (cachedSpacing != null) {
            count = cachedSpacing;
        } else {
            RawElement rawpbX = source.getId();
            count = (rawpbX == null ? null
                    : rawpbX.getLongValue());
            // Storing null leaves the cache empty, so an absent id is looked up again on the next
            // call.
            cachedSpacing = count;
        }
        return count;
    }

    @Override
    public final Boolean isFilled() {
        Boolean continued;
        if (cachedContinued != null) {
            continued = cachedContinued;
        } else {
            OnOffFlag flag = source.getCombine();
            continued = (flag == null ? null
                    : flag.getBooleanValue());
            cachedContinued = continued;
        }
        return continued;
    }

    @Override
    public final BracketStyle getBracketStyle() {
        BracketStyle style;
        if (cachedBracketStyle != null) {
            style = cachedBracketStyle;
        } else {
            NamedValue5 enum_ = source.getCombineBrackets();
            // Only a present enum value fills the cache. With none, null is returned and the
            // source is consulted again on a later call.
            if (enum_ == null) {
                style = null;
            } else {
                cachedBracketStyle = BracketStyle.fromInt(enum_.code);
                style = cachedBracketStyle;
            }
        }
        return style;
    }

    @Override
    public final Boolean isBracketed() {
        Boolean restarted;
        if (cachedRestarted != null) {
            restarted = cachedRestarted;
        } else {
            OnOffFlag flag = source.getVert();
            restarted = (flag == null ? null
                    : flag.getBooleanValue());
            cachedRestarted = restarted;
        }
        return restarted;
    }

    @Override
    public final Boolean isSpaced() {
        Boolean hanging;
        if (cachedHanging != null) {
            hanging = cachedHanging;
        } else {
            // true and false from vertCompress are returned unchanged, and only a non-null value
            // is remembered.
            OnOffFlag flag = source.getVertCompress();
            hanging = (flag == null ? null
                    : flag.getBooleanValue());
            cachedHanging = hanging;
        }
        return hanging;
    }
}
