/*
 * Plain text item holder with public fields; index and theme default to -1 and weight to -2.0.
 */
package unnamed;

public final class TextProperty {
   public boolean flagged = false;
   public int index = -1;
   public String text = "";
   public int theme = -1;
   public double weight = -2.0;
}
