package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartSpreadsheetActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.DefaultOfficeApp;
import unnamed.Environment2;
import unnamed.OfficeApp2;
import unnamed.Sheet;
import unnamed.Transactional;
import unnamed.Workbook2;
import unnamed.WorkbookManager;

/**
 * A1 for .xls: the document manager opens a workbook (StartSpreadsheetActivity, then Spreadsheet),
 * the active sheet shows its cells.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpreadsheetXlsTest {

    @Test
    public void opensXlsAndShowsCells() throws Exception {
        Environment2.setPrimaryResolver(null);
        Environment2.setFallbackResolver(null);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        OfficeApp2 app = DefaultOfficeApp.getInstance();
        app.attachContext(RuntimeEnvironment.getApplication());
        WorkbookManager engine = app.getEngine();
        Workbook2 made = engine.createBook();
        Transactional tracker = made.getChangeTracker();
        tracker.start();
        made.getSheet(0).setCellText(0, 0, "1");
        made.getSheet(0).setCellText(1, 0, "2");
        made.getSheet(0).setCellText(2, 0, "3");
        tracker.commit();
        File xls = new File(dir, "sum.xls");
        made.saveAs(xls.getPath(), 0);
        engine.closeBook(made);

        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        manager.openDocument(xls.getPath(), false);
        Intent start = shadowOf(manager).getNextStartedActivity();
        Activity starter = Robolectric.buildActivity(StartSpreadsheetActivity.class, start).setup().get();
        Intent open = shadowOf(starter).getNextStartedActivity();
        assertEquals(Spreadsheet.class.getName(), open.getComponent().getClassName());
        Spreadsheet sheetActivity = Robolectric.buildActivity(Spreadsheet.class, open).setup().visible().get();
        Workbook2 book = null;
        for (int i = 0; i < 200 && (book == null || Spreadsheet.isPanelHidden() == false); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            book = sheetActivity.getWorkbook();
        }
        assertNotNull(book);
        Sheet sheet = book.getSheet(book.getActiveIndex());
        assertEquals("2", sheet.formatCellForDisplay(1, 0, Integer.MAX_VALUE).text);
    }
}
