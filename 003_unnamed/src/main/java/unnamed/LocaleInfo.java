package unnamed;

/**
 * How a language writes dates: the order of day, month and year, the separators a typed date may
 * use, the separator written out, and the month names a typed date may spell.
 */
public final class LocaleInfo {

    public static enum DateOrder {
        DMY,
        MDY,
        YMD
    }

    public final DateOrder order;
    /** Every separator a typed date may use, such as "/-.". */
    public final String separators;
    /** The separator written when a date is shown. */
    public final char dateSeparator;
    /** The twelve month names, or null where only the English names are read. */
    public final String[] monthNames;
    /** Whether "Month d, yyyy" is tried. */
    public final boolean tryPattern;

    public LocaleInfo(DateOrder order, String separators, char dateSeparator, String[] monthNames,
            boolean tryPattern) {
        this.order = order;
        this.separators = separators;
        this.dateSeparator = dateSeparator;
        this.monthNames = monthNames;
        this.tryPattern = tryPattern;
    }
}
