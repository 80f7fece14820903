/*
 * Carries the separator characters for formulas, built from a language's LocaleRules, as plain
 * defaults, or as one shared instance that also holds a names array. Unlike the final separators,
 * names and version are public and can be changed.
 */
package unnamed;

/**
 * Represents a set of regional formulas settings, mainly number format and
 * argument separators
 * 
 */
final public class NumberFormatSymbols
{
    /**
     * Set lazily by getInstance and never reset, so all its callers share one object.
     */
    private static NumberFormatSymbols instance = null;
    
    public final char decimalSeparator;
    public final char argumentSeparator;
    public final char arrayColumnSeparator;
    public final char arrayRowSeparator;
    public final char unionSeparator;
    public String[] names = null;
    public int version;

    private NumberFormatSymbols(char decimalSeparator,
            char argumentSeparator,
            char arrayColumnSeparator,
            char arrayRowSeparator,
            char unionSeparator,
            String[] names,
            int version)
    {
        this.decimalSeparator = decimalSeparator;
        this.argumentSeparator = argumentSeparator;
        this.arrayColumnSeparator = arrayColumnSeparator;
        this.arrayRowSeparator = arrayRowSeparator;
        this.unionSeparator = unionSeparator;
        this.names = names;
        this.version = version;
    }

    /**
     * Copies the five separators from the language's rules into a new object on each call, with
     * names null and version 0.
     */
    public static NumberFormatSymbols fromContext(LanguageId languageId)
    {
        final LocaleRules locale = LocaleRules.forLanguage(languageId);
        return new NumberFormatSymbols(locale.separators.decimalSeparator,
                locale.separators.argumentSeparator,
                locale.separators.arrayColumnSeparator,
                locale.separators.arrayRowSeparator,
                locale.separators.unionSeparator,
                null,
                0);
    }

    /**
     * Only the first call builds the instance, with that call's names and version 6; later calls
     * return it unchanged whatever names they pass.
     */
    public static NumberFormatSymbols getInstance(String[] names)
    {
        if (instance == null)
        {
            instance = new NumberFormatSymbols('.',
                    ',',
                    ',',
                    ',',
                    ';',
                    names,
                    6);
        }
        return instance;
    }

    /**
     * Same separators as getInstance, but a new object each call, with names null and version 0.
     */
    public static NumberFormatSymbols defaults()
    {
        return new NumberFormatSymbols('.',
                ',',
                ',',
                ',',
                ';',
                null,
                0);
    }
}
