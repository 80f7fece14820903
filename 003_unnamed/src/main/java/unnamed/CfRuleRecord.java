/*
 * Reads and writes a conditional formatting rule record as little-endian fields: a fixed header,
 * then a tail whose shape depends on ruleType. The reading constructor, getDataSize and writeData
 * must all walk the same fields in the same order, so a change to one needs the same change in the
 * other two. Three static factories build new rules: a time-period rule, a rule from threshold and
 * color lists, and a color-scale or icon-set rule with a two-entry threshold table. The thresholds
 * and colors arrays are never serialized; only their counts are written.
 */
package unnamed;

import java.util.List;

/**
 * Conditional Formatting Rule Record
 */
public final class CfRuleRecord extends BiffRecord {
	/**
	 * The fixed record id; getSid always returns this rather than the recordId field read
	 * from the stream.
	 */
	public static final short sid = 0x87e;
	
	/**
	 * These bits live in optionMask. Each one gates an optional block in the reading constructor,
	 * getDataSize and writeData.
	 */
	private static final BitField dataBarFlag     = new BitField(0x04000000);
	private static final BitField colorScaleFlag  = new BitField(0x10000000);
	private static final BitField iconSetFlag     = new BitField(0x20000000);

    /**
     * Null until a factory or setter fills them. While an array is null, its count getter falls
     * back to the count read from the stream.
     */
    ConditionValue[] thresholds = null;
    DateGroupRecord[]    colors = null;
    
    /**
     * Read from the stream and written back unchanged, while getSid always reports sid.
     */
    short recordId             = sid;
    short ruleOptions          = 1;    // bit 0: rule is active
    int templateFlags       = 0;

    int ruleType            = 0;
    int conditionType       = 0;
    /**
     * Counts read from the stream. They are written back only while the matching array is null.
     */
    int thresholdCountField = 0;
    int colorCountField     = 0;

    short flags                = 0;
    
    int extraFlags1         = 0;
    int extraFlags2         = -1;

	byte[] reservedBytes          = new byte[16];

    /**
     * Must be set before writeData, which calls range.writeTo. Each factory also reads its
     * corners, so a null range makes them throw.
     */
    CellRange3 range;
    short rangeIndex;

    ShapeStyle5 dataBarFormat;
    BorderData colorColorScaleFormat;
    Color3 IconSetFormat;

    short reservedShort = 0;
        
    /**
     * Zero by default, so a new rule carries no optional block until a flag is set.
     */
    int optionMask;
    ThresholdTable formatTemplate;

    /**
     * Read and written only when ruleType is 3.
     */
    int paramX;
    int paramY;

    public CfRuleRecord() {
    }

    /**
     * The read order must mirror writeData. Type 3 carries two ints. Types 1 and 2 carry
     * the mask, a short, the flagged blocks in data bar, color scale, icon set order, then the
     * table. Any other type ends after reservedBytes.
     */
    public CfRuleRecord(LittleEndianInput in) {
        recordId = in.readShort();
        ruleOptions = in.readShort();
        range = new CellRange3(in);
        rangeIndex = in.readShort();
        templateFlags = in.readInt();
        ruleType = in.readInt();
        conditionType = in.readInt();
        thresholdCountField = in.readInt();
        colorCountField = in.readInt();
        flags = in.readShort();
        extraFlags1 = in.readInt();
        extraFlags2 = in.readInt();
        in.readFully(reservedBytes);
        if (ruleType == 3) {
            paramX = in.readInt();
            paramY = in.readInt();
        } else if (ruleType == 1 || ruleType == 2) {
            optionMask = in.readInt();
            reservedShort = in.readShort();
            if (isOptionSet(dataBarFlag)) {
                dataBarFormat = new ShapeStyle5(in);
            }
            if (isOptionSet(colorScaleFlag)) {
                colorColorScaleFormat = new BorderData(in);
            }
            if (isOptionSet(iconSetFlag)) {
                IconSetFormat = new Color3(in);
            }
            // The table is read for types 1 and 2 whatever the flags are set to, so getDataSize
            // and writeData expect formatTemplate to be non-null for these types.
            formatTemplate = new ThresholdTable(in);
        }
    }

	/**
	 * Builds a type 0 rule, so writeData emits only the header, and the written threshold count is
	 * 2. The value argument must not be null, since equals is called on it. A name outside the
	 * list gives condition type -1; for example, "thisWeek" gives 12.
	 */
	public static CfRuleRecord createTimePeriodRule(final CellRange3 range, final short idx, final String value, final double val1, final double val2) {
	    final CfRuleRecord rule = new CfRuleRecord();

	    // An all-zero range leaves the rule inactive
        if (range.getFirstRow()==0 && range.getLastRow()==0 && range.getFirstColumn()==0 && range.getLastColumn()==0) {
            rule.ruleOptions = 0;
        }
	
        rule.range = range;
        rule.rangeIndex = idx;
        rule.ruleType = 0;
        rule.flags = 8;
        
        final ConditionValue formula1 = new ConditionValue();
        formula1.range = range;
        formula1.value = CellRange2.Operand.ofNumber((byte) 6, val1);
        
        final ConditionValue formula2 = new ConditionValue();
        formula2.range = range;
        formula2.value = CellRange2.Operand.ofNumber((byte) 6, val2);
        
        // The thresholds array is not written by writeData; only its length is written, as
        // the threshold count.
        rule.thresholds = new ConditionValue[] { formula1, formula2 };

        // Map the period name to its condition type
        rule.conditionType =
            value.equals("aboveAverage") ? 1 :
            value.equals("belowAverage") ? 2 :
                value.equals("lastMonth")    ? 16 :
                value.equals("thisMonth")    ? 15 :
                value.equals("nextMonth")    ? 14 :
                value.equals("lastQuarter")  ? 19 :
                value.equals("thisQuarter")  ? 18 :
                value.equals("nextQuarter")  ? 17 :
                value.equals("lastWeek")     ? 13 :
                value.equals("thisWeek")     ? 12 :
                value.equals("nextWeek")     ? 11 :
                value.equals("lastYear")     ? 22 :
                value.equals("thisYear")     ? 21 :
                value.equals("nextYear")     ? 20 :
                value.equals("yesterday")    ? 10 :
                value.equals("today")        ? 9  :
                value.equals("tomorrow")     ? 8  :
                value.equals("yearToDate")   ? 23 :
                value.equals("M1")           ? 28 :
                value.equals("M2")           ? 29 :
                value.equals("M3")           ? 30 :
                value.equals("M4")           ? 31 :
                value.equals("M5")           ? 32 :
                value.equals("M6")           ? 33 :
                value.equals("M7")           ? 34 :
                value.equals("M8")           ? 35 :
                value.equals("M9")           ? 36 :
                value.equals("M10")          ? 37 :
                value.equals("M11")          ? 38 :
                value.equals("M12")          ? 39 :
                value.equals("Q1")           ? 24 :
                value.equals("Q2")           ? 25 :
                value.equals("Q3")           ? 26 :
                value.equals("Q4")           ? 27 :
            -1;
        return rule;
    }

    /**
     * Creates a rule from lists of thresholds and colors
     */
    public static CfRuleRecord createFromThresholds(
    		final CellRange3 range, final short idx, final List<ConditionValue> thresholds, final List<DateGroupRecord> colors) {
    	
        final CfRuleRecord cfRuleRecord = new CfRuleRecord();

        // An all-zero range leaves the rule inactive
        if (range.getFirstRow()==0 && range.getLastRow()==0
                && range.getFirstColumn()==0 && range.getLastColumn()==0) {
            cfRuleRecord.ruleOptions = 0;
        }
        
        cfRuleRecord.range = range;
        cfRuleRecord.rangeIndex = idx;
        cfRuleRecord.ruleType = 0;
        cfRuleRecord.conditionType = 0;
        cfRuleRecord.flags = 8;

        // Copies the lists into new arrays, so later changes to the lists do not reach the rule.
        // An empty list gives a written count of 0.
        cfRuleRecord.thresholds = thresholds.toArray(new ConditionValue[thresholds.size()]);
        cfRuleRecord.colors     = colors.toArray(new DateGroupRecord[colors.size()]);
        
        return cfRuleRecord;
    }
    
    /**
     * Creates a rule with a two-entry threshold table built from two colors
     */
    public static CfRuleRecord createIconSetRule(final CellRange3 range, final short idx,
    		final boolean isIconSet,
    		final Color3 iconData3, int color1argb, int color2argb) {
    	
        final CfRuleRecord cfRuleRecord = new CfRuleRecord();

        // An all-zero range leaves the rule inactive
        if (range.getFirstRow()==0 && range.getLastRow()==0 &&
                range.getFirstColumn()==0 && range.getLastColumn()==0) {
            cfRuleRecord.ruleOptions = 0;
        }

        cfRuleRecord.range = range;
        cfRuleRecord.rangeIndex = idx;
        // Type 2 marks an icon set and type 1 anything else. Both types write the option mask, the
        // flagged blocks and formatTemplate.
        cfRuleRecord.ruleType = isIconSet ? 2 : 1;
        cfRuleRecord.flags = 8;

        cfRuleRecord.reservedShort = (short)0x8006;  
        cfRuleRecord.IconSetFormat = iconData3;
        // A null iconData3 leaves iconSetFlag clear, so no icon set block is written or counted.
        // When it is present, getDataSize adds 4 bytes.
        int bool1 = iconData3 != null ? 1 : 0;
        cfRuleRecord.optionMask = iconSetFlag.setBoolean(cfRuleRecord.optionMask, bool1 > 0); // 0x20000000;
        
                // Inner entries are bound to this rule. The first gets type 4 and the second type
                // 5, and each holds its color with the red and blue bytes swapped.
                ThresholdEntry ci = cfRuleRecord.new ThresholdEntry();
                ci.entryType = 4;
                ci.colorValue = swapColorBytes(color1argb);
                ThresholdEntry cj = cfRuleRecord.new ThresholdEntry();
                cj.entryType = 5;
                cj.colorValue = swapColorBytes(color2argb);

        // The table keeps its default entryCount of 2 and its default params 0, -1 and 0, so the
        // count matches the two entries given here.
        cfRuleRecord.formatTemplate = cfRuleRecord.new ThresholdTable(new ThresholdEntry[] { ci, cj });
        return cfRuleRecord;
    }
    
    private boolean isOptionSet(BitField flag) {
		return flag.isSet(optionMask);
	}
    
	// Keeps the alpha byte and swaps the red and blue bytes
	private static int swapColorBytes(int color) {
		// Each byte is masked before it is shifted into place, so the sign of a negative alpha
		// does not spread. The four parts never overlap, so adding them acts as a bitwise or. For
		// example, 0xFF112233 becomes 0xFF332211.
		return ((((color >> 24) & 0xFF) << 24) + (((color) & 0xFF) << 16)
				+ (((color >> 8) & 0xFF) << 8) + ((color >> 16) & 0xFF));
	}
	
    public final void setThresholds(final ConditionValue[] thresholds) {
        this.thresholds = thresholds;
    }

    public final void setColors(final DateGroupRecord[] colors) {
        this.colors = colors;
    }
    
    @Override
    public final short getSid() {
    	return CfRuleRecord.sid;
    }

    public final Color3 getIconSetFormat() {
		return IconSetFormat;
	}
    
	/**
	 * Prefers the array length when an array is set, so a rule built by a factory reports its own
	 * count rather than the one read from the stream.
	 */
	public final int getThresholdCount() {
		return thresholds != null ? thresholds.length : thresholdCountField;
	}
	
	public final int getColorCount() {
        return colors != null ? colors.length : colorCountField;
    }

	public final int getRuleType() {
		return ruleType;
	}
	
    public final short getRangeIndex() {
        return rangeIndex;
    }

    public final int getConditionType() {
        return conditionType;
    }

    public final boolean isActive() {
        return (ruleOptions & 0x01) == 1;
    }

    public final ConditionValue[] getThresholds() {
    	return thresholds;
    }

    public final DateGroupRecord[] getColors() {
        return colors;
    }
    
    
	@Override
	protected final int getDataSize() {
		// Must equal the bytes writeData emits. The 16 in each branch is reservedBytes, and 44
		// stands for the rest of the fixed header; type 3 adds its two ints. For types 1 and 2,
		// the starting 8 covers the table's four shorts and the 6 covers optionMask and
		// reservedShort. Example: an icon set rule from createIconSetRule with two entries and no
		// data bar gives 8 + 6 + 60 + 4 + 40 = 118.
		int ret = 8;
        if (ruleType != 1 && ruleType != 2 && ruleType != 3) {
            ret = 44 + 16;
        } else if (3 == ruleType) {
            ret = 44 + 16 + 8;
        } else {
            // The data bar block is serialized only to measure its length, so dataBarFormat must
            // be non-null whenever its flag is set.
            ret += 6 + (isOptionSet(dataBarFlag) ? dataBarFormat.toByteArray().length : 0)
                    + (isOptionSet(colorScaleFlag) ? 8 : 0)
                    + 44 + 16
                    + (isOptionSet(iconSetFlag) ? 4 : 0);
            ThresholdTable table = formatTemplate;
            for(int i=0;i<table.entries.length;i++) {
            	ThresholdEntry entry = table.entries[i];
                // Each entry writes four shorts, an int and a double: 2 + 2 + 2 + 2 + 4 + 8 = 20
                // bytes.
                ret += 4 + 4 + 8 + 4;
            }
        }
        return ret;
	}
	
	@Override
	protected final void writeData(final DataRecord out) {
    	out.writeShort(recordId);
        out.writeShort(ruleOptions);
        range.writeTo(out);
        out.writeShort(rangeIndex);
        out.writeInt(templateFlags);
        out.writeInt(ruleType);
        out.writeInt(conditionType);
        // Writes the array lengths when the arrays are set, and otherwise the counts that were
        // read in.
        out.writeInt(getThresholdCount());
        out.writeInt(getColorCount());
        out.writeShort(flags);

        out.writeInt(extraFlags1);
        out.writeInt(extraFlags2);
        out.write(reservedBytes);
        if (3 == ruleType) {
            out.writeInt(paramX);
            out.writeInt(paramY);
        } else if (1 == ruleType || 2 == ruleType) {
            out.writeInt(optionMask);
            out.writeShort(reservedShort);
            // The flagged blocks go out in data bar, color scale, icon set order, which is the
            // order the reading constructor uses.
            if (isOptionSet(dataBarFlag)) {
                out.write(dataBarFormat.toByteArray());
            }
            if (isOptionSet(colorScaleFlag)) 
            	colorColorScaleFormat.writeTo(out);
            if (isOptionSet(iconSetFlag)) 
            	IconSetFormat.writeTo(out);
            ThresholdTable ft = formatTemplate;
            out.writeShort(ft.tableParam1);
            out.writeShort(ft.tableParam2);
            out.writeShort(ft.tableParam3);
            // The written count comes from the entryCount field, while the loop below writes every
            // element of entries.
            out.writeShort(ft.entryCount);
            for (int i=0; i < ft.entries.length; i++) {
                ThresholdEntry ce = ft.entries[i];
                out.writeShort(ce.entryType);
                out.writeShort(ce.entrySize);
                out.writeShort(ce.entryParam1);
                out.writeShort(ce.entryParam2);
                out.writeInt(ce.colorValue);
                out.writeDouble(ce.doubleValue);
            }
        }
	}

    /**
     * One entry of the threshold table. A new entry has size 20, params 2 and 0, and a double of
     * 0.0.
     */
    public final class ThresholdEntry {
        public int entryType;
        int entrySize = 20;
        short entryParam1 = 2, entryParam2 = 0;
        public int colorValue;
        public double doubleValue = 0.0;

        public ThresholdEntry() {
        }

        public ThresholdEntry(LittleEndianInput in) {
            entryType = in.readShort();
            entrySize = in.readShort();
            // For types 6, 14 and 15 the bytes are consumed so the stream stays aligned, but
            // nothing read is kept, and the entry keeps its default params, color and double. Type
            // 6 reads five doubles, then a counted list where each item is a short, an int and two
            // doubles.
            if (entryType == 6) {
                int version = in.readInt();
                double dbl1 = in.readDouble();
                double dbl2 = in.readDouble();
                double dbl3 = in.readDouble();
                double dbl4 = in.readDouble();
                double dbl5 = in.readDouble();
                int count3 = in.readInt();
                for(int i=0;i<count3;i++) {
                    short sht0 = in.readShort();
                    int int0 = in.readInt();
                    double dbl6 = in.readDouble();
                    double dbl7 = in.readDouble();
                }
            } else if (entryType == 14) {
                in.readShort();
            } else if (entryType == 15) {
                in.readShort();
            } else {
                entryParam1 = in.readShort();
                entryParam2 = in.readShort();
                colorValue = in.readInt();
                doubleValue = in.readDouble();
            }
        }
    }

    /**
     * Four shorts followed by the entries, in the order writeData emits them.
     */
    public final class ThresholdTable {
        short tableParam1 = 0, tableParam2 = (short)-1, tableParam3 = 0; // 0, -1, 0
        int entryCount = 2;
        ThresholdEntry[] entries;

        public ThresholdTable(final LittleEndianInput in) {
            tableParam1 = in.readShort();
            tableParam2 = in.readShort();
            tableParam3 = in.readShort();

            // The count is read as unsigned, so it ranges from 0 to 65535.
            entryCount = in.readShort() & 0xFFFF;

            entries = new ThresholdEntry[entryCount];
            for (int i=0; i < entries.length; i++) {
                entries[i] = new ThresholdEntry(in);
            }
        }

        /**
         * Uses the given array as it is passed. entryCount stays at its default of 2 whatever the
         * array length.
         */
        public ThresholdTable(final ThresholdEntry[] entries) {
            this.entries = entries;
        }
    }
}
