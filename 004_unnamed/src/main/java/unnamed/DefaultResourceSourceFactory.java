/*
 * A factory whose create() returns a new AssetResourceSource on each call.
 */
package unnamed;

public final class DefaultResourceSourceFactory implements ResourceSourceFactory {
  @Override
  public final ResourceSource create() {
    return new AssetResourceSource();
  }
}
