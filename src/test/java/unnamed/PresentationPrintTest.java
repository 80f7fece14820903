package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** B13: the toolbar's print dialog prints all slides to a PostScript file named in the save dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationPrintTest {

    @Test
    public void printsEverySlideToAFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File deck = PptxOpenTest.writeDeck(new File(dir, "deck.pptx"));
        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        Presentation presentation = PresentationOpenTest.open(manager, deck);
        presentation.onEditToolbarClick(presentation.findViewById(R.id.ppt_edittoolbar_printBtn));
        StartProgram.settle();
        PresentationOpenTest.dialogWith(R.id.ppt_print_printerbtn).findViewById(R.id.ppt_print_printerbtn).performClick();
        StartProgram.settle();
        Dialog save = PresentationOpenTest.dialogWith(R.id.save_new_name);
        ((TextView) save.findViewById(R.id.save_new_name)).setText("printed");
        save.findViewById(R.id.btn_save).performClick();
        File printed = new File(dir, "printed.ps");
        String ps = "";
        for (int i = 0; i < 100 && !ps.contains("%%EOF"); i++) {
            StartProgram.settle();
            ps = printed.exists() ? new String(Files.readAllBytes(printed.toPath()), StandardCharsets.ISO_8859_1) : "";
        }
        assertTrue(ps.startsWith("%!PS-Adobe-3.0"));
        assertTrue(ps.contains("%%Page: 2 2"));
        assertTrue(ps.contains("%%Pages: 2"));
    }
}
