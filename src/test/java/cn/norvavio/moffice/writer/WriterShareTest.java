package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.WriterDocxTest.input;
import static cn.norvavio.moffice.writer.WriterDocxTest.open;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ShadowShownSurfaceView;

/**
 * Sharing notes.txt handed in by another app, with a mail app on the device: Share → Email sends
 * the selected text in the mail's body, and with nothing selected, as the choice's attachment,
 * the unchanged file itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterShareTest {

    @Before
    public void installMailApp() {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.applicationInfo = new ApplicationInfo();
        mailApp.activityInfo.applicationInfo.packageName = "org.example.mail";
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);
    }

    /** Share, then the menu's Email row; the intent the writer started, or null. */
    private static Intent shareByMail(Writer writer) throws Exception {
        press(writer, R.id.writer_edittoolbar_shareBtn);
        StartProgram.tap(writer.getString(R.string.writer_share_email));
        return shadowOf(writer).getNextStartedActivity();
    }

    /** The text view below the view that shows this text, or null. */
    private static View label(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = label(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void mailsTheSelectedText() throws Exception {
        Writer writer = open(input("notes.txt"));
        tap(writer.getTextEditor(), 40, 40);
        StartProgram.tap("Select all");
        Intent mail = shareByMail(writer);
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(true, mail.getStringExtra(Intent.EXTRA_TEXT).contains("second line with apple"));
    }

    @Test
    public void mailsTheUnchangedFileAsAttachment() throws Exception {
        File txt = input("notes.txt");
        Writer writer = open(txt);
        tap(writer.getTextEditor(), 40, 40);
        shareByMail(writer);
        // the choice's icon beside its label
        View label = label(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Email as attachment");
        ViewGroup row = (ViewGroup) label.getParent();
        tap(StartProgram.find(row, ImageView.class));
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (mail == null) {
            mail = shadowOf(writer).getNextStartedActivity();
        }
        assertNotNull("the mail app is started", mail);
        assertEquals(Uri.fromFile(txt), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emailAsTextMailsTheWordSelectedInTheSharePanel() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        shareByMail(writer);
        // with nothing selected, the choice's Email as text shows the share panel to select the text in
        View label = label(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Email as text");
        tap(StartProgram.find((ViewGroup) label.getParent(), ImageView.class));
        View share = writer.findViewById(cn.norvavio.R.id.writer_share_btn_ok);
        assertTrue("the share panel shows", share.isShown());
        // a double tap on the table's first word, then the panel's Share
        WriterEditTest.doubleTap(writer.getTextEditor(), 60, 74);
        tap(share);
        Intent mail = shadowOf(writer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("A1", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
