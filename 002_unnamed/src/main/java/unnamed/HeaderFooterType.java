/*
 * Selects which of a group's three range slots getSection returns.
 */
package unnamed;

public enum HeaderFooterType
{
    HeaderFooterPrimary,
    HeaderFooterFirstPage,
    HeaderFooterEvenPages
}
