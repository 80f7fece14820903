package unnamed;

/**
 * Supplies the views used by the presentation editor and creates the editor
 * host for the presentation view.
 */
public interface ViewFactory {
	// methods //////////////////////////////////////////////////////////////////

	/**
	 * Returns the presentation view.
	 *
	 * @return the presentation view object.
	 */
	public abstract Object getPresentationView();

	/**
	 * Returns the ruler view.
	 *
	 * @return the ruler view object.
	 */
	public abstract Object getRulerView();

	/**
	 * Returns the note view.
	 *
	 * @return the note view object.
	 */
	public abstract Object getNoteView();

	/**
	 * Returns the thumb view.
	 *
	 * @return the thumb view object.
	 */
	public abstract Object getThumbView();

	/**
	 * Returns the panel view.
	 *
	 * @return the panel view object.
	 */
	public abstract Object getPanelView();

	/**
	 * Returns the menu view.
	 *
	 * @return the menu view object.
	 */
	public abstract Object getMenuView();

	/**
	 * Returns the background callback view.
	 *
	 * @return the background callback view.
	 */
	public abstract Object getCallbackView();

	/**
	 * Creates the editor host that draws into and receives events from the given
	 * view.
	 *
	 * @param view
	 *            The platform-specific view.
	 * @return The editor host.
	 */
	public abstract EditorHost createCanvas(final Object view);
}
