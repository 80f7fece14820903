package cn.norvavio.moffice.documentmanager.storage;

import static cn.norvavio.moffice.StartProgram.click;
import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.login.LoginDialogView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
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

/**
 * The cloud storage tab with an FTP server on this machine (J9, J9a): an account is added, signed
 * into, its folder listed, and a file downloaded and opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StorageFtpTest {

    /**
     * An FTP server on this machine for the user anna (password secret) with this home folder. A
     * rename onto an existing file replaces it, as common servers do (Apache FtpServer's own file
     * system refuses it).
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
     * In the document manager: adds an account of the cloud tab by its address and name, signs in
     * as anna (on the port, when one is given) and to be remembered, enters the folder and taps
     * the file; returns the
     * intent that opens the downloaded file (its path is the extra FILEPATH).
     */
    public static Intent signInAndOpen(DocumentManager manager, String url, String name, String port, String folder,
            String file) throws Exception {
        View root = manager.getWindow().getDecorView();
        find(root, TabHost.class).setCurrentTabByTag(".cloudstorage");
        Storage storage = find(root, Storage.class);

        storage.findViewById(R.id.storage_bt_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.addstorage_dialog_et_serviceurl)).setText(url);
        ((TextView) dialog.findViewById(R.id.addstorage_dialog_et_servicename)).setText(name);
        dialog.findViewById(R.id.addstorage_dialog_add).performClick();
        settle();

        ListView services = (ListView) storage.findViewById(R.id.storageitem_view);
        int row = -1;
        for (int i = 0; i < services.getAdapter().getCount(); i++) {
            View item = services.getAdapter().getView(i, null, services);
            if (name.equals(((TextView) item.findViewById(R.id.storagelist_item_title)).getText().toString()))
                row = i;
        }
        assertTrue("the new account is listed", row >= 0);
        services.performItemClick(null, row, row);
        settle();

        View login = find(storage, LoginDialogView.class);
        ((TextView) login.findViewById(R.id.login_emailAddressEdit)).setText("anna");
        ((TextView) login.findViewById(R.id.login_PasswordEdit)).setText("secret");
        if (port != null)
            ((TextView) login.findViewById(R.id.login_PortEdit)).setText(port);
        CompoundButton remember = (CompoundButton) login.findViewById(R.id.login_rememberMe);
        if (!remember.isChecked())
            remember.performClick();
        login.findViewById(R.id.login_buttonLogin).performClick();
        settle();

        CustomFileListView list = find(storage, CustomFileListView.class);
        assertNotNull("signed in, the folder is listed", list);
        click(list, folder);
        click(list, file);

        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the downloaded file is opened", open);
        return open;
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
            String path = signInAndOpen(launch(), "ftp://127.0.0.1", "Team FTP", String.valueOf(port), "reports",
                    "q1.txt").getStringExtra("FILEPATH");
            assertTrue(path, path.endsWith("reports/q1.txt"));
            assertEquals("first quarter", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        } finally {
            server.stop();
        }
    }
}
