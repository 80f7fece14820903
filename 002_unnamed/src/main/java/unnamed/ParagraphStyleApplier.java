/*
 * Callback contract for applying style from a TablePropertiesWithChange value.
 */
package unnamed;

interface ParagraphStyleApplier{
    public abstract void applyStyle(TablePropertiesWithChange props);
}
