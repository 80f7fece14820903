/*
 * Carries two FloatPoint values, left and right, stored as given in the constructor and read back
 * through their getters.
 */
package unnamed;

public class RefPairMessage extends Message2
{
	private FloatPoint leftRef;
	private FloatPoint rightRef;

	public RefPairMessage(FloatPoint leftRef, FloatPoint rightRef)
	{
		super();

		this.leftRef = leftRef;
		this.rightRef = rightRef;
	}

	public final FloatPoint getLeftRef()
	{ return leftRef; }
	public final FloatPoint getRightRef()
	{ return rightRef; }
}
