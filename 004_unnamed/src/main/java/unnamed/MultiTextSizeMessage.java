/*
 * Bundles three strings, an integer width and height and a compact flag into one message. Each
 * value is set once in the constructor and the class has no setters, so a message does not change
 * after it is created.
 */
package unnamed;

public class MultiTextSizeMessage extends Message2
{
	private String primary;
	private String secondary;
	private String tertiary;

	private int width;
	private int height;
	
	private boolean compact;

	public MultiTextSizeMessage(String primary, String secondary, String tertiary,
		int width, int height, boolean compact)
	{
		super();

		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
		
		this.width = width;
		this.height = height;
		
		this.compact = compact;
	}

	public final String getPrimary()
	{ return primary; }
	public final String getSecondary()
	{ return secondary; }
	public final String getTertiary()
	{ return tertiary; }
	public final boolean getCompact()
	{ return compact; }

	public final int getHeight()
	{ return height; }
	public final int getWidth()
	{ return width; }
}
