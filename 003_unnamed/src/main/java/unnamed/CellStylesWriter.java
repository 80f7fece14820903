/*
 * Writes the cellStyles block that names style-level xfs. Each CellStyleXfsList position is paired
 * with the first workbook StyleRef whose style index equals that position's xf id. When there are
 * no style xfs, a single fixed entry is written instead, pointing at xf 0 with builtin id 0.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class CellStylesWriter
{
    public static void write(XmlVisitor xmlWriter, WorkbookStyles styles, CellStyleXfsList cellStyleXfs)
    {
        int count = cellStyleXfs.size();
        if(count == 0)
        {
            xmlWriter.startElement("cellStyles");
            // The count is hard-coded to 1 because exactly one cellStyle follows in this branch.
            xmlWriter.writeAttribute("count", "1");
            xmlWriter.startElement("cellStyle");
            String defaultStyleRef = "0";
            xmlWriter.writeAttribute("xfId", defaultStyleRef);
            String builtInId = "0";
            xmlWriter.writeAttribute("builtinId", builtInId);
            String defaultStyleName = "\u5E38\u89C4";
            xmlWriter.writeAttribute("name", defaultStyleName);
            xmlWriter.endElement("cellStyle");
            xmlWriter.endElement("cellStyles");
        } else
        {
            xmlWriter.startElement("cellStyles");
            List<StyleRef> styleRefs = styles.getStyles();
            xmlWriter.writeIntAttribute("count", countMatched(styleRefs, cellStyleXfs, count));
            // An xf with no StyleRef of the same style index produces no cellStyle element;
            // the count written covers only the matched xfs.
            for(int i = 0; i < count; i++)
            {
                int index = cellStyleXfs.getXfId(i);
                StyleRef sr;
                Iterator<StyleRef> it = styleRefs.iterator();
                // first style whose index matches, or null
                do
                {
                    if(!it.hasNext())
                    {
                        sr = null;
                        break;
                    }
                    sr = it.next();
                } while(sr.getStyleIndex() != index);
                if(sr != null)
                {
                    xmlWriter.startElement("cellStyle");
                    // When hasName is false, the StyleRef's own name is written. When it is true,
                    // the name comes from BuiltinStyleNames by level, and the same level is also
                    // written as builtinId.
                    if(!sr.hasName())
                        xmlWriter.writeAttribute("name", sr.getName());
                    if(sr.hasName())
                    {
                        String localName = BuiltinStyleNames.getName(sr.getLevel());
                        if(localName != "")
                            xmlWriter.writeAttribute("name", localName);
                    }
                    // xfId is the position in the cellStyleXfs list, not the stored xf id.
                    xmlWriter.writeIntAttribute("xfId", i);
                    if(sr.hasName())
                    {
                        xmlWriter.writeIntAttribute("builtinId", sr.getLevel());
                    }
                    xmlWriter.endElement("cellStyle");
                }
            }

            xmlWriter.endElement("cellStyles");
        }
    }

    /**
     * Uses the same first-match test as the write loop, so the count attribute equals the number
     * of cellStyle elements written. For example, xf ids 0, 5 and 7 with StyleRefs for 0 and 7
     * give 2.
     */
    private static int countMatched(List<StyleRef> styleRefs, CellStyleXfsList cellStyleXfs, int count)
    {
        int matched = 0;
        for(int i = 0; i < count; i++)
        {
            int index = cellStyleXfs.getXfId(i);
            for(StyleRef sr : styleRefs)
            {
                if(sr.getStyleIndex() == index)
                {
                    matched++;
                    break;
                }
            }
        }
        return matched;
    }
}
