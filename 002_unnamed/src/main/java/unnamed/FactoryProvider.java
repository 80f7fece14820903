package unnamed;

/**
 * The provider of the factories that TempDirs and the environment hand out; DefaultProvider is
 * the one in use.
 */
public interface FactoryProvider {
}
