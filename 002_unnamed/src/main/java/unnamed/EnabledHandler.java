/*
 * Enables every command it is asked about.
 */
package unnamed;

public class EnabledHandler extends ItemStateHandler
{
	@Override
	public void updateState(Command item)
	{
		item.setEnabled(true);
	}
}
