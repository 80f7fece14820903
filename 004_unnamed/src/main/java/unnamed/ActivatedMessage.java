/*
 * A message that starts out active instead of inactive, the Message2 default.
 */
package unnamed;

public class ActivatedMessage extends Message2
{
	public ActivatedMessage()
	{
		super();
		this.setActive(true);
	}
}
