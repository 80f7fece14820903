/*
 * Wraps a RunProperties2 source by passing it unchanged to the ExtendedItemBase constructor.
 */
package unnamed;

/**
 * Information wrapper
 */
public final class DefaultInfoWrapper extends ExtendedItemBase {

    public DefaultInfoWrapper(RunProperties2 source) {
        super(source);
    }
}
