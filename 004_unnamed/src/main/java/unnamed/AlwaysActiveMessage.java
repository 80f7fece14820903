/*
 * Reports itself active whatever setActive was given, by overriding isActive.
 */
package unnamed;

public class AlwaysActiveMessage extends Message2
{
	@Override
	public final boolean isActive()
	{
		return true;
	}
}
