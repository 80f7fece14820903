/*
 * Unchecked exception without a message, declared by the drawing methods of TextRenderer2.
 */
package unnamed;

public final class DrawException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public DrawException()
    {
    }
}
