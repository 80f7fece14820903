/*
 * Integer repeat count with a markup string form in which "indefinite" is stored as -1.
 */
package unnamed;

import java.io.Serializable;

public final class RepeatValue
        implements Serializable
{
    private int value;

    public final float getFloatValue()
    {      
        return (float)this.value;
    }

    public RepeatValue(int newVal)
    {
        this.value = newVal;
    }

    /**
     * Any other string goes through Integer.parseInt, so "3" gives 3 and non-numeric text throws
     * NumberFormatException.
     */
    public static RepeatValue fromString(String str)
    {
        int val;
        if(str.equals("indefinite"))
        {
            val = -1;
        }
        else
        {
            val = Integer.parseInt(str);
        }

        return new RepeatValue(val);
    }

    @Override
    public final String toString()
    {
        // A stored -1 prints as "indefinite", even when it was built from the integer -1.
        String ret = (this.value == -1)? "indefinite" : String.valueOf(this.value);          
        return ret;
    }
}
