/*
 * Lazily creates one shared holder whose private constructor builds a FamilyRegistry as its
 * provider; getProvider returns that same provider object on each call.
 */
package unnamed;

/**
 * Singleton that gives access to the font family registry.
 */
public final class FontRegistry {

    private static FontRegistry instance;
    private FamilyRegistryApi provider;

    private FontRegistry() {
        this.provider = new FamilyRegistry();
    }

    public static FontRegistry getInstance() {
        if (FontRegistry.instance == null) {
            FontRegistry.instance = new FontRegistry();
        }
        return FontRegistry.instance;
    }

    public final FamilyRegistryApi getProvider() {
        return this.provider;
    }
}
