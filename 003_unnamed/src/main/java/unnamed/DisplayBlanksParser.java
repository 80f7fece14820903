/*
 * Turns a display-blanks name into its code: null gives 0, and "displayed", "blank", "dash" and
 * "NA" give 0 to 3 from a table built on the first call.
 */
package unnamed;

import java.util.HashMap;

final class DisplayBlanksParser {
   private static HashMap<String, Integer> displayBlanksCodes;

   public static int displayBlanksCode(String value) {
      int code = 0;
      if (value != null) {
         if (displayBlanksCodes == null) {
            displayBlanksCodes = new HashMap<String, Integer>(5);
            displayBlanksCodes.put("displayed", 0);
            displayBlanksCodes.put("blank", 1);
            displayBlanksCodes.put("dash", 2);
            displayBlanksCodes.put("NA", 3);
         }

         // A name that is not listed makes get return null, and unboxing it into code throws
         // NullPointerException.
         code = displayBlanksCodes.get(value);
      }

      return code;
   }
}
