package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartPresentationActivity;
import cn.norvavio.moffice.documentmanager.history.HistoryGalleryAdapter;
import cn.norvavio.moffice.documentmanager.history.MyGallery;
import cn.norvavio.moffice.presentation.Presentation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The blank presentation chosen in the document manager's template dialog opens as a new presentation of the blank template. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationTemplateTest {

    @Test
    public void opensTheBlankTemplateAsANewPresentation() throws Exception {
        DocumentManager manager = StartProgram.launch();
        PresentationOpenTest.tap(manager, R.id.historyfiles_documentbtn);
        PresentationOpenTest.tap(manager, R.id.documents_toolbar_btn_newfile);
        StartProgram.settle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.documentTemplates);
        StartProgram.tap(grid.getChildAt(3)); // Blank presentation
        Intent start = shadowOf(manager).getNextStartedActivityForResult().intent;
        Activity starter = Robolectric.buildActivity(StartPresentationActivity.class, start).setup().get();
        Intent open = shadowOf(starter).getNextStartedActivity();
        Presentation presentation = Robolectric.buildActivity(Presentation.class, open).setup().visible().get();
        for (int i = 0; i < 200 && presentation.getPresentationController().getCurrentSlide() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(presentation.isTemplate());
        assertTrue(presentation.getFilePath(), presentation.getFilePath().endsWith("template/blank.pptx"));
        assertEquals(1, presentation.getSlideCount());
    }

    /**
     * A new blank presentation is left with Home, and a deck is then handed in by another app: the deck's presentation
     * takes over and closes the new one, whose temporary template file must not turn up in the recent tab.
     */
    @Test
    public void aNewPresentationLeftForADeckStaysOutOfTheRecentTab() throws Exception {
        DocumentManager manager = StartProgram.launch();
        PresentationOpenTest.tap(manager, R.id.historyfiles_documentbtn);
        PresentationOpenTest.tap(manager, R.id.documents_toolbar_btn_newfile);
        StartProgram.settle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.documentTemplates);
        StartProgram.tap(grid.getChildAt(3)); // Blank presentation
        Intent start = shadowOf(manager).getNextStartedActivityForResult().intent;
        Activity starter = Robolectric.buildActivity(StartPresentationActivity.class, start).setup().get();
        ActivityController<Presentation> blank = Robolectric.buildActivity(Presentation.class,
                shadowOf(starter).getNextStartedActivity()).setup().visible();
        StartProgram.settleUntil(() -> blank.get().getPresentationController().getCurrentSlide() != null);
        String template = blank.get().getFilePath();
        assertTrue(template, blank.get().isTemplate() && template.endsWith("template/blank.pptx"));
        blank.pause().stop(); // Home
        StartProgram.settle();

        PresentationOpenTest.open("/pres/deck.pptx");
        StartProgram.settleUntil(() -> blank.get().isFinishing());
        assertTrue(blank.get().isFinishing());
        blank.destroy(); // as the system does with a finished activity
        StartProgram.backToManager();
        StartProgram.tab(manager, R.string.documentmanager_open_recent);
        MyGallery recent = StartProgram.find(manager.getWindow().getDecorView(), MyGallery.class);
        HistoryGalleryAdapter cards = (HistoryGalleryAdapter) recent.getAdapter();
        assertEquals(cards.positionOf("/no/such/deck.pptx"), cards.positionOf(template));
    }
}
