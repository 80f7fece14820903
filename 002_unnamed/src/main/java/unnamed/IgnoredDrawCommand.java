/*
 * Another Command2 with an empty execute; running it leaves the context unchanged.
 */
package unnamed;

public final class IgnoredDrawCommand implements Command2
{
	
	public IgnoredDrawCommand()
	{
	}
	
	@Override
	public final void execute(RenderContext2 context)
	{
	}
	
}
