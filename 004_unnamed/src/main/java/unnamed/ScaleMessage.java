/*
 * Message carrying one float scale value, fixed at construction.
 */
package unnamed;

public class ScaleMessage extends Message2
{
	private float scale;

	public ScaleMessage(float scale)
	{
		super();

		this.scale = scale;
	}

	public final float getScale()
	{ return scale; }
}
