package unnamed;

/**
 * Notices a table overlay sends to its handles (TableEditOverlay.hide): a handle that loses the
 * selection drops its selected index.
 */
public interface SelectionNotifier {

	interface ChangeListener {
		void onSelectionLost();
	}
}
