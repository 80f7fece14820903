/*
 * Declares runs as attribute-carrying ranges. The collection yields the first, the last or the
 * containing run, or inserts one at an offset, and a cursor reads or sets a run's attributes and
 * range.
 */
package unnamed;

public interface RunCollection extends CursorCollection<PropertySet2> {

    public interface RunCursor extends CursorCollection.Cursor2<PropertySet2> {

        PropertySet2 getAttrs();

        RunCursor nextRun();

        Span getRange();

        void setAttrs(PropertySet2 attrs);
    }

    public interface RunApplier extends CursorCollection.Applier {
    }

    RunCursor firstRun();

    RunCursor lastRun();

    RunCursor insertRun(int offset, PropertySet2 attrs);

    RunCursor runAt(int offset);

} // RunCollection
