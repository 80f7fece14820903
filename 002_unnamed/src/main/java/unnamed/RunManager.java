package unnamed;

/**
 * Run-level view of a RunCollection. It adds Run navigation, start, end and range queries by
 * cursor, and run insertion with attributes. AttributeEditor checks whether a run was split by
 * comparing the position of runAt2 with an offset, because the returned run can start before that
 * offset.
 */
@Deprecated
public interface RunManager extends RunCollection {

    /**
     * Gets the first run in the document.
     * @return The first run.
     */
    Run findFirstRun();

    /**
     * Gets the last run in the document.
     * @return  The last run.
     */
    Run findLastRun();

    /**
     * Gets the run at the specified offset.
     * @param position The zero-based position to find the run for.
     * @return The run at the specified offset.
     */
    Run runAt2(int position);

    /**
     * Applies the specified attributes to the run accessed by the specified
     * cursor.
     * @param cursor The cursor of the run.
     * @param a The attribute set to apply.
     */
    @Deprecated
    void applyAttributes(RunCursor cursor, PropertySet2 a);

    /**
     * Applies the specified text range to the run accessed by the specified
     * cursor.
     * @param cursor The cursor of the run.
     * @param range The text range to apply.
     */
    @Deprecated
    void applyRange(RunCursor cursor, Span range);

    /**
     * Gets the starting offset of the run accessed by the specified cursor.
     * @param cursor The cursor to query.
     * @return The starting offset of the run.
     */
    @Deprecated
    int startOf(RunCursor cursor);

    /**
     * Gets the ending offset of the run accessed by the specified cursor.
     * @param cursor The cursor to query.
     * @return The ending offset of the run.
     */
    @Deprecated
    int endOf(RunCursor cursor);

    /**
     * Inserts a new run with initial attributes.
     * @param position The position to insert the run at.
     * @param attrs The initial attributes for the run.
     * @return The new run.
     */
    @Deprecated
    Run insertRun2(int position, PropertySet2 attrs);

    /**
     * Gets the text range of the run accessed by the specified cursor.
     * @param cursor The cursor to query.
     * @return The text range of the run.
     */
    @Deprecated
    Span rangeOf(RunCursor cursor);

    /**
     * Tells if this buffer is empty.
     */
    @Deprecated
    boolean isEmpty();

} // RunManager
