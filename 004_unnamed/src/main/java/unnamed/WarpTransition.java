/*
 * Warp transition with an in/out mode; reverse swaps IN and OUT. The mode has no default, and
 * reverse throws on null.
 */
package unnamed;

public final class WarpTransition extends TransitionEffect
{
    public WarpTransition()
    {
        super(TransitionType.warp);
    }
    
    public Inside mode;
    
    @Override
    public final void reverse()
    {
        switch(mode)
        {
            case IN:
                mode = Inside.OUT; break;
            case OUT:
                mode = Inside.IN; break;
        }
    }
}
