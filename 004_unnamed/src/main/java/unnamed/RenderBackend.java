package unnamed;

/**
 * The render backend that the host environment installs in RenderBackendHolder at start-up.
 */
public interface RenderBackend {
}
