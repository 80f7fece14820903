package cn.norvavio.moffice.documentmanager;

import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.names;
import static cn.norvavio.moffice.StartProgram.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;
import cn.norvavio.moffice.documentmanager.history.HistoryGalleryAdapter;
import cn.norvavio.moffice.documentmanager.history.MyGallery;
import cn.norvavio.moffice.documentmanager.history.star.StarRecord;
import cn.norvavio.moffice.documentmanager.mydocument.MyDocumentFiles;
import cn.norvavio.moffice.documentmanager.mydocument.SearchResultModel;
import cn.norvavio.moffice.documentmanager.sdcard.SDCardFiles;
import cn.norvavio.moffice.documentmanager.storage.Storage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start (J1) and the document manager's tabs that list files: SD card browser (J5),
 * all documents (J4), stars and history (J6) and recent documents (J3), each on files that the
 * test makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DocumentManagerTest {

    private static File folder(String path, String... names) throws Exception {
        File dir = new File(path);
        dir.mkdirs();
        for (String name : names) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(("text of " + name).getBytes("UTF-8"));
            out.close();
        }
        return dir;
    }

    @Test
    public void launcherStartsTheDocumentManagerWithItsTabs() throws Exception {
        View root = launch().getWindow().getDecorView();
        assertEquals(".default", find(root, TabHost.class).getCurrentTabTag());
        for (Class<?> tab : new Class<?>[] {HistoryFiles.class, MyDocumentFiles.class, SDCardFiles.class,
                Storage.class, StarRecord.class}) {
            assertNotNull(tab.getSimpleName(), find(root, tab));
        }
    }

    @Test
    public void folderTabListsTheFolderItLastShowed() throws Exception {
        File dir = folder(OfficeApp.getInstance().baseDir + "start-test/letters", "b.doc", "a.txt");
        new File(dir, "drafts").mkdir();
        OfficeApp.getInstance().setSdcardLastPath(dir.getPath());
        DocumentManager manager = launch();
        SDCardFiles browser = find(manager.getWindow().getDecorView(), SDCardFiles.class);
        // Folders first, then files by name.
        assertEquals(Arrays.asList("drafts", "a.txt", "b.doc"), names(find(browser, CustomFileListView.class)));
        assertEquals("letters", ((TextView) browser.findViewById(R.id.cur_dir)).getText().toString());
    }

    @Test
    public void allDocumentsTabListsTheDocumentsOfTheDevice() throws Exception {
        File dir = folder(OfficeApp.getInstance().baseDir + "start-test/reports", "q1.docx", "q2.xls", "notes.bin");
        DocumentManager manager = launch();
        find(manager.getWindow().getDecorView(), TabHost.class).setCurrentTabByTag(".alldocument");
        settle();
        // A row a folder, its grid the folder's documents.
        ListView list = (ListView) manager.findViewById(R.id.files_detail);
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (dir.getPath().equals(new File((String) list.getAdapter().getItem(i)).getPath())) {
                View row = list.getAdapter().getView(i, null, list);
                ListAdapter grid = ((GridView) row.findViewById(R.id.gridview)).getAdapter();
                for (int j = 0; j < grid.getCount(); j++)
                    found.add(new File(SearchResultModel.getFilePath((String) grid.getItem(j))).getName());
            }
        }
        Collections.sort(found);
        assertEquals(Arrays.asList("q1.docx", "q2.xls"), found);
    }

    @Test
    public void historyTabAndRecentTabShowTheOpenedFiles() throws Exception {
        File dir = folder(OfficeApp.getInstance().baseDir + "start-test/opened", "first.txt", "second.txt");
        OfficeApp.getInstance().addRecentFile(new File(dir, "first.txt").getPath(), true);
        OfficeApp.getInstance().addRecentFile(new File(dir, "second.txt").getPath(), true);
        View root = launch().getWindow().getDecorView();
        List<String> records = names(find(find(root, StarRecord.class), CustomFileListView.class));
        // The latest first.
        assertTrue(records.toString(), records.indexOf("second.txt") >= 0
                && records.indexOf("second.txt") < records.indexOf("first.txt"));
        HistoryGalleryAdapter gallery = (HistoryGalleryAdapter) find(root, MyGallery.class).getAdapter();
        assertTrue(gallery.positionOf(new File(dir, "second.txt").getPath()) > 0);
        assertTrue(gallery.positionOf(new File(dir, "first.txt").getPath()) > 0);
    }
}
