/*
 * Adapts a frame-properties element to the TextWrap getters: size, anchors, positions, drop-cap
 * mode, spacing, wrap type, height rule and anchor lock. The constructor runs five
 * FormatRegistries registrations and fills the WrapDistanceMode and WrapType code lookups before
 * any getter converts a code, then sets every cache field to null. Each getter reads one source
 * attribute the first time it is present, converts enum codes with fromInt and keeps the result;
 * null attributes are not cached and are read again. The anchor and position getters share
 * WrapSettings enum types with CellBorderProperties but read frame attributes instead of
 * table-position ones.
 */
package unnamed;

public final class ParagraphSettings2 extends TextWrap {
  public ParagraphSettings2(FrameProperties source) {
    // Runs the line-spacing registration, which CellBorderProperties does not run, alongside the
    // four registrations both classes share.
    FormatRegistries.registerLineSpacing();
    FormatRegistries.registerSectionTypeA();
    FormatRegistries.registerSectionTypeB();
    FormatRegistries.registerTabAlignments();
    FormatRegistries.registerFrameWraps();
    // Register the enum codes once before they are looked up
    if (!TextWrap.WrapDistanceMode.isInitialized()) {
      TextWrap.WrapDistanceMode.initLookup();
      // NONE, DROP and MARGIN take codes 1 to 3; getWrapDistanceMode passes the drop-cap code to
      // WrapDistanceMode.fromInt.
      TextWrap.WrapDistanceMode.NONE.register(1);
      TextWrap.WrapDistanceMode.DROP.register(2);
      TextWrap.WrapDistanceMode.MARGIN.register(3);
    }
    if (!TextWrap.WrapType.isInitialized()) {
      TextWrap.WrapType.initLookup();
      // AUTO through NONE take codes 1 to 6 in the listed order, and getWrapType converts the wrap
      // attribute's code with WrapType.fromInt.
      TextWrap.WrapType.AUTO.register(1);
      TextWrap.WrapType.NOTBESIDE.register(2);
      TextWrap.WrapType.AROUND.register(3);
      TextWrap.WrapType.TIGHT.register(4);
      TextWrap.WrapType.THROUGH.register(5);
      TextWrap.WrapType.NONE.register(6);
    }
    this.source = source;
    // Every cache starts as null, so each getter's first call goes to the source.
    lineSpacingRule = null;
    lineSpacing = null;
    spaceBefore = null;
    spaceAfter = null;
    leftIndent = null;
    rightIndent = null;
    alignmentKind = null;
    topBorder = null;
    bottomBorder = null;
    topSpacing = null;
    leftBorder = null;
    bottomSpacing = null;
    rightBorder = null;
    textDirection = null;
    widowControl = null;
  }

  /**
   * Reads w and caches it in spaceBefore. For example, a w of 2000 gives 2000 on the first call
   * and the cached 2000 on every later call.
   */
  @Override
  public final Long getLineId() {
    Long result;
    if (spaceBefore != null) {
      result = spaceBefore;
    } else {
      LongMeasure source2 = source.getW();
      if (source2 == null) {
        result = null;
      } else {
        spaceBefore = source2.getLongValue();
        result = spaceBefore;
      }
    }
    return result;
  }

  /**
   * Reads h into spaceAfter with the same first-hit caching.
   */
  @Override
  public final Long getIndentLeft() {
    Long result;
    if (spaceAfter != null) {
      result = spaceAfter;
    } else {
      LongMeasure source2 = source.getH();
      if (source2 == null) {
        result = null;
      } else {
        spaceAfter = source2.getLongValue();
        result = spaceAfter;
      }
    }
    return result;
  }

  /**
   * The hAnchor and vAnchor codes become WrapAnchor and WrapRelative values, cached in topBorder
   * and bottomBorder.
   */
  @Override
  public final WrapSettings.WrapAnchor getWrapAnchor() {
    WrapSettings.WrapAnchor result;
    if (topBorder != null) {
      result = topBorder;
    } else {
      FrameAnchor.FrameAnchorValue source2 = source.getHAnchor();
      if (source2 == null) {
        result = null;
      } else {
        topBorder = WrapSettings.WrapAnchor.fromInt(source2.code);
        result = topBorder;
      }
    }
    return result;
  }

  @Override
  public final WrapSettings.WrapRelative getWrapPlacement() {
    WrapSettings.WrapRelative result;
    if (bottomBorder != null) {
      result = bottomBorder;
    } else {
      VerticalAnchor.VerticalAnchorValue source2 = source.getVAnchor();
      if (source2 == null) {
        result = null;
      } else {
        bottomBorder = WrapSettings.WrapRelative.fromInt(source2.code);
        result = bottomBorder;
      }
    }
    return result;
  }

  /**
   * x and y give the distances, and xAlign and yAlign give the alignment enums. An alignment can
   * be set while its distance is null, because each reads a separate attribute.
   */
  @Override
  public final Long getWrapDistance() {
    Long result;
    if (topSpacing != null) {
      result = topSpacing;
    } else {
      IndentValueFallback source2 = source.getX();
      if (source2 == null) {
        result = null;
      } else {
        topSpacing = source2.getLongValue();
        result = topSpacing;
      }
    }
    return result;
  }

  @Override
  public final WrapSettings.WrapHorizontal getWrapHorizontal() {
    WrapSettings.WrapHorizontal result;
    if (leftBorder != null) {
      result = leftBorder;
    } else {
      TabAlignProperties.TabAlignValue source2 = source.getXAlign();
      if (source2 == null) {
        result = null;
      } else {
        leftBorder = WrapSettings.WrapHorizontal.fromInt(source2.code);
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
      IndentValueFallback source2 = source.getY();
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
  public final WrapSettings.WrapPlacement getWrapRelativeVertical() {
    WrapSettings.WrapPlacement result;
    if (rightBorder != null) {
      result = rightBorder;
    } else {
      ObjectPlacementProperties.ObjectPlacementValue source2 = source.getYAlign();
      if (source2 == null) {
        result = null;
      } else {
        rightBorder = WrapSettings.WrapPlacement.fromInt(source2.code);
        result = rightBorder;
      }
    }
    return result;
  }

  /**
   * Converts the drop-cap code with WrapDistanceMode.fromInt, using the codes registered in the
   * constructor, and caches the result in lineSpacingRule.
   */
  @Override
  public final WrapDistanceMode getWrapDistanceMode() {
    WrapDistanceMode result;
    if (lineSpacingRule != null) {
      result = lineSpacingRule;
    } else {
      DropCapType.DropCapTypeValue source2 = source.getDropCap();
      if (source2 == null) {
        result = null;
      } else {
        lineSpacingRule = WrapDistanceMode.fromInt(source2.code);
        result = lineSpacingRule;
      }
    }
    return result;
  }

  /**
   * Returns lines as a Long, cached in lineSpacing.
   */
  @Override
  public final Long getWrapLeft() {
    Long result;
    if (lineSpacing != null) {
      result = lineSpacing;
    } else {
      RawElement source2 = source.getLines();
      if (source2 == null) {
        result = null;
      } else {
        lineSpacing = source2.getLongValue();
        result = lineSpacing;
      }
    }
    return result;
  }

  /**
   * getWrapRight reads vSpace into leftIndent, and getWrapTop reads hSpace into rightIndent.
   */
  @Override
  public final Long getWrapRight() {
    Long result;
    if (leftIndent != null) {
      result = leftIndent;
    } else {
      LongMeasure source2 = source.getVSpace();
      if (source2 == null) {
        result = null;
      } else {
        leftIndent = source2.getLongValue();
        result = leftIndent;
      }
    }
    return result;
  }

  @Override
  public final Long getWrapTop() {
    Long result;
    if (rightIndent != null) {
      result = rightIndent;
    } else {
      LongMeasure source2 = source.getHSpace();
      if (source2 == null) {
        result = null;
      } else {
        rightIndent = source2.getLongValue();
        result = rightIndent;
      }
    }
    return result;
  }

  /**
   * Converts the wrap code with WrapType.fromInt, using the codes registered in the constructor.
   */
  @Override
  public final WrapType getWrapType() {
    WrapType result;
    if (alignmentKind != null) {
      result = alignmentKind;
    } else {
      TextWrapType.TextWrapTypeValue source2 = source.getWrap();
      if (source2 == null) {
        result = null;
      } else {
        alignmentKind = WrapType.fromInt(source2.code);
        result = alignmentKind;
      }
    }
    return result;
  }

  /**
   * Converts the frame's height rule to the same LineRule type that ParagraphLayout2 produces from
   * a row height.
   */
  @Override
  public final LineSpacing.LineRule getLineRule() {
    LineSpacing.LineRule result;
    if (textDirection != null) {
      result = textDirection;
    } else {
      LineSpacingRule.LineSpacingRuleValue source2 = source.getHRule();
      if (source2 == null) {
        result = null;
      } else {
        textDirection = LineSpacing.LineRule.fromInt(source2.code);
        result = textDirection;
      }
    }
    return result;
  }

  /**
   * Returns a Boolean, not a boolean, so null means the anchor-lock attribute is missing. A null
   * from getBooleanValue is likewise not cached.
   */
  @Override
  public final Boolean isWrapAnchorLocked() {
    Boolean result;
    if (widowControl != null) {
      result = widowControl;
    } else {
      OnOffFlag source2 = source.getAnchorLock();
      if (source2 == null) {
        result = null;
      } else {
        widowControl = source2.getBooleanValue();
        result = widowControl;
      }
    }
    return result;
  }

  /**
   * Each cache holds a converted attribute once it has been read and is never reset, so later
   * changes to source are not seen.
   */
  private WrapDistanceMode lineSpacingRule;

  private Long lineSpacing;

  private Long spaceBefore;

  private Long spaceAfter;

  private Long leftIndent;

  private Long rightIndent;

  private WrapType alignmentKind;

  private LineSpacing.LineRule textDirection;

  private Boolean widowControl;

  private WrapSettings.WrapAnchor topBorder;

  private WrapSettings.WrapRelative bottomBorder;

  private Long topSpacing;

  private WrapSettings.WrapHorizontal leftBorder;

  private Long bottomSpacing;

  private WrapSettings.WrapPlacement rightBorder;

  /**
   * Must be non-null, because every getter dereferences it on its first uncached call.
   */
  private FrameProperties source;
}
