/*
 * Holds one queued text run and its font index; a font index of -1 leaves the run unformatted.
 */
package unnamed;

final class TextRun5 {
   public String text;
   public int fontIndex;

   public TextRun5(String text, int fontIndex) {
      this.text = text;
      this.fontIndex = fontIndex;
   }
}
