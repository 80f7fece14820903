/*
 * Split transition with an orientation and an in/out mode. reverse swaps IN and OUT for both HORZ
 * and VERT, and never changes the orientation itself.
 */
package unnamed;

public final class SplitTransition extends TransitionEffect
{
    public SplitTransition()
    {
        super(TransitionType.split);
    }
    
    public Orientation3 orientation;
    
    public Inside mode;
    
    @Override
    public final void reverse()
    {
        // Both fields lack defaults; a null orientation or mode makes its switch throw
        // NullPointerException.
        switch(orientation)
        {
            case HORZ: switch(mode)
            {
                case IN:
                    mode = Inside.OUT; break;
                case OUT:
                    mode = Inside.IN; break;
            }
                break;
            case VERT: switch(mode)
            {
                case IN:
                    mode = Inside.OUT; break;
                case OUT:
                    mode = Inside.IN; break;
            }
                break;
        }
    }
}
