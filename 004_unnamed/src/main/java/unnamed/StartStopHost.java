/*
 * Records a start or stop request and delivers it to listeners as onStartRequested or
 * onStopRequested the next time onAttach runs. Each request cancels the other, so only the latest
 * one is delivered. It is delivered once, because its flag is cleared before the listeners run.
 */
package unnamed;

public class StartStopHost extends Component
{
	private ConcurrentRegistry<StartStopHost.StartStopListener> listeners;
	private boolean startPending;
	private boolean stopPending;

	public StartStopHost()
	{
		super();

		this.listeners = new ConcurrentRegistry<>();
		this.startPending = false;
		this.stopPending = false;
	}

	public final void requestStart()
	{
		this.startPending = true;
		this.stopPending = false;
	}
	public final void requestStop()
	{
		this.startPending = false;
		this.stopPending = true;
	}

	@Override
	public final void onAttach()
	{
		// At most one branch fires per attach, since requestStart and requestStop never leave both
		// flags set; with no request pending, onAttach sends nothing.
		if (startPending)
		{
			final boolean started = true;

			startPending = false;
			listeners.forEach(new ConcurrentRegistry.Handler2()
			{
				@Override
				public final void handle(Object listener)
				{ ((StartStopHost.StartStopListener)listener).onStartRequested(); }
			}
			);
		}

		if (stopPending)
		{
			final boolean stopped = true;

			stopPending = false;
			listeners.forEach(new ConcurrentRegistry.Handler2()
			{
				@Override
				public final void handle(Object listener)
				{ ((StartStopHost.StartStopListener)listener).onStopRequested(); }
			}
			);
		}
	}

	public final void addListener(StartStopHost.StartStopListener listener)
	{ listeners.add(listener); }

	public final void clearListeners()
	{ listeners.clear(); }

	public interface StartStopListener extends Component.Listener
	{
		public void onStartRequested();
		public void onStopRequested();
	}
}
