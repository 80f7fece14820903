package unnamed;

/**
 * A record without data: its sid alone says what it marks. A subclass gives the sid.
 */
public abstract class NoDataRecord extends BiffRecord {

    @Override
    protected final int getDataSize() {
        return 0;
    }

    @Override
    protected final void writeData(DataRecord out) {
    }
}
