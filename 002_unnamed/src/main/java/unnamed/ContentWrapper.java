/*
 * Names a ligature-feature element by its XML text, serialised anew on every getName call.
 */
package unnamed;

public final class ContentWrapper extends NamedValue2 {
  public ContentWrapper(LigaturesFeature source) {
    this.source = source;
  }

  @Override
  public final String getName() {
    String result;
    result = source.asXml();
    return result;
  }

  private LigaturesFeature source;
}
