/*
 * Plain mutable holder of a kind byte, a class id and two further bytes, all starting at zero.
 */
package unnamed;

public final class ClassInfo {
    public ClassInfo() {
    }

    public byte kind = 0;
    public int classId = 0;
    public byte styleByte = 0;
    public byte modeByte = 0;
}
