package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/*
 * Registry of edit actions, one per action class. Turns a received message
 * into the commands created by its active actions.
 */
public final class ActionRegistry2
{
	protected HashMap<Class<?>, EditAction> actions = new LinkedHashMap<Class<?>, EditAction>();
	private BaseController tool;
	
	public final BaseController getTool()
	{
		return tool;
	}
	
	public ActionRegistry2(BaseController tool)
	{
		this.tool = tool;
		return;
	}
	
	public final void register(EditAction action)
	{
		// A second action of the same class replaces the first; the replaced action keeps its old
		// owner.
		actions.put(action.getClass(), action);
		action.setOwner(this);
		return;
	}
	
	public final EditAction getAction(Class<?> clazz)
	{
		return actions.get(clazz);
	}
	
	public final ArrayList<EditCommand> collectCommands(Message2 event)
	{
		ArrayList<EditCommand> result = new ArrayList<EditCommand>();
		// Registration order, so that a group of commands for one message runs the same way every
		// time (a handle's move before its resize).
		for (EditAction action : actions.values())
		{
			if (action.isActive())
			{
				EditCommand command = action.createCommand(event);
				if (command != null)
				{
					result.add(command);
				}
			}
		}
		return result;
	}
}
