/*
 * Maps a Tab element to TabStop: the leader and val codes become TabLeader and TabAlignment, and
 * pos becomes a Long. The constructor registers both enums' codes, each only if not yet
 * initialized. The getters read the source on every call and return null for any missing
 * attribute.
 */
package unnamed;

public final class TabStopView extends TabStop {

    private Tab source;

    public TabStopView(Tab source) {

        // Both enums start at 0, with CLEAR and NONE. For example, a val code of 3 is the number
        // registered here for RIGHT.
        if (!TabAlignment.isInitialized()) {
            TabAlignment.initValues();

        /* init enum type */
            (TabAlignment.CLEAR).registerValue(0);
            (TabAlignment.LEFT).registerValue(1);
            (TabAlignment.CENTER).registerValue(2);
            (TabAlignment.RIGHT).registerValue(3);
            (TabAlignment.DECIMAL).registerValue(4);
            (TabAlignment.BAR).registerValue(5);
            (TabAlignment.NUM).registerValue(6);
        }

        if (!TabLeader.isInitialized()) {
            TabLeader.initValues();

        /* init enum type */
            (TabLeader.NONE).registerValue(0);
            (TabLeader.DOT).registerValue(1);
            (TabLeader.HYPHEN).registerValue(2);
            (TabLeader.UNDERSCORE).registerValue(3);
            (TabLeader.HEAVY).registerValue(4);
            (TabLeader.MIDDLE_DOT).registerValue(5);
        }

        this.source = source;
    }

    @Override
    public final TabLeader getLeader() {
        TabLeader result = null;
        Tab source = this.source;

        NamedValue5 source1 = this.source.getLeader();

        if (source1 != null) {
            result = TabLeader.fromValue(source1.code);
        }

        return result;
    }

    @Override
    public final TabAlignment getAlignment() {
        TabAlignment result = null;
        Tab source = this.source;

        NamedValue5 source1 = this.source.getVal();

        if (source1 != null) {
            result = TabAlignment.fromValue(source1.code);
        }

        return result;
    }

    @Override
    public final Long getPosition() {
        Long result = null;
        Tab source = this.source;

        IndentValueFallback source1 = this.source.getPos();

        if (source1 != null) {
            result = source1.getLongValue();
        }

        return result;
    }
}
