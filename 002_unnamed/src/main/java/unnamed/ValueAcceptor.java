/*
 * Interface pairing a value string with a test for accepting another value.
 */
package unnamed;

public interface ValueAcceptor
{
  String getValue();
  
  boolean accepts(String value);
}
