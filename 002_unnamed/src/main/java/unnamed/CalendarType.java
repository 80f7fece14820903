/*
 * Enum constants, each carrying a single-character symbol fixed at construction and read back
 * through getSymbol.
 */
package unnamed;

public enum CalendarType {
    HijriCalendar('h'),
    SakaEraCalendar('s'),
    LastUsed('l'),
    UmAlQuraCalendar('u');

    private char symbol;

    private CalendarType(char k) {
        this.symbol = k;
    }

    public char getSymbol() {
        return symbol;
    }
}
