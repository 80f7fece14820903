/*
 * Fixed separator sets for formulas in four regional styles; the constructor is private, so these
 * four constants are the only instances.
 */
package unnamed;

/**
 * Argument and grouping separator symbols to be used in Formulas
 * 
 */
public final class FormulaSeparators
{
    /**
     * Arguments run grouping, decimal, argument, array column, array row, union; so GERMAN groups
     * digits with '.', writes decimals with ',', puts ';' between arguments and array columns, a
     * backslash between array rows and ';' for unions.
     */
    public static final FormulaSeparators ENGLISH = new FormulaSeparators(',', '.', ',', ',', ',', ';');
    public static final FormulaSeparators FRENCH = new FormulaSeparators(' ', ',', ';', ';', '\\', ';');
    public static final FormulaSeparators GERMAN = new FormulaSeparators('.', ',', ';', ';', '\\', ';');
    public static final FormulaSeparators SWISS = new FormulaSeparators('\'', '.', ',', ',', ',', ';');

    public final char groupingSeparator;
    public final char decimalSeparator;
    public final char argumentSeparator;
    public final char arrayColumnSeparator;
    public final char arrayRowSeparator;
    public final char unionSeparator;

    private FormulaSeparators(char groupingSeparator,
            char decimalSeparator,
            char argumentSeparator,
            char arrayColumnSeparator,
            char arrayRowSeparator,
            char unionSeparator)
    {
        this.groupingSeparator = groupingSeparator;
        this.decimalSeparator = decimalSeparator;
        this.argumentSeparator = argumentSeparator;
        this.arrayColumnSeparator = arrayColumnSeparator;
        this.arrayRowSeparator = arrayRowSeparator;
        this.unionSeparator = unionSeparator;
    }
}
