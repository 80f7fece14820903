/*
 * A Cell3 whose atom can be filled from another snapshot with copyFrom or from an extended format
 * record's properties with copyDeepFrom.
 */
package unnamed;

public final class StyleSnapshot extends Cell3 {

    StyleSnapshot() {
    }

    StyleSnapshot(RecordStream in) {
        super(in);
    }

    public static StyleSnapshot copyOf(StyleSnapshot cellXf) {
        StyleSnapshot copy = new StyleSnapshot();
        copy.getAtom().copyFrom(cellXf.getAtom());
        return copy;
    }

    public static StyleSnapshot fromSource(ExtendedXfRecord source) {
        StyleSnapshot snapshot = new StyleSnapshot();
        snapshot.getAtom().copyDeepFrom(source.getProperties());
        return snapshot;
    }
}
