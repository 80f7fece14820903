/*
 * Base for list actions; it only overrides finalize to defer to the superclass, so createCommand
 * returns null here.
 */
package unnamed;

public class ListAction extends EditAction
{
	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}
}
