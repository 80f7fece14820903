/*
 * Frame holding one size, 9144000 by 6858000, fixed at construction with no setter.
 */
package unnamed;

public final class SlideSizeNode extends Frame
{
    private FloatSize2 slideSize;
    public SlideSizeNode()
    {
        this.slideSize = new FloatSize2(9144000.0F, 6858000.0F);
    }

    public final FloatSize2 getSlideSize()
    {
        return this.slideSize;
    }
}
