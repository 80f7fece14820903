/*
 * Produces slide bitmaps without storing them: each image request builds a render task, submits it
 * to the renderer's executor and wraps the result. Every other method of the cache interface
 * reports nothing cached, returns null or does nothing, so callers see a cache that always misses.
 */
package unnamed;

//slide bitmap source without caching: renders on every request
public final class DirectSlideRenderer implements SlideBitmapCache {

	private int slideDpi;
	private SlideRenderer renderer;
	
	/**
	 * Delegates to the two-argument constructor, which keeps only the renderer.
	 */
	public DirectSlideRenderer( String storePath, int thumbnailScale, SlideRenderer renderer )
	{
		this( storePath, renderer );
	}

	public DirectSlideRenderer( String storePath, SlideRenderer renderer )
	{
		// Nothing is stored, so the path is unused; slides render at 72 dpi as in FileSlideCache.
		this.renderer = renderer;
		this.slideDpi = 72;
	}

	
	@Override
	public SharedBitmap getSlideImage( PackagePart slide, SlideShapeNode skipNode, Frame shape, boolean isPresentation, Priority priority )
	{
		final int dpi = slideDpi;
		// The task name joins the prefix, the slide target, the presentation flag and the dpi,
		// e.g. target "s1.xml", presentation true and 72 dpi give
		// "createSlideBitmapSafe_s1.xmltrue72".
		final SlideRenderTaskUsingCache task = new SlideRenderTaskUsingCache("createSlideBitmapSafe_" + slide.getTarget( ) + Boolean.toString(isPresentation) + Integer.toString( dpi ),
					slide, skipNode, dpi, shape, isPresentation, renderer);
		task.setPriority(priority);
		renderer.getTaskExecutor( ).commit( task );
		// The result is read right after commit and cast to BaseBitmap.
		BaseBitmap bmp = (BaseBitmap) task.takeResult( );
		// Returns share() of a fresh wrapper, as FileSlideCache does for its images.
		return new SharedBitmap(bmp).share( );
	}

	@Override
	public boolean hasCached( PackagePart slide, boolean isPresentation )
	{
		return false;
	}

	@Override
	public void clearModified( boolean inPresentation )
	{
	}

	@Override
	public void dispose( )
	{
	}

	@Override
	public void flush( )
	{
	}

	@Override
	public SharedBitmap getThumbnail( PackagePart slide )
	{
		// With nothing stored there is no thumbnail to return.
		return null;
	}

	@Override
	public void awaitTasks( long timeOutMS )
	{
	}

	@Override
	public void markModified( PackagePart slide )
	{
	}

	@Override
	public void markNew( PackagePart slide )
	{	
	}

	@Override
	public void markRemoved( PackagePart slide )
	{	
	}
}
