package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The slide show of a deck made by LibreOffice: the toolbar starts it, a swipe and a tap go on, the laser pen's
 * back and forward buttons go back and on again, and Stop returns to editing with the main looper at rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationSlideShowTest {

    @Test
    public void swipeTapAndButtonsMoveThroughTheShowAndStopLetsTheLooperRest() throws Exception {
        Presentation show = PresentationOpenTest.open("/pres/deck.pptx");
        PresentationOpenTest.tap(show, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(show, R.id.ppt_edittoolbar_play);
        assertEquals(ViewMode.PLAY, show.getPresentationController().getModeManager().getMode());
        assertTrue(PresentationOpenTest.ink(show) > 20);

        PresentationOpenTest.swipe(show, 300, 320, 60, 320);
        PresentationOpenTest.waitForSlide(show, 1);
        PresentationOpenTest.tapAt(show, 180, 320, 1);
        PresentationOpenTest.waitForSlide(show, 2);

        // the play bar's laser pen brings the back and forward buttons
        PresentationOpenTest.tap(show, R.id.ppt_horizontial_list_show);
        PresentationOpenTest.tap(show, R.id.ppt_horizontial_laser_pen);
        PresentationOpenTest.tap(show, R.id.pptviewbackward_v);
        PresentationOpenTest.waitForSlide(show, 1);
        PresentationOpenTest.tap(show, R.id.pptviewforward_v);
        PresentationOpenTest.waitForSlide(show, 2);

        PresentationOpenTest.tap(show, R.id.ppt_horizontial_list_show);
        View stop = show.findViewById(R.id.ppt_horizontial_stop);
        assertTrue(stop.isShown());
        StartProgram.tap(stop);
        assertEquals(ViewMode.EDIT, show.getPresentationController().getModeManager().getMode());
        // the slide list scrolls to the slide and then leaves the main looper with nothing to do
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("the main looper runs on after Stop", looper.isIdle());
    }

    /**
     * A transition picked on the play bar (stereo: a random one of its set) plays on the page turn, and then the next
     * slide shows (the screen stayed black: the ended transition's overlay was never turned off); the default again
     * afterwards, the slide's own.
     */
    @Test
    public void aTransitionPickedOnThePlayBarEndsOnTheNextSlide() throws Exception {
        Presentation show = PresentationOpenTest.open("/pres/deck.pptx");
        PresentationOpenTest.tap(show, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(show, R.id.ppt_edittoolbar_play);
        PresentationOpenTest.tap(show, R.id.ppt_horizontial_list_show);
        PresentationOpenTest.tap(show, R.id.ppt_horizontial_transition);
        PresentationOpenTest.tap(show, R.id.ppt_tran_stereo_v);
        try {
            PresentationOpenTest.swipe(show, 300, 320, 60, 320);
            PresentationOpenTest.waitForSlide(show, 1);
            SlideRecorder transition = ((EditorView) show.getPresentationController()).getSelectionHelper();
            StartProgram.settleUntil(() -> !transition.isRunning());
            // the transition's last picture is drawn once; the slide shows in the frames after it
            for (int frame = 0; frame < 2; frame++) {
                assertTrue(PresentationOpenTest.ink(show) > 20);
            }
        } finally {
            PresentationOpenTest.tap(show, R.id.ppt_horizontial_list_show);
            PresentationOpenTest.tap(show, R.id.ppt_horizontial_transition);
            PresentationOpenTest.tap(show, R.id.ppt_tran_default_v);
            // stops the show, as a user does, so the play bar's pending hide finds no show to hide in the next test
            PresentationOpenTest.tap(show, R.id.ppt_horizontial_list_show);
            PresentationOpenTest.tap(show, R.id.ppt_horizontial_stop);
        }
    }

    /** The toolbar's auto play shows the slides one after another by itself. */
    @Test
    public void autoPlayGoesOnByItself() throws Exception {
        Presentation show = PresentationOpenTest.open("/pres/deck.pptx");
        PresentationOpenTest.tap(show, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(show, R.id.ppt_edittoolbar_autoPlay);
        assertEquals(ViewMode.AUTOPLAY, show.getPresentationController().getModeManager().getMode());
        assertTrue(PresentationOpenTest.ink(show) > 20);
        StartProgram.settleUntil(() -> show.getCurrentSlideIndex() == 1);
        assertEquals(1, show.getCurrentSlideIndex());
    }

    /** A swipe on the show's last slide tells so in a notice whose title says what it is (it read "Please wait"). */
    @Test
    public void theLastSlideIsToldInANotice() throws Exception {
        Presentation show = PresentationOpenTest.open("/pres/deck.pptx");
        PresentationOpenTest.tap(show, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(show, R.id.ppt_edittoolbar_play);
        for (int slide = 1; slide <= 2; slide++) {
            PresentationOpenTest.swipe(show, 300, 320, 60, 320);
            PresentationOpenTest.waitForSlide(show, slide);
        }
        PresentationOpenTest.swipe(show, 300, 320, 60, 320);
        int title = show.getResources().getIdentifier("dialog_title", "id", show.getPackageName());
        Dialog notice = PresentationOpenTest.dialogWith(title);
        assertEquals("Information", ((TextView) notice.findViewById(title)).getText().toString());
    }
}
