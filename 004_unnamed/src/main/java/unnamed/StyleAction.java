/*
 * Base for style actions, whose createCommand returns null for every message.
 */
package unnamed;

public class StyleAction extends EditAction
{
	@Override
	public EditCommand createCommand(Message2 message)
	{
		return null;
	}
}
