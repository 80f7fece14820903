package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

/** B4: the toolbar's insert menu opens the shape picker, whose rectangle is put on the slide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationShapeTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static int shapes(Node2 slide) {
        int count = 0;
        for (NodeIndex it = new NodeIndex(slide); it.getNode() != null && !it.getNode().equals(slide.getEndNode()); it.moveNextNode()) {
            count += it.getNode().getNodeType() == OfficeXmlElement.P2006_SP ? 1 : 0;
        }
        return count;
    }

    @Test
    public void insertsARectangle() throws Exception {
        File deck = PptxOpenTest.writeDeck(new File(RuntimeEnvironment.getApplication().getFilesDir(), "deck.pptx"));
        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        Presentation presentation = PresentationOpenTest.open(manager, deck);
        SlideDocument document = presentation.getPresentationModel().getDocument();
        assertEquals(1, shapes(document.getSlideAt(0).getSourceTarget()));

        presentation.onEditToolbarClick(presentation.findViewById(R.id.ppt_edittoolbar_insertBtn));
        settle();
        PopupWindow menu = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView().findViewById(R.id.writer_list);
        // picture, text box, shape, with separators between them
        items.getChildAt(4).findViewById(R.id.writer_item_layout).performClick();
        settle();
        Dialog picker = PresentationOpenTest.dialogWith(R.id.CustomView_Rectangle);
        picker.findViewById(R.id.CustomView_Rectangle).performClick();
        picker.findViewById(presentation.getResources().getIdentifier("dialog_button_positive", "id",
                presentation.getPackageName())).performClick();
        settle();
        assertEquals(2, shapes(document.getSlideAt(0).getSourceTarget()));
    }
}
