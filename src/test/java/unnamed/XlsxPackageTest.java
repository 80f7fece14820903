package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
}
