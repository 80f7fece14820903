package cn.norvavio.moffice.documentmanager;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.names;
import static cn.norvavio.moffice.StartProgram.popup;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.swipe;
import static cn.norvavio.moffice.StartProgram.tab;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start and the document manager's tabs that list files: SD card browser
 * with its delete, sort and properties, all documents with its filter, stars and history
 * and recent documents with its toolbar's delete and duplicate, each on files that the test makes.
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

    /** The row of the shown list that shows this name; fails when none does. */
    private static View row(CustomFileListView list, String name) {
        for (int id : new int[] {R.id.filelist_prev, R.id.filelist_next}) {
            ListView rows = (ListView) list.findViewById(id);
            for (int i = 0; rows.isShown() && i < rows.getChildCount(); i++) {
                TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.fb_filename_text);
                if (text != null && name.equals(text.getText().toString()))
                    return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void folderTabDeletesTheTickedFileFromTheDisk() throws Exception {
        File dir = folder(OfficeApp.getInstance().baseDir + "start-test/old", "keep.txt", "drop.txt");
        OfficeApp.getInstance().setSdcardLastPath(dir.getPath());
        DocumentManager manager = launch();
        tab(manager, R.string.documentmanager_open_folders);
        SDCardFiles browser = find(manager.getWindow().getDecorView(), SDCardFiles.class);
        CustomFileListView list = find(browser, CustomFileListView.class);
        tap(browser.findViewById(R.id.file_delete));
        settle();
        tap(row(list, "drop.txt").findViewById(R.id.fb_checkbox));
        tap(browser.findViewById(R.id.btn_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(button(confirm.getWindow().getDecorView(), manager.getString(R.string.public_ok)));
        // the delete task takes at least a second
        settleUntil(() -> names(list).size() == 1);
        assertFalse(new File(dir, "drop.txt").exists());
        assertEquals(Arrays.asList("keep.txt"), names(list));
    }

    @Test
    public void folderTabSortsByDateAndShowsAFilesProperties() throws Exception {
        File dir = folder(OfficeApp.getInstance().baseDir + "start-test/sorted", "a.txt", "b.txt", "c.doc");
        new File(dir, "a.txt").setLastModified(1600000000000L);
        new File(dir, "b.txt").setLastModified(1500000000000L);
        new File(dir, "c.doc").setLastModified(1700000000000L);
        OfficeApp.getInstance().setSdcardLastPath(dir.getPath());
        DocumentManager manager = launch();
        tab(manager, R.string.documentmanager_open_folders);
        SDCardFiles browser = find(manager.getWindow().getDecorView(), SDCardFiles.class);
        CustomFileListView list = find(browser, CustomFileListView.class);
        tap(browser.findViewById(R.id.file_sort));
        settle();
        tap(popup().findViewById(R.id.radiobtn_filetime_item));
        tap(popup().findViewById(R.id.sort_refresh));
        settle();
        // the newest first
        assertEquals(Arrays.asList("c.doc", "a.txt", "b.txt"), names(list));
        tap(row(list, "a.txt").findViewById(R.id.fb_item_btn));
        settle();
        View properties = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(properties).contains(new File(dir, "a.txt").getPath()));
        assertNotNull(button(properties, manager.getString(R.string.documentmanager_ribbon_open)));
    }

    /** The texts of the shown views below this one. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown())
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void historyTabStarsAFileForTheStarredTab() throws Exception {
        File dir = folder(OfficeApp.getInstance().baseDir + "start-test/liked", "liked.txt");
        OfficeApp.getInstance().addRecentFile(new File(dir, "liked.txt").getPath(), true);
        DocumentManager manager = launch();
        tab(manager, R.string.documentmanager_starrecord);
        StarRecord records = find(manager.getWindow().getDecorView(), StarRecord.class);
        CustomFileListView list = find(records, CustomFileListView.class);
        tap(row(list, "liked.txt").findViewById(R.id.fb_star_checkbox));
        tap(records.findViewById(R.id.tab_btn_left));
        settle();
        assertEquals(Arrays.asList("liked.txt"), names(list));
    }

    @Test
    public void historyTabRemovesOneRecord() throws Exception {
        File dir = folder(OfficeApp.getInstance().baseDir + "start-test/seen", "kept.txt", "gone.txt");
        OfficeApp.getInstance().addRecentFile(new File(dir, "kept.txt").getPath(), true);
        OfficeApp.getInstance().addRecentFile(new File(dir, "gone.txt").getPath(), true);
        DocumentManager manager = launch();
        tab(manager, R.string.documentmanager_starrecord);
        StarRecord records = find(manager.getWindow().getDecorView(), StarRecord.class);
        CustomFileListView list = find(records, CustomFileListView.class);
        tap(records.findViewById(R.id.btn_clear));
        settle();
        tap(row(list, "gone.txt").findViewById(R.id.fb_item_btn));
        settle();
        assertFalse(names(list).contains("gone.txt"));
        assertTrue(names(list).contains("kept.txt"));
        assertTrue("the file stays", new File(dir, "gone.txt").exists());
    }

    @Test
    public void recentTabDeletesTheDocumentItsDialogConfirms() throws Exception {
        File file = new File(folder(OfficeApp.getInstance().baseDir + "start-test/recent", "old.txt"), "old.txt");
        OfficeApp.getInstance().addRecentFile(file.getPath(), true);
        DocumentManager manager = launch();
        MyGallery gallery = find(manager.getWindow().getDecorView(), MyGallery.class);
        // the help document that the first start adds shows first; a swipe to the left brings the file
        swipe(gallery, 300, 200, gallery.getHeight() / 2f);
        assertEquals(((HistoryGalleryAdapter) gallery.getAdapter()).positionOf(file.getPath()), gallery.getSelectedItemPosition());
        tap(manager.findViewById(R.id.historyfiles_deletebtn));
        tap(manager.findViewById(R.id.documents_toolbar_btn_deleteDocument));
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        // the buttons the code gives the dialog, and no other
        List<String> buttons = new ArrayList<String>();
        for (Button button : new Button[] {dialog.getPositiveButton(), dialog.getNeutralButton(), dialog.getNegativeButton()})
            if (button.isShown())
                buttons.add(button.getText().toString());
        assertEquals(Arrays.asList("OK", "Cancel"), buttons);
        tap(dialog.getPositiveButton());
        settle();
        assertFalse(file.exists());
        assertEquals("gone from the gallery", 0, ((HistoryGalleryAdapter) gallery.getAdapter()).positionOf(file.getPath()));
    }

    @Test
    public void recentTabDuplicatesTheShownDocument() throws Exception {
        File file = new File(folder(OfficeApp.getInstance().baseDir + "start-test/twice", "plan.txt"), "plan.txt");
        OfficeApp.getInstance().addRecentFile(file.getPath(), true);
        DocumentManager manager = launch();
        MyGallery gallery = find(manager.getWindow().getDecorView(), MyGallery.class);
        swipe(gallery, 300, 200, gallery.getHeight() / 2f);
        int items = gallery.getAdapter().getCount();
        tap(manager.findViewById(R.id.historyfiles_documentbtn));
        tap(manager.findViewById(R.id.documents_toolbar_btn_copyfile));
        settleUntil(() -> gallery.getAdapter().getCount() > items && !gallery.isAnimating());
        File copy = new File(file.getParent(), "plan(1).txt");
        assertEquals("text of plan.txt", new String(java.nio.file.Files.readAllBytes(copy.toPath()), "UTF-8"));
        assertEquals(copy.getName(), ((TextView) manager.findViewById(R.id.historyfiles_recentFileName)).getText().toString());
        assertEquals(items + 1, gallery.getAdapter().getCount());
    }

    @Test
    public void allDocumentsTabListsTheDocumentsOfTheDeviceAsFiltered() throws Exception {
        File dir = folder(OfficeApp.getInstance().baseDir + "start-test/reports", "q1.docx", "q2.xls", "notes.txt", "notes.bin");
        DocumentManager manager = launch();
        tab(manager, R.string.documentmanager_open_alldocuments);
        assertEquals(Arrays.asList("notes.txt", "q1.docx", "q2.xls"), documents(manager, dir));
        // the filter's "Text files" off, then Refresh
        tap(manager.findViewById(R.id.file_setting));
        settle();
        tap(popup().findViewById(R.id.checkbox_txt_item));
        tap(popup().findViewById(R.id.file_refresh));
        settleUntil(() -> documents(manager, dir).size() == 2);
        assertEquals(Arrays.asList("q1.docx", "q2.xls"), documents(manager, dir));
    }

    /** The documents that the all documents tab shows in the row of this folder (a row a folder, its grid the folder's documents). */
    private static List<String> documents(DocumentManager manager, File dir) {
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
        return found;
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
