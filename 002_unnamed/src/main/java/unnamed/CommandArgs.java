/*
 * Holds drawing-command arguments keyed 0 to 9, plus a modified flag. putArg raises the flag and
 * PathLayout.rebuildPath reads and clears it, so new arguments reach the path builder once. Static
 * predicates sort opcodes into overlapping groups, and trimArgs mirrors the argument keys across
 * the span an opcode uses.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CommandArgs implements Cloneable {
    Map<Integer, Integer> args = new HashMap();
    private boolean modified = false;

    public static boolean isCubicCommand(int opcode) {
        return (41 <= opcode && opcode <= 52) || (178 <= opcode && opcode <= 181);
    }

    /**
     * Adds 61, 62, 63 and 106 to the isCubicCommand set; trimArgs gives these opcodes a span of 2.
     */
    public static boolean isCurveCommand(int opcode) {
        return (41 <= opcode && opcode <= 52) || ((178 <= opcode && opcode <= 181) || opcode == 61 || opcode == 62 || opcode == 63 || opcode == 106);
    }

    public static boolean isAttributeCommand(int opcode) {
        return opcode == 13 || opcode == 68 || opcode == 67 || opcode == 66 || opcode == 76 || opcode == 69 || opcode == 182 || opcode == 93 || opcode == 94 || opcode == 54 || opcode == 53 || opcode == 108 || opcode == 107 || opcode == 102 || opcode == 103 || opcode == 104 || opcode == 105 || opcode == 90;
    }

    public static boolean isGroupCommand(int opcode) {
        return opcode == 78 || opcode == 80 || opcode == 77 || opcode == 79 || opcode == 81 || opcode == 82 || opcode == 83;
    }

    public final CommandArgs copy() throws CloneNotSupportedException {
        CommandArgs clone = (CommandArgs) super.clone();
        // super.clone would share the map, so a fresh map keeps each copy's arguments separate;
        // the modified flag is copied as it is.
        clone.args = new HashMap<>(this.args);
        return clone;
    }

    public final boolean isModified() {
        return this.modified;
    }

    /**
     * An out-of-range key is dropped without raising the flag; a repeated key overwrites the old
     * value and raises it.
     */
    public final void putArg(int key, int value) {
        if (key >= 0 && key <= 9) {
            this.args.put(Integer.valueOf(key), Integer.valueOf(value));
            this.modified = true;
        }
    }

    public final void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override // java.lang.Object
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public final boolean hasArg(int key) {
        if (key < 0 || key > 9) {
            return false;
        }
        return this.args.containsKey(Integer.valueOf(key));
    }

    public final Integer getArg(int key) {
        if (key < 0 || key > 9) {
            // Out-of-range keys give -1, but an unset in-range key gives null, which is why
            // callers test hasArg first.
            return -1;
        }
        return this.args.get(Integer.valueOf(key));
    }

    // Reverses the order of the arguments within the range used by the given opcode
    public final void trimArgs(int opcode) {
        // Unlisted opcodes keep a span of 8, so keys 8 and 9 are dropped. With opcode 42 the span
        // is 6: key 0 moves to 5 and key 2 moves to 3.
        int maxArgs = 8;
        CommandArgs tempArgs = new CommandArgs();
        switch (opcode) {
            case 41:
            case 44:
            case 47:
            case 50:
            case 178:
            case 179:
            case 180:
            case 181:
                maxArgs = 4;
                break;
            case 42:
            case 45:
            case 48:
            case 51:
                maxArgs = 6;
                break;
            case 61:
            case 62:
            case 63:
            case 106:
                maxArgs = 2;
                break;
        }
        for (int i = 0; i < maxArgs; i++) {
            if (hasArg(i)) {
                tempArgs.putArg((maxArgs - i) - 1, getArg(i).intValue());
            }
        }
        // Only the map is replaced; this object's modified flag is left unchanged.
        this.args = tempArgs.args;
    }

    public final int getSize() {
        return this.args.size();
    }
}
