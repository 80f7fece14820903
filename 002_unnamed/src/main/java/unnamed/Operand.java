package unnamed;

/**
 * One value of a VML path or formula: a literal number (kind '\0'), a reference to the shape's
 * adjust value n ('#', "#n") or to formula n ('@', "@n").
 */
public final class Operand {
    public char kind;
    public int value;

    public Operand(char kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Reads "#n", "@n" or a number; an empty token is the literal 0 and a fraction is truncated.
     * Returns null for anything else.
     */
    static Operand parse(String token) {
        if (token.length() == 0) {
            return new Operand('\0', 0);
        }
        char first = token.charAt(0);
        char kind = (first == '#' || first == '@') ? first : '\0';
        String number = kind == '\0' ? token : token.substring(1);
        try {
            return new Operand(kind, Integer.parseInt(number));
        } catch (NumberFormatException e) {
            try {
                return new Operand(kind, (int) Double.parseDouble(number));
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }
}
