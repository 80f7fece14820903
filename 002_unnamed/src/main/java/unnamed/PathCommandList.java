/*
 * Ordered list of recorded path commands; addAllCommands appends the same command objects, so both
 * lists then share them.
 */
package unnamed;

import java.util.ArrayList;

public final class PathCommandList
{
	boolean closed = false;
	public ArrayList<RenderState2> commands = new ArrayList<RenderState2>();

	public PathCommandList()
	{
	}

	public void addAllCommands(PathCommandList commandList)
	{
		for (RenderState2 command : commandList.commands)
			addCommand(command);
	}

	public void addCommand(RenderState2 command)
	{
		commands.add(command);
	}
}
