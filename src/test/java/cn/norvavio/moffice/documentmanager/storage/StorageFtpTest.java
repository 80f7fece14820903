package cn.norvavio.moffice.documentmanager.storage;

import static cn.norvavio.moffice.StartProgram.backToManager;
import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.click;
import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.follow;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tab;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.PersistentMap;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.login.LoginDialogView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.SpreadsheetUser;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.impl.NativeFileSystemView;
import org.apache.ftpserver.filesystem.nativefs.impl.NativeFtpFile;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SyncDatabase;
import unnamed.UploadTask;

/**
 * The cloud storage tab with an FTP server on this machine: an account is added, signed
 * into, its folder listed, and a file downloaded and opened; a wrong password is refused with its
 * message, the form kept and its password field emptied; the upload queue drops a queued file
 * whose record is gone and goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StorageFtpTest {

    /**
     * An FTP server on this machine for the user anna (password secret) with this home folder. A
     * rename onto an existing file replaces it, as common servers do (Apache FtpServer's own file
     * system refuses it, and an upload of a changed file ends with that rename).
     */
    public static FtpServer startServer(File home) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        factory.setFileSystem(owner -> new NativeFileSystemView(owner, false) {
            @Override
            public FtpFile getFile(String name) {
                FtpFile file = super.getFile(name);
                return new NativeFtpFile(file.getAbsolutePath(), (File) file.getPhysicalFile(), owner) {
                    @Override
                    public boolean move(FtpFile target) {
                        ((File) target.getPhysicalFile()).delete();
                        return super.move(target);
                    }
                };
            }
        });
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("anna");
        user.setPassword("secret");
        user.setHomeDirectory(home.getPath());
        List<Authority> rights = new ArrayList<Authority>();
        rights.add(new WritePermission());
        user.setAuthorities(rights);
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    /**
     * From the program's start: adds an account of the cloud tab by its address and name (or, with
     * no address, takes the listed account of that name) and signs in as anna (on the port, when
     * one is given; remembered, when asked, so that edits go back up); returns the file list that
     * shows the account's top folder.
     */
    public static CustomFileListView signIn(String url, String name, String port, boolean remember) throws Exception {
        View login = form(url, name);
        Storage storage = find(login.getRootView(), Storage.class);
        // the port field shows for the accounts that take one
        assertEquals(port != null, login.findViewById(R.id.login_PortEdit).isShown());
        ((TextView) login.findViewById(R.id.login_emailAddressEdit)).setText("anna");
        ((TextView) login.findViewById(R.id.login_PasswordEdit)).setText("secret");
        if (port != null)
            ((TextView) login.findViewById(R.id.login_PortEdit)).setText(port);
        CompoundButton rememberMe = (CompoundButton) login.findViewById(R.id.login_rememberMe);
        if (rememberMe.isChecked() != remember)
            tap(rememberMe);
        tap(login.findViewById(R.id.login_buttonLogin));
        settleUntil(() -> find(storage, CustomFileListView.class) != null);

        CustomFileListView list = find(storage, CustomFileListView.class);
        assertNotNull("signed in, the folder is listed", list);
        return list;
    }

    /**
     * From the program's start: adds an account of the cloud tab by its address and name (or, with
     * no address, takes the listed account of that name) and taps it; returns its sign-in form.
     */
    public static View form(String url, String name) throws Exception {
        DocumentManager manager = launch();
        tab(manager, R.string.documentmanager_open_storage);
        Storage storage = find(manager.getWindow().getDecorView(), Storage.class);

        if (url != null) {
            // the Add button below the list, where it is drawn
            tap(storage.findViewById(R.id.storage_bt_add));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.addstorage_dialog_et_serviceurl)).setText(url);
            ((TextView) dialog.findViewById(R.id.addstorage_dialog_et_servicename)).setText(name);
            tap(dialog.findViewById(R.id.addstorage_dialog_add));
        }

        tapAccount(storage, name);
        return find(storage, LoginDialogView.class);
    }

    /** Taps the row of the cloud tab's account list that shows this name; fails when none does. */
    public static void tapAccount(Storage storage, String name) throws Exception {
        ListView services = (ListView) storage.findViewById(R.id.storageitem_view);
        int row = -1;
        for (int i = 0; i < services.getAdapter().getCount(); i++) {
            View item = services.getAdapter().getView(i, null, services);
            if (name.equals(((TextView) item.findViewById(R.id.storagelist_item_title)).getText().toString()))
                row = i;
        }
        assertTrue("the account is listed", row >= 0);
        settle();
        tap(services.getChildAt(row - services.getFirstVisiblePosition()));
    }

    /**
     * Enters the folder (a/b: a, then b; none when null) and taps the file; returns the intent that
     * opens the downloaded file.
     */
    public static Intent open(CustomFileListView list, String folder, String file) throws Exception {
        for (String step : folder == null ? new String[0] : folder.split("/")) {
            click(list, step);
        }
        click(list, file);
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the downloaded file is opened (" + ShadowToast.getTextOfLatestToast() + ")", open);
        return open;
    }

    /** Signs out of the account whose file list shows, confirming. */
    public static void signOut(CustomFileListView list) throws Exception {
        tap(list.getRootView().findViewById(R.id.livespace_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(button(confirm.getWindow().getDecorView(), list.getContext().getString(R.string.public_ok)));
    }

    /**
     * The workbook of this name in the file list opens in the spreadsheet as it was downloaded; a
     * value typed into a cell there (a double tap on the grid, which needs ShadowShownSurfaceView
     * in the test's @Config) is saved, the editor closed, and the document manager, in front again,
     * sends the saved copy back: the remote file becomes that copy. Then signs out, so that the
     * account's checks for newer copies stop calling the server. The spreadsheet's handler that
     * exits the JVM on a crash is put back (see SpreadsheetUser).
     */
    public static void editGoesBackUp(CustomFileListView list, String name, File remote) throws Exception {
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        byte[] before = Files.readAllBytes(remote.toPath());
        try {
            Intent opened = open(list, null, name);
            File local = new File(opened.getStringExtra("cn.norvavio.moffice.spreadsheet.ActionValue"));
            assertArrayEquals(before, Files.readAllBytes(local.toPath()));
            Spreadsheet sheet = (Spreadsheet) follow(opened);
            settleUntil(() -> !sheet.loading);
            SpreadsheetUser.type(sheet, 9, 0, "42");
            SpreadsheetUser.waitFor(() -> "42.0".equals(SpreadsheetUser.shown(sheet.getWorkbook(), 9, 0)) && Spreadsheet.isPanelHidden());
            SpreadsheetUser.press(sheet, "et_main_toolbar_save");
            SpreadsheetUser.press(sheet, "et_main_topbar_backBtn");
            backToManager();
            settleUntil(() -> !Arrays.equals(before, read(remote)));
            assertFalse("the edit went up", Arrays.equals(before, read(remote)));
            assertArrayEquals(Files.readAllBytes(local.toPath()), read(remote));
            signOut(list);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            UiDispatcher.onDestroy();
        }
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }

    /** signIn, then open; the path that the downloaded file is opened from. */
    public static String signInAndOpen(String url, String name, String port, String folder, String file)
            throws Exception {
        return open(signIn(url, name, port, false), folder, file).getStringExtra("FILEPATH");
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheFormStays() throws Exception {
        FtpServer server = startServer(Files.createTempDirectory("ftphome").toFile());
        int port = ((DefaultFtpServer) server).getListener("default").getPort();
        try {
            View login = form("ftp://127.0.0.1", "Office FTP");
            ((TextView) login.findViewById(R.id.login_emailAddressEdit)).setText("anna");
            ((TextView) login.findViewById(R.id.login_PasswordEdit)).setText("wrong");
            ((TextView) login.findViewById(R.id.login_PortEdit)).setText(String.valueOf(port));
            tap(login.findViewById(R.id.login_buttonLogin));
            settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(login.getContext().getString(R.string.documentmanager_loginView_toastNamePasswordError),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(login.isShown());
            assertEquals("", ((TextView) login.findViewById(R.id.login_PasswordEdit)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void addsAnFtpAccountListsItsFolderAndOpensADownloadedFile() throws Exception {
        File home = Files.createTempDirectory("ftphome").toFile();
        new File(home, "reports").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(home, "reports/q1.txt"));
        out.write("first quarter".getBytes("UTF-8"));
        out.close();
        FtpServer server = startServer(home);
        int port = ((DefaultFtpServer) server).getListener("default").getPort();
        try {
            String path = signInAndOpen("ftp://127.0.0.1", "Team FTP", String.valueOf(port), "reports", "q1.txt");
            assertTrue(path, path.endsWith("reports/q1.txt"));
            assertEquals("first quarter", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withDeleteAfterUploadAQueuedFileWithoutItsRecordIsDroppedAndTheQueueGoesOn() throws Exception {
        DocumentManager manager = launch();
        PersistentMap prefs = new PersistentMap(manager);
        prefs.set("DELETE_AFTER_UPLOAD", "on");
        prefs.save();
        SyncDatabase queue = new SyncDatabase(manager);
        queue.insertTask(new UploadTask("gone1", 0, 5, 0));
        queue.insertTask(new UploadTask("gone2", 0, 5, 0));
        StorageUploader.getInstance(manager).startUpload();
        settleUntil(queue::hasNoTasks);
        assertNull(queue.findTask("gone1"));
        assertNull(queue.findTask("gone2"));
    }
}
