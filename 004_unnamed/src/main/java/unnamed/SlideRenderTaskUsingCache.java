/*
 * Renders one slide package part into a new RGB_565 bitmap, which compute returns. The slide
 * bounds come from the given SlideShapeNode, else from the parent of the source target's tree
 * cache, else from the presentation slide size. The bitmap width is capped at 720 pixels, and the
 * height is scaled with it. The canvas is set to EMU mapping, scaled and offset so the slide's
 * top-left lands at the bitmap origin. The renderer then draws the slide, and when a slide node is
 * known, a callback replaces that node's children with the rendered slide.
 */
package unnamed;

/** Slides render task */
public final class SlideRenderTaskUsingCache extends Task
{
    private PackagePart target;
    private SlideRenderer renderer;
    private SlideShapeNode slideShape;
    private int scale;
    private Frame options;
    private boolean fillBackground;
    private boolean drawBorder;
    
    public SlideRenderTaskUsingCache(String name, PackagePart target, SlideShapeNode slideShape, int scale, Frame options, boolean fillBackground, SlideRenderer renderer)
    {
        // Same as the full constructor with drawBorder false.
        this(name, target, slideShape, scale, options, fillBackground, false, renderer);
    }
    
    public SlideRenderTaskUsingCache(String name, PackagePart target, SlideShapeNode slideShape, int scale, Frame options, boolean fillBackground, boolean drawBorder, SlideRenderer renderer)
    {
        super("SlideRenderTaskUsingCache_" + name, null);
        this.target = target;
        this.renderer = renderer;
        this.slideShape = slideShape;
        this.scale = scale;
        this.options = options;
        this.fillBackground = fillBackground;
        this.drawBorder = drawBorder;
    }

    @Override
    public final Object compute()
    {
        SlideRenderer.RenderCallback renderCallback = null;
        LogFacade.debug("Render", "SlideRenderTaskUsingCache begin("+target.getTarget()+")");
        // The looked-up node is stored in the field, so a later compute reuses it and the callback
        // below is installed.
        if (slideShape == null
            && target.getSourceTarget() != null
            && target.getSourceTarget().getTreeCache() != null )
        {
            slideShape = (SlideShapeNode) target.getSourceTarget().getTreeCache().getParent();
        }
        final FloatRectangle r;
        if( slideShape != null )
        {
            r = slideShape.measureInto(new FloatRectangle());
        }
        else
        {
            FloatSize2 ps = renderer.getPresentation().getSlideSize().getSlideSize();
            r = new FloatRectangle(0, 0, ps.getWidth(), ps.getHeight());
        }
        
        int w;
        int h;
        
        int maxWidth = 720;
        
        // Bitmap size in pixels, limited to maxWidth while keeping the aspect ratio
        w = (int) (0.5 + scale * UnitConverter3.convert(MapMode.MAP_INCH, MapMode.MAP_EMU, r.getWidth(), null) );
        h = (int) (0.5 + scale
                       * UnitConverter3.convert(MapMode.MAP_INCH, MapMode.MAP_EMU, r.getHeight(), null)
                       * Platform2.getDpiY()
                       / Platform2.getDpiX());
        
        // Example: w 1440, h 810 gives h = (int)(0.5 + 810 * 720 / 1440) = 405 and w = 720.
        if (w > maxWidth)
        {
            h = (int) (0.5f + h * (float) maxWidth / w);
            w = maxWidth;
        }

        BaseBitmap bmp = ImageFacade.createBlank(w, h, BitmapConfig.RGB_565);
        final TextRenderer2 canvas = CanvasFactoryHolder.createCanvas(bmp);
        
        canvas.getClipState().setMapMode(MapMode.MAP_EMU);
        // Computed from the final w, so the 720 cap also shrinks the drawing scale.
        float factor = w / EmuUnits.pixelXToEmu(r.getWidth());
        canvas.getClipState().setScale(factor);
        // The negative slide origin shifts drawing so the slide's left and top land at zero.
        canvas.getClipState().getOffset().setLocation(-r.getLeft(), -r.getTop());
        
        canvas.lineTo(bmp.getWidth(), bmp.getHeight());

        if(slideShape != null)
        {
            renderCallback = new SlideRenderer.RenderCallback()
            {
                @Override
                public final void onRendered(SlideBase slide)
                {
                    // Clearing before addLast leaves the node holding only the most recently
                    // rendered slide.
                    slideShape.getChildren().clear();
                    slideShape.getChildren().addLast(slide);
                }
            };
        }
        renderer.renderSlideWithFlag(target, fillBackground, options, canvas, drawBorder, renderCallback);
        LogFacade.debug("Render", "SlideRenderTaskUsingCache end("+target.getTarget()+")");
        return bmp;
    }
}
