/*
 * Accessors a cache exposes: events, config, storage and name.
 */
package unnamed;

public interface CacheView extends Cloneable {

	public CacheEvents getEvents();

	public CacheConfig getConfig();

	public CacheStorage getStorage();

	public String getName();

}
