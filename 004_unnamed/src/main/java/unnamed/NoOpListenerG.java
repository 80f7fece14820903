package unnamed;

/**
 * Listener whose started, stopped, detach and start callbacks all ignore their arguments and do
 * nothing.
 */
public class NoOpListenerG extends ToolAction implements ArgCarryingHost.ArgCarryingListener {


	@Override
	public void onDetach() {

	}

	@Override
	public void onStarted(final boolean started, EditCommand command) {

	}

	@Override
	public void onStopped(final boolean stopped, EditCommand command) {

	}

	@Override
	public void onStart() {

	}
}
