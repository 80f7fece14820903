package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A deck that another app hands in to be read only shows, but a double tap on its title gives no caret to type at. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationReadOnlyTest {

    @Test
    public void opensReadOnly() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx", "ReadOnly");
        StartProgram.settleUntil(() -> presentation.getPresentationController().getModeManager().getMode() == ViewMode.READONLY);
        assertEquals(ViewMode.READONLY, presentation.getPresentationController().getModeManager().getMode());

        Rect title = PresentationOpenTest.text(presentation);
        PresentationOpenTest.tapAt(presentation, title.left + 2, title.top + 6, 2);
        View focused = presentation.getWindow().getDecorView().findFocus();
        assertTrue("the keyboard can type", focused == null || !focused.onCheckIsTextEditor());
        Node2 root = presentation.getPresentationModel().getDocument().getSlideAt(0).getSourceTarget();
        assertEquals("Alpha Slide|bullet one|bullet two|", PptOpenTest.text(root));
        assertFalse(presentation.getPresentationController().getActiveTool() instanceof TextSelectionTool);
    }
}
