/*
 * Per-slot settings: the index byte matched by CodeGroup.findEntry, own-style and count flags, and
 * a repeat count.
 */
package unnamed;

public final class SlotInfo {
    public SlotInfo() {
    }

    public byte index = 0;
    public boolean usesOwnStyle = false;
    public boolean hasCount = false;
    public int repeatCount = 0;
}
