/*
 * Plain holder of three public strings, each null until assigned.
 */
package unnamed;

public final class LabelTriple
{

    public String first;
    public String second;
    public String third;

    public LabelTriple()
    {
    }
}
