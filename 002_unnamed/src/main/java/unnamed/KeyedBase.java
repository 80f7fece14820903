/*
 * Element handler whose static getKey always returns the fixed key "b".
 */
package unnamed;

public final class KeyedBase extends ElementHandlerBase {

    public KeyedBase(DocumentListener instance, InstanceCache cache) {
        super(instance, cache);
    }

    public static String getKey() {
        return "b";
    }
}
