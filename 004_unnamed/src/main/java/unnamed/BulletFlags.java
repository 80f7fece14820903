package unnamed;

/**
 * The bullet flags of a TextPFException (bulletFlags): bit 0 the paragraph has a bullet, 1 the
 * bullet has its own font, 2 its own color, 3 its own size.
 */
public final class BulletFlags extends ColorIndexRecord {
    public static final String NAME = "paragraph_flags";

    public BulletFlags() {
        super(2, 0x000F, NAME);
    }

    public final boolean hasFlag(int bit) {
        return (getValue() & (1 << bit)) != 0;
    }
}
