/*
 * Unchecked exception with no message or cause of its own.
 */
package unnamed;

public final class StateException extends RuntimeException
{

}
