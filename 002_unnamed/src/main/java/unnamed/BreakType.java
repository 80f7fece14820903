/*
 * Names ten break kinds: four ways a section break starts the next section, three line breaks, and
 * page, column and text-wrapping breaks.
 */
package unnamed;

public enum BreakType {
    SectionBreakNextPage,
    SectionBreakContinuous,
    SectionBreakEvenPage,
    SectionBreakOddPage,
    LineBreak,
    PageBreak,
    ColumnBreak,
    LineBreakClearLeft,
    LineBreakClearRight,
    TextWrappingBreak
}
