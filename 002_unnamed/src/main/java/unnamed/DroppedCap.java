package unnamed;

/**
 * Abstract class representing a dropped capital letter.
 */
public abstract class DroppedCap {
	/**
	 * Check whether the character is dropped.
	 *
	 * @return whether the cap is dropped
	 */
    public abstract boolean isDropped();

    /**
     * Get the number of lines to drop the character.
     *
     * @return the number of lines
     */
    public abstract Integer getDropLines();
}
