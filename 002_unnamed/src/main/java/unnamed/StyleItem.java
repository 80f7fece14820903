/*
 * Wraps a StyleRecord together with two property sets and a label. The record getters read
 * straight from record, so they throw while record is unset. Both property sets start as
 * PropertySet2.EMPTY rather than null. copy clones the record and both property sets, while the
 * label reference is shared.
 */
package unnamed;

public final class StyleItem implements Cloneable {
    public StyleItem() {
    }

    public StyleRecord record;
    public PropertySet2 valueA = PropertySet2.EMPTY;
    public PropertySet2 valueB = PropertySet2.EMPTY;
    public String label;

    public final void setRecord(StyleRecord record) {
	this.record = record;
    }

    public final void setValueA(PropertySet2 properties) {
	this.valueA = properties;
    }

    public final void setValueB(PropertySet2 properties) {
	this.valueB = properties;
    }

    public final void setLabel(String label) {
	this.label = label;
    }

    public final StyleRecord getRecord() {
	return record;
    }

    public final PropertySet2 getValueA() {
	return valueA;
    }

    public final PropertySet2 getValueB() {
	return valueB;
    }

    public final String getLabel() {
	return label;
    }

    /**
     * Returns the record's own array. StyleRecord.copy does not clone it, so copies of this item
     * share the same bytes.
     */
    public final byte[] getData() {
	return record.data;
    }

    public final int getValueCount() {
	return record.valueCount;
    }

    public final int getTypeCode() {
	return record.typeCode;
    }

    /**
     * Widens the record's byte to short with sign extension, so negative bytes stay negative.
     */
    public final short getShortCode() {
	return record.shortCode;
    }

    /**
     * Widens the byte the same way; values stay within -128..127.
     */
    public final short getLevelByte() {
	return record.levelByte;
    }

    public final boolean isBold() {
	return record.bold;
    }

    public final boolean isFixed() {
	return record.fixed;
    }

    public final StyleItem copy() throws CloneNotSupportedException {
	StyleItem out = (StyleItem) super.clone();
	out.record = (this.record != null ? this.record.copy() : null);
	// The null checks matter because the setters accept null even though both fields start as
	// EMPTY.
	out.valueA = (this.valueA != null ? this.valueA.copy() : null);
	out.valueB = (this.valueB != null ? this.valueB.copy() : null);
	return out;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
	return copy();
    }
}
