package unnamed;

/**
 * Settings a {@link SheetEngine} hands to its cell store's chunks and blocks; the store keeps the
 * reference and reads nothing from it.
 */
public final class EngineConfig {
}
