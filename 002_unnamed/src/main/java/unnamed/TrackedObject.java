package unnamed;

/**
 * Base of the small undo-tracked records (the red-black tree's nodes): their @Tracked fields are
 * captured by the undo manager when a setter hands them to UndoManager2.recordProperty.
 */
public abstract class TrackedObject implements PropertyTarget {
}
