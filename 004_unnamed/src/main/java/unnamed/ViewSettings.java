/*
 * Holds per-view display settings: six boolean flags that all start true, a screen orientation
 * that starts as portrait, a paint style coloured white, and a scale range.
 */
package unnamed;

public final class ViewSettings
{

    private SlideCanvasController context;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private ScreenOrientation orientation;
    private boolean flagD;
    private boolean flagE;
    private boolean flagF;
    private PaintStyle layout;
    private float maxScale;
    private float minScale;
    /**
     * Public and mutable, but read only in the constructor, so changing them affects instances
     * created afterwards and not existing ones.
     */
    public static float defaultMaxScale = 1.5F;
    public static float defaultMinScale = 0.5f;

    public ViewSettings(SlideCanvasController context)
    {
        this.context = context;
        this.flagA = true;
        this.flagB = true;
        this.flagC = true;
        this.orientation = ScreenOrientation.PORTRAIT;
        this.flagD = true;
        this.flagE = true;
        this.flagF = true;
        this.layout = new PaintStyle();
        this.layout.setColor(Color2.white());

        this.maxScale = defaultMaxScale;
        this.minScale = defaultMinScale;
    }

    public final ScreenOrientation getOrientation() { return orientation; }
    public final float getMinScale() { return minScale; }
    public final float getMaxScale() { return maxScale; }

    /**
     * Returns this so that setter calls can be chained.
     */
    public final ViewSettings setOrientation(ScreenOrientation orientation)
    {
        this.orientation = orientation;
        return this;
    }
}
