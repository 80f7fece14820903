/*
 * Adapts a numbering-level element to the ParagraphLayout getters and caches nothing, so each call
 * reads the source again. The constructor first fills the JustifyMode and IndentChar code lookups,
 * so codes 1 to 12 and 1 to 3 are registered before getJustify or getIndentChar converts a source
 * value. Scalar getters return null, false or a fixed default when an element is absent.
 * getBorderSet, getTabStops and getNumbering wrap child elements in new adapter objects.
 */
package unnamed;

public final class ParagraphProperties2 extends ParagraphLayout {
  public ParagraphProperties2(Level2 source) {
    // Register the enum codes once before they are looked up
    if (!ParagraphLayout.JustifyMode.isInitialized()) {
      ParagraphLayout.JustifyMode.initLookup();
      // START through RIGHT take codes 1 to 12 in the listed order; this order decides which code
      // each constant is registered under.
      ParagraphLayout.JustifyMode.START.register(1);
      ParagraphLayout.JustifyMode.CENTER.register(2);
      ParagraphLayout.JustifyMode.END.register(3);
      ParagraphLayout.JustifyMode.BOTH.register(4);
      ParagraphLayout.JustifyMode.MEDIUM_KASHIDA.register(5);
      ParagraphLayout.JustifyMode.DISTRIBUTE.register(6);
      ParagraphLayout.JustifyMode.NUM_TAB.register(7);
      ParagraphLayout.JustifyMode.HIGH_KASHIDA.register(8);
      ParagraphLayout.JustifyMode.LOW_KASHIDA.register(9);
      ParagraphLayout.JustifyMode.THAI_DISTRIBUTE.register(10);
      ParagraphLayout.JustifyMode.LEFT.register(11);
      ParagraphLayout.JustifyMode.RIGHT.register(12);
    }
    if (!ParagraphLayout.IndentChar.isInitialized()) {
      ParagraphLayout.IndentChar.initLookup();
      // TAB takes code 1, SPACE code 2 and NOTHING code 3.
      ParagraphLayout.IndentChar.TAB.register(1);
      ParagraphLayout.IndentChar.SPACE.register(2);
      ParagraphLayout.IndentChar.NOTHING.register(3);
    }
    this.source = source;
  }

  /**
   * Returns false when isLgl is absent, otherwise its val flag.
   */
  @Override
  public final boolean isEnabled() {
    boolean result;
    OnOffValue source2 = source.getIsLgl();
    if (source2 == null) {
      result = false;
    } else {
      result = source2.isVal();
    }
    return result;
  }

  /**
   * Returns the long form of ilvl, or null when ilvl is absent.
   */
  @Override
  public final Long getFirstLine() {
    Long result;
    RawElement source2 = source.getIlvl();
    if (source2 == null) {
      result = null;
    } else {
      result = source2.getLongValue();
    }
    return result;
  }

  /**
   * Returns null unless both start and its value exist.
   */
  @Override
  public final Long getHangingIndent() {
    Long result;
    result = null;
    IntegerAttributes so = source.getStart();
    if (so != null) {
      RawElement soValue = so.getVal();
      if (soValue != null) {
        result = soValue.getLongValue();
      }
    }
    return result;
  }

  /**
   * Falls back to LEFT, not null, when either lvlJc or its value is missing; a present value is
   * converted by its code.
   */
  @Override
  public final JustifyMode getJustify() {
    JustifyMode result;
    Justification source2 = source.getLvlJc();
    if (source2 == null) {
      result = JustifyMode.LEFT;
    } else {
      Justification3.JustificationValue source3 = source2.getVal();
      if (source3 == null) {
        result = JustifyMode.LEFT;
      } else {
        result = JustifyMode.fromInt(source3.code);
      }
    }
    return result;
  }

  /**
   * Returns false when tentative is absent; otherwise the flag's Boolean is unboxed.
   */
  @Override
  public final boolean isAutoHyphenate() {
    boolean result;
    OnOffFlag tentative = source.getTentative();
    if (tentative == null) {
      result = false;
    } else {
      Boolean t = tentative.getBooleanValue();
      result = t.booleanValue();
    }
    return result;
  }

  /**
   * Uses the same two-step null check as getHangingIndent, but on lvlRestart.
   */
  @Override
  public final Long getHyphenZone() {
    Long result;
    result = null;
    IntegerAttributes so = source.getLvlRestart();
    if (so != null) {
      RawElement soValue = so.getVal();
      if (soValue != null) {
        result = soValue.getLongValue();
      }
    }
    return result;
  }

  /**
   * Defaults to TAB when the suffix or its value is absent.
   */
  @Override
  public final IndentChar getIndentChar() {
    IndentChar result;
    Suffix source2 = source.getSuff();
    if (source2 == null) {
      result = IndentChar.TAB;
    } else {
      SuffixType.SuffixTypeValue source3 = source2.getVal();
      if (source3 == null) {
        result = IndentChar.TAB;
      } else {
        result = IndentChar.fromInt(source3.code);
      }
    }
    return result;
  }

  /**
   * Returns lvlText's value as stored, or null when there is no lvlText.
   */
  @Override
  public final String getStyleName() {
    String result;
    LevelText source2 = source.getLvlText();
    if (source2 == null) {
      result = null;
    } else {
      result = source2.getVal();
    }
    return result;
  }

  /**
   * Returns the string form of the pStyle value, or null when pStyle is absent.
   */
  @Override
  public final String getOutlineLevel() {
    String result;
    StringValue2 source2 = source.getPStyle();
    if (source2 == null) {
      result = null;
    } else {
      result = source2.getVal().toString();
    }
    return result;
  }

  /**
   * getBorderSet, getTabStops and getNumbering each return a fresh wrapper per call, or null when
   * the child element is missing.
   */
  @Override
  public final ExtendedRunStyle getBorderSet() {
    ExtendedRunStyle result;
    RPrBase source2 = source.getRPr();
    if (source2 == null) {
      result = null;
    } else {
      result = new DelegatingInfoView(source2);
    }
    return result;
  }

  @Override
  public final StyleBase getTabStops() {
    StyleBase result;
    ParagraphPropertiesWithChange source2 = source.getPPr();
    if (source2 == null) {
      result = null;
    } else {
      result = new CellPropertiesWrapper(source2);
    }
    return result;
  }

  @Override
  public final NumberingFormat getNumbering() {
    NumberingFormat result;
    NumFmt source2 = source.getNumFmt();
    if (source2 == null) {
      result = null;
    } else {
      result = new StatusAdapter(source2);
    }
    return result;
  }

  private Level2 source;
}
