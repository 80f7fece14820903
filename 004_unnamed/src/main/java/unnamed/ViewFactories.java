package unnamed;

/**
 * Static access to the views and editor hosts supplied by the current
 * {@link ViewFactory}, which has to be set with {@link #setFactory(ViewFactory)}
 * before any other method is called.
 */
public final class ViewFactories {
	// fields ////////////////////////////////////////////////////////////////////

	/**
	 * The factory used to create views on this platform.
	 */
	private static ViewFactory factory;

	// methods ///////////////////////////////////////////////////////////////////

	/**
	 * Returns the presentation view.
	 *
	 * @return the presentation view.
	 */
	public static Object getPresentationView() {
		// delegate to the current view factory
		return factory.getPresentationView();
	}

	/**
	 * Returns the ruler view.
	 *
	 * @return the ruler view.
	 */
	public static Object getRulerView() {
		// delegate to the current view factory
		return factory.getRulerView();
	}

	/**
	 * Returns the note view.
	 *
	 * @return the note view.
	 */
	public static Object getNoteView() {
		// delegate to the current view factory
		return factory.getNoteView();
	}

	/**
	 * Returns the thumb view.
	 *
	 * @return the thumb view.
	 */
	public static Object getThumbView() {
		// delegate to the current view factory
		return factory.getThumbView();
	}

	/**
	 * Returns the panel view.
	 *
	 * @return the panel view.
	 */
	public static Object getPanelView() {
		// delegate to the current view factory
		return factory.getPanelView();
	}

	/**
	 * Returns the menu view.
	 *
	 * @return the menu view.
	 */
	public static Object getMenuView() {
		// delegate to the current view factory
		return factory.getMenuView();
	}

	/**
	 * Returns the background callback view.
	 *
	 * @return the background callback view.
	 */
	public static Object getCallbackView() {
		// delegate to the current view factory
		return factory.getCallbackView();
	}

	/**
	 * Sets the factory to which all other methods delegate.
	 *
	 * @param factory
	 *            The new factory to use for creating views.
	 */
	public static void setFactory(final ViewFactory factory) {
		// The field is neither volatile nor synchronized, so it should be set on the thread that
		// later calls the other methods, before any of them runs; otherwise they throw
		// NullPointerException. Replacing the factory leaves hosts created earlier untouched.
		ViewFactories.factory = factory;
	}

	/**
	 * Creates the editor host for the given view. The {@link DefaultViewFactory}
	 * creates a {@link PresentationCanvas}.
	 *
	 * @param view
	 *            The presentation view as obtained from {@link #getPresentationView()}.
	 * @return A new editor host.
	 */
	public static EditorHost createCanvas(final Object view) {
		// delegate to the view factory
		return factory.createCanvas(view);
	}
}
