/*
 * Presents a section's layout to callers by delegating to a SectionHeaderFooters built over the
 * same section and parts, and adds one value of its own, the section's property-change record.
 * Constructing it therefore loads the header and footer parts at once. Every getter except
 * getSectionRef, and every set* method, forwards unchanged, so each set* method ends up saving one
 * header or footer part.
 */
package unnamed;

public final class SectionLayout extends SectionBreakWithRef
{

  private static final String TAG = null;

  /**
   * Read in this class only by getSectionRef; the inner object keeps its own reference to the same
   * section.
   */
  private SectionProperties4 document;

  /**
   * Passed to the inner object at construction and not read again by this class.
   */
  @java.lang.Deprecated
  private Part parts;

  /**
   * Declared as SectionBreak but always assigned a SectionHeaderFooters in the constructor, and
   * that class decides what every forwarded call does.
   */
  private SectionBreak sectionProperties = null;


  public SectionLayout(SectionProperties4 document, Part parts)
  {
    this.document = document;

    this.parts = parts;

    // Header and footer references are resolved during this call, so a relationship id that names
    // a part of another type makes this constructor throw on the cast.
    sectionProperties = new SectionHeaderFooters(document, parts);
  }

  /**
   * Forwards to the inner object, which in turn reads the value through its SectionProperties3;
   * each layout getter here works the same way.
   */
  @Override
  public final Long getPageWidth()
  {
    return sectionProperties.getPageWidth();
  }

  @Override
  public final Long getPageHeight()
  {
    return sectionProperties.getPageHeight();
  }

  @Override
  public final FormatRegistries.TextDirection getBorderStyle()
  {
    return sectionProperties.getBorderStyle();
  }

  @Override
  public final Boolean isEnabled()
  {
    return sectionProperties.isEnabled();
  }

  @Override
  public final Long getHeaderDistance()
  {
    return sectionProperties.getHeaderDistance();
  }

  @Override
  public final Long getFooterDistance()
  {
    return sectionProperties.getFooterDistance();
  }

  @Override
  public final Long getTopMargin()
  {
    return sectionProperties.getTopMargin();
  }

  @Override
  public final Long getBottomMargin()
  {
    return sectionProperties.getBottomMargin();
  }

  @Override
  public final Long getLeftMargin()
  {
    return sectionProperties.getLeftMargin();
  }

  @Override
  public final Long getRightMargin()
  {
    return sectionProperties.getRightMargin();
  }

  @Override
  public final FilterDefinition getPageNumbering()
  {
    return sectionProperties.getPageNumbering();
  }

  @Override
  public final Boolean isTitlePage()
  {
    return sectionProperties.isTitlePage();
  }

  @Override
  public final SectionSettings.SectionVerticalAlign getVerticalAlign()
  {
    return sectionProperties.getVerticalAlign();
  }

  @Override
  public final Long getLineNumberStep()
  {
    return sectionProperties.getLineNumberStep();
  }

  @Override
  public final Long getLineNumberDistance()
  {
    return sectionProperties.getLineNumberDistance();
  }

  @Override
  public final Long getLineNumberStart()
  {
    return sectionProperties.getLineNumberStart();
  }

  @Override
  public final FloatingObject getColumns()
  {
    return sectionProperties.getColumns();
  }

  @Override
  public final Long getColumnSpacing()
  {
    return sectionProperties.getColumnSpacing();
  }

  @Override
  public final Long getColumnCount()
  {
    return sectionProperties.getColumnCount();
  }

  @Override
  public final SectionSettings.SectionBreakType getSectionType()
  {
    return sectionProperties.getSectionType();
  }

  @Override
  public final Long getGutter()
  {
    return sectionProperties.getGutter();
  }

  @Override
  public final SectionSettings.NoteSeparator getPageOrientation()
  {
    return sectionProperties.getPageOrientation();
  }

  @Override
  public final Long getRowHeight()
  {
    return sectionProperties.getRowHeight();
  }

  @Override
  public final Boolean isRtlGutter()
  {
    return sectionProperties.isRtlGutter();
  }

  /**
   * Reads the change record on every call instead of caching it, and wraps it in a new
   * PropertyAdapter each time, so two calls return distinct objects. Returns null when the section
   * has no change record.
   */
  @Override
  public final NumberingRef getSectionRef()
  {
    SectionPropertiesChange sectPrChange = document.getSectPrChange();

    return sectPrChange == null ? null : new PropertyAdapter(sectPrChange);
  }

  /**
   * Forwards to the inner object, which saves its even-page header if one was loaded; each of the
   * other set* methods below likewise maps to one header or footer part.
   */
  @Override
  public final void setNewPage()
  {
    sectionProperties.setNewPage();
  }

  @Override
  public final void setNewSection()
  {
    sectionProperties.setNewSection();
  }

  @Override
  public final void setContinuous()
  {
    sectionProperties.setContinuous();
  }

  @Override
  public final void setEvenPage()
  {
    sectionProperties.setEvenPage();
  }

  @Override
  public final void setOddPage()
  {
    sectionProperties.setOddPage();
  }

  @Override
  public final void setColumnBreak()
  {
    sectionProperties.setColumnBreak();
  }

  @Override
  public final NumberingFormat.NumberStyle getFootnoteProperties()
  {
    return sectionProperties.getFootnoteProperties();
  }

  @Override
  public final Long getFooterOffset()
  {
    return sectionProperties.getFooterOffset();
  }

  @Override
  public final SectionSettings.PageNumberFormat getPageNumberFormat()
  {
    return sectionProperties.getPageNumberFormat();
  }

  @Override
  public final SectionSettings.LineNumberMode getLineNumberMode()
  {
    return sectionProperties.getLineNumberMode();
  }

  @Override
  public final Long getHeaderOffset()
  {
    return sectionProperties.getHeaderOffset();
  }

  @Override
  public final Long getPaperSource()
  {
    return sectionProperties.getPaperSource();
  }

  @Override
  public final SectionSettings.PageOrientation getTextDirection()
  {
    return sectionProperties.getTextDirection();
  }

  @Override
  public final Long getPageFormat()
  {
    return sectionProperties.getPageFormat();
  }

}
