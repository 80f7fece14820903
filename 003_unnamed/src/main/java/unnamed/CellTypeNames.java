package unnamed;

/**
   Mapping from cell type constants to xml names
*/
final class CellTypeNames
{
   /**
    * Code 6 returns the same name as code 1. Code 3 maps to an empty string.
    */
   public static String toString(int type)
   {
      if (type < 0 && type >= 7) return null;
      if (names == null)
      {
         names = new String[6];
         names[0] = "n";
         names[1] = "s";
         names[2] = "str";
         names[3] = "";
         names[4] = "b";
         names[5] = "e";
      }
      if (type == 6) return names[1]; // type 6 is written with the string name
      else return names[type];
   }

   private static String[] names;
}
