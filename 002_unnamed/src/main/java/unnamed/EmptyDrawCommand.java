/*
 * A Command2 whose constructor and execute both do nothing.
 */
package unnamed;

public final class EmptyDrawCommand implements Command2
{
	
	public EmptyDrawCommand()
	{
	}
	
	@Override
	public final void execute(RenderContext2 context)
	{
	}
	
}
