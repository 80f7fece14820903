/*
 * Abstract Node2 base for time nodes; subclasses must report a count.
 */
package unnamed;

public abstract class TimeNodeBase  extends Node2
{
    protected TimeNodeBase(NodeIndex from, OfficeXmlElement type)
    {
        super(from, type);
    }
    
    public abstract int getCount();
}
