package cn.norvavio.moffice.documentmanager;

import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.writer.Writer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A document that another app hands in: a mail app's attachment (content://, no type) opens
 * from the app's own copy and, once edited and saved, goes back to the mail app; a file manager
 * that names its file by FILEPATH and asks for the close broadcast hears which file closed; a
 * browser's link is downloaded, and the saved edit is sent back to the link's folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenFromOtherAppTest {

    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    /** The app's activity that the manifest's filters give the intent. */
    private static Intent resolve(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, found.size());
        return intent.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
    }

    /** The user types a word into the loaded document, saves it and leaves with the Back button. */
    private static void editSaveAndLeave(Writer writer) throws Exception {
        settleUntil(writer::isLoaded);
        tap(writer.getTextEditor(), 40, 40);
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText("edited ", 1);
        settle();
        tap(writer.findViewById(R.id.writer_edittoolbar_saveBtn));
        tap(writer.findViewById(R.id.writer_maintoolbar_backBtn));
    }

    /** Whether a shown view below this one shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String body(File docx) throws Exception {
        try (ZipFile zip = new ZipFile(docx); InputStream in = zip.getInputStream(zip.getEntry("word/document.xml"))) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void mailAttachmentOpensFromACopyAndIsSentBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri attachment = Uri.parse("content://org.example.mail.attachments/42");
        shadowOf(app.getContentResolver()).registerInputStream(attachment,
                getClass().getResourceAsStream("/writer/report.docx"));
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.packageName = mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);

        // the mail app names no type: the system finds the app by the type of the attachment's provider
        Writer writer = (Writer) StartProgram.follow(
                resolve(new Intent(Intent.ACTION_VIEW).setDataAndType(attachment, DOCX)).setDataAndType(attachment, null));
        editSaveAndLeave(writer);
        StartProgram.tap(app.getString(R.string.public_ok));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the mail app is started", sent);
        assertEquals("org.example.mail.Compose", sent.getComponent().getClassName());
        File copy = new File(OfficeApp.getInstance().filePath, "attachment.docx");
        assertEquals(Uri.fromFile(copy), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(body(copy).contains("edited "));
    }

    @Test
    public void fileNamedByFilepathTellsItsCallerWhenItCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "report.docx");
        Files.copy(getClass().getResourceAsStream("/writer/report.docx"), file.toPath());
        List<Intent> heard = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("cn.norvavio.moffice.file.close"));

        Intent open = new Intent().setComponent(new ComponentName(app, PreStartActivity.class))
                .putExtra("FILEPATH", file.getPath()).putExtra("SendCloseBroad", true)
                .putExtra("ThirdPackage", "org.example.files");
        Activity start = Robolectric.buildActivity(PreStartActivity.class, open).setup().get();
        settle();
        // the editor's starter, which the start page waits for, and its result, as the system hands it back
        ShadowActivity.IntentForResult started = shadowOf(start).getNextStartedActivityForResult();
        Activity starter = Robolectric.buildActivity(StartWriterActivity.class, started.intent).setup().get();
        assertTrue(StartProgram.follow(starter) instanceof Writer);
        assertTrue(starter.isFinishing());
        shadowOf(start).receiveResult(started.intent, shadowOf(starter).getResultCode(), shadowOf(starter).getResultIntent());
        settle();
        assertEquals(1, heard.size());
        assertEquals("org.example.files", heard.get(0).getStringExtra("ThirdPackage"));
        assertEquals(file.getPath(), heard.get(0).getStringExtra("CloseFile"));
        assertTrue(start.isFinishing());
    }

    @Test
    public void fileOnSharedStorageStaysWhenItsCallerAsksToClearIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "report.docx");
        file.getParentFile().mkdirs();
        Files.copy(getClass().getResourceAsStream("/writer/report.docx"), file.toPath());

        Intent open = new Intent().setComponent(new ComponentName(app, PreStartActivity.class))
                .setData(Uri.fromFile(file)).putExtra("ClearFile", true);
        Activity start = Robolectric.buildActivity(PreStartActivity.class, open).setup().get();
        settle();
        ShadowActivity.IntentForResult started = shadowOf(start).getNextStartedActivityForResult();
        Activity starter = Robolectric.buildActivity(StartWriterActivity.class, started.intent).setup().get();
        assertTrue(StartProgram.follow(starter) instanceof Writer);
        shadowOf(start).receiveResult(started.intent, shadowOf(starter).getResultCode(), shadowOf(starter).getResultIntent());
        settle();
        assertTrue(start.isFinishing());
        assertTrue("the app deleted a file of shared storage", file.exists());
    }

    @Test
    public void browserLinkIsDownloadedAndTheEditGoesBackToItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<byte[]> uploads = new ArrayList<byte[]>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/shared", exchange -> {
            byte[] body = "ok".getBytes("UTF-8");
            if ("POST".equals(exchange.getRequestMethod())) {
                uploads.add(exchange.getRequestBody().readAllBytes());
            } else {
                body = getClass().getResourceAsStream("/writer/report.docx").readAllBytes();
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String folder = "http://127.0.0.1:" + server.getAddress().getPort() + "/shared";
            Writer writer = (Writer) StartProgram.follow(
                    resolve(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(folder + "/report.docx"), DOCX)));
            editSaveAndLeave(writer);
            assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    String.format(app.getString(R.string.documentmanager_isSave2Cloud), folder)));
            StartProgram.tap(app.getString(R.string.public_ok));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            settleUntil(() -> shadowOf(notifications).getNotification(4884) != null
                    && shadowOf(notifications).getNotification(4884).icon == cn.norvavio.R.drawable.cloud_upload_finish);
            Notification done = shadowOf(notifications).getNotification(4884);
            assertEquals(app.getString(cn.norvavio.R.string.documentmanager_liveSpace_notifynation_uploadfinish_title),
                    shadowOf(done).getContentTitle().toString());
        } finally {
            server.stop(0);
        }
        File saved = new File(OfficeApp.getInstance().filePath, "net/report.docx");
        assertTrue(body(saved).contains("edited "));
        assertEquals(1, uploads.size());
        assertTrue(new String(uploads.get(0), "ISO-8859-1").contains(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1")));
    }

    @Test
    public void callerThatNamesNoFileHearsWhenTheDocumentManagerCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> heard = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("cn.norvavio.moffice.file.close"));

        // a file manager starts the app without a file and asks for the close broadcast (this
        // threw a NullPointerException in PreStartActivity's onCreate before)
        Intent open = new Intent().setComponent(new ComponentName(app, PreStartActivity.class))
                .putExtra("SendCloseBroad", true).putExtra("ThirdPackage", "org.example.files");
        Activity start = Robolectric.buildActivity(PreStartActivity.class, open).setup().get();
        settleUntil(() -> !heard.isEmpty());
        assertEquals(DocumentManager.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, heard.size());
        assertEquals("org.example.files", heard.get(0).getStringExtra("ThirdPackage"));
        assertTrue(start.isFinishing());
    }

    /** The edited and saved attachment, left: the writer stays while it asks to send the file back, and Cancel closes it. */
    @Test
    public void writerStaysWhileItAsksToSendTheAttachmentBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri attachment = Uri.parse("content://org.example.mail.attachments/43");
        shadowOf(app.getContentResolver()).registerInputStream(attachment,
                getClass().getResourceAsStream("/writer/report.docx"));
        Writer writer = (Writer) StartProgram.follow(
                resolve(new Intent(Intent.ACTION_VIEW).setDataAndType(attachment, DOCX)).setDataAndType(attachment, null));
        editSaveAndLeave(writer);
        assertNotNull(StartProgram.shown(app.getString(R.string.public_cancel)));
        assertFalse("the writer closed under its question", writer.isFinishing());
        StartProgram.tap(app.getString(R.string.public_cancel));
        assertTrue(writer.isFinishing());
    }
}
