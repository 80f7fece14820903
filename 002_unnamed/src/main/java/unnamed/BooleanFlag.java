/*
 * Wraps a fixed boolean; the private constructor makes ON and OFF the only instances, and getValue
 * reports the value each was built with.
 */
package unnamed;

public class BooleanFlag
{
    public static final BooleanFlag ON = new BooleanFlag(true);
    public static final BooleanFlag OFF = new BooleanFlag(false);
    private boolean value;
    private boolean dirty;

    private BooleanFlag(boolean value)
    {
        this.value = value;
    }

    public final boolean getValue()
    {
        return this.value;
    }

    public final void setDirty(boolean value)
    {
        this.dirty = value;
    }
}
