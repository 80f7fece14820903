/*
 * Singleton holding the temp and cache directory paths, both starting as the java.io.tmpdir system
 * property. Each setter stores the path and creates the directory with mkdirs when it does not
 * exist, without checking whether that succeeds. A null path is stored first, and then new File
 * throws NullPointerException. Environment2 falls back to these directories.
 */
package unnamed;

import java.io.File;

public final class TempDirs {
   private static TempDirs INSTANCE = new TempDirs();
   FactoryProvider factory;
   String tempDir;
   String cacheDir;

   private TempDirs() {
      this.factory = DefaultProvider.getInstance();
      this.tempDir = System.getProperty("java.io.tmpdir");
      this.cacheDir = this.tempDir;
   }

   public static final TempDirs getInstance() {
      return INSTANCE;
   }

   public final void setTempDir(String dir) {
      if (dir != null) {
         dir.length();
      }

      this.tempDir = dir;
      File tempDir = new File(this.tempDir);
      if (!tempDir.exists()) {
         tempDir.mkdirs();
      }

   }

   public final void setCacheDir(String dir) {
      if (dir != null) {
         dir.length();
      }

      this.cacheDir = dir;
      File cacheDir = new File(this.cacheDir);
      if (!cacheDir.exists()) {
         cacheDir.mkdirs();
      }

   }

   public final String getTempDir() {
      if (this.tempDir != null) {
         this.tempDir.length();
      }

      return this.tempDir;
   }

   public final String getCacheDir() {
      if (this.cacheDir != null) {
         this.cacheDir.length();
      }

      return this.cacheDir;
   }
}
