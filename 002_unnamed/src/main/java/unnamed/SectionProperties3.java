/*
 * Reads one section's layout settings and converts them for callers: measured values become Long,
 * on/off flags become Boolean, coded values become enum constants, and the columns and page-border
 * elements are wrapped in adapter objects. The constructor first registers the numeric codes of
 * six enum types, each guarded by isInitialized. It also makes two FormatRegistries registration
 * calls, and only then stores the section. Each getter re-reads the section on every call and
 * returns null when the enclosing element or the value inside it is absent; the element each
 * getter reads is noted on it.
 */
package unnamed;

public final class SectionProperties3 extends SectionSettings
{

  private static final String TAG = null;

  /**
   * The section every getter reads; it is never null-checked, so a null section fails at the first
   * getter call.
   */
  private SectionProperties5 section;


  /**
   * The numbers registered here are the same codes the getters later pass to each type's
   * fromValue. The isInitialized checks let repeated constructions skip types already set up. The
   * two FormatRegistries calls carry no such check here and run on every construction.
   */
  public SectionProperties3(SectionProperties5 section)
  {
    // register PageNumberFormat
    if (!PageNumberFormat.isInitialized())
    {
      PageNumberFormat.initValues();
      // For instance, getPageNumberFormat passes a section-type code of 2 to
      // PageNumberFormat.fromValue, and 2 is the number given to CONTINUOUS here.
      PageNumberFormat.NEXT_PAGE.registerValue(0);
      PageNumberFormat.NEXT_COLUMN.registerValue(1);
      PageNumberFormat.CONTINUOUS.registerValue(2);
      PageNumberFormat.EVEN_PAGE.registerValue(3);
      PageNumberFormat.ODD_PAGE.registerValue(4);

    }

    // register LineNumberMode
    if (!LineNumberMode.isInitialized())
    {
      LineNumberMode.initValues();
      // LineNumberMode numbers start at 1, not 0; getLineNumberMode passes the document-grid type
      // code to fromValue.
      LineNumberMode.DEFAULT.registerValue(1);
      LineNumberMode.LINES.registerValue(2);
      LineNumberMode.LINES_AND_CHARS.registerValue(3);
      LineNumberMode.SNAP_TO_CHARS.registerValue(4);
    }

    // register PageOrientation
    if (!PageOrientation.isInitialized())
    {
      PageOrientation.initValues();
      // Matched against the page-size orientation code read by getTextDirection.
      PageOrientation.PORTRAIT.registerValue(0);
      PageOrientation.LANDSCAPE.registerValue(1);
    }

    // register SectionVerticalAlign
    if (!SectionVerticalAlign.isInitialized())
    {
      SectionVerticalAlign.initValues();
      // Registered out of numeric order, with TOP through BOTTOM taking 1 to 4; getVerticalAlign
      // passes the vertical-alignment code.
      SectionVerticalAlign.BOTH.registerValue(3);
      SectionVerticalAlign.BOTTOM.registerValue(4);
      SectionVerticalAlign.CENTER.registerValue(2);
      SectionVerticalAlign.TOP.registerValue(1);
    }

    // register TextDirection
    FormatRegistries.registerTextDirections();

    // register NumberFormat
    FormatRegistries.registerNumberFormats();

    // register SectionBreakType
    if (!SectionBreakType.isInitialized())
    {
      SectionBreakType.initValues();
      // Matched against the line-numbering restart code read by getSectionType; here 3 names
      // CONTINUOUS.
      SectionBreakType.CONTINUOUS.registerValue(3);
      SectionBreakType.NEWPAGE.registerValue(1);
      SectionBreakType.NEWSECTION.registerValue(2);
    }

    // register NoteSeparator
    if (!NoteSeparator.isInitialized())
    {
      NoteSeparator.initValues();
      // Numbers 1 to 5, matched against the page-number chapter-separator code read by
      // getPageOrientation.
      NoteSeparator.COLON.registerValue(3);
      NoteSeparator.EMDASH.registerValue(4);
      NoteSeparator.ENDASH.registerValue(5);
      NoteSeparator.HYPHEN.registerValue(1);
      NoteSeparator.PERIOD.registerValue(2);
    }

    this.section = section;
  }

  /**
   * Reads the width of the page-size element; a missing element and a missing width both give
   * null.
   */
  @Override
  public final Long getPageWidth()
  {
    LongMeasure pageWidth;
    {
      PageSize2 pageSize = section.getPageSize();
      pageWidth = (pageSize == null) ? null : pageSize.getW();
    }

    return pageWidth == null ? null : pageWidth.getLongValue();
  }

  /**
   * Height of the page-size element, with the same null handling as getPageWidth.
   */
  @Override
  public final Long getPageHeight()
  {
    LongMeasure pageHeight;
    {
      PageSize2 pageSize = section.getPageSize();
      pageHeight = (pageSize == null) ? null : pageSize.getH();
    }

    return pageHeight == null ? null : pageHeight.getLongValue();
  }

  /**
   * Returns the section's text-direction code converted with
   * FormatRegistries.TextDirection.fromCode.
   */
  @Override
  public final FormatRegistries.TextDirection getBorderStyle()
  {
    NamedValue5 textDirectionValue;
    {
      TextDirection3 textDirection = section.getTextDirection();
      textDirectionValue = (textDirection == null) ? null : textDirection.getValue();
    }

    return textDirectionValue == null ? null : FormatRegistries.TextDirection.fromCode(textDirectionValue.code);
  }

  /**
   * Returns the val of the section's bidi flag, or null when the flag element is absent.
   */
  @Override
  public final Boolean isEnabled()
  {
    OnOffValue bidi;
    {
      bidi = section.getBidi();
    }

    return bidi == null ? null : bidi.isVal();
  }

  /**
   * Header distance from the page-margins element; getFooterDistance below reads the footer value
   * the same way.
   */
  @Override
  public final Long getHeaderDistance()
  {
    LongMeasure header;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      header = (pageMargins == null) ? null : pageMargins.getHeader();
    }

    return header == null ? null : header.getLongValue();
  }

  @Override
  public final Long getFooterDistance()
  {
    LongMeasure footer;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      footer = (pageMargins == null) ? null : pageMargins.getFooter();
    }

    return footer == null ? null : footer.getLongValue();
  }

  /**
   * The top margin is typed IndentValueFallback rather than LongMeasure but is read the same way;
   * getBottomMargin matches it.
   */
  @Override
  public final Long getTopMargin()
  {
    IndentValueFallback top;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      top = (pageMargins == null) ? null : pageMargins.getTop();
    }

    return top == null ? null : top.getLongValue();
  }

  @Override
  public final Long getBottomMargin()
  {
    IndentValueFallback bottom;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      bottom = (pageMargins == null) ? null : pageMargins.getBottom();
    }

    return bottom == null ? null : bottom.getLongValue();
  }

  @Override
  public final Long getLeftMargin()
  {
    LongMeasure left;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      left = (pageMargins == null) ? null : pageMargins.getLeft();
    }

    return left == null ? null : left.getLongValue();
  }

  @Override
  public final Long getRightMargin()
  {
    LongMeasure right;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      right = (pageMargins == null) ? null : pageMargins.getRight();
    }

    return right == null ? null : right.getLongValue();
  }

  /**
   * Wraps the section's columns element in a new RangeGroup on each call; returns null when the
   * section has no columns element.
   */
  @Override
  public final FilterDefinition getPageNumbering()
  {
    Columns2 columns = section.getColumns();

    return columns == null ? null : new RangeGroup(columns);
  }

  /**
   * Returns the val of the title-page flag, or null when that element is absent.
   */
  @Override
  public final Boolean isTitlePage()
  {
    OnOffValue titlePage;
    {
      titlePage = section.getTitlePage();
    }

    return titlePage == null ? null : titlePage.isVal();
  }

  /**
   * Converts the vertical-alignment code; codes 1 to 4 were registered in the constructor, for
   * example 2 for CENTER.
   */
  @Override
  public final SectionVerticalAlign getVerticalAlign()
  {
    NamedValue5 verticalAlign;
    {
      VerticalAlign verticalAlignment = section.getVerticalAlignment();
      verticalAlign = (verticalAlignment == null) ? null : verticalAlignment.getValue();
    }

    return verticalAlign == null ? null : SectionVerticalAlign.fromValue(verticalAlign.code);
  }

  /**
   * Returns the gutter value of the page-margins element.
   */
  @Override
  public final Long getLineNumberStep()
  {
    LongMeasure gutter;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      gutter = (pageMargins == null) ? null : pageMargins.getGutter();
    }

    return gutter == null ? null : gutter.getLongValue();
  }

  /**
   * Returns the paper-source element's first value; getLineNumberStart reads its other value.
   */
  @Override
  public final Long getLineNumberDistance()
  {
    LongElement first;
    {
      PaperSource paperSource = section.getPaperSource();
      first = (paperSource == null) ? null : paperSource.getFirst();
    }

    return first == null ? null : first.getLongValue();
  }

  @Override
  public final Long getLineNumberStart()
  {
    LongElement other;
    {
      PaperSource paperSource = section.getPaperSource();
      other = (paperSource == null) ? null : paperSource.getOther();
    }

    return other == null ? null : other.getLongValue();
  }

  /**
   * Wraps the page-borders element in a new PageSetting2 on each call; returns null when there are
   * no page borders.
   */
  @Override
  public final FloatingObject getColumns()
  {
    PageBorders pageBorders = section.getPageBorders();

    return pageBorders == null ? null : new PageSetting2(pageBorders);
  }

  /**
   * Returns the line-numbering distance; getColumnCount reads the countBy value from the same
   * element.
   */
  @Override
  public final Long getColumnSpacing()
  {
    LongElement distance;
    {
      LineNumbering lineNumbering = section.getLineNumbering();
      distance = (lineNumbering == null) ? null : lineNumbering.getDistance();
    }

    return distance == null ? null : distance.getLongValue();
  }

  @Override
  public final Long getColumnCount()
  {
    LongElement count;
    {
      LineNumbering lineNumbering = section.getLineNumbering();
      count = (lineNumbering == null) ? null : lineNumbering.getCountBy();
    }

    return count == null ? null : count.getLongValue();
  }

  /**
   * Converts the line-numbering restart code through SectionBreakType.fromValue, for example 1 for
   * NEWPAGE.
   */
  @Override
  public final SectionBreakType getSectionType()
  {
    NamedValue5 restart;
    {
      LineNumbering lineNumbering = section.getLineNumbering();
      restart = (lineNumbering == null) ? null : lineNumbering.getRestart();
    }

    return restart == null ? null : SectionBreakType.fromValue(restart.code);
  }

  /**
   * Returns the line-numbering element's start value.
   */
  @Override
  public final Long getGutter()
  {
    LongElement spacing;
    {
      LineNumbering lineNumbering = section.getLineNumbering();
      spacing = (lineNumbering == null) ? null : lineNumbering.getStart();
    }

    return spacing == null ? null : spacing.getLongValue();
  }

  /**
   * Converts the page-number chapter-separator code through NoteSeparator, for example 4 for
   * EMDASH.
   */
  @Override
  public final NoteSeparator getPageOrientation()
  {
    NamedValue5 chapSep;
    {
      PageNumberType pageNumberType = section.getPageNumberType();
      chapSep = (pageNumberType == null) ? null : pageNumberType.getChapSep();
    }

    return chapSep == null ? null : NoteSeparator.fromValue(chapSep.code);
  }

  /**
   * Returns the page-number element's chapStyle value.
   */
  @Override
  public final Long getRowHeight()
  {
    LongElement chapStyle;
    {
      PageNumberType pageNumberType = section.getPageNumberType();
      chapStyle = (pageNumberType == null) ? null : pageNumberType.getChapStyle();
    }

    return chapStyle == null ? null : chapStyle.getLongValue();
  }

  /**
   * Returns the val of the rtlGutter flag, or null when that element is absent.
   */
  @Override
  public final Boolean isRtlGutter()
  {
    OnOffValue rtlGutter;
    {
      rtlGutter = section.getRtlGutter();
    }

    return rtlGutter == null ? null : rtlGutter.isVal();
  }

  /**
   * Converts the page-number format code with NumberingFormat.NumberStyle.fromInt.
   */
  @Override
  public final NumberingFormat.NumberStyle getFootnoteProperties()
  {
    NamedValue5 fmt;
    {
      PageNumberType pageNumberType = section.getPageNumberType();
      fmt = (pageNumberType == null) ? null : pageNumberType.getFmt();
    }

    return fmt == null ? null : NumberingFormat.NumberStyle.fromInt(fmt.code);
  }

  /**
   * Returns the page-number element's start value.
   */
  @Override
  public final Long getFooterOffset()
  {
    LongElement start;
    {
      PageNumberType pageNumberType = section.getPageNumberType();
      start = (pageNumberType == null) ? null : pageNumberType.getStart();
    }

    return start == null ? null : start.getLongValue();
  }

  /**
   * Converts the section-type code through PageNumberFormat, whose registered codes 0 to 4 run
   * from NEXT_PAGE to ODD_PAGE.
   */
  @Override
  public final PageNumberFormat getPageNumberFormat()
  {
    NamedValue5 sectionBreakValue;
    {
      SectionType sectionType = section.getSectionType();
      sectionBreakValue = (sectionType == null) ? null : sectionType.getType();
    }

    return sectionBreakValue == null ? null : PageNumberFormat.fromValue(sectionBreakValue.code);
  }

  /**
   * Converts the document-grid type code through LineNumberMode; registration starts at 1, so a
   * code of 0 has no registered constant.
   */
  @Override
  public final LineNumberMode getLineNumberMode()
  {
    NamedValue5 type;
    {
      DocGrid docGrid = section.getDocGrid();
      type = (docGrid == null) ? null : docGrid.getType();
    }

    return type == null ? null : LineNumberMode.fromValue(type.code);
  }

  /**
   * Returns the document-grid line pitch; getPaperSource below reads the grid's charSpace.
   */
  @Override
  public final Long getHeaderOffset()
  {
    LongElement linePitch;
    {
      DocGrid docGrid = section.getDocGrid();
      linePitch = (docGrid == null) ? null : docGrid.getLinePitch();
    }

    return linePitch == null ? null : linePitch.getLongValue();
  }

  @Override
  public final Long getPaperSource()
  {
    LongElement charSpace;
    {
      DocGrid docGrid = section.getDocGrid();
      charSpace = (docGrid == null) ? null : docGrid.getCharSpace();
    }

    return charSpace == null ? null : charSpace.getLongValue();
  }

  /**
   * Converts the page-size orientation code, with 0 for PORTRAIT and 1 for LANDSCAPE as
   * registered.
   */
  @Override
  public final PageOrientation getTextDirection()
  {
    NamedValue5 orient;
    {
      PageSize2 pageSize = section.getPageSize();
      orient = (pageSize == null) ? null : pageSize.getOrient();
    }

    return orient == null ? null : PageOrientation.fromValue(orient.code);
  }

  /**
   * Returns the page-size code value, read from the same element as the width, height and
   * orientation getters.
   */
  @Override
  public final Long getPageFormat()
  {
    LongElement code;
    {
      PageSize2 pageSize = section.getPageSize();
      code = (pageSize == null) ? null : pageSize.getCode();
    }

    return code == null ? null : code.getLongValue();
  }

}
