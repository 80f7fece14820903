/*
 * Adapts a table-position element, plus an optional overlap element, to the WrapSettings getters
 * by turning each source attribute into a wrap enum or a Long. Both constructors first run the
 * shared FormatRegistries registrations and fill the WrapOverlap code lookup, so these exist
 * before any getter calls fromInt. Each getter reads its attribute on first use and keeps the
 * converted value in a private field, and later calls return that field without reading the source
 * again. An absent attribute yields null and is not stored, so it is read again on the next call.
 */
package unnamed;

public final class CellBorderProperties extends WrapSettings {
  /**
   * Single-argument form: there is no overlap element, so getWrapOverlap returns null for every
   * object built this way.
   */
  public CellBorderProperties(TablePosition source) {
    FormatRegistries.registerSectionTypeA();
    FormatRegistries.registerSectionTypeB();
    FormatRegistries.registerTabAlignments();
    FormatRegistries.registerFrameWraps();
    // Register the overlap codes once before they are looked up
    if (!WrapSettings.WrapOverlap.isInitialized()) {
      WrapSettings.WrapOverlap.initLookup();
      // NEVER is paired with code 1 and OVERLAP with code 2, the integer codes that getWrapOverlap
      // later passes to WrapOverlap.fromInt.
      WrapSettings.WrapOverlap.NEVER.register(1);
      WrapSettings.WrapOverlap.OVERLAP.register(2);
    }
    this.source = source;
    fallbackSource = null;
  }

  /**
   * Two-argument form: fallbackSource supplies the overlap value and may be null, which then
   * behaves like the one-argument constructor.
   */
  public CellBorderProperties(TablePosition source, TableOverlap fallbackSource) {
    FormatRegistries.registerSectionTypeA();
    FormatRegistries.registerSectionTypeB();
    FormatRegistries.registerTabAlignments();
    FormatRegistries.registerFrameWraps();
    if (!WrapSettings.WrapOverlap.isInitialized()) {
      WrapSettings.WrapOverlap.initLookup();
      WrapSettings.WrapOverlap.NEVER.register(1);
      WrapSettings.WrapOverlap.OVERLAP.register(2);
    }
    this.source = source;
    this.fallbackSource = fallbackSource;
  }

  /**
   * Converts the source's horizontal anchor code with WrapAnchor.fromInt and caches the result in
   * topBorder; every getter below repeats this cache-on-first-hit pattern.
   */
  @Override
  public final WrapAnchor getWrapAnchor() {
    WrapAnchor result;
    if (topBorder != null) {
      result = topBorder;
    } else {
      FrameAnchor.FrameAnchorValue source2 = source.getHorzAnchor();
      if (source2 == null) {
        result = null;
      } else {
        topBorder = WrapAnchor.fromInt(source2.code);
        result = topBorder;
      }
    }
    return result;
  }

  @Override
  public final WrapRelative getWrapPlacement() {
    WrapRelative result;
    if (bottomBorder != null) {
      result = bottomBorder;
    } else {
      VerticalAnchor.VerticalAnchorValue source2 = source.getVertAnchor();
      if (source2 == null) {
        result = null;
      } else {
        bottomBorder = WrapRelative.fromInt(source2.code);
        result = bottomBorder;
      }
    }
    return result;
  }

  /**
   * Caches the long value of tblpX in topSpacing. For example, if it is 1440, the first call
   * stores 1440 and a second call returns the field without touching the source.
   */
  @Override
  public final Long getWrapDistance() {
    Long result;
    if (topSpacing != null) {
      result = topSpacing;
    } else {
      IndentValueFallback source2 = source.getTblpX();
      if (source2 == null) {
        result = null;
      } else {
        topSpacing = source2.getLongValue();
        result = topSpacing;
      }
    }
    return result;
  }

  /**
   * Reads the tblpXSpec code rather than tblpX, so the distance and the horizontal setting come
   * from separate attributes and each can be present without the other.
   */
  @Override
  public final WrapHorizontal getWrapHorizontal() {
    WrapHorizontal result;
    if (leftBorder != null) {
      result = leftBorder;
    } else {
      NamedValue5 source2 = source.getTblpXSpec();
      if (source2 == null) {
        result = null;
      } else {
        leftBorder = WrapHorizontal.fromInt(source2.code);
        result = leftBorder;
      }
    }
    return result;
  }

  @Override
  public final Long getWrapDistanceTop() {
    Long result;
    if (bottomSpacing != null) {
      result = bottomSpacing;
    } else {
      IndentValueFallback source2 = source.getTblpY();
      if (source2 == null) {
        result = null;
      } else {
        bottomSpacing = source2.getLongValue();
        result = bottomSpacing;
      }
    }
    return result;
  }

  @Override
  public final WrapPlacement getWrapRelativeVertical() {
    WrapPlacement result;
    if (rightBorder != null) {
      result = rightBorder;
    } else {
      NamedValue5 source2 = source.getTblpYSpec();
      if (source2 == null) {
        result = null;
      } else {
        rightBorder = WrapPlacement.fromInt(source2.code);
        result = rightBorder;
      }
    }
    return result;
  }

  /**
   * The four from-text distances map left, right, top and bottom onto getWrapWidth, getWrapHeight,
   * getWrapOffsetX and getWrapOffsetY, in that order.
   */
  @Override
  public final Long getWrapWidth() {
    Long result;
    if (leftMargin != null) {
      result = leftMargin;
    } else {
      LongMeasure source2 = source.getLeftFromText();
      if (source2 == null) {
        result = null;
      } else {
        leftMargin = source2.getLongValue();
        result = leftMargin;
      }
    }
    return result;
  }

  @Override
  public final Long getWrapHeight() {
    Long result;
    if (rightMargin != null) {
      result = rightMargin;
    } else {
      LongMeasure source2 = source.getRightFromText();
      if (source2 == null) {
        result = null;
      } else {
        rightMargin = source2.getLongValue();
        result = rightMargin;
      }
    }
    return result;
  }

  @Override
  public final Long getWrapOffsetX() {
    Long result;
    if (topMargin != null) {
      result = topMargin;
    } else {
      LongMeasure source2 = source.getTopFromText();
      if (source2 == null) {
        result = null;
      } else {
        topMargin = source2.getLongValue();
        result = topMargin;
      }
    }
    return result;
  }

  @Override
  public final Long getWrapOffsetY() {
    Long result;
    if (bottomMargin != null) {
      result = bottomMargin;
    } else {
      LongMeasure source2 = source.getBottomFromText();
      if (source2 == null) {
        result = null;
      } else {
        bottomMargin = source2.getLongValue();
        result = bottomMargin;
      }
    }
    return result;
  }

  /**
   * This is the only getter that reads fallbackSource instead of source. With no fallback it
   * returns null without caching, and once a value is cached it wins over any fallback read.
   */
  @Override
  public final WrapOverlap getWrapOverlap() {
    WrapOverlap result;
    if (borderStyle != null) {
      result = borderStyle;
    } else if (fallbackSource != null) {
      NamedValue5 source2 = fallbackSource.getVal();
      if (source2 == null) {
        result = null;
      } else {
        borderStyle = WrapOverlap.fromInt(source2.code);
        result = borderStyle;
      }
    } else {
      result = null;
    }
    return result;
  }

  private WrapAnchor topBorder;

  private WrapRelative bottomBorder;

  private Long topSpacing;

  private WrapHorizontal leftBorder;

  private Long bottomSpacing;

  private WrapPlacement rightBorder;

  private Long leftMargin;

  private Long rightMargin;

  private Long topMargin;

  private Long bottomMargin;

  private WrapOverlap borderStyle;

  /**
   * Must be non-null, because every getter except getWrapOverlap dereferences it on its first
   * uncached call.
   */
  private TablePosition source;

  private TableOverlap fallbackSource;
}
