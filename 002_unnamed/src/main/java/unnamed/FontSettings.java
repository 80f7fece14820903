/*
 * Adapts a font-families element to the FontSet getters, returning its per-script font names and
 * its hint. The constructor fills the FontScript code lookup, pairing DEAULT, EASTASIA and CS with
 * codes 1 to 3, before any hint is converted. Each font getter returns its private field when that
 * field is non-null and otherwise reads the source directly, storing nothing. getFontScript
 * instead converts the hint code and caches it.
 */
package unnamed;

public final class FontSettings extends FontSet {
  public FontSettings(FontFamilies source) {
    // Register the script codes once before they are looked up
    if (!FontSet.FontScript.isInitialized()) {
      FontSet.FontScript.initLookup();
      FontSet.FontScript.DEAULT.register(1);
      FontSet.FontScript.EASTASIA.register(2);
      FontSet.FontScript.CS.register(3);
    }
    this.source = source;
    asciiFont = null;
    hAnsiFont = null;
    eastAsiaFont = null;
    complexScriptFont = null;
    hintType = null;
  }

  /**
   * The Latin font comes from the source's ascii attribute and is returned as getAscii gives it,
   * with nothing stored.
   */
  @Override
  public final String getLatinFont() {
    String result;
    if (asciiFont != null) {
      result = asciiFont;
    } else {
      result = source.getAscii();
    }
    return result;
  }

  @Override
  public final String getEastAsiaFont() {
    String result;
    if (hAnsiFont != null) {
      result = hAnsiFont;
    } else {
      result = source.getEastAsia();
    }
    return result;
  }

  @Override
  public final String getComplexFont() {
    String result;
    if (eastAsiaFont != null) {
      result = eastAsiaFont;
    } else {
      result = source.getCs();
    }
    return result;
  }

  @Override
  public final String getSymbolFont() {
    String result;
    if (complexScriptFont != null) {
      result = complexScriptFont;
    } else {
      result = source.getHAnsi();
    }
    return result;
  }

  @Override
  public final FontScript getFontScript() {
    FontScript result;
    if (hintType != null) {
      result = hintType;
    } else {
      // A missing hint yields null and is checked again on the next call; a present hint is
      // converted once and kept in hintType.
      NamedValue5 hint = source.getHint();
      if (hint == null) {
        result = null;
      } else {
        hintType = FontScript.fromInt(hint.code);
        result = hintType;
      }
    }
    return result;
  }

  private String asciiFont;

  private String hAnsiFont;

  private String eastAsiaFont;

  private String complexScriptFont;

  private FontScript hintType;

  private FontFamilies source;
}
