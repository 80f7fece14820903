/*
 * Unchecked exception type carrying no message or state of its own.
 */
package unnamed;

public final class ExportException extends RuntimeException {
    private static final long serialVersionUID = 1;
}
