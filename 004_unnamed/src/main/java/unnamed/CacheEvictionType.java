package unnamed;

/**
 * Which evictions a CacheListener hears about: ALL is every entry the storage moves out of
 * memory.
 */
public enum CacheEvictionType {
	ALL
}
