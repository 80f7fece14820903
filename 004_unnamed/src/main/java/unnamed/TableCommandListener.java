/*
 * Listener for start and stop events of argument-carrying commands; every callback does nothing.
 */
package unnamed;

public class TableCommandListener extends ToolAction implements ArgCarryingHost.ArgCarryingListener {
	@Override
	public void onDetach() {

	}

	@Override
	public void onStarted(boolean success, EditCommand cmd) {

	}

	@Override
	public void onStopped(boolean success, EditCommand cmd) {

	}

	@Override
	public void onStart() {

	}
}
