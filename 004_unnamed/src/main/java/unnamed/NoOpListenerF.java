package unnamed;

/**
 * Start-stop listener that does nothing on any callback; only onStart is final.
 */
public class NoOpListenerF extends ToolAction implements StartStopHost.StartStopListener {


	@Override
	public void onStartRequested() {

	}

	@Override
	public void onStopRequested() {

	}

	@Override
	public void onDetach() {

	}

	@Override
	public final void onStart() {

	}
}
