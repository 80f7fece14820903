package unnamed;

/**
 * Start-stop listener that ignores both requests; its final detach and start hooks are empty.
 */
public class NoOpListenerE extends ToolAction implements StartStopHost.StartStopListener {


	@Override
	public void onStartRequested() {

	}

	@Override
	public void onStopRequested() {

	}

	@Override
	public final void onDetach() {

	}

	@Override
	public final void onStart() {

	}
}
