/*
 * Base for parts held by a ComponentRegistry; host is null until register calls setHost, and
 * onAttach does nothing unless overridden.
 */
package unnamed;

public abstract class Component
{
	private ComponentRegistry host;

	public Component()
	{
		super();
	}

	public final ComponentRegistry getHost()
	{ return host; }

	public void onAttach()
	{ }

	public final void setHost(ComponentRegistry host)
	{ this.host = host; }

	public interface Listener extends BaseListener
	{
		public void onDetach();
		public void onStart();
	}
}
