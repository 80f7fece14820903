/*
 * Holds a boolean flag, false unless one is given to the constructor.
 */
package unnamed;

public class FlagMessage extends Message2
{
	private boolean flag;

	public FlagMessage()
	{
		super();
		flag = false;
	}

	public FlagMessage(boolean flag)
	{
		super();

		this.flag = flag;
	}
}
