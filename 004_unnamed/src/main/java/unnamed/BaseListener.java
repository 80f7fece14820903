package unnamed;

/**
 * A listener that a ConcurrentRegistry can hold: the editor's component hosts keep their
 * listeners in such registries.
 */
public interface BaseListener {
}
