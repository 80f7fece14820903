/*
 * Carries one frame's layout state between formatters: the frame, the slot it receives, the
 * content area it gives its children, the result state and a reader over its node. create() fills
 * it, and setInBounds and setOutBounds copy into the context's own rectangles.
 */
package unnamed;

public class LayoutContext {
	
	public ColorScheme2 colorScheme;
	public Color2 color;
	
    public Frame frame = null;
    /**
     * During layoutChildren this is the context of the child being formatted, not an enclosing
     * one; layout clears it at the end.
     */
    public LayoutContext parent = null;
    public FloatRectangle inBounds = null;
    public FloatRectangle outBounds = null;
    public boolean allowLayout = true;

    public FormatState state = FormatState.FormatStateType_OK;
    /**
     * When true, layout calls readContent first; formatChildNode sets it.
     */
    public boolean nested;
    public PackageContext presentation;
    /**
     * Stays null until layout copies the frame geometry into it.
     */
    public FloatRectangle measuredBounds;
    public NodeIndex reader;
    public boolean checkTaskThread;

    public LayoutContext() {
        allowLayout = true;
        inBounds = new FloatRectangle();
        outBounds = new FloatRectangle();
        nested = false;
        presentation = null;
        measuredBounds = null;
        reader = null;
        checkTaskThread = true;
    }

    /**
     * inBounds is copied into the context's own rectangle, and a null argument leaves it empty.
     * reader is set only when the frame has a part ref; otherwise it stays null.
     */
    public static LayoutContext create(PackageContext presentation, Frame frame, FloatRectangle inBounds) {
        PerfToken perfToken = PerfCounter.start(PerfTag.CREATE_FMT_CTX);
        LayoutContext ctx = new LayoutContext();
        ctx.presentation = presentation;
        ctx.frame = frame;
        ctx.state = FormatState.FormatStateType_OK;
        ctx.setInBounds(inBounds);
        if (ctx.frame != null && ctx.frame.getPartRef() != null) {
            ctx.reader = new NodeIndex(ctx.frame.getPartRef());
        }
        PerfCounter.stop(perfToken);
        return ctx;
    }

    public final void setInBounds(FloatRectangle rect) {
        if (rect != null) {
            rect.copyTo(inBounds);
        }
    }

    public final void setOutBounds(FloatRectangle rect) {
        assert (rect != null);
        rect.copyTo(outBounds);
    }

}
