/*
 * Collects up to four paths through chainable with* setters; build() then asks the statically
 * installed factory for a ResourceSource and copies the paths into it, with unset paths copied as
 * null. setFactory must run before any build(), because factory starts out null and is shared by
 * all builders.
 */
package unnamed;

public final class ResourceSourceBuilder {

  private static ResourceSourceFactory factory;

  private String primaryPath;
  private String secondaryPath;
  private String tertiaryPath;
  private String quaternaryPath;

  public static void setFactory(ResourceSourceFactory factory) {
    ResourceSourceBuilder.factory = factory;
  }

  public ResourceSourceBuilder() {
    super();
  }

  public final ResourceSource build() {
    // Each build gives a new source; later with* calls change only the builder, not sources
    // already built.
    final ResourceSource source = factory.create();

    source.primaryPath = this.primaryPath;
    source.secondaryPath = this.secondaryPath;
    source.tertiaryPath = this.tertiaryPath;
    source.quaternaryPath = this.quaternaryPath;

    return source;
  }

  public final ResourceSourceBuilder withPrimaryPath(String path) {
    primaryPath = path;
    return this;
  }

  public final ResourceSourceBuilder withSecondaryPath(String path) {
    secondaryPath = path;
    return this;
  }

  public final ResourceSourceBuilder withTertiaryPath(String path) {
    tertiaryPath = path;
    return this;
  }

  public final ResourceSourceBuilder withQuaternaryPath(String path) {
    quaternaryPath = path;
    return this;
  }
}
