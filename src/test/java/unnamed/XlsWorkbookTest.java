package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new workbook (from the app's default.xls) takes three numbers and =SUM(A1:A3), is saved as
 * .xls through the BIFF writer and opened again through the BIFF reader: the sum keeps its value.
 */
@RunWith(RobolectricTestRunner.class)
public class XlsWorkbookTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The open callback of the service: no progress, the service's password. */
    private static final EditableSource SOURCE = new EditableSource() {
        public void begin() {
        }

        public void end() {
        }

        public String getText() {
            return "000000000000000000";
        }

        public void setValue(Workbook2 workbook) {
        }
    };

    @Test
    public void sumKeepsItsValueThroughSaveAsXls() throws Exception {
        Environment2.setPrimaryResolver(null); // an earlier test's writer leaves its app's folders here
        Environment2.setFallbackResolver(null);
        OfficeApp2 app = DefaultOfficeApp.getInstance();
        app.attachContext(RuntimeEnvironment.getApplication());
        WorkbookManager engine = app.getEngine();

        Workbook2 book = engine.createBook();
        Sheet sheet = book.getSheet(0);
        Transactional tracker = book.getChangeTracker();
        tracker.start();
        sheet.setCellText(0, 0, "1");
        sheet.setCellText(1, 0, "2");
        sheet.setCellText(2, 0, "3");
        sheet.setCellText(3, 0, "=SUM(A1:A3)");
        tracker.commit();
        assertEquals(6.0, sheet.getCellNumber(3, 0), 0);

        File file = new File(folder.getRoot(), "sum.xls");
        book.saveAs(file.getPath(), 0);
        engine.closeBook(book);

        Workbook2 reopened = engine.openFile(file.getPath(), SOURCE);
        assertEquals(0, reopened.getFileFormat());
        assertEquals(2.0, reopened.getSheet(0).getCellNumber(1, 0), 0);
        assertEquals(6.0, reopened.getSheet(0).getCellNumber(3, 0), 0);
        assertEquals("6.0", reopened.getSheet(0).formatCellForDisplay(3, 0, Integer.MAX_VALUE).text);
    }
}
