package unnamed;

import static org.junit.Assert.assertEquals;

import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** B5: the slide menu's new slide goes in after the current one and is shown; its delete takes it out again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationSlidesTest {

    @Test
    public void insertsAndDeletesASlide() throws Exception {
        File deck = PptxOpenTest.writeDeck(new File(RuntimeEnvironment.getApplication().getFilesDir(), "deck.pptx"));
        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        Presentation presentation = PresentationOpenTest.open(manager, deck);
        SlideDocument document = presentation.getPresentationModel().getDocument();

        presentation.dispatchCommand(10011);
        StartProgram.settle();
        assertEquals(3, presentation.getSlideCount());
        assertEquals(3, document.getSlideCount());
        assertEquals(1, presentation.getCurrentSlideIndex());
        assertEquals("/ppt/slides/slide2.xml", document.getSlideAt(0).getTarget());
        assertEquals("/ppt/slides/slide1.xml", document.getSlideAt(2).getTarget());

        presentation.dispatchCommand(10013);
        StartProgram.settle();
        assertEquals(2, presentation.getSlideCount());
        assertEquals(2, document.getSlideCount());
        assertEquals("/ppt/slides/slide1.xml", document.getSlideAt(1).getTarget());
    }
}
