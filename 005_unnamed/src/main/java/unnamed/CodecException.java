/*
 * Unchecked exception for codec failures, so callers need no throws clauses.
 */
package unnamed;

public class CodecException extends RuntimeException {

    public CodecException() {
        super();
    }

    public CodecException(String message) {
        super(message);
    }
}
