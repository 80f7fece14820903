/*
 * Mutable event holder with an int type, a source and a payload; toString prints type and source
 * only.
 */
package unnamed;

public final class Event
{
    public Object data;
    public Object source;
    public int type;

    @Override
    public final String toString()
    {
        return "Event { " + "type = " + type + ", " + "source = " + source + " }";
    }
}
