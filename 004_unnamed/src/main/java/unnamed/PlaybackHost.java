/*
 * On attach, reads the editor's CommandHistory and tells each listener whether undo is available
 * along with the current command, then whether redo is available. After that it clears the current
 * command.
 */
package unnamed;

public class PlaybackHost extends Component
{
	private ConcurrentRegistry<PlaybackHost.PlaybackListener> listeners;

	public PlaybackHost()
	{
		super();
		this.listeners = new ConcurrentRegistry<>();
	}

	@Override
	public final void onAttach()
	{
		// The current command and the undo flag are read before any listener runs, so every
		// listener sees the same values.
		final CommandHistory glossary = this.getHost().getContext().getEditorHelper();
		final EditCommand controller = glossary.getCurrent();
		final boolean player = glossary.hasUndo();
		listeners.forEach(new ConcurrentRegistry.Handler2()
		{
			@Override
			public final void handle(Object listener)
			{ ((PlaybackHost.PlaybackListener)listener).onStateChanged(player, controller); }
		}
		);

		final boolean status = glossary.hasRedo();
		listeners.forEach(new ConcurrentRegistry.Handler2()
		{
			@Override
			public final void handle(Object listener)
			{ ((PlaybackHost.PlaybackListener)listener).onBusyChanged(status); }
		}
		);

		// Cleared only after both broadcasts, so listeners receive the command first.
		glossary.setCurrent(null);
	}

	public final void addListener(PlaybackHost.PlaybackListener listener)
	{ listeners.add(listener); }

	public final void clearListeners()
	{ listeners.clear(); }

	public interface PlaybackListener extends Component.Listener
	{
		public void onStateChanged(boolean player, EditCommand controller);
		public void onBusyChanged(boolean status);
	}
}
