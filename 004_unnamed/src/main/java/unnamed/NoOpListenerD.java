package unnamed;

/**
 * Component listener whose onDetach and onStart both do nothing.
 */
public class NoOpListenerD extends ToolAction implements Component.Listener {


	@Override
	public void onDetach() {

	}

	@Override
	public void onStart() {

	}
}
