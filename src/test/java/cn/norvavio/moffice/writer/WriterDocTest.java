package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.writer.WriterDocxTest.ink;
import static cn.norvavio.moffice.writer.WriterDocxTest.input;
import static cn.norvavio.moffice.writer.WriterDocxTest.open;
import static cn.norvavio.moffice.writer.WriterDocxTest.text;
import static cn.norvavio.moffice.writer.WriterDocxTest.type;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ShadowShownSurfaceView;

/**
 * W1 and W2 for binary .doc: a Word 97 file made by LibreOffice (letter.doc) opens in Writer and
 * its first page shows it; a password-protected one (secret.doc) asks for its password and opens
 * with it; W3: the new document's blank template takes typing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterDocTest {

    @Test
    public void opensDocAndShowsItsText() throws Exception {
        Writer writer = open(input("letter.doc"));
        assertTrue(text(writer), text(writer).startsWith("Letter body one.\rLetter body two"));
        assertTrue(ink(writer) > 20);
    }

    @Test
    public void opensProtectedDocWithItsPassword() throws Exception {
        Writer writer = (Writer) StartProgram.open(input("secret.doc"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("the password is asked for", ask != null && ask.isShowing());
        StartProgram.find(ask.getWindow().getDecorView(), EditText.class).setText("apple7");
        button(ask.getWindow().getDecorView(), writer.getString(R.string.public_ok)).performClick();
        settleUntil(writer::isLoaded);
        assertTrue(writer.isLoaded());
        assertTrue(text(writer), text(writer).startsWith("Letter body one.\rLetter body two"));
    }

    @Test
    public void typesIntoBlankTemplate() throws Exception {
        // The new document's template: its story is one paragraph mark, a single run.
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blank.doc");
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("template/default/word/blank.doc"), doc.toPath());
        Writer writer = open(doc);
        type(writer, "Hello");
        assertTrue(text(writer), text(writer).startsWith("Hello\r"));
    }
}
