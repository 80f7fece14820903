/*
 * Carries one FloatPoint reference, set once at construction.
 */
package unnamed;

public class RefMessage extends Message2
{
	private FloatPoint ref;

	public RefMessage(FloatPoint ref)
	{
		super();

		this.ref = ref;
	}

	public final FloatPoint getRef()
	{ return ref; }
}
