/*
 * Exposes a public selected field, initialised to false, that callers write directly.
 */
package unnamed;

public class SelectableMessage extends Message2
{
	public boolean selected;

	public SelectableMessage()
	{
		super();

		selected = false;
	}
}
