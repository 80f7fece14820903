/*
 * Checked exception that carries only a message; DocReadException extends it.
 */
package unnamed;

public class DocException extends Exception
{

  public DocException(String message)
  {
    super(message);
  }
}
