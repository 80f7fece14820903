/*
 * Maps operator codes 1 to 6 to comparison names; any other code, including 0 and negatives,
 * yields "none".
 */
package unnamed;

/**
   Mapping from operator codes to names
*/
final class OperatorNames
{
   public static String operatorName(byte operator)
   {
      switch (operator)
      {
      case 1 : return "lessThan";
      case 2 : return "equal";
      case 3 : return "lessThanOrEqual";
      case 4 : return "greaterThan";
      case 5 : return "notEqual";
      case 6 : return "greaterThanOrEqual";
      default : return "none";
      }
   }
}
