/*
 * Records undoable actions in nested transactions and keeps undo and redo stacks of committed
 * transactions. start opens a StateBundle at level 0 and otherwise only deepens the level.
 * addAction and recordProperty append to the open bundle, tagging each action with the current
 * level. commit closes a level; at level 0 it pushes a non-empty bundle onto the undo stack and
 * empties the redo stack. undo and redo move the top bundle between the stacks, calling its undo
 * or execute, and throw while a transaction is open. When disabled, start, addAction,
 * recordProperty, commit, rollback and endNested do nothing, and undo and redo return null.
 */
package unnamed;

import java.util.ArrayList;

public final class UndoManager2 {
    public interface Listener {
        void onUndoBegin();

        void onUndoEnd();

        void onRedoBegin();

        void onRedoEnd();

        void onTransactionBegin();

        void onTransactionEnd();
    }

    /**
     * state is set to 1 when a transaction opens and to 0 when one closes. It is 2 during undo and
     * rollback and 3 during redo. After undo or redo it stays at 2 or 3 until the next start or
     * transaction close.
     */
    boolean enabled;
    UndoHistory history;
    StateBundle transaction;
    /**
     * Depth of start calls not yet matched by commit, rollback or endNested; 0 means no
     * transaction is open.
     */
    int level;
    int state;
    private Listener listener;

    public UndoManager2() {
        history = new UndoHistory();
        transaction = null;
        level = 0;
        enabled = true;
        state = 0;
    }

    /**
     * Needs an open transaction. Passes param, in recording order, to each recorded action that
     * implements UndoObserver, even when disabled.
     */
    public final void dispatch(Object param) {
        ArrayList<UndoAction3> list = transaction.actions;

        int size = list.size();

        for (int i = 0; i < size; ++i) {
            UndoAction3 action = list.get(i);
            if (action instanceof UndoObserver) {
                ((UndoObserver) action).onEvent(param);
            }
        }

    }

    /**
     * Needs an open transaction when enabled. The level stamp lets rollback undo just the
     * innermost level's actions. PropertyAction targets are remembered so recordProperty skips
     * them later in the same transaction.
     */
    public final void addAction(UndoAction3 action) {
        if (enabled) {
            action.level = level;
            StateBundle bundle = transaction;
            if (action != null) {
                bundle.actions.add(action);
                if (action instanceof PropertyAction) {
                    bundle.targets.add(((PropertyAction) action).target);
                }
            }

        }
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final StateBundle getTransaction() {
        return this.transaction;
    }

    /**
     * Closes a level without undoing or committing. At level 0 the transaction and its actions are
     * discarded without reaching the undo stack or the listener.
     */
    public final void endNested() {
        if (this.enabled && this.level > 0) {
            --this.level;
            if (this.level == 0) {
                this.state = 0;
                this.transaction = null;
            }

        }
    }

    public final StateBundle undo() {
        StateBundle data = null;
        if (this.level != 0) {
            throw new UndoException("Can\'t perform undo within transaction");
        } else {
            this.state = 2;
            if (this.enabled && this.canUndo()) {
                if (this.listener != null) {
                    this.listener.onUndoBegin();
                }

                UndoHistory history = this.history;
                int size = history.undoStack.size();
                if (size != 0) {
                    // The bundle is undone before it moves, so if its undo throws it stays on the
                    // undo stack.
                    data = history.undoStack.get(size - 1);
                    data.undo();
                    history.redoStack.add(data);
                    history.undoStack.remove(size - 1);
                }

                if (this.listener != null) {
                    this.listener.onUndoEnd();
                }
            }

            return data;
        }
    }

    public final StateBundle redo() {
        StateBundle data = null;
        if (this.level != 0) {
            throw new UndoException("Can\'t perform redo within transaction");
        } else {
            this.state = 3;
            if (this.enabled && this.canRedo()) {
                if (this.listener != null) {
                    this.listener.onRedoBegin();
                }

                UndoHistory history = this.history;
                int size = history.redoStack.size();
                if (size != 0) {
                    data = history.redoStack.get(size - 1);
                    data.execute();
                    history.undoStack.add(data);
                    history.redoStack.remove(size - 1);
                }

                if (this.listener != null) {
                    this.listener.onRedoEnd();
                }
            }

            return data;
        }
    }

    public final UndoHistory getHistory() {
        return this.history;
    }

    public final StateBundle peekUndo() {
        UndoHistory history = this.history;
        StateBundle data;
        if (history.undoStack.size() == 0) {
            data = null;
        } else {
            data = history.undoStack.get(history.undoStack.size() - 1);
        }

        return data;
    }

    /**
     * Outside a transaction this does nothing. Inside one, it snapshots the target's state with
     * PropertyUtil.capture at the first call only.
     */
    public final void recordProperty(PropertyTarget target) {
        if (this.enabled) {
            StateBundle bundle = this.transaction;
            if (bundle != null) {
                // Each target is captured only once per transaction
                if (!bundle.targets.contains(target)) {
                    this.addAction(new PropertyAction(target, PropertyUtil.capture(target), null));
                }

            }
        }
    }

    /**
     * Also drops any open transaction and resets level to 0, but leaves state and the listener
     * unchanged.
     */
    public final void clearHistory() {
        UndoHistory history = this.history;
        history.undoStack = new ArrayList<>();
        history.redoStack = new ArrayList<>();
        this.transaction = null;
        this.level = 0;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getState() {
        return this.state;
    }

    public final boolean canUndo() {
        boolean result;
        if (this.enabled && this.history.undoStack.size() != 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public final boolean canRedo() {
        boolean result;
        if (this.enabled && this.history.redoStack.size() != 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Must pair with an earlier start. A transaction with no actions touches neither stack, yet
     * onTransactionEnd still fires. A stored bundle has its target set cleared and released.
     */
    public final void commit(String description) {
        if (this.enabled) {
            --this.level;
            if (this.level == 0) {
                if (this.transaction.actions.size() > 0) {
                    this.transaction.setProperty("description", description);
                    UndoHistory history = this.history;
                    StateBundle bundle = this.transaction;
                    if (bundle != null) {
                        history.undoStack.add(bundle);
                        bundle.targets.clear();
                        bundle.targets = null;
                    }
                    history.redoStack.clear();
                }

                this.state = 0;
                this.transaction = null;
                if (this.listener != null) {
                    this.listener.onTransactionEnd();
                }
            }

        }
    }

    /**
     * Example: start, add A, start, add B, then rollback. Only B is undone, because A carries
     * level 1, and the level returns to 1. A later commit stores just A. state reads 2 while
     * actions are undone and is restored afterwards.
     */
    public final void rollback() {
        if (enabled) {
            int previousState = state;
            state = 2;

            StateBundle bundle = transaction;
            // Undo only the actions recorded at the current nesting level
            for (int index = level; bundle.actions.size() > 0; ) {
                UndoAction3 action = bundle.actions.get(bundle.actions.size() - 1);
                if (action.level != index) {
                    break;
                }

                action.undo();
                bundle.actions.remove(bundle.actions.size() - 1);
            }

            state = previousState;
            --level;
            if (level == 0) {
                state = 0;
                transaction = null;
            }
        }

    }

    public final void setEnabled(boolean flag) {
        enabled = flag;
    }

    /**
     * Only the outermost call creates the bundle, sets state 1 and fires onTransactionBegin; inner
     * calls only deepen the level.
     */
    public final void start() {
        if (enabled) {
            if (level == 0) {
                if (listener != null) {
                    listener.onTransactionBegin();
                }

                transaction = new StateBundle();
                state = 1;
            }

            ++level;
        }

    }
}
