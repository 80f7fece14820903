/*
 * Base node whose only state is an integer type tag, 0 by default.
 */
package unnamed;

public class TableNode
{
    public TableNode()
    {
    }

    public TableNode(int type)
    {
        super();
        this.type = type;
    }

    public final int getType()
    {
        return type;
    }

    protected int type = 0;
}
