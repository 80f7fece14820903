/*
 * Static helpers over java.text.Bidi that test whether a string needs bidirectional layout and
 * build a Bidi for it from a plain AttributedString iterator.
 */
package unnamed;

import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.Bidi;

public final class BidiUtils {
   public static boolean requiresBidi(final String string) {
      return Bidi.requiresBidi(string.toCharArray(), 0, string.length());
   }

   public static boolean isRightToLeft2(final String string) {
      boolean flag;
      // The cheap requiresBidi scan runs first, so text that needs no bidi handling reports false
      // without building an iterator or Bidi.
      if (requiresBidi(string)) {
         AttributedCharacterIterator iterator = new AttributedString(string).getIterator();
         Bidi bidi = new Bidi(iterator);
         flag = bidi.isRightToLeft();
      } else {
         flag = false;
      }

      return flag;
   }

   public static Bidi createBidi(final String string) {
      AttributedCharacterIterator iterator = new AttributedString(string).getIterator();
      return new Bidi(iterator);
   }
}
