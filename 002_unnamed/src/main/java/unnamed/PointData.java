/*
 * Holds the parsed header and copied element bytes of one point-array property.
 */
package unnamed;

public final class PointData {
    public short pointCount = 0;

    public short headerFlags = 0;

    public short elementSize = 0;

    public byte[] data = null;
}
