/*
 * Writes a sheet's headerFooter element only when there is something to write. That means a
 * non-empty name or title in the sheet's layout settings, a HeaderFooter owner with a non-default
 * flag, or a non-empty even or first header or footer text. The single static method first settles
 * visibility through a cascade of checks. It then writes attributes from the owner's flags and one
 * child element per non-empty text. The settings' name becomes oddHeader and its title becomes
 * oddFooter; the even and first texts come from the owner.
 */
package unnamed;

/**
   Writes headerFooter.
*/
public final class HeaderFooterWriter2
{
   public static void writeHeaderFooter(XmlVisitor out, Sheet sheet)
   {
      // Every branch of the cascade below assigns isVisible, which satisfies definite assignment.
      // For example, a null name, an empty title and a null owner end at false.
      boolean isVisible;
      SheetSettings sheetSettings = sheet.getLayoutCache();
      String tableName = sheetSettings.getName();
      // Null and empty strings are treated alike here and in the writing pass: both count as
      // absent.
      if (tableName != null && tableName.length() > 0)
      {
         isVisible = true;
      }
      else
      {
         String tableTitle = sheetSettings.getTitle();
         if (tableTitle != null && tableTitle.length() > 0)
         {
            isVisible = true;            
         }
         else
         {
            // With no owner object, only the name or the title can make the element visible.
            HeaderFooter headerFooter = sheetSettings.getOwner();
            if (headerFooter != null)
            {
               // Only a false alignment or scaling flag triggers output, which matches the writing
               // pass below, where these two attributes are written only when false.
               if (!headerFooter.isAlignWithMargins())
               {
                  isVisible = true;
               }
               else if (!headerFooter.isScaleWithDoc())
               {
                  isVisible = true;
               }
               else if (headerFooter.isDifferentFirst())
               {
                  isVisible = true;
               }
               else if (headerFooter.isDifferentOddEven())
               {
                  isVisible = true;
               }
               else
               {
                  // The order of these four text checks does not change the outcome; any single
                  // non-empty text is enough.
                  String text2 = headerFooter.getEvenFooter();
                  if (text2 != null && text2.length() > 0)
                  {
                     isVisible = true;
                  }
                  else
                  {
                     String text3 = headerFooter.getFirstFooter();
                     if (text3 != null && text3.length() > 0)
                     {
                        isVisible = true;
                     }
                     else
                     {
                        String text4 = headerFooter.getEvenHeader();
                        if (text4 != null && text4.length() > 0)
                        {
                           isVisible = true;
                        }
                        else
                        {
                           String text5 = headerFooter.getFirstHeader();
                           if (text5 != null && text5.length() > 0)
                           {
                              isVisible = true;
                           }
                           else
                           {
                              // Example: an owner with both alignment flags true, both "different"
                              // flags false and all four texts empty gives false, so no element is
                              // written.
                              isVisible = false;
                           }
                        }
                     }
                  }
               }
            }
            else
            {
               isVisible = false;
            }
         }
      }
      if (isVisible)
      {
         out.startElement("headerFooter");
         // The owner is fetched again here, so it must be null or non-null in step with the
         // visibility test above.
         HeaderFooter headerFooter = sheetSettings.getOwner();
         if (headerFooter != null)
         {
            if (headerFooter.isDifferentOddEven())
            {
               out.writeBooleanAttribute("differentOddEven", true);
            }
            if (headerFooter.isDifferentFirst())
            {
               out.writeBooleanAttribute("differentFirst", true);
            }
            if (!(headerFooter.isScaleWithDoc()))
            {
               out.writeBooleanAttribute("scaleWithDoc", false);
            }
            if (!(headerFooter.isAlignWithMargins()))
            {
               out.writeBooleanAttribute("alignWithMargins", false);
            }
         }
         else
         {
            // This branch is reached only because the name or title was non-empty, and
            // alignWithMargins is then written as false.
            out.writeBooleanAttribute("alignWithMargins", false);
         }
         // Child elements follow a fixed order: oddHeader, oddFooter, evenHeader, evenFooter,
         // firstHeader, firstFooter. Each text is escaped before it is written.
         String text = sheetSettings.getName();
         if (text !=null && text.length() > 0)
         {
            out.startElement("oddHeader");
            out.writeText(SharedStringTable.escapeMarkup(text));
            out.endElement("oddHeader");
         }
         text = sheetSettings.getTitle();
         if (text != null && text.length()>0)
         {
            out.startElement("oddFooter");
            out.writeText(SharedStringTable.escapeMarkup(text));
            out.endElement("oddFooter");
         }
         if (headerFooter != null)
         {
            text = headerFooter.getEvenHeader();
            if (text !=null && text.length() > 0)
            {
               out.startElement("evenHeader");
               out.writeText(SharedStringTable.escapeMarkup(text));
               out.endElement("evenHeader");
            }
            text = headerFooter.getEvenFooter();
            if (text != null && text.length()>0)
            {
               out.startElement("evenFooter");
               out.writeText(SharedStringTable.escapeMarkup(text));
               out.endElement("evenFooter");
            }
            text = headerFooter.getFirstHeader();
            if (text != null && text.length() > 0)
            {
               out.startElement("firstHeader");
               out.writeText(SharedStringTable.escapeMarkup(text));
               out.endElement("firstHeader");
            }
            text = headerFooter.getFirstFooter();
            if (text != null && text.length() > 0)
            {
               out.startElement("firstFooter");
               out.writeText(SharedStringTable.escapeMarkup(text));
               out.endElement("firstFooter");
            }
         }
         out.endElement("headerFooter");
      }
   }
}
