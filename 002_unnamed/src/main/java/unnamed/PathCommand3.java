package unnamed;

/**
 * One command of a parsed VML path: its type and, in value, the index of its first operand in
 * the path's operand array (its operands run to the next command's index).
 */
public final class PathCommand3 {
    public PathCommandType type;
    public int value;

    public PathCommand3(PathCommandType type, int value) {
        this.type = type;
        this.value = value;
    }
}
