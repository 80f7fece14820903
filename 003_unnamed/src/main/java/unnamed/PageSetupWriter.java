/*
 * Writes a sheet's print elements in a fixed order: an optional printOptions element, an
 * always-present pageMargins element, and a pageSetup element that appears only when the print
 * setup is not the default one. All values come from the sheet's layout cache and its print setup
 * object. Boolean attributes are written only when true, and numeric ones only when they differ
 * from the value the code treats as implied.
 */
package unnamed;

/**
   Writes printOptions, pageMargins and pageSetup
*/
public final class PageSetupWriter
{
   public static void writePageLayout(XmlVisitor out, Sheet sheet)
   {
      SheetSettings sheetSettings = sheet.getLayoutCache();
      // printOptions is skipped when none of the four flags is set, so an element without
      // attributes is never written.
      if (sheetSettings.isPrintGridlines() || sheetSettings.isPrintHeaders() || sheetSettings.isVisible() || sheetSettings.isActive())
      {
         out.startElement("printOptions");
         if (sheetSettings.isPrintGridlines())
         {
            out.writeBooleanAttribute("horizontalCentered", true);
         }
         if (sheetSettings.isPrintHeaders())
         {
            out.writeBooleanAttribute("verticalCentered", true);
         }
         if (sheetSettings.isVisible())
         {
            out.writeBooleanAttribute("headings", true);
         }
         if (sheetSettings.isActive())
         {
            out.writeBooleanAttribute("gridLines", true);
         }
         out.endElement("printOptions");
      }
      // pageMargins is always written. The four side margins come from the settings, and the
      // header and footer margins come from the print setup.
      out.startElement("pageMargins");
      out.writeDoubleAttribute("left", sheetSettings.getLeftMargin());
      out.writeDoubleAttribute("right", sheetSettings.getRightMargin());
      out.writeDoubleAttribute("top", sheetSettings.getTopMargin());
      out.writeDoubleAttribute("bottom", sheetSettings.getBottomMargin());
      PageSetup2 marginSetup = sheetSettings.getPrintSetup();
      out.writeDoubleAttribute("header", marginSetup.getHeaderMargin());
      out.writeDoubleAttribute("footer", marginSetup.getFooterMargin());
      out.endElement("pageMargins");
      PageSetup2 printSetup = sheetSettings.getPrintSetup();
      // A print setup that counts as default produces no pageSetup element at all.
      if (!SheetSettings.isDefaultPrintSetup(printSetup))
      {
         out.startElement("pageSetup");
         out.writeShortAttribute("paperSize", printSetup.getPaperSize());
         // A scale other than 100 is written in place of the fit values. fitToWidth and
         // fitToHeight are considered only at scale 100, and each only when positive.
         if (printSetup.getScale() != 100)
         {
            out.writeShortAttribute("scale", printSetup.getScale());
         }
         else
         {
            if (printSetup.getFitWidth() > 0)
            {
               out.writeShortAttribute("fitToWidth", printSetup.getFitWidth());
            }
            if (printSetup.getFitHeight() > 0)
            {
               out.writeShortAttribute("fitToHeight", printSetup.getFitHeight());
            }
         }
         // A page start above 1 is written twice: as firstPageNumber here and as
         // useFirstPageNumber below. For example, a start of 3 yields firstPageNumber 3 and
         // useFirstPageNumber 1.
         if (printSetup.getPageStart() > 1)
         {
            out.writeShortAttribute("firstPageNumber", printSetup.getPageStart());
         }
         if (printSetup.isOverThenDown())
         {
            out.writeAttribute("pageOrder", "overThenDown");
         }
         if (!printSetup.isPortrait())
         {
            out.writeAttribute("orientation", "landscape");
         }
         if (printSetup.isBlackAndWhite())
         {
            out.writeBooleanAttribute("blackAndWhite", true);
         }
         if (printSetup.isDraft())
         {
            out.writeBooleanAttribute("draft", true);
         }
         // Comment placement is written only when comment printing is on; the at-end flag then
         // picks atEnd or asDisplayed.
         if (printSetup.isPrintCellComments())
         {
            if (printSetup.isCommentsAtEnd())
            {
               out.writeAttribute("cellComments", "atEnd");
            }
            else
            {
               out.writeAttribute("cellComments", "asDisplayed");
            }
         }
         if (printSetup.getPageStart() > 1)
         {
            out.writeAttribute("useFirstPageNumber", "1");
         }
         // Error print modes 1 to 3 map to blank, dash and NA; any other mode writes no errors
         // attribute.
         switch (printSetup.getErrorPrintMode())
         {
         case 1:    out.writeAttribute("errors", "blank"); break;
         case 2:    out.writeAttribute("errors", "dash"); break;
         case 3:    out.writeAttribute("errors", "NA"); break;
         default:
         }                  
         // copies is written only above 1.
         if (printSetup.getCopies() > 1)
         {
            out.writeShortAttribute("copies", printSetup.getCopies());
         }
         out.endElement("pageSetup");
      }
   }
}
