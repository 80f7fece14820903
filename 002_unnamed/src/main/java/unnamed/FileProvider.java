/*
 * Lets the host list directories and open input streams by path; Environment2 holds the active
 * provider.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface FileProvider {
   String[] list(String path) throws IOException;

   InputStream open(String path) throws IOException;
}
