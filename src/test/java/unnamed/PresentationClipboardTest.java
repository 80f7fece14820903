package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CallbackView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** B6: a text shape selected on the slide is copied with the toolbar and pasted back as a second shape. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationClipboardTest {

    @Test
    public void copiesAndPastesAShape() throws Exception {
        File deck = PptxOpenTest.writeDeck(new File(RuntimeEnvironment.getApplication().getFilesDir(), "deck.pptx"));
        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        Presentation presentation = PresentationOpenTest.open(manager, deck);
        ((CallbackView) presentation.findViewById(R.id.presentation_view))
                .onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 199, 331, 0));
        StartProgram.settle();
        presentation.onEditToolbarClick(presentation.findViewById(R.id.ppt_edittoolbar_copyBtn));
        StartProgram.settle();
        assertTrue(presentation.getPresentationModel().hasClipboard());
        presentation.onEditToolbarClick(presentation.findViewById(R.id.ppt_edittoolbar_pasteBtn));
        StartProgram.settle();

        Node2 slide = presentation.getPresentationModel().getDocument().getSlideAt(0).getSourceTarget();
        assertEquals("First slide|First slide|", PptOpenTest.text(slide));
    }
}
