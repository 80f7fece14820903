/*
 * Maps integer indices to commands. Table commands live in 256 slots filled by put, and the 20
 * lowest int values resolve to built-in fills, strokes and a serif text style. A render context
 * looks an index up here and executes whatever comes back. Bad indices never throw: put ignores
 * them and get returns null. The serif style is built once and then shared by every table through
 * a static field.
 */
package unnamed;

public final class CommandTable {
    private static StyleRecord2 SERIF_TYPEFACE = null;
    protected Command2[] commands;

    public CommandTable() {
        this.commands = new Command2[256];
    }

    /**
     * Add a command to the table.
     * @param cmd The command
     * @param idx The index, or -1 for the first free slot
     */
    public final void put(int idx, Command2 cmd) {
        if (idx == -1) {
            // Scans for the first null slot; if the table is full, idx stays -1 and the bounds
            // check below drops the command.
            for (int i = 0; i < this.commands.length; i++) {
                if (this.commands[i] == null) {
                    idx = i;
                    break;
                }
            }
        }
        // Rejects a full table as well as explicit indices outside 0..255, silently and without
        // error.
        if (idx < 0 || idx >= this.commands.length) {
            return;
        }
        this.commands[idx] = cmd;
    }

    /**
     * Remove a command from the table.
     * @param idx The command to remove
     */
    public final void remove(int idx) {
        // Storing null frees the slot for a later put(-1); remove(-1) lands on an already empty
        // slot and changes nothing.
        this.put(idx, null);
    }

    /**
     * Get a command from the table; negative indices near Integer.MIN_VALUE give built-in commands.
     * @param idx The index
     * @return The command
     */
    public final Command2 get(int idx) {
        Command2 cmd = null;
        // Non-negative indices read the table directly, and 256 or above gives null.
        if (idx >= 0) {
            if (idx < this.commands.length) {
                cmd = this.commands[idx];
            }
        } else if (idx >= Integer.MIN_VALUE && idx <= (Integer.MIN_VALUE + 19)) {
            switch (idx) {
                case Integer.MIN_VALUE: {
                    cmd = ShapeUtils.createFill(ColorValue2.WHITE);
                } break;
                case (Integer.MIN_VALUE + 1): {
                    cmd = ShapeUtils.colorFill(0xFFCCCCCC);
                } break;
                case (Integer.MIN_VALUE + 2): {
                    cmd = ShapeUtils.colorFill(0xFF888888);
                } break;
                case (Integer.MIN_VALUE + 3): {
                    cmd = ShapeUtils.colorFill(0xFF444444);
                } break;
                case (Integer.MIN_VALUE + 4): {
                    cmd = ShapeUtils.createFill(ColorValue2.BLACK);
                } break;
                case (Integer.MIN_VALUE + 5): {
                    cmd = new PaintOp(1, null);
                } break;
                case (Integer.MIN_VALUE + 7): {
                    cmd = ShapeUtils.defaultStroke(ColorValue2.BLACK);
                } break;
                case (Integer.MIN_VALUE + 8): {
                    cmd = new StrokeStyle(5, 0, ColorValue2.TRANSPARENT);
                } break;
                case (Integer.MIN_VALUE + 6):
                case (Integer.MIN_VALUE + 18):
                case (Integer.MIN_VALUE + 19): {
                    cmd = ShapeUtils.defaultStroke(ColorValue2.WHITE);
                } break;
                case (Integer.MIN_VALUE + 10):
                case (Integer.MIN_VALUE + 11):
                case (Integer.MIN_VALUE + 12):
                case (Integer.MIN_VALUE + 13):
                case (Integer.MIN_VALUE + 14):
                case (Integer.MIN_VALUE + 16):
                case (Integer.MIN_VALUE + 17): {
                    // Created on the first request, then reused by all tables for the rest of the
                    // process.
                    if (CommandTable.SERIF_TYPEFACE == null) {
                        CommandTable.SERIF_TYPEFACE = ShapeUtils.textOf("serif");
                    }
                    cmd = CommandTable.SERIF_TYPEFACE;
                } break;
            }
        }
        return cmd;
    }

    /**
     * Clean up internal resources.
     */
    public final void destroy() {
        // Only clears the slots; the array keeps its 256 length, so later puts still work.
        int l = this.commands.length;
        for (int i = 0; i < l; i++) {
            this.commands[i] = null;
        }
    }
}
