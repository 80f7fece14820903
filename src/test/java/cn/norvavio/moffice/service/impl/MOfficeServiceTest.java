package cn.norvavio.moffice.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.excel.Workbook;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * O4: another app binds the document service (MOfficeService) and opens a text document through
 * its Documents (the writer's DocumentsImpl) and a workbook through its Workbooks (the
 * spreadsheet's WorkbooksImpl, loaded through the platform loader), which it saves as .xls.
 */
@RunWith(RobolectricTestRunner.class)
public class MOfficeServiceTest {

    @Test
    public void opensADocumentAndAWorkbookForAClient() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File txt = new File(dir, "letter.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write("Dear reader\n".getBytes("UTF-8"));
        }
        File csv = new File(dir, "sums.csv");
        try (FileOutputStream out = new FileOutputStream(csv)) {
            out.write("1,2\n3,4\n".getBytes("UTF-8"));
        }
        OfficeService service = OfficeService.Stub.asInterface(
                Robolectric.setupService(MOfficeService.class).onBind(new Intent()));

        Document document = service.openDocment(txt.getPath(), null);
        assertEquals(txt.getPath(), document.getPath());
        assertEquals(1, service.getDocments().getCount());
        assertTrue(document.getPageCount() > 0);

        Workbook workbook = service.openWorkbook(csv.getPath(), null);
        File xls = new File(dir, "sums.xls");
        assertEquals(0, workbook.saveAs(xls.getPath(), dir.getPath(), dir.getPath(), 0));
        byte[] head = Arrays.copyOf(Files.readAllBytes(xls.toPath()), 4);
        assertArrayEquals(new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0}, head);
    }
}
