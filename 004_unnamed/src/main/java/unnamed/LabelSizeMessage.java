/*
 * Carries a label string with an integer width and height, all fixed at construction; the getters
 * return them unchanged and unchecked.
 */
package unnamed;

public class LabelSizeMessage extends Message2
{
	private String label;
	private int width;
	private int height;

	public LabelSizeMessage(String label, int width, int height)
	{
		super();

		this.label = label;
		this.width = width;
		this.height = height;
	}

	public final int getHeight()
	{ return height; }
	public final int getWidth()
	{ return width; }
	public final String getLabel()
	{ return label; }
}
