/*
 * Contract shared by FileSlideCache and DirectSlideRenderer: fetch slide images and thumbnails,
 * record modified, new and removed slides, clear those marks, and flush, wait for or dispose
 * pending work.
 */
package unnamed;

public interface SlideBitmapCache 
{
	public abstract SharedBitmap getSlideImage(PackagePart slide, SlideShapeNode skipNode, Frame shape, boolean isPresentation, Priority priority);
	
	public abstract boolean hasCached(PackagePart slide, boolean isPresentation);
	
	public abstract void clearModified(boolean currentPresentation);
	
	public abstract void dispose();
	
	public abstract void flush();
	
	public abstract SharedBitmap getThumbnail(PackagePart slide);
	
	public abstract void awaitTasks(long timeOutMS);
	
	public abstract void markModified(PackagePart slide);
	
	public abstract void markNew(PackagePart slide);
	
	public abstract void markRemoved(PackagePart slide);
}
