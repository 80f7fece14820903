package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

/** A text shape tapped on the slide is copied with the toolbar and pasted back as a second shape; text copied from the text menu is pasted into another line. */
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

    /** Taps this item of the text menu that shows on the slide. */
    private static void menu(int item) throws InterruptedException {
        View menu = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(item).isShown());
        StartProgram.tap(menu.findViewById(item));
        StartProgram.settle();
    }

    @Test
    public void copiesAndPastesText() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect text = PresentationOpenTest.text(presentation);
        PresentationOpenTest.caretAt(presentation, text.left + 2, text.top + 6);
        // a long press on the caret shows the text menu
        PresentationOpenTest.holdAt(presentation, text.left + 2, text.top + 6);
        // Select all, then Copy
        menu(10007);
        menu(R.id.ppt_edittoolbar_copyBtn);
        // the caret in the last bullet, then Paste
        PresentationOpenTest.caretAt(presentation, text.left + 30, text.bottom - 4);
        PresentationOpenTest.holdAt(presentation, text.left + 30, text.bottom - 4);
        menu(R.id.ppt_edittoolbar_pasteBtn);

        Node2 slide = presentation.getPresentationModel().getDocument().getSlideAt(0).getSourceTarget();
        assertEquals("Alpha Slide|bullet one|bul|Alpha Slide|let two|", PptOpenTest.text(slide));
        // the last bullet's line, as drawn, now holds the title too
        Rect line = PresentationEditTest.inkIn(presentation, text.bottom - 12, text.bottom);
        assertTrue(text + " then " + line, line.right > text.right + 40);
    }
}
