package unnamed;

/**
 * The character style flags of a TextCFException (fontStyle): bit 0 bold, 1 italic, 2 underline,
 * 4 shadow, 5 ideographic hint, 7 kumi, 9 emboss.
 */
public final class CharacterProperty extends ColorIndexRecord {
    public static final String NAME = "char_flags";

    public CharacterProperty() {
        super(2, 0xFFFF, NAME);
    }

    public final boolean isFlagSet(int bit) {
        return (getValue() & (1 << bit)) != 0;
    }
}
