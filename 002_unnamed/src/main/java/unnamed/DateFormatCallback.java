/*
 * Receives formatting output, with one method for numeric date values and one for text values,
 * each given a result object.
 */
package unnamed;

public interface DateFormatCallback {

  void onDateFormatted(double cachedNumericValue, int dayOfWeek, int monthOfYear, String formatString,
      boolean isDateTime, FormatResult formatResult);

  void onTextFormatted(String textValue, int cachedTextValue, String formatString, FormatResult formatResult);

}
