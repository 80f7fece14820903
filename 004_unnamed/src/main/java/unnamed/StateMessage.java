/*
 * Carries a VAlign state and a flag that stays a boxed Boolean, so null is passed through.
 */
package unnamed;

public class StateMessage extends Message2
{
	private VAlign state;
	private Boolean flag;
	
	public StateMessage(VAlign state, Boolean flag)
	{
		super();

		this.state = state;
		this.flag = flag;
	}

	public final VAlign getState()
	{ return state; }

	public final Boolean getFlag()
	{ return flag; }
}
