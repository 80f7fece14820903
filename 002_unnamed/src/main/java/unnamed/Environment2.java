/*
 * Holds process-wide static host services and settings: the file provider, string table, dialog
 * handler, resource handler, device metrics, user data, path resolvers, directory strings and
 * flags. Callers install values with the setters and read them with the getters. Fields without an
 * initializer start null; the others start as an empty PatternRegistry, an empty user name and
 * false flags. Directory lookups that use a resolver fall back to the TempDirs singleton when no
 * resolver is set.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class Environment2 {
   private static DeviceMetrics propertyStore;
   static FileProvider fileSystem;
   static StringTable stringTable;
   static DialogHandler dialogHandler;
   static TextHolder resourceHandler;
   static Object userData;
   static String tempDir;
   static String cacheDir;
   private static PathResolver primaryResolver;
   private static PathResolver fallbackResolver;
   private static boolean initialized = false;
   private static boolean canvasReady = false;
   static FilterRegistry filterRegistry = new PatternRegistry();
   static String userName = "";
   static boolean debugEnabled = false;
   static String baseDir;
   static String secondaryDir;

   static {
      // Runs the test platform's initializer when that class is on the classpath.
      try {
         Class[] parameterTypes = new Class[0];
         Object[] args = new Object[0];
         // The listed lookup and call failures are swallowed, so the class still loads when the
         // hook class or its method is absent.
         Class platformClass = Class.forName("cn.norvavio.moffice.test.TestPlatform");
         platformClass.getDeclaredMethod("platformInit", parameterTypes).invoke(platformClass, args);
      } catch (ClassNotFoundException e) {
      } catch (NoSuchMethodException e) {
      } catch (InvocationTargetException e) {
      } catch (IllegalAccessException e) {
      }

      // These assignments run after the hook, so any base or secondary directory it set is cleared
      // to null.
      baseDir = null;
      secondaryDir = null;
   }

   private Environment2() {
   }

   /**
    * With no primary resolver, the path argument is ignored and the TempDirs temp directory is
    * returned.
    */
   public static String resolvePrimary(String path) {
      return primaryResolver != null ? primaryResolver.resolve(path) : TempDirs.getInstance().getTempDir();
   }

   /**
    * Changes the TempDirs temp directory, which resolvePrimary and getPrimaryDir fall back to. It
    * does not change the tempDir field returned by getTempDir; setCacheRoot works the same way for
    * the cache directory.
    */
   public static void setTempRoot(String path) {
      TempDirs.getInstance().setTempDir(path);
   }

   public static String resolveSecondary(String path) {
      return fallbackResolver != null ? fallbackResolver.resolve(path) : TempDirs.getInstance().getCacheDir();
   }

   public static void setCacheRoot(String path) {
      TempDirs.getInstance().setCacheDir(path);
   }

   public static void setBaseDir(String path) {
      baseDir = path;
   }

   public static void setSecondaryDir(String path) {
      secondaryDir = path;
   }

   /**
    * Sets only this class's field and leaves TempDirs unchanged.
    */
   public static void setTempDir(String path) {
      tempDir = path;
   }

   public static void setFileSystem(FileProvider fs) {
      fileSystem = fs;
   }

   public static void setDialogHandler(DialogHandler handler) {
      dialogHandler = handler;
   }

   public static void setStringTable(StringTable table) {
      stringTable = table;
   }

   public static void setResourceHandler(TextHolder handler) {
      resourceHandler = handler;
   }

   public static void setPropertyStore(DeviceMetrics props) {
      propertyStore = props;
   }

   public static void setCacheDir(String path) {
      cacheDir = path;
   }

   public static void setFallbackResolver(PathResolver resolver) {
      fallbackResolver = resolver;
   }

   public static void setPrimaryResolver(PathResolver resolver) {
      primaryResolver = resolver;
   }

   public static boolean isInitialized() {
      return initialized;
   }

   public static DeviceMetrics getPropertyStore() {
      return propertyStore;
   }

   public static TextHolder getResourceHandler() {
      return resourceHandler;
   }

   public static FileProvider getFileSystem() {
      return fileSystem;
   }

   public static StringTable getStringTable() {
      return stringTable;
   }

   public static Object getUserData() {
      return userData;
   }

   public static DialogHandler getDialogHandler() {
      return dialogHandler;
   }

   public static String getTempDir() {
      return tempDir;
   }

   public static String getCacheDir() {
      return cacheDir;
   }

   public static PathResolver getPrimaryResolver() {
      return primaryResolver;
   }

   public static PathResolver getFallbackResolver() {
      return fallbackResolver;
   }

   public static boolean isDebugEnabled() {
      return debugEnabled;
   }

   /**
    * Takes the resolver's default path instead of resolving a given one.
    */
   public static String getPrimaryDir() {
      return primaryResolver != null ? primaryResolver.getDefaultPath() : TempDirs.getInstance().getTempDir();
   }

   public static String getSecondaryDir() {
      return fallbackResolver != null ? fallbackResolver.getDefaultPath() : TempDirs.getInstance().getCacheDir();
   }

   public static String getBaseDir() {
      return baseDir;
   }

   public static void setUserData(Object data) {
      userData = data;
   }

   public static void setInitialized(boolean value) {
      initialized = value;
   }

   /** Set by the editor when its renderer reports on its shared canvas (message 1 of its handler). */
   public static void setCanvasReady(boolean value) {
      canvasReady = value;
   }

   public static boolean isCanvasReady() {
      return canvasReady;
   }

   public static String getUserName() {
      return userName;
   }

   public static void setUserName(String name) {
      userName = name;
   }

   public static void setDebugEnabled(boolean enabled) {
      debugEnabled = enabled;
   }

   public interface PathResolver {
      String resolve(String path);

      String getDefaultPath();
   }
}
