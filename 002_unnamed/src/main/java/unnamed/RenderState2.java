/*
 * Plain holder of bounds, float values and an index that starts at -1.
 */
package unnamed;

public final class RenderState2 {
    public IntRect bounds = null;
    public float[] values = null;
    public int index = -1;

    public RenderState2() {
    }
}
