package unnamed;

/**
 * One conditional format of a sheet: the CONDFMT header with the ranges it covers, followed by
 * its CF rule records in the order they are tried.
 */
public final class CfRuleBlock {
    private final CfRuleRanges ranges;
    private final ArrayFormulaRecord[] records;

    public CfRuleBlock(CfRuleRanges ranges, ArrayFormulaRecord[] records) {
        this.ranges = ranges;
        this.records = records;
    }

    public final CfRuleRanges getRanges() {
        return this.ranges;
    }

    public final int getRecordCount() {
        return this.records.length;
    }

    public final ArrayFormulaRecord getRecord(int index) {
        return this.records[index];
    }

    /**
     * Writes the header and then each rule record.
     */
    public final void writeTo(DataRecord out) {
        this.ranges.setRecordCount(this.records.length);
        this.ranges.writeTo(out);
        for (ArrayFormulaRecord record : this.records) {
            record.writeTo(out);
        }
    }
}
