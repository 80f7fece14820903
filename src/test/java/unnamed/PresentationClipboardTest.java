package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** B6: a text shape tapped on the slide is copied with the toolbar and pasted back as a second shape. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationClipboardTest {

    @Test
    public void copiesAndPastesAShape() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        PresentationOpenTest.tapAt(presentation, title.left + 2, title.top + 6, 1);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_copyBtn);
        assertTrue(presentation.getPresentationModel().hasClipboard());
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_pasteBtn);

        Node2 slide = presentation.getPresentationModel().getDocument().getSlideAt(0).getSourceTarget();
        assertEquals("Alpha Slide|bullet one|bullet two|Alpha Slide|", PptOpenTest.text(slide));
    }
}
