/*
 * Message carrying a single float, fixed at construction and exposed by getSize.
 */
package unnamed;

public class FloatSize extends Message2 {
	private float size;

	public FloatSize(float size) {
		this.size = size;
	}

	public final float getSize() {
		return size;
	}
}
