/*
 * Abstracts the host platform. A subclass assigns the protected static instance, which getInstance
 * returns and which is null until then. Subclasses supply the lifecycle calls and the class loader
 * and host object accessors.
 */
package unnamed;

public abstract class Platform {
   protected static Platform instance;

   public static Platform getInstance() {
      Platform instance = Platform.instance;
      return Platform.instance;
   }

   public abstract void init();

   public abstract void shutdown();

   public abstract void reset();

   public abstract ClassLoader getLoader();

   public abstract ClassLoader getContextLoader();

   public abstract ClassLoader getAppLoader();

   public abstract Object getHost();

   public abstract Object getContext();

   public abstract Object getApplication();
}
