package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartPresentationActivity;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CallbackView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** B14: a presentation handed in to open read-only shows in read-only mode and takes no typing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationReadOnlyTest {

    @Test
    public void opensReadOnly() throws Exception {
        File deck = PptxOpenTest.writeDeck(new File(RuntimeEnvironment.getApplication().getFilesDir(), "deck.pptx"));
        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        manager.openDocument(deck.getPath(), false);
        Intent start = shadowOf(manager).getNextStartedActivity().putExtra("OpenMode", "ReadOnly");
        Activity starter = Robolectric.buildActivity(StartPresentationActivity.class, start).setup().get();
        Presentation presentation = Robolectric.buildActivity(Presentation.class,
                shadowOf(starter).getNextStartedActivity()).setup().visible().get();
        for (int i = 0; i < 200 && presentation.getPresentationController().getModeManager().getMode() != ViewMode.READONLY; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(ViewMode.READONLY, presentation.getPresentationController().getModeManager().getMode());

        CallbackView view = (CallbackView) presentation.findViewById(R.id.presentation_view);
        view.onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 199, 331, 0));
        view.requestFocus();
        view.onCreateInputConnection(new EditorInfo()).commitText("Hi ", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Node2 root = presentation.getPresentationModel().getDocument().getSlideAt(0).getSourceTarget();
        assertEquals("First slide|", PptOpenTest.text(root));
        assertFalse(presentation.getPresentationController().getActiveTool() instanceof TextSelectionTool);
    }
}
