/*
 * Records the number format ids used by the styles, without duplicates and in first-added order.
 * It writes them as the numFmts element, looking up each format code in the workbook's format
 * store.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示格式表
 */

public final class NumFmtTable 
{

    /**
     * Created on the first addNumFmtId call, so it stays null until an id is added.
     */
    private List<Short> numFmtIds;
    private SharedStringTable workbook;
    NumFmtTable(SharedStringTable workbook)
    {
        this.workbook = workbook;
    }

    /**
     * 写数字格式表
     * @param xlsxWriter
     */
    public final void writeNumFmts(XmlVisitor xlsxWriter)
    {
        // Nothing is written when no id has been added.
        if ((this.numFmtIds == null) || (this.numFmtIds.size() == 0))
        {
           return;
        }
        WorkbookStyles styleTable = this.workbook.book.getFormatStore();
        xlsxWriter.startElement("numFmts");
        xlsxWriter.writeIntAttribute("count", this.numFmtIds.size());
        for(short numFmt : numFmtIds) {
            xlsxWriter.startElement("numFmt");
            // Each id must resolve in the format store at write time; its format string becomes
            // formatCode.
            String formatString = styleTable.getFormat(numFmt).getFormatString();
            xlsxWriter.writeShortAttribute("numFmtId", numFmt);
            xlsxWriter.writeAttribute("formatCode", formatString);
            xlsxWriter.endElement("numFmt");
        }
        xlsxWriter.endElement("numFmts");
    }

    /**
     * 增加 numFmt
     * @param numFmtId
     */
    public final void addNumFmtId(short numFmtId)
    {
        if (this.numFmtIds == null)
           this.numFmtIds = new ArrayList<Short>();
        // The duplicate check is a linear scan; a repeated id is ignored.
        for(short id : numFmtIds) {
    	   if(id == numFmtId) {
    		   return;
    	   }
        }
        this.numFmtIds.add(numFmtId);
    }
}
