/*
 * Unchecked exception type with no message or extra fields.
 */
package unnamed;

public final class PoolOverflowException extends RuntimeException {
}
