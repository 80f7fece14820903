/*
 * Base for table actions, whose createCommand returns null for every message.
 */
package unnamed;

public class TableAction extends EditAction
{
	@Override
	public EditCommand createCommand(Message2 message)
	{
		return null;
	}
}
