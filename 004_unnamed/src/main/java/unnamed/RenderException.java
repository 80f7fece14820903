/*
 * Unchecked exception without a message, declared by TextRenderer2.attachCanvas.
 */
package unnamed;

public final class RenderException extends RuntimeException {

    public RenderException() {
    }
}
