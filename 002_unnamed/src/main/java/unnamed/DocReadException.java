/*
 * Checked subtype of DocException that carries only a message; getRelationships catches it.
 */
package unnamed;

public final class DocReadException extends DocException
{
  public DocReadException(String message)
  {
    super(message);
  }
}
