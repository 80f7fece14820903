package unnamed;

/**
 * The font table of a .docx package as the reader hands it to its ContentVisitor
 * (TabStopList2 over the fonts part).
 */
public abstract class TabStopListBase {
}
