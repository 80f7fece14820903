package unnamed;

/**
 * Interface for a container holding two entries.
 */
public interface DualHost {
    /**
     * Get the first entry.
     *
     * @return the entry
     */
    DatedEntry getFirst();

    /**
     * Get the second entry.
     *
     * @return the entry
     */
    DatedEntry getSecond();
}
