/*
 * Renders the current date in a format taken from its field code. The format-taking constructor
 * parses the instruction, takes the first switch value as the format, maps it through
 * DateFormatMapper, formats the present moment with Chinese language settings and stores the text
 * in result; apply only forwards to FieldBase.
 */
package unnamed;

import java.util.Date;

public final class DateTimeField extends FieldBase
{
    @Override
    public final void apply(FieldLayer.FieldRange range, DocumentView source, Object argument)
    {
        super.apply(range, source, argument);
    }

    public DateTimeField(String format, DocumentView source)
    {
        // The base state is set up with a null range before any parsing.
        super.apply(null, source, null);

        instructionParser = new FieldCodeParser();
        instructionParser.unsetCharFlag(CalendarType.HijriCalendar.getSymbol());
        instructionParser.unsetCharFlag(CalendarType.SakaEraCalendar.getSymbol());
        instructionParser.unsetCharFlag(CalendarType.UmAlQuraCalendar.getSymbol());
        instructionParser.unsetCharFlag(CalendarType.LastUsed.getSymbol());
        instructionParser.parseInstruction(format.toCharArray(), format.length());
        // One-element array that receives the switch character preceding the returned value.
        char[] formatChars = {0};
        format = instructionParser.firstCueValue(formatChars);

        LanguageId languageId = LanguageId.LANGUAGE_CHINESE;

        format = DateFormatMapper.convertFormat(format);

        FormatResult formatResult = new FormatResult();

        // The current moment is converted to a serial date before formatting, and the formatted
        // text arrives in formatResult.text.
        DateFormatCallbacks.getInstance(languageId, false).onDateFormatted(CalendarConverter.toSerial(new Date(), false), 0x7fffffff, 0x7fffffff, format, false, formatResult);
        result = new StringBuffer(formatResult.text);
    }

    public DateTimeField()
    {
    }
}
