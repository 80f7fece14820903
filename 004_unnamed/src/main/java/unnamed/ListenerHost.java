/*
 * Keeps a set of plain component listeners and, on each onAttach, calls onDetach on every one of
 * them.
 */
package unnamed;

public class ListenerHost extends Component
{
	private ConcurrentRegistry<Component.Listener> listeners;

	public ListenerHost()
	{
		super();
		this.listeners = new ConcurrentRegistry<>();
	}

	@Override
	public final void onAttach()
	{
		// Nothing else happens on attach, and this class never sends onStart.
		listeners.forEach(new ConcurrentRegistry.Handler2()
		{
			@Override
			public final void handle(Object listener)
			{
				((Component.Listener)listener).onDetach();
			}
		}
		);
	}

	public final void addListener(Component.Listener listener)
	{ listeners.add(listener); }

	public final void clearListeners()
	{ listeners.clear(); }
}
