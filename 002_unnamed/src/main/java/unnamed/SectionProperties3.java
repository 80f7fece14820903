package unnamed;

/**
 * Adapter exposing a section's raw properties through SectionSettings. Every getter walks one or
 * two levels into the section and returns null as soon as an element or value is missing, never a
 * default.
 */
public final class SectionProperties3 extends SectionSettings
{

  private static final String TAG = null;

  private SectionProperties5 section;


  /**
   * Each enum's code table is filled only while its isInitialized check is false. This happens
   * before this instance can convert any raw code in its getters.
   */
  public SectionProperties3(SectionProperties5 section)
  {
    // register PageNumberFormat
    if (!PageNumberFormat.isInitialized())
    {
      PageNumberFormat.initValues();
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
      // LineNumberMode codes start at 1, and no value is registered for 0.
      LineNumberMode.DEFAULT.registerValue(1);
      LineNumberMode.LINES.registerValue(2);
      LineNumberMode.LINES_AND_CHARS.registerValue(3);
      LineNumberMode.SNAP_TO_CHARS.registerValue(4);
    }

    // register PageOrientation
    if (!PageOrientation.isInitialized())
    {
      PageOrientation.initValues();
      PageOrientation.PORTRAIT.registerValue(0);
      PageOrientation.LANDSCAPE.registerValue(1);
    }

    // register SectionVerticalAlign
    if (!SectionVerticalAlign.isInitialized())
    {
      SectionVerticalAlign.initValues();
      // Registered out of code order; the resulting mapping is TOP 1, CENTER 2, BOTH 3, BOTTOM 4.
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
      // Mapping is NEWPAGE 1, NEWSECTION 2, CONTINUOUS 3. Nothing is registered for 0.
      SectionBreakType.CONTINUOUS.registerValue(3);
      SectionBreakType.NEWPAGE.registerValue(1);
      SectionBreakType.NEWSECTION.registerValue(2);
    }

    // register NoteSeparator
    if (!NoteSeparator.isInitialized())
    {
      NoteSeparator.initValues();
      NoteSeparator.COLON.registerValue(3);
      NoteSeparator.EMDASH.registerValue(4);
      NoteSeparator.ENDASH.registerValue(5);
      NoteSeparator.HYPHEN.registerValue(1);
      NoteSeparator.PERIOD.registerValue(2);
    }

    // The section is the only state kept. Nothing is cached, and each getter reads it again on
    // every call.
    this.section = section;
  }

  @Override
  public final Long getPageWidth()
  {
    LongMeasure pageWidth;
    {
      PageSize2 pageSize = section.getPageSize();
      pageWidth = (pageSize == null) ? null : pageSize.getW();
    }

    // The measure passes through unconverted: a width of 12240 comes back as 12240L.
    Long value = pageWidth == null ? null : pageWidth.getLongValue();

    return value;
  }

  @Override
  public final Long getPageHeight()
  {
    LongMeasure pageHeight;
    {
      PageSize2 pageSize = section.getPageSize();
      pageHeight = (pageSize == null) ? null : pageSize.getH();
    }

    Long value = pageHeight == null ? null : pageHeight.getLongValue();

    return value;
  }

  @Override
  public final FormatRegistries.TextDirection getBorderStyle()
  {
    NamedValue5 textDirectionValue;
    {
      TextDirection3 textDirection = section.getTextDirection();
      textDirectionValue = (textDirection == null) ? null : textDirection.getValue();
    }

    // The section's text direction code is converted with TextDirection.fromCode.
    FormatRegistries.TextDirection value = textDirectionValue == null ? null : FormatRegistries.TextDirection.fromCode(textDirectionValue.code);

    return value;
  }

  @Override
  public final Boolean isEnabled()
  {
    OnOffValue bidi;
    {
      bidi = section.getBidi();
    }

    // Reads the section's bidi flag. The result is null when the element is absent, otherwise its
    // val.
    Boolean value = bidi == null ? null : bidi.isVal();

    return value;
  }

  @Override
  public final Long getHeaderDistance()
  {
    LongMeasure header;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      header = (pageMargins == null) ? null : pageMargins.getHeader();
    }

    Long value = header == null ? null : header.getLongValue();

    return value;
  }

  @Override
  public final Long getFooterDistance()
  {
    LongMeasure footer;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      footer = (pageMargins == null) ? null : pageMargins.getFooter();
    }

    Long value = footer == null ? null : footer.getLongValue();

    return value;
  }

  @Override
  public final Long getTopMargin()
  {
    IndentValueFallback top;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      top = (pageMargins == null) ? null : pageMargins.getTop();
    }

    Long value = top == null ? null : top.getLongValue();

    return value;
  }

  @Override
  public final Long getBottomMargin()
  {
    IndentValueFallback bottom;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      bottom = (pageMargins == null) ? null : pageMargins.getBottom();
    }

    Long value = bottom == null ? null : bottom.getLongValue();

    return value;
  }

  @Override
  public final Long getLeftMargin()
  {
    LongMeasure left;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      left = (pageMargins == null) ? null : pageMargins.getLeft();
    }

    Long value = left == null ? null : left.getLongValue();

    return value;
  }

  @Override
  public final Long getRightMargin()
  {
    LongMeasure right;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      right = (pageMargins == null) ? null : pageMargins.getRight();
    }

    Long value = right == null ? null : right.getLongValue();

    return value;
  }

  @Override
  public final FilterDefinition getPageNumbering()
  {
    Columns2 columns = section.getColumns();

    // Wraps the section's columns element in a new RangeGroup on each call.
    FilterDefinition value = columns == null ? null : new RangeGroup(columns);

    return value;
  }

  @Override
  public final Boolean isTitlePage()
  {
    OnOffValue titlePage;
    {
      titlePage = section.getTitlePage();
    }

    Boolean value = titlePage == null ? null : titlePage.isVal();

    return value;
  }

  @Override
  public final SectionVerticalAlign getVerticalAlign()
  {
    NamedValue5 verticalAlign;
    {
      VerticalAlign verticalAlignment = section.getVerticalAlignment();
      verticalAlign = (verticalAlignment == null) ? null : verticalAlignment.getValue();
    }

    SectionVerticalAlign value = verticalAlign == null ? null : SectionVerticalAlign.fromValue(verticalAlign.code);

    return value;
  }

  @Override
  public final Long getLineNumberStep()
  {
    // Reads the gutter width from the page margins.
    LongMeasure gutter;
    {
      PageMargins2 pageMargins = section.getPageMargins();
      gutter = (pageMargins == null) ? null : pageMargins.getGutter();
    }

    Long value = gutter == null ? null : gutter.getLongValue();

    return value;
  }

  @Override
  public final Long getLineNumberDistance()
  {
    // Reads the first-page tray value from the paper source; getLineNumberStart reads the
    // other-pages value.
    LongElement first;
    {
      PaperSource paperSource = section.getPaperSource();
      first = (paperSource == null) ? null : paperSource.getFirst();
    }

    Long value = first == null ? null : first.getLongValue();

    return value;
  }

  @Override
  public final Long getLineNumberStart()
  {
    LongElement other;
    {
      PaperSource paperSource = section.getPaperSource();
      other = (paperSource == null) ? null : paperSource.getOther();
    }

    Long value = other == null ? null : other.getLongValue();

    return value;
  }

  @Override
  public final FloatingObject getColumns()
  {
    PageBorders pageBorders = section.getPageBorders();

    // Wraps the page borders in a new PageSetting2 on each call.
    FloatingObject value = pageBorders == null ? null : new PageSetting2(pageBorders);

    return value;
  }

  @Override
  public final Long getColumnSpacing()
  {
    // Reads the distance from the line numbering element; count, restart and spacing below come
    // from the same element.
    LongElement distance;
    {
      LineNumbering lineNumbering = section.getLineNumbering();
      distance = (lineNumbering == null) ? null : lineNumbering.getDistance();
    }

    Long value = distance == null ? null : distance.getLongValue();

    return value;
  }

  @Override
  public final Long getColumnCount()
  {
    LongElement count;
    {
      LineNumbering lineNumbering = section.getLineNumbering();
      count = (lineNumbering == null) ? null : lineNumbering.getCountBy();
    }

    Long value = count == null ? null : count.getLongValue();

    return value;
  }

  @Override
  public final SectionBreakType getSectionType()
  {
    NamedValue5 restart;
    {
      LineNumbering lineNumbering = section.getLineNumbering();
      restart = (lineNumbering == null) ? null : lineNumbering.getRestart();
    }

    // The line numbering restart code is mapped through SectionBreakType, so code 1 is the one
    // registered to NEWPAGE.
    SectionBreakType value = restart == null ? null : SectionBreakType.fromValue(restart.code);

    return value;
  }

  @Override
  public final Long getGutter()
  {
    LongElement spacing;
    {
      LineNumbering lineNumbering = section.getLineNumbering();
      spacing = (lineNumbering == null) ? null : lineNumbering.getStart();
    }

    Long value = spacing == null ? null : spacing.getLongValue();

    return value;
  }

  @Override
  public final NoteSeparator getPageOrientation()
  {
    NamedValue5 chapSep;
    {
      PageNumberType pageNumberType = section.getPageNumberType();
      chapSep = (pageNumberType == null) ? null : pageNumberType.getChapSep();
    }

    // The chapter separator code is mapped through NoteSeparator, so code 3 is the one registered
    // to COLON above.
    NoteSeparator value = chapSep == null ? null : NoteSeparator.fromValue(chapSep.code);

    return value;
  }

  @Override
  public final Long getRowHeight()
  {
    LongElement chapStyle;
    {
      PageNumberType pageNumberType = section.getPageNumberType();
      chapStyle = (pageNumberType == null) ? null : pageNumberType.getChapStyle();
    }

    Long value = chapStyle == null ? null : chapStyle.getLongValue();

    return value;
  }

  @Override
  public final Boolean isRtlGutter()
  {
    OnOffValue rtlGutter;
    {
      rtlGutter = section.getRtlGutter();
    }

    Boolean value = rtlGutter == null ? null : rtlGutter.isVal();

    return value;
  }

  @Override
  public final NumberingFormat.NumberStyle getFootnoteProperties()
  {
    NamedValue5 fmt;
    {
      PageNumberType pageNumberType = section.getPageNumberType();
      fmt = (pageNumberType == null) ? null : pageNumberType.getFmt();
    }

    // The page number format code is converted with NumberStyle.fromInt, not with a table
    // registered here.
    NumberingFormat.NumberStyle value = fmt == null ? null : NumberingFormat.NumberStyle.fromInt(fmt.code);

    return value;
  }

  @Override
  public final Long getFooterOffset()
  {
    LongElement start;
    {
      PageNumberType pageNumberType = section.getPageNumberType();
      start = (pageNumberType == null) ? null : pageNumberType.getStart();
    }

    Long value = start == null ? null : start.getLongValue();

    return value;
  }

  @Override
  public final PageNumberFormat getPageNumberFormat()
  {
    NamedValue5 sectionBreakValue;
    {
      SectionType sectionType = section.getSectionType();
      sectionBreakValue = (sectionType == null) ? null : sectionType.getType();
    }

    // The section type's break code is mapped through PageNumberFormat, so code 2 is the one
    // registered to CONTINUOUS.
    PageNumberFormat value = sectionBreakValue == null ? null : PageNumberFormat.fromValue(sectionBreakValue.code);

    return value;
  }

  @Override
  public final LineNumberMode getLineNumberMode()
  {
    NamedValue5 type;
    {
      DocGrid docGrid = section.getDocGrid();
      type = (docGrid == null) ? null : docGrid.getType();
    }

    // The doc grid type is mapped through LineNumberMode, where code 0 has no registered value.
    LineNumberMode value = type == null ? null : LineNumberMode.fromValue(type.code);

    return value;
  }

  @Override
  public final Long getHeaderOffset()
  {
    LongElement linePitch;
    {
      DocGrid docGrid = section.getDocGrid();
      linePitch = (docGrid == null) ? null : docGrid.getLinePitch();
    }

    Long value = linePitch == null ? null : linePitch.getLongValue();

    return value;
  }

  @Override
  public final Long getPaperSource()
  {
    LongElement charSpace;
    {
      DocGrid docGrid = section.getDocGrid();
      charSpace = (docGrid == null) ? null : docGrid.getCharSpace();
    }

    Long value = charSpace == null ? null : charSpace.getLongValue();

    return value;
  }

  @Override
  public final PageOrientation getTextDirection()
  {
    NamedValue5 orient;
    {
      PageSize2 pageSize = section.getPageSize();
      orient = (pageSize == null) ? null : pageSize.getOrient();
    }

    // Orientation is mapped through PageOrientation: 0 is PORTRAIT and 1 is LANDSCAPE as
    // registered above.
    PageOrientation value = orient == null ? null : PageOrientation.fromValue(orient.code);

    return value;
  }

  @Override
  public final Long getPageFormat()
  {
    LongElement code;
    {
      PageSize2 pageSize = section.getPageSize();
      code = (pageSize == null) ? null : pageSize.getCode();
    }

    Long value = code == null ? null : code.getLongValue();

    return value;
  }

}
