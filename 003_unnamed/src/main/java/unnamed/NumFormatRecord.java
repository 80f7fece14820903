package unnamed;

/**
 * A number format of the workbook: its index and format code.
 */
public final class NumFormatRecord {
    private final int index;
    private final String formatString;

    public NumFormatRecord(int index, String formatString) {
        this.index = index;
        this.formatString = formatString;
    }

    public NumFormatRecord(FormatInput record) {
        this(record.getIndex(), record.getFormatString());
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getFormatString() {
        return this.formatString;
    }

    public final void writeTo(FormatInput record) {
        record.setIndex(this.index);
        record.setFormatString(this.formatString);
    }
}
