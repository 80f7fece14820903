/*
 * Draws the focused slide from a cached bitmap and, when the context view is not visible, draws
 * the previous and next slides beside it, each from its own SlideRenderCache. The main cache
 * object lasts as long as the renderer and is refilled through setPage. The neighbour caches are
 * created, replaced and dropped as the focus moves.
 */
package unnamed;

import cn.norvavio.moffice.presentation.interaction.view.backingstore.Tile;
import cn.norvavio.moffice.presentation.interaction.view.backingstore.TileIndex;

import java.util.HashMap;
import java.util.Map;

public final class ViewRenderer implements Renderable
{
    private SlideCanvasController context;

    private SlideRenderCache mainCache;
    private SlideRenderCache previousCache;
    private SlideRenderCache nextCache;
    private Map<TileIndex, Tile> tiles;

    public ViewRenderer(SlideCanvasController context)
    {
        this.context = context;
        this.mainCache = new SlideRenderCache(this);
        this.previousCache = null;
        this.nextCache  = null;
        this.tiles = new HashMap<TileIndex, Tile>();
    }

    public final SlideCanvasController getContext() { return context; }
    @Override
    public final synchronized void refresh() { }

    /**
     * Unlike destroy, keeps the mainCache object and frees only its bitmap, because draw uses
     * mainCache without a null check and refills it on the next call. The neighbour caches are
     * dropped and rebuilt on demand.
     */
    public final void releaseCaches()
    {
        if(mainCache != null)
            mainCache.recycle();
        if(previousCache != null)
        {
            previousCache.recycle();
            previousCache = null;
        }
        if(nextCache != null)
        {
            nextCache.recycle();
            nextCache = null;
        }
    }

    @Override
    public final void draw(TextRenderer2 renderer, FloatRectangle bounds)
    {
        // Drawing is skipped only when special mode, an overlay showing on the main toolbar item
        // and editing are all true at once; if any one of them is false, the slide draws.
        if (!context.isSpecialMode() || !context.getMainToolbarItem().isShowingOverlay() ||
                !context.getMainToolbarItem().isEditing())
        {
            if (bounds == null)
                context.getVisibleRect();

            SlideShapeNode focus = (SlideShapeNode)context.getFocusShape();
            // If the session renderer no longer holds an image for this slide in the current edit
            // mode, the main bitmap is recycled. setPage below then sees no bitmap and fetches a
            // fresh one, even for the same page.
            if (!context.getPresentation().getSession()
                    .getRenderer().hasCached(focus.getShapeRef(), context.isEditMode()))
                mainCache.recycle();

            mainCache.setPage(focus);
            BaseBitmap mainBitmap;
            mainBitmap = mainCache.getBitmap();
            FloatRectangle mainBounds = focus.measureInto(new FloatRectangle());
            float bitmapWidth = mainCache.getBitmap().getWidth();
            float bitmapHeight = mainCache.getBitmap().getHeight();

            // The whole bitmap is scaled into the slide's measured top-left corner at the slide's
            // own width and height.
            renderer.drawBitmap(mainBitmap, mainBounds.getLeft(), mainBounds.getTop(),
                    focus.getWidth(), focus.getHeight(), 0, 0, bitmapWidth, bitmapHeight);

            // Draw the neighbouring slides beside the current one
            if (!((EditorView) context).isVisible())
            {
                SlideShapeNode prev = (SlideShapeNode) focus.getPrevious();
                // The previous slide's image is fetched again when there is no cache, when the
                // neighbour is a different node, or when the active tool shape has changed. Both
                // checks compare references, and the new cache stores the tool shape as its
                // transform.
                if (prev != null && (previousCache == null || previousCache.getPage() != prev || previousCache.getTransform() != context.getActiveToolShape()))
                {

                    SharedBitmap nextBitmap = context.getPresentation()
                            .getSession().getRenderer().getSlideImage(prev.getShapeRef(),
                                    prev, context.getActiveToolShape(), context.isEditMode(), Priority.HIGH);
                    if (previousCache != null)
                        previousCache.recycle();

                    previousCache = new SlideRenderCache(this, prev,
                            context.getActiveToolShape(), context.isEditMode(), nextBitmap);
                }
                else
                {

                    // With no previous slide the stale cache is freed; when prev exists and the
                    // cache still matches, the cache is kept as it is.
                    if (prev == null && previousCache != null)
                    {
                        previousCache.recycle();
                        previousCache = null;
                    }
                }

                // The previous slide goes to the left in portrait and above in landscape
                if (previousCache != null && context.isReady())
                {
                    // previousCache is non-null here only when prev is non-null, because a null
                    // prev cleared the cache above, so measuring prev cannot hit a null.
                    BaseBitmap prevBitmap = previousCache.getBitmap();
                    FloatRectangle prevBounds = prev.measureInto(new FloatRectangle());
                    float prevScale = context.computeFitScale(prev);
                    float ourScale = context.getScale();

                    // The neighbour is sized by its fit scale relative to the current scale: a
                    // 400-wide slide with fit scale 0.5 at current scale 1.0 draws 200 wide.
                    float width = prevBounds.getWidth()*prevScale / ourScale;
                    float height = prevBounds.getHeight()*prevScale / ourScale;
                    float bmW = mainCache.getBitmap().getWidth();
                    float bmH = mainCache.getBitmap().getHeight();

                    float x = prevBounds.getLeft();
                    float xx = prevBounds.getWidth();
                    float y = prevBounds.getTop();
                    float yy = prevBounds.getHeight();

                    float _x;
                    float _y;

                    if(context.getOrientation() == ScreenOrientation.PORTRAIT)
                    {

                        // Portrait aligns the right edges and centres vertically. With x 100, xx
                        // 400 and width 200, _x is 100 - (200 - 400) = 300, so the image ends at
                        // 500, the same as the measured slide.
                        _x = x - (width - xx);
                        _y = y - (height - yy) / 2;
                    }
                    else
                    {
                        // Landscape centres horizontally and aligns the bottom edges instead.
                        _x = x - (width - xx) / 2;
                        _y = y - (height - yy);

                    }

                    renderer.drawBitmap(prevBitmap, _x, _y, width, height,
                            0,0,bmW,bmH);

                }

                SlideShapeNode next = (SlideShapeNode) focus.getNext();
                // Same refresh rule as for the previous slide: the cache is rebuilt when it is
                // missing, when the node differs, or when the active tool shape has changed, all
                // compared by reference.
                if (next != null && (nextCache == null || nextCache.getPage() != next || nextCache.getTransform() != context.getActiveToolShape()))
                {
                    SharedBitmap nextBitmap = context.getPresentation()
                            .getSession().getRenderer().getSlideImage(next.getShapeRef(),
                                    next, context.getActiveToolShape(), context.isEditMode(), Priority.HIGH);
                    if (nextCache != null)
                        nextCache.recycle();

                    nextCache = new SlideRenderCache(this, next,
                            context.getActiveToolShape(), context.isEditMode(), nextBitmap);
                }
                else
                {
                    // Frees the cache when there is no next slide; a matching cache is kept.
                    if (next == null && nextCache != null)
                    {
                        nextCache.recycle();
                        nextCache = null;
                    }
                }

                if (nextCache != null && context.isReady())
                {
                    BaseBitmap nextButmap = nextCache.getBitmap();
                    FloatRectangle nextBounds = next.measureInto(new FloatRectangle());

                    float nextScale = context.computeFitScale(next);
                    float ourScale = context.getScale();

                    float width = nextBounds.getWidth()*nextScale / ourScale;
                    float height = nextBounds.getHeight()*nextScale / ourScale;
                    float bmW = mainCache.getBitmap().getWidth();
                    float bmH = mainCache.getBitmap().getHeight();

                    float _x;
                    float _y;

                    if(context.getOrientation() == ScreenOrientation.PORTRAIT)
                    {
                        float x = nextBounds.getLeft();
                        float y = nextBounds.getTop();
                        float yy = nextBounds.getHeight();
                        // Portrait keeps the left edges aligned and centres vertically, so the
                        // next slide extends rightward from its measured left edge.
                        _x = x;
                        _y = y - (height - yy) / 2 ;

                    }
                    else
                    {
                        float x = nextBounds.getLeft();
                        float xx = nextBounds.getWidth();
                        float y = nextBounds.getTop();
                        // Landscape centres horizontally and keeps the top edges aligned.
                        _x = x - (width - xx) / 2;
                        _y = y;

                    }

                    renderer.drawBitmap(nextButmap, _x, _y, width, height,
                            0, 0, bmW, bmH);
                }

            }
        }
    }

    /**
     * Frees and nulls all three caches, including mainCache, so unlike releaseCaches it leaves
     * nothing for draw to refill.
     */
    @Override
    public final void destroy()
    {
        if (mainCache != null)
        {
            mainCache.recycle();
            mainCache = null;
        }

        if (previousCache != null)
        {
            previousCache.recycle();
            previousCache = null;
        }

        if (nextCache != null)
        {
            nextCache.recycle();
            nextCache = null;
        }
    }

}
