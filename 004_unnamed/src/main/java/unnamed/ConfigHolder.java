/*
 * Message carrying a single FontStyle2 value, set at construction and returned unchanged by
 * getConfig.
 */
package unnamed;

public class ConfigHolder extends Message2 {
	private FontStyle2 config;

	public ConfigHolder(FontStyle2 config) {
		this.config = config;
	}

	public final FontStyle2 getConfig() {
		return config;
	}
}
