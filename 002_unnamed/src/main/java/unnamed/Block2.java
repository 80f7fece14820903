/*
 * Cached sector record: its id, its bytes, a dirty flag set after writes, and a pin count that
 * unlock() lowers by one.
 */
package unnamed;

final class Block2 {
    boolean dirty;
    int index;
    int priority;
    int age;
    byte[] content;
    int pinCount;

    public Block2(int blockIndex, byte[] array) {
        this.dirty = false;
        this.priority = 0;
        this.age = 0;
        this.pinCount = 0;
        this.index = blockIndex;
        this.content = array;
    }

    public final void unlock() {
        --this.pinCount;
    }
}
