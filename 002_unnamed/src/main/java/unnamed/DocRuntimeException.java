/*
 * Unchecked base exception that carries only a message; DocFormatException extends it.
 */
package unnamed;

public class DocRuntimeException extends RuntimeException
{

  public DocRuntimeException(String message)
  {
    super(message);
  }
}
