/*
 * Enum of three calculation modes whose toString returns the lowercase tag each constant was built
 * with.
 */
package unnamed;

public enum CalcMode
{
    DISCRETE("discrete"), LIN("lin"), FMLA("fmla");

    private String tag;
    CalcMode(String tag) {
        this.tag = tag;
    }

    @Override
    public final String toString() {
        return tag;
    }

}
