package unnamed;

import java.util.ArrayList;

/**
 * A VML path string ("m0,0 l21600,0 @3,#0 x e") split into its commands and one array of all
 * their operands. Commands are lower-case letters (two-letter ones are matched first); operands
 * follow, separated by commas or blanks, where an empty place between commas is 0.
 */
public final class VmlPath {
    public PathCommand3[] commands;
    public Operand[] operands;

    public static VmlPath parse(String path) {
        ArrayList<PathCommand3> commands = new ArrayList<PathCommand3>();
        ArrayList<Operand> operands = new ArrayList<Operand>();
        int n = path.length();
        int i = 0;
        StringBuilder token = new StringBuilder();
        boolean pendingComma = false;
        boolean afterCommand = false;
        while (i < n) {
            char c = path.charAt(i);
            if (Character.isLetter(c)) {
                flush(token, operands, pendingComma);
                pendingComma = false;
                afterCommand = true;
                PathCommandType type = null;
                if (i + 1 < n) {
                    type = PathCommandType.forLetters(path.substring(i, i + 2).toLowerCase());
                }
                if (type != null) {
                    i += 2;
                } else {
                    type = PathCommandType.forLetters(String.valueOf(Character.toLowerCase(c)));
                    i++;
                }
                if (type != null) {
                    commands.add(new PathCommand3(type, operands.size()));
                }
            } else if (c == ',') {
                // a comma after a comma (or after the command) leaves an empty value, read as 0
                if (token.length() > 0 || pendingComma || afterCommand) {
                    flush(token, operands, true);
                }
                pendingComma = true;
                afterCommand = false;
                i++;
            } else if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
                flush(token, operands, false);
                i++;
            } else if ((c == '-' || c == '+') && token.length() > 0) {
                // a sign starts the next number: "10-5"
                flush(token, operands, false);
                pendingComma = false;
                token.append(c);
                i++;
            } else {
                if (token.length() == 0) {
                    pendingComma = false;
                    afterCommand = false;
                }
                token.append(c);
                i++;
            }
        }
        flush(token, operands, false);
        VmlPath result = new VmlPath();
        result.commands = commands.toArray(new PathCommand3[commands.size()]);
        result.operands = operands.toArray(new Operand[operands.size()]);
        return result;
    }

    private static void flush(StringBuilder token, ArrayList<Operand> operands, boolean emptyCounts) {
        if (token.length() > 0 || emptyCounts) {
            Operand operand = Operand.parse(token.toString());
            operands.add(operand != null ? operand : new Operand('\0', 0));
            token.setLength(0);
        }
    }
}
