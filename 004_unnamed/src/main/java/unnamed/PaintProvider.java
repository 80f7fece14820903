package unnamed;

/**
 * The paint provider that the host environment installs in PaintProviderHolder at start-up.
 */
public interface PaintProvider {
}
