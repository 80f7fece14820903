/*
 * Unchecked exception type carrying no message or state of its own.
 */
package unnamed;

public final class ImportException extends RuntimeException {
    private static final long serialVersionUID = 1;
}
