/*
 * Mutable face descriptor holding a name, font id, highest level, kind, four flags and a short
 * array. copy is a field-by-field clone, so the copy shares the codes array.
 */
package unnamed;

public final class FormatInfo implements Cloneable {
    public FormatInfo() {
    }

    public String name = null;
    public int fontId = 0;
    public int maxLevel = 0;
    public byte kind = 0;
    public boolean visible = false;
    public boolean enabled = false;
    public boolean hidden = false;
    public boolean locked = false;
    public short[] codes = null;

    public final FormatInfo copy() throws CloneNotSupportedException {
	return (FormatInfo) super.clone();
    }
}
