/*
 * Resolves one section's header and footer references into loaded parts and answers page-layout
 * queries for that section. The constructor builds a SectionProperties3 over the same section
 * object. It then walks the header references and the footer references, using each reference's
 * type code to pick one of six slots and fetching the part by relationship id from parts. The
 * layout getters forward to that SectionProperties3. Each set* method saves one of the six loaded
 * parts, if it was loaded, and swallows any IOException.
 */
package unnamed;

import java.io.IOException;

public final class SectionHeaderFooters extends SectionBreak
{

  private static final String TAG = null;

  /**
   * Section definition whose header and footer reference lists are read only in the constructor.
   */
  private SectionProperties4 document;

  /**
   * Looks parts up by relationship id in loadHeader and loadFooter, and supplies the visitor
   * handed to every loaded part.
   */
  @java.lang.Deprecated
  private Part parts;

  /**
   * Built once in the constructor from document; every layout getter below reads through it.
   */
  private SectionSettings sectionProperties = null;

  /**
   * This field and the five below each hold the part for one reference type. Each stays null when
   * the section has no reference of that type or the reference carries no id, and a later
   * reference of the same type replaces an earlier one.
   */
  private HeaderPart evenHeader;

  private FooterPart evenFooter;

  private HeaderPart oddHeader;

  private FooterPart oddFooter;

  private HeaderPart firstHeader;

  private FooterPart firstFooter;


  public SectionHeaderFooters(SectionProperties4 document, Part parts)
  {
    this.document = document;

    this.parts = parts;

    // The same section object is read again by SectionProperties3 for layout values; only the
    // header and footer references are read here.
    sectionProperties = new SectionProperties3(document);

    {
      HeaderFooterReference[] headerReferences = this.document.getHeaderReferences();
      // The visitor is fetched once for all header references, and fetched again separately for
      // the footers.
      ContentVisitor visitor = this.parts.getVisitor();
      for (HeaderFooterReference headerReference : headerReferences)
      {
        NamedValue5 headerType = headerReference.getType();
        // a reference without a type is treated as the odd (default) one
        switch (headerType == null ? 1 : headerType.code)
        {
          case 0: evenHeader = loadHeader(headerReference.getIdRef(), visitor, HeaderFooterKind.EVEN); break;
          case 1: oddHeader = loadHeader(headerReference.getIdRef(), visitor, HeaderFooterKind.ODD); break;
          case 2: firstHeader = loadHeader(headerReference.getIdRef(), visitor, HeaderFooterKind.FIRST); break;
        }
      }
    }

    {
      HeaderFooterReference[] footerReferences = this.document.getFooterReferences();
      ContentVisitor visitor = this.parts.getVisitor();

      for (HeaderFooterReference footerReference : footerReferences)
      {
        NamedValue5 footerType = footerReference.getType();
        // a reference without a type is treated as the odd (default) one
        switch (footerType == null ? 1 : footerType.code)
        {
          case 0: evenFooter = loadFooter(footerReference.getIdRef(), visitor, HeaderFooterKind.EVEN); break;
          case 1: oddFooter = loadFooter(footerReference.getIdRef(), visitor, HeaderFooterKind.ODD); break;
          case 2: firstFooter = loadFooter(footerReference.getIdRef(), visitor, HeaderFooterKind.FIRST); break;
        }
      }
    }

  }

  /**
   * Returns null without consulting parts when the reference or its value is null. Otherwise the
   * part found under that id is cast to HeaderPart and given the visitor and kind, so the id must
   * name a header part for the cast to succeed.
   */
  private HeaderPart loadHeader(SignedTwips xmlRef, ContentVisitor visitor, HeaderFooterKind HeaderFooterType)
  {
    HeaderPart headerPart = null;
    String relationshipId = (xmlRef == null) ? null : xmlRef.value();
    if (relationshipId != null)
    {
      headerPart = (HeaderPart) parts.getPart(relationshipId);
      headerPart.setVisitor(visitor);
      headerPart.setKind(HeaderFooterType);
    }

    return headerPart;
  }

  /**
   * Same steps as loadHeader, except that the part found under the id must be a FooterPart.
   */
  private FooterPart loadFooter(SignedTwips xmlRef, ContentVisitor visitor, HeaderFooterKind HeaderFooterType)
  {
    FooterPart footerPart = null;
    String relationshipId = (xmlRef == null) ? null : xmlRef.value();
    if (relationshipId != null)
    {
      footerPart = (FooterPart) parts.getPart(relationshipId);
      footerPart.setVisitor(visitor);
      footerPart.setKind(HeaderFooterType);
    }

    return footerPart;
  }

  /**
   * This getter and every other layout getter in this class forward unchanged to
   * sectionProperties, so their null results come from SectionProperties3, which returns null for
   * absent elements.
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
   * Saves the even-page header, the part from a type-0 reference; when none was loaded the call
   * does nothing.
   */
  @Override
  public final void setNewPage()
  {
    if (evenHeader != null)
    {
      try
      {
        evenHeader.save();
      }
      catch (IOException e)
      {
        // a failed save is ignored
      }
    }
  }

  /**
   * Saves the odd-page header, which also holds the part from an untyped header reference.
   */
  @Override
  public final void setNewSection()
  {
    if (oddHeader != null)
    {
      try
      {
        oddHeader.save();
      }
      catch (IOException e)
      {
        // a failed save is ignored
      }
    }
  }

  /**
   * Saves the first-page header, the part from a type-2 reference.
   */
  @Override
  public final void setContinuous()
  {
    if (firstHeader != null)
    {
      try
      {
        firstHeader.save();
      }
      catch (IOException e1)
      {
        // a failed save is ignored
      }
    }
  }

  /**
   * Saves the even-page footer, the part from a type-0 reference.
   */
  @Override
  public final void setEvenPage()
  {
    if (evenFooter != null)
    {
      try
      {
        evenFooter.save();
      }
      catch (IOException e1)
      {
        // a failed save is ignored
      }
    }
  }

  /**
   * Saves the odd-page footer, including one loaded from an untyped footer reference.
   */
  @Override
  public final void setOddPage()
  {
    if (oddFooter != null)
    {
      try
      {
        oddFooter.save();
      }
      catch (IOException e1)
      {
        // a failed save is ignored
      }
    }
  }

  /**
   * Saves the first-page footer, the part from a type-2 reference; nothing else is changed by this
   * call.
   */
  @Override
  public final void setColumnBreak()
  {
    if (firstFooter != null)
    {
      try
      {
        firstFooter.save();
      }
      catch (IOException e1)
      {
        // a failed save is ignored
      }
    }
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
