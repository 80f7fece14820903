package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;

import org.junit.Test;

/** The parts of an .xlsx as the workbook saver lays them out through PartWriter2, read back. */
public class XlsxPackageTest {

    private static String text(PackagePart2 part) throws Exception {
        return new String(part.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void workbookSheetStylesAndStringsAreRelatedByTheirKinds() throws Exception {
        File file = File.createTempFile("book", ".xlsx");
        file.deleteOnExit();
        PartWriter2 writer = new PartWriter2();
        writer.setOutput(OpcPackage.create(file));
        PackagePart2 workbook = writer.getRootRelations(false);
        String sheetId = writer.openHeaderStream(0).getId();
        OutputStream sheet = writer.openHeaderPart(0).getOutputStream();
        sheet.write("<worksheet/>".getBytes("UTF-8"));
        writer.openCoreProps().getOutputStream().write("<styleSheet/>".getBytes("UTF-8"));
        writer.openAppProps().getOutputStream().write("<sst/>".getBytes("UTF-8"));
        writer.close();

        OpcPackage read = OpcPackage.open(file.getPath(), PackageAccess.READ_ONLY);
        PackagePart2 book = read.getPart(read.findRelationships(Settings2.MAIN_DOCUMENT.getRelationshipType()).getRelationship(0));
        assertEquals("/xl/workbook.xml", book.getPartName().getName().getPath());
        assertEquals(Settings2.MAIN_DOCUMENT.getContentType(), book.getContentType());
        RelationshipList rels = book.getRelationships();
        PackagePart2 sheetPart = read.getPart(rels.getById(sheetId));
        assertEquals(Settings2.WORKSHEET.getRelationshipType(), rels.getById(sheetId).getRelationshipType());
        assertEquals("/xl/worksheets/sheet1.xml", sheetPart.getPartName().getName().getPath());
        assertEquals(Settings2.WORKSHEET.getContentType(), sheetPart.getContentType());
        assertEquals("<worksheet/>", text(sheetPart));
        PackagePart2 styles = read.getPart(rels.ofType(Settings2.STYLES.getRelationshipType()).getRelationship(0));
        assertEquals("<styleSheet/>", text(styles));
        PackagePart2 strings = read.getPart(rels.ofType(Settings2.SHARED_STRINGS.getRelationshipType()).getRelationship(0));
        assertNotNull(strings);
        assertEquals("/xl/sharedStrings.xml", strings.getPartName().getName().getPath());
    }

    /** A large sheet part is indexed into spans of rows, which are loaded later by their row numbers. */
    @Test
    public void anEmptyRowOfAttributesOnlyStaysInTheSpanOfItsRow() throws Exception {
        String rows = "<row r=\"1\"><c r=\"A1\"><v>1</v></c></row><row r=\"2\" ht=\"30\" customHeight=\"1\"/>"
                + "<row r=\"3\"><c r=\"A3\"><v>3</v></c></row>";
        String xml = "<worksheet><sheetData>" + rows + "</sheetData></worksheet>";
        SheetIndexer indexer = new SheetIndexer();
        indexer.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // one span: rows 1 to 3 (0 to 2), from the first row's tag to the end of the third row
        assertEquals(1, indexer.spans.size());
        RectangleBounds span = indexer.spans.get(0);
        assertEquals(0, span.left);
        assertEquals(2, span.top);
        assertEquals(xml.indexOf("<row"), span.right);
        assertEquals(xml.indexOf("</sheetData>"), span.bottom);
    }
}
