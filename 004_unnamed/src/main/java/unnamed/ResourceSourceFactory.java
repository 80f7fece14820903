/*
 * ResourceSourceBuilder.build() calls this to get an empty ResourceSource before filling in its
 * paths.
 */
package unnamed;

public interface ResourceSourceFactory {
  ResourceSource create();
}
