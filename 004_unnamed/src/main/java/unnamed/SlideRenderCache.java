/*
 * Holds one rendered slide bitmap for ViewRenderer, together with the page it shows. setPage
 * fetches a high-priority image from the session renderer and swaps it in, and recycle frees it.
 * getBitmap needs a bitmap to be present, so call setPage or use the five-argument constructor
 * before reading it.
 */
package unnamed;

public final class SlideRenderCache
{
    private ViewRenderer renderer;
    private SlideShapeNode page;
    private Frame transform;
    private boolean highQuality;
    private SharedBitmap tileBitmap;

    public SlideRenderCache(ViewRenderer renderer)
    {
        this.renderer = renderer;
    }

    public SlideRenderCache(ViewRenderer renderer, SlideShapeNode page, Frame transform, boolean highQuality, SharedBitmap tileBitmap)
    {
        this.renderer = renderer;
        this.page = page;
        this.transform = transform;
        this.highQuality = highQuality;
        this.tileBitmap = tileBitmap;
    }

    public final Frame getTransform() { return transform; }
    public final BaseBitmap getBitmap() { return tileBitmap.getBitmap(); }
    public final SlideShapeNode getPage() { return page; }

    public final void setPage(SlideShapeNode page)
    {
        // Skips re-rendering when a bitmap already exists for an equal page. recycle() nulls the
        // bitmap, so the same page is then fetched again; ViewRenderer uses this to force a
        // refresh.
        if (tileBitmap != null && this.page != null
                && this.page.equals(page))
            return;

        this.page = page;
        SharedBitmap bitmap = renderer.getContext().getPresentation()
                .getSession().getRenderer().getSlideImage(page.getShapeRef(),
                        page, renderer.getContext().getActiveToolShape(), renderer.getContext().isEditMode(), Priority.HIGH);

        // The old bitmap is recycled only after the new one has been obtained.
        if (tileBitmap != null)
            tileBitmap.recycle();

        tileBitmap = bitmap;
    }

    /**
     * Equality and hash come from Object, so two caches are equal only if they are the same
     * instance.
     */
    @Override
    public final boolean equals(Object object) { return super.equals(object); }
    @Override
    public final int hashCode() { return super.hashCode(); }

    public final void recycle()
    {
        if (tileBitmap != null)
        {
            tileBitmap.recycle();
            tileBitmap = null;
        }
    }
}
