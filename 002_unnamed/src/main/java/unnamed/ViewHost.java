package unnamed;

/**
 * Host of a document view.
 * <br>Implementations are passed into renderers.
 */
public interface ViewHost {

	/**
	 * Receives a model-change notification.
	 * <br>[in] changeRecord - the model change record.
	 */
	void onChange(ChangeRecord changeRecord);

	/** Current scale. */
	float getScale();

	/** Number of visible rows. */
	int getVisibleRowCount();

	/**
	 * Sets the scroll offset.
	 * <br>[in] scrollOffset.
	 */
	void setScrollOffset(int scrollOffset);

	/**
	 * Scrolls the viewport so the requested position becomes visible.
	 * <br>[in] view owning the target position.
	 * <br>[in] targetPosition - document position.
	 */
	void scrollToCell(DocumentView view, int targetPosition);
}
