package unnamed;

import java.util.ArrayList;

/**
 * The committed transactions of the writer's undo manager: the undo stack, newest last, and the
 * redo stack of the transactions undone since the last new edit.
 */
public final class UndoHistory {
    ArrayList<StateBundle> undoStack = new ArrayList<>();
    ArrayList<StateBundle> redoStack = new ArrayList<>();
}
