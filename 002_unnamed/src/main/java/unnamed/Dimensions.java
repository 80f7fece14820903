/*
 * Immutable pair of integer width and height; the no-argument constructor gives zero for both.
 */
package unnamed;

public final class Dimensions
{
	private int width = 0;
	private int height = 0;
	
	public Dimensions()
	{
		width = 0; 
		height = 0;
	}
	
	public Dimensions(final int width, final int height)
	{
		this.width = width;
		this.height = height;
	}
	
	public final int getWidth()
	{
		return width;
	}
	
	public final int getHeight()
	{
		return height;
	}
}
