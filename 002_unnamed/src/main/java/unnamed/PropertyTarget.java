package unnamed;

/**
 * An object whose @Tracked fields the undo manager captures (UndoManager2.recordProperty) and
 * restores through a PropertyAction.
 */
public interface PropertyTarget {
}
