package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The view group's full screen button shows the slide alone and larger; Back returns to editing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationFullscreenTest {

    @Test
    public void showsTheSlideAloneUntilBack() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect editing = PresentationOpenTest.text(presentation);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_view_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_screenBtn);
        assertFalse(presentation.findViewById(R.id.ppt_maintoolbar).isShown());
        assertFalse(presentation.findViewById(R.id.custom_horizontal_listview).isShown());
        // the slide, as wide as the screen, now in the middle of the whole screen
        Rect full = PresentationOpenTest.text(presentation);
        assertTrue(editing + " then " + full, full.width() == editing.width() && full.top > editing.top + 30);

        presentation.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        presentation.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartProgram.settle();
        assertTrue(presentation.findViewById(R.id.ppt_maintoolbar).isShown());
        assertEquals(editing, PresentationOpenTest.text(presentation));
    }
}
