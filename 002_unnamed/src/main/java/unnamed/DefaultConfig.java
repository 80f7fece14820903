/*
 * Handler passing both arguments to BaseHandler; getDefaultKey always returns "h6".
 */
package unnamed;

public final class DefaultConfig extends BaseHandler {
    public DefaultConfig(DocumentListener context, InstanceCache attributes) {
        super(context, attributes);
    }

    public static String getDefaultKey() {
        return "h6";
    }
}
