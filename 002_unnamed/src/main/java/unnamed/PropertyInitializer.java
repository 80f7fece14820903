package unnamed;

/**
 * Marks the object installed as PropertySet2.initializer once the default attributes are set up
 * (see DefaultAttrsInitializer).
 */
public interface PropertyInitializer {
}
