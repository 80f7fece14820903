/*
 * Supplies one eagerly created DefaultProvider through getInstance, and TempDirs takes it as its
 * factory.
 */
package unnamed;

public final class DefaultProvider implements FactoryProvider {
   static DefaultProvider INSTANCE = new DefaultProvider();

   public static DefaultProvider getInstance() {
      return INSTANCE;
   }
}
