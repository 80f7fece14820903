/*
 * RenderBackend implementation that declares no members of its own.
 */
package unnamed;

public final class RenderBackendImpl implements RenderBackend {

}
