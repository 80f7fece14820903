/*
 * Describes a number format by a category, a language and two boolean switches, and classifies a
 * built-in format index plus its format string into a FormatCategory. The constructor derives
 * rules from the language once, so only quoted can change later, through setQuoted. categoryOf
 * first switches on the index and, for any index it does not list, falls back to tests on the
 * format string in a fixed order.
 */
package unnamed;

import java.util.regex.Pattern;

public final class NumberFormatSpec
{
    boolean quoted = false;
    final boolean flag;
    final FormatCategory category;
    final LanguageId language;
    public final LocaleRules rules;

    public NumberFormatSpec(boolean quoted,boolean flag,FormatCategory category,LanguageId language)
    {
        this.quoted=quoted;
        this.flag=flag;
        this.category=category;
        this.language=language; 
        // Derived once from the language; later changes to other fields do not refresh it.
        rules = LocaleRules.forLanguage(language);
    }

    public NumberFormatSpec()
    {
        // Defaults: not quoted, flag off, GENERAL category, default language.
        this(false,false,FormatCategory.GENERAL,LanguageId.DEFAULT);
    }

    /**
     * Listed indices decide the category without reading fmtStr, so fmtStr may be null for them;
     * any other index, for example 164, reaches the string tests and needs a non-null fmtStr.
     */
    public static FormatCategory categoryOf(short kind,String fmtStr)
    {
        FormatCategory result;
        switch(kind)
        {
            case 0://general
                result=FormatCategory.GENERAL;
                break;
            case 1:case 2:case 37:case 38:case 39:case 40:case 41:case 42:case 43:case 44://number
                
                result=FormatCategory.NUMBER;
                break;
            case 3:case 4://comma number
                result=FormatCategory.COMMA_NUMBER;
                break;
            case 5:case 6:case 7:case 8://currency
                result=FormatCategory.CURRENCY;
                break;
            case 9:case 10://percentage
                result=FormatCategory.PERCENTAGE;
                break;
            case 11:case 48://scientic
                result=FormatCategory.SCIENTIC;
                break;
            case 12:case 13://fraction
                result=FormatCategory.FRACTION;
                break;
            case 14:case 15:case 16:case 17://date
                result=FormatCategory.DATE;
                break;
            case 18:case 19:case 20:case 21:case 45:case 46:case 47://time
                result=FormatCategory.TIME;
                break;
            case 22://date/time
                result=FormatCategory.DATE_TIME;
                break;
            case 49://text
                result=FormatCategory.TEXT;
                break;                    
            default://custom format
                // Order matters: a trailing '%' wins first, so "0.00%" is PERCENTAGE before any
                // date, currency or fraction test runs.
                if (fmtStr.endsWith("%"))
                    result=FormatCategory.PERCENTAGE;
                else if (fmtStr.equals("@"))
                    result=FormatCategory.TEXT;
                else
                {
                    int retType;
                    // A dateTimeKind result of 1, 2 or 3 picks DATE, TIME or DATE_TIME; any other
                    // value falls through to the currency and fraction tests.
                    if((retType=CalendarConverter.dateTimeKind(kind, fmtStr))>=1&&retType<=3)//date/time category
                    {
                        result=retType==1?FormatCategory.DATE:(retType==2?FormatCategory.TIME:FormatCategory.DATE_TIME);
                    }
                    else if(fmtStr.equalsIgnoreCase("\"$\"#,##0_);[Red](\"$\"#,##0)")//currency category
                    ||fmtStr.equalsIgnoreCase("￥#,##0;[Red]￥-#,##0")
                    ||fmtStr.equalsIgnoreCase("\"$\"#,##0.00_);[Red](\"$\"#,##0.00)")
                    ||fmtStr.equalsIgnoreCase("￥#,##0.00;[Red]￥-#,##0.00"))
                    {
                        result=FormatCategory.CURRENCY;
                    }
                    else if(Pattern.matches(".*\\?/[\\?\\d].*", fmtStr))//fraction category
                    {
                        result=FormatCategory.FRACTION;
                    }
                    else
                        result=FormatCategory.NONE;
                }
                break;
        }
        return result;
    }
    
    public final void setQuoted(boolean status)
    {
        this.quoted=status;
    }

    public enum FormatCategory
    {
        NONE,GENERAL,NUMBER,COMMA_NUMBER,CURRENCY,
        DATE,TIME,DATE_TIME,PERCENTAGE,FRACTION,SCIENTIC,TEXT
    }
}
