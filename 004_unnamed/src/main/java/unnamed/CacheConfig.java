package unnamed;

/**
 * Settings of a Cache. A disabled cache stores nothing and finds nothing.
 */
public final class CacheConfig {

	private boolean enabled;

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
