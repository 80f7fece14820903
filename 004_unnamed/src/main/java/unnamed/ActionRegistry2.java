package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Registry of edit actions, one per action class. Turns a received message
 * into the commands created by its active actions.
 */
public final class ActionRegistry2
{
	protected HashMap<Class<?>, EditAction> actions = new HashMap<Class<?>, EditAction>();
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
		// HashMap order, so commands do not follow registration order.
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
