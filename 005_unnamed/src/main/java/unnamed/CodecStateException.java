/*
 * Narrower codec failure; a catch of CodecException also catches it.
 */
package unnamed;

public final class CodecStateException extends CodecException {

    public CodecStateException() {
        super();
    }

    public CodecStateException(String message) {
        super(message);
    }
}
