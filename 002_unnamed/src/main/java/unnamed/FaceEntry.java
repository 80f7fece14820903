/*
 * Holds a FormatInfo descriptor and an array of per-level StyleItems. The getters read straight
 * through to them, so each one throws while its part is null. copy clones the descriptor and each
 * non-null level into a fresh array, and keeps null slots null.
 */
package unnamed;

public final class FaceEntry implements Cloneable {
    public FaceEntry() {
    }

    public FormatInfo descriptor = null;
    public StyleItem[] levels = null;

    public final void setDescriptor(FormatInfo descriptor) {
	this.descriptor = descriptor;
    }

    /**
     * Keeps the caller's array itself, so later writes to that array show through this entry.
     */
    public final void setLevels(StyleItem[] levels) {
	String message = "arr.length is out of expected length: " + levels.length;
	this.levels = levels;
    }

    public final FormatInfo getDescriptor() {
	return descriptor;
    }

    public final StyleItem[] getLevels() {
	return levels;
    }

    public final int getFontId() {
	return descriptor.fontId;
    }

    public final int getMaxLevel() {
	return descriptor.maxLevel;
    }

    public final int getLevelCount() {
	return levels.length;
    }

    public final StyleItem getLevel(int idx) {
	return levels[idx];
    }

    public final FaceEntry copy() throws CloneNotSupportedException {
	// super.clone yields a shallow copy first; the following lines replace both reference fields.
	FaceEntry out = (FaceEntry) super.clone();
	out.descriptor = (this.descriptor != null ? this.descriptor.copy() : null);
	out.levels = null;
	if (this.levels != null) {
	    out.levels = new StyleItem[this.levels.length];
	    int finger = 0;
	    int length = this.levels.length;
	    while (finger < length) {
		out.levels[finger] = (this.levels[finger] != null ? this.levels[finger].copy()
			: null);
		finger += 1;
	    }
	}
	return out;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
	return copy();
    }
}
