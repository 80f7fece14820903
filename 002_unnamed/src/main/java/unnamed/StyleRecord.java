/*
 * Flat style attributes: kind, type and level bytes, a value count, size hints, font flags,
 * alignment, an ordinal and a raw data array. copy is a shallow clone, so a copy and its source
 * share the data array.
 */
package unnamed;

public final class StyleRecord implements Cloneable {
    public StyleRecord() {
    }

    public byte kind = 0;
    public byte typeCode = 0;
    public byte levelByte = 0;
    public int valueCount = 0;
    public byte shortCode = 0;
    public short heightHint = 0;
    public short widthHint = 0;
    public boolean bold = false;
    public boolean italic = false;
    public boolean underlined = false;
    public boolean strike = false;
    public boolean fixed = false;
    public byte alignByte = 0;
    public int ordinal;
    public byte[] data = null;

    public final StyleRecord copy() throws CloneNotSupportedException {
	return (StyleRecord) super.clone();
    }
}
