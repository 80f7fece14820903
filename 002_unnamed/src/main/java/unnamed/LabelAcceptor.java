/*
 * Interface pairing a label string with a test for accepting another label.
 */
package unnamed;

public interface LabelAcceptor
{
  String getLabel();

  boolean accepts(String label);
}
