package cn.norvavio.moffice.common.beans.evernote.dex.impl;

import static cn.norvavio.moffice.StartProgram.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;
import unnamed.ClientException;
import unnamed.CloudDocument;
import unnamed.ErrorCode;

/**
 * EvernoteCore against the Evernote stand-in on 127.0.0.1: it signs in on the user store, finds the
 * account's shard and lists its notes there, newest first; a wrong password is the user's error.
 */
public class EvernoteCoreTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "evernote/ann/.password", "secret");
        File older = put(folder, "evernote/ann/Shopping/content.enml", "<en-note>milk</en-note>");
        older.setLastModified(1000000000000L);
        older.getParentFile().setLastModified(1000000000000L);
        put(folder, "evernote/ann/Trip/content.enml", "<en-note>train</en-note>");
        server = StandInServer.start(0, folder);
        EvernoteCore.serviceUrl = server.url();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void logsInOnTheUsersShardAndListsTheNotesNewestFirst() throws Exception {
        EvernoteCore core = new EvernoteCore();
        assertEquals(true, core.login("ann", "secret"));
        assertEquals(2, core.getQuota());
        List<String> titles = new ArrayList<String>();
        for (CloudDocument note : core.listDocuments(0, 10)) {
            titles.add(note.getTitle());
        }
        assertEquals(List.of("Trip", "Shopping"), titles);
    }

    @Test
    public void aRejectedPasswordIsAUserError() throws Exception {
        try {
            new EvernoteCore().login("ann", "wrong");
            fail("login went through");
        } catch (ClientException e) {
            assertEquals(ErrorCode.FSE_NAME_PASSWORD_ERROR, e.getErrorCode());
        }
    }
}
