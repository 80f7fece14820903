package unnamed;

/**
 * The slide show settings of a slide (SlideShowSlideInfoAtom, 0x03F9): how long it is shown, its
 * transition's direction and effect type, its flags and its speed (0 slow, 1 medium, 2 fast).
 */
public final class TransitionRecord extends PptAtom {
    protected TransitionRecord(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected TransitionRecord(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getDirection() {
        return data[8] & 0xFF;
    }

    public final int getEffectType() {
        return data[9] & 0xFF;
    }

    public final int getSpeed() {
        return data[12] & 0xFF;
    }
}
