/*
 * Mutable settings holder whose public fields start at the shown defaults, such as mode VALUES,
 * enabled true and an unbounded maxLength.
 */
package unnamed;

public final class FormulaOptions
{
    public boolean enabled = true;
    public boolean showValues = false;
    public boolean showFormulas = false;
    public boolean showComments = false;
    public Mode mode = Mode.VALUES;
    public int firstRow = 0;
    public int firstColumn = 0;
    public boolean autoFit = true;
    public boolean locked = false;
    public int maxLength = Integer.MAX_VALUE;
    public String formulaText;

    public enum Mode
    {
        FORMULAS,
        VALUES,
        COMMENTS
    }
}
