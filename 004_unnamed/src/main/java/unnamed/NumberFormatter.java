package unnamed;

public final class NumberFormatter {
	
    /**
     * Synchronized, so calls run one at a time. A null format returns Double's own text, for
     * example "12.0".
     */
    public static synchronized String format(String formatString, double value, boolean is1904Date) {
        String result;
        if (formatString == null) {
            result = value + "";
        } else {
            DateFormatCallback callback = DateFormatCallbacks.getInstance(LanguageId.DEFAULT, true);
            BuiltinNumberFormats.applyLanguageFormats(LanguageId.DEFAULT);
            FormatResult formatResult = new FormatResult();
            callback.onDateFormatted(value, Integer.MAX_VALUE, 165, formatString, is1904Date, formatResult);
            result = formatResult.text;
        }
        return result;
    }
    
}
