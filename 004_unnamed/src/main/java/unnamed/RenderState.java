/*
 * Mutable state carried through one walk of the frame tree: the canvas, the clip region, the
 * traversal mode, the node being painted and flags that painters consult.
 * BasePainter.renderChildren rewrites the package-visible current field as it descends, so one
 * instance is shared by the whole walk. clone returns a separate copy whose clip region is cloned
 * while other references are shared. Instances are built only through create.
 */
package unnamed;

public final class RenderState
{
    private SlideRenderer context;
    private PackageContext theme;
    /**
     * Starts as FULL; render may switch it to SELF while visiting a SHALLOW group's children.
     */
    private RenderMode mode;
    private Frame root = null;
    /**
     * Package-visible so painters can read and rebind it directly; it starts at the root.
     */
    Frame current = null;
    private boolean visitChildren = true;
    private TextRenderer2 canvas;
    /**
     * Null means no clip test, so every visible node is painted.
     */
    private Region2 clip;
    private boolean dirty;
    private boolean skipPlaceholder;
    private boolean inPresentation;
    private boolean outlineEnabled = true;
    private boolean textEnabled = true;
    /**
     * recursive, anchor and bulletNode decide whether bullets are drawn in front of pictures and
     * empty runs.
     */
    private boolean recursive = false;
    private Frame anchor = null;
    /**
     * Child that renderChildren skips, so it is neither painted nor descended into.
     */
    private Frame skipNode = null;
    private Frame bulletNode = null;
    private Frame lastNode = null;
    private SlideCallback auxData;

    private RenderState(SlideRenderer aSR, Frame aRoot, TextRenderer2 aGS)
    {
        this.context = aSR;
        // Without a slide renderer the theme stays null.
        this.theme = aSR != null ? aSR.getPresentation() : null;
        this.root = aRoot;
        this.current = aRoot;
        this.canvas = aGS;

        this.mode = RenderMode.FULL;
        this.clip = null;
    }

    public static RenderState create(SlideRenderer aSR, Frame aRoot, TextRenderer2 aGS)
    {
        RenderState state = new RenderState(aSR, aRoot, aGS);
        return state;
    }

    public final SlideRenderer getContext()
    {
        return this.context;
    }

    public final PackageContext getTheme()
    {
        return this.theme;
    }

    public final Frame getBulletNode()
    {
        return this.bulletNode;
    }

    public final Frame getAnchor()
    {
        return this.anchor;
    }

    public final boolean isRecursive()
    {
        return this.recursive;
    }

    public final boolean isOutlineEnabled()
    {
        return this.outlineEnabled;
    }

    public final boolean isSkipPlaceholder()
    {
        return this.skipPlaceholder;
    }

    public final boolean isInPresentation()
    {
        return this.inPresentation;
    }

    public final Frame getCurrent()
    {
        return this.current;
    }

    public final boolean isVisitChildren()
    {
        return this.visitChildren;
    }

    public final boolean isTextEnabled()
    {
        return this.textEnabled;
    }

    public final Region2 getClip()
    {
        return this.clip;
    }

    public final RenderMode getMode()
    {
        return this.mode;
    }

    public final Frame getSkipNode()
    {
        return this.skipNode;
    }

    public final Frame getLastNode()
    {
        return this.lastNode;
    }

    public final SlideCallback getAuxData()
    {
        return this.auxData;
    }

    public final void setMode(RenderMode aMode)
    {
        this.mode = aMode;
    }

    public final void setClip(Region2 aRegion)
    {
        this.clip = aRegion;
    }

    public final void setCanvas(TextRenderer2 aCanvas)
    {
        this.canvas = aCanvas;
    }

    @Override
    public final Object clone()
    {
        // The constructor sets defaults that the copy lines then overwrite. The clip stays null
        // when the source state has none.
        RenderState copy = new RenderState(this.context, this.root, this.canvas);
        copy.context = this.context;
        copy.mode = this.mode;
        copy.root = this.root;
        copy.current = this.current;
        if (this.clip != null)
            copy.clip = (Region2) this.clip.clone();

        copy.visitChildren = this.visitChildren;
        copy.canvas = this.canvas;
        copy.dirty = this.dirty;
        copy.skipPlaceholder = this.skipPlaceholder;
        copy.inPresentation = this.inPresentation;
        copy.outlineEnabled = this.outlineEnabled;
        copy.textEnabled = this.textEnabled;
        copy.recursive = this.recursive;
        copy.anchor = this.anchor;
        copy.skipNode = this.skipNode;
        copy.theme = this.theme;
        copy.bulletNode = this.bulletNode;
        copy.lastNode = this.lastNode;
        copy.auxData = this.auxData;
        return copy;
    }

    public final void setRecursive(boolean status)
    {
        this.recursive = status;
    }

    public final void setOutlineEnabled(boolean aStatus)
    {
        this.outlineEnabled = aStatus;
    }

    public final void setSkipPlaceholder(boolean aStatus)
    {
        this.skipPlaceholder = aStatus;
    }

    public final void setInPresentation(boolean aStatus)
    {
        this.inPresentation = aStatus;
    }

    public final void setTextEnabled(boolean aStatus)
    {
        this.textEnabled = aStatus;
    }

    @Override
    public final boolean equals(Object aObj)
    {
        boolean aEqual = false;

        if ((aObj != null) && ((aObj instanceof RenderState)))
        {
            RenderState aRS = (RenderState) aObj;
            if (((this.mode.equals(aRS.mode)) &&
                    (this.clip == null ? aRS.clip == null : this.clip.equals(aRS.clip)) &&
                    (this.visitChildren == aRS.visitChildren) &&
                    (this.canvas.getClipState().getOffset().equals(aRS.canvas.getClipState().getOffset())) &&
                    (this.canvas.getClipState().getScaleX() == aRS.canvas.getClipState().getScaleX()) &&
                    (this.canvas.getClipState().getScaleY() == aRS.canvas.getClipState().getScaleY()) &&
                    (this.dirty == aRS.dirty) &&
                    (this.skipPlaceholder == aRS.skipPlaceholder) &&
                    (this.inPresentation == aRS.inPresentation) &&
                    (this.outlineEnabled == aRS.outlineEnabled) &&
                    (this.textEnabled == aRS.textEnabled) &&
                    (this.recursive == aRS.recursive)))
            {
                aEqual = true;
            }
        }

        return aEqual;
    }

    public final void setBulletNode(Frame node)
    {
        this.bulletNode = node;
    }

    public final void setAnchor(Frame node)
    {
        this.anchor = node;
    }

    public final void setCurrent(Frame node)
    {
        this.current = node;
    }

    public final void setSkipNode(Frame node)
    {
        this.skipNode = node;
    }


    public final TextRenderer2 getCanvas()
    {
        return this.canvas;
    }
}
