/*
 * Writes one externalLink part for each available external workbook in the book's link table. For
 * every link written, it records the relationship id and the URL target in two parallel lists that
 * callers read through the getters. write walks the books in order and passes a count that
 * advances only when a part was actually written, so link numbering has no gaps for skipped books.
 * write returns true whatever happens to the individual books.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ExternalLinkWriter extends XmlPartWriter {
    /**
     * This list and externalTargets grow together, so the same position in each describes the same
     * link.
     */
    private List<String> externalIds = new ArrayList<String>();
    private List<String> externalTargets = new ArrayList<String>();

    public ExternalLinkWriter(SharedStringTable context) {
        super(context);
    }


    /**
     * Returns true only when the book is available, its URL is not blank, and opening its
     * relationships succeeds. Any false return leaves the caller's count unchanged.
     */
    private boolean writeExternalBook(ExternalBookData.ExternalBook externalBook, int index) {
        boolean link = externalBook.getInfo().isAvailable();

        if (link) {
            PackageEntry entry;
            PackagePart2 part;

            String URL = externalBook.getInfo().getURL();
            // A null URL, an empty URL or a URL of a single space skips the book.
            if (URL == null || URL.length() == 0 || URL.equals(" ")) {
                return false;
            }
            // Only spaces are encoded, so "my book.xlsx" becomes "my%20book.xlsx".
            URL = URL.replaceAll(" ", "%20");

            try {
                entry = context.relationships.openCommentStream(index);
                externalIds.add(entry.getId());
                externalTargets.add(URL);
                part = context.relationships.openCommentPart(index);
                part.addExternalRelationship(URL, Settings2.EXTERNAL_LINK_PATH.getRelationshipType());
            } catch (DocReadException ex) {
                SharedStringTable.printError(ex);
                return false;
            } catch (IllegalArgumentException e) {
                SharedStringTable.printError(e);
                return false;
            }

            XmlVisitor linkWriter = super.createXmlWriter(part.getOutputStream());
            linkWriter.startDocument();
            linkWriter.startElement("externalLink");
            linkWriter.writeNamespace(null, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
            linkWriter.startElement("externalBook");
            linkWriter.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            // The URL relationship id from the step above is not read back; every link part refers
            // to rId1.
            linkWriter.writeAttributeRaw("r", "id", "rId1");

            String[] sheetNames = externalBook.getInfo().getSheetNames();
            // An empty name array omits the sheetNames element altogether.
            if (sheetNames.length != 0) {
                linkWriter.startElement("sheetNames");
                for (String sheetName : sheetNames) {
                    linkWriter.startElement("sheetName");
                    linkWriter.writeAttribute("val", sheetName);
                    linkWriter.endElement("sheetName");
                }
                linkWriter.endElement("sheetNames");
            }

            ExternalBookData.SheetDataSet[] sheetDataSets = externalBook.getSheetDataSets();
            if (sheetDataSets.length != 0) {
                linkWriter.startElement("sheetDataSet");
                for (int i = 0; i < sheetDataSets.length; i++) {
                    ExternalBookData.SheetDataSet sh = sheetDataSets[i];
                    linkWriter.startElement("sheetData");
                    linkWriter.writeIntAttribute("sheetId", sh.getSheetId());
                    for (SheetRow r : sh.getRows()) {
                        linkWriter.startElement("row");
                        int rowIndex = r.getRowIndex();
                        // Rows are 0-based internally and 1-based in the XML, so rowIndex 4 is
                        // written as r="5" and appears in each cell reference as the suffix 5.
                        linkWriter.writeIntAttribute("r", rowIndex + 1);
                        // Every column from first to last inclusive gets a cell, with no check for
                        // gaps between them.
                        for (int column = r.getFirstColumn(), lastColumn = r.getLastColumn(); column <= lastColumn; column++) {
                            Object o = r.getValue(column);
                            linkWriter.startElement("cell");
                            linkWriter.writeAttribute("r", CellAddress2.columnLetters(column) + HexUtil.toString(rowIndex + 1));

                            // Doubles get no t attribute, ErrorCarrier gets "e", Boolean gets "b",
                            // and any other value is written as "str".
                            String t = null;
                            if (o instanceof Double) {
                                t = null;
                            } else if (o instanceof ErrorCarrier) {
                                t = "e";
                            } else if (o instanceof Boolean) {
                                t = "b";
                            } else {
                                t = "str";
                            }
                            if (t != null) {
                                linkWriter.writeAttribute("t", t);
                            }

                            linkWriter.startElement("v");
                            // Booleans become "1" or "0" and errors use their text. Anything else
                            // uses toString, so the Double 2.5 is written as "2.5".
                            linkWriter.writeText(o instanceof ErrorCarrier ? ((ErrorCarrier) o).getText()
                                    : o instanceof Boolean ? (((Boolean) o).booleanValue() ? "1" : "0") : o.toString());
                            linkWriter.endElement("v");
                            linkWriter.endElement("cell");
                        }
                        linkWriter.endElement("row");
                    }
                    linkWriter.endElement("sheetData");
                }
                linkWriter.endElement("sheetDataSet");
            }

            linkWriter.endElement("externalBook");
            linkWriter.endElement("externalLink");
            linkWriter.endDocument();

            return true;
        }
        return false;
    }


    public final List<String> getExternalIds() {
        return externalIds;
    }

    public final List<String> getExternalTargets() {
        return externalTargets;
    }

    @Override
    public final boolean write() {
        ExternalBookData externalData = context.book.getLinkTable();

        List<ExternalBookData.ExternalBook> list = externalData.getBooks();
        int size = list.size();
        // i walks every book, while count is the link number, e.g. if book 0 is unavailable, book
        // 1 is written with count 0.
        for (int i = 0, count = 0; i < size; i++) {
            if (writeExternalBook(list.get(i), count)) {
                count++;
            }
        }

        return true;
    }
}
