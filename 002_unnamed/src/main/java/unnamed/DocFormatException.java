/*
 * Unchecked subtype of DocRuntimeException that carries only a message.
 */
package unnamed;

public final class DocFormatException extends DocRuntimeException
{
  public DocFormatException(String message)
  {
    super(message);
  }
}
