/*
 * Provides a concrete LayoutEnv with no added state, which LineLayoutEngine.createContext
 * instantiates.
 */
package unnamed;

public final class ParagraphContext extends LayoutEnv
{
    public ParagraphContext()
    {
    }
}
