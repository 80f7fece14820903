/*
 * Queues a start or stop request with an EditCommand and delivers it to registered listeners the
 * next time onAttach runs. requestStart and requestStop overwrite each other, so only the latest
 * request is delivered. Each delivery clears its pending flag, so it fires once.
 */
package unnamed;

public class ArgCarryingHost extends Component
{
	private ConcurrentRegistry<ArgCarryingHost.ArgCarryingListener> listeners;
	private boolean startPending;
	private boolean stopPending;
	private EditCommand pendingArg;

	public ArgCarryingHost()
	{
		super();

		this.listeners = new ConcurrentRegistry<>();
		this.startPending = false;
		this.stopPending = false;

		this.pendingArg = null;
	}

	@Override
	public final void onAttach()
	{
		// The boolean passed to listeners is always true here, and the stored argument is kept
		// after delivery.
		if (startPending)
		{
			final boolean started = true;
			final EditCommand arg = pendingArg;
			
			startPending = false;
			listeners.forEach(new ConcurrentRegistry.Handler2()
			{
				@Override
				public final void handle(Object listener)
				{ ((ArgCarryingHost.ArgCarryingListener)listener).onStarted(started, arg); }
			}
			);
		}

		if (stopPending)
		{
			final boolean stopped = true;
			final EditCommand arg = pendingArg;
			
			stopPending = false;
			listeners.forEach(new ConcurrentRegistry.Handler2()
			{
				@Override
				public final void handle(Object listener)
				{ ((ArgCarryingHost.ArgCarryingListener)listener).onStopped(stopped,arg); }
			}
			);
		}
	}

	public final void addListener(ArgCarryingHost.ArgCarryingListener listener)
	{ listeners.add(listener); }

	/**
	 * Cancels any pending stop, and arg replaces any earlier pending argument.
	 */
	public final void requestStart(EditCommand arg)
	{
		this.startPending = true;
		this.stopPending = false;
		this.pendingArg = arg; 
	}
	public final void requestStop(EditCommand arg)
	{
		this.startPending = false;
		this.stopPending = true;
		this.pendingArg = arg;
	}

	public final void clearListeners()
	{ listeners.clear(); }

	public interface ArgCarryingListener extends Component.Listener
	{
		public void onStarted(boolean started, EditCommand arg);
		public void onStopped(boolean stopped, EditCommand arg);
	}
}
