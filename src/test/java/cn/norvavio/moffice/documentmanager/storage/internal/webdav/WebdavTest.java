package cn.norvavio.moffice.documentmanager.storage.internal.webdav;

import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.names;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.turn;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.signIn;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.signInAndOpen;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.signOut;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.tapAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.storage.Storage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import unnamed.WebDavClients;

/**
 * WebDAV storages of the cloud tab on the Box.net stand-in, which asks for the account: one
 * added by its http address, and the listed Box.net account; each signed into, a folder entered, a
 * file downloaded and opened. After a turn of the device with the Box.net account shown, a tap on
 * the account lists its files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WebdavTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "box/anna/.password", "secret");
        put(folder, "box/anna/minutes/may.txt", "met in May");
        server = StandInServer.start(0, folder);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void addsAWebdavAccountListsItsFolderAndOpensADownloadedFile() throws Exception {
        String path = signInAndOpen(server.url() + "/dav", "Team DAV", null, "minutes", "may.txt");
        assertTrue(path, path.endsWith("may.txt"));
        assertEquals("met in May", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
    }

    @Test
    public void theBoxNetAccountListsItsFolderAndOpensADownloadedFile() throws Exception {
        WebDavClients.boxServer = server.url();
        String path = signInAndOpen(null, "Box.net", null, "minutes", "may.txt");
        assertEquals("met in May", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
    }

    @Test
    public void aTurnWithTheBoxNetAccountShownThenATapOnItListsItsFiles() throws Exception {
        WebDavClients.boxServer = server.url();
        CustomFileListView list = signIn(null, "Box.net", null, false);
        Activity manager = turn((Activity) list.getContext());
        Storage storage = find(manager.getWindow().getDecorView(), Storage.class);
        tapAccount(storage, "Box.net");
        CustomFileListView shown = find(storage, CustomFileListView.class);
        assertTrue(shown.isShown());
        assertEquals(List.of("minutes"), names(shown));
        signOut(shown);
    }
}
