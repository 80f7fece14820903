/*
 * Names a glow-effect element by its XML text, serialised anew on every getName call.
 */
package unnamed;

public final class TextRunWrapper extends NamedValue {
  public TextRunWrapper(GlowEffect2 source) {
    this.source = source;
  }

  @Override
  public final String getName() {
    String result;
    result = source.asXml();
    return result;
  }

  private GlowEffect2 source;
}
