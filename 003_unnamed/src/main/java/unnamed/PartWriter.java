package unnamed;

/**
 * Single-method contract: write produces its output and reports success as a boolean.
 */
public interface PartWriter {
    boolean write();
}
