package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The toolbar's print dialog prints all slides to a PostScript file named in the save dialog, or hands them to Cloud Print. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationPrintTest {

    /** Opens the LibreOffice deck and taps Print on the edit toolbar. */
    private static Presentation print() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_view_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_printBtn);
        return presentation;
    }

    /** How many pixels of this page of the PostScript file, as its colour image holds them (hex RGB), have a colour that the test takes. */
    private static int pixels(String ps, int page, IntPredicate colour) {
        String image = ps.substring(ps.indexOf("colorimage", ps.indexOf("%%Page: " + page + " " + page)) + "colorimage".length());
        image = image.substring(0, image.indexOf(">")).replaceAll("\\s", "");
        int count = 0;
        for (int i = 0; i + 6 <= image.length(); i += 6) {
            count += colour.test(Integer.parseInt(image.substring(i, i + 6), 16)) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void printsEverySlideToAFile() throws Exception {
        print();
        StartProgram.tap(PresentationOpenTest.dialogWith(R.id.ppt_print_printerbtn).findViewById(R.id.ppt_print_printerbtn));
        StartProgram.settle();
        Dialog save = PresentationOpenTest.dialogWith(R.id.save_new_name);
        ((TextView) save.findViewById(R.id.save_new_name)).setText("printed");
        StartProgram.tap(save.findViewById(R.id.btn_save));
        File printed = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printed.ps");
        String ps = "";
        for (int i = 0; i < 100 && !ps.contains("%%EOF"); i++) {
            StartProgram.settle();
            ps = printed.exists() ? new String(Files.readAllBytes(printed.toPath()), StandardCharsets.ISO_8859_1) : "";
        }
        assertTrue(ps.startsWith("%!PS-Adobe-3.0"));
        assertTrue(ps.contains("%%Page: 3 3"));
        assertTrue(ps.contains("%%Pages: 3"));
        // the second page shows the second slide with its blue box
        int blue = pixels(ps, 2, c -> Color.red(c) < 0x60 && Color.blue(c) > 0xA0);
        assertTrue(blue + " blue pixels on page 2", blue > 1000);
    }

    /**
     * The custom range chosen with its radio, without opening the range's wheels, prints the range the settings hold
     * (the print thread read the unopened wheels and stopped with no file written).
     */
    @Test
    public void printsACustomRangeLeftUnset() throws Exception {
        print();
        Dialog dialog = PresentationOpenTest.dialogWith(R.id.ppt_print_customrangeradio);
        StartProgram.tap(dialog.findViewById(R.id.ppt_print_customrangeradio));
        assertTrue(((CompoundButton) dialog.findViewById(R.id.ppt_print_customrangeradio)).isChecked());
        StartProgram.tap(dialog.findViewById(R.id.ppt_print_printerbtn));
        StartProgram.settle();
        Dialog save = PresentationOpenTest.dialogWith(R.id.save_new_name);
        ((TextView) save.findViewById(R.id.save_new_name)).setText("custom");
        StartProgram.tap(save.findViewById(R.id.btn_save));
        File printed = new File(RuntimeEnvironment.getApplication().getFilesDir(), "custom.ps");
        String ps = "";
        for (int i = 0; i < 100 && !ps.contains("%%EOF"); i++) {
            StartProgram.settle();
            ps = printed.exists() ? new String(Files.readAllBytes(printed.toPath()), StandardCharsets.ISO_8859_1) : "";
        }
        assertTrue(ps, ps.contains("%%Pages: 3"));
    }

    @Test
    public void handsTheSlidesToCloudPrint() throws Exception {
        Presentation presentation = print();
        StartProgram.tap(PresentationOpenTest.dialogWith(R.id.ppt_print_postscriptbtn).findViewById(R.id.ppt_print_postscriptbtn));
        StartProgram.settle();
        // the common dialog's views, which the code looks up by name
        int go = presentation.getResources().getIdentifier("cloudPrintContinueBtn", "id", presentation.getPackageName());
        Dialog cloud = PresentationOpenTest.dialogWith(go);
        StartProgram.tap(cloud.findViewById(go));
        StartProgram.settle();
        WebView page = (WebView) cloud.findViewById(presentation.getResources().getIdentifier("printWebview", "id", presentation.getPackageName()));
        assertEquals("https://www.google.com/cloudprint/dialog.html", shadowOf(page).getLastLoadedUrl());
    }

    /** The picture of this page of the preview's grid, as the grid draws it. */
    private static Bitmap page(GridView pages, int index) {
        View picture = pages.getChildAt(index).findViewById(R.id.option_item);
        Bitmap drawn = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(drawn));
        return drawn;
    }

    /**
     * The dialog's Preview tab, beside Settings, takes a tap where it is drawn and shows the pages (it was 0 px wide, past
     * the screen's right edge); the last page shows Gamma's slide, not the first slide's picture that stands in a page
     * until it is drawn (the last of an odd count was never drawn).
     */
    @Test
    public void previewTabShowsThePages() throws Exception {
        Presentation presentation = print();
        Dialog dialog = PresentationOpenTest.dialogWith(R.id.print_main);
        StartProgram.tap(presentation.getString(R.string.print_page));
        GridView pages = (GridView) dialog.findViewById(R.id.print_main);
        assertTrue("the pages are not shown", pages.isShown());
        StartProgram.settleUntil(() -> !page(pages, 2).sameAs(page(pages, 0)));
        assertTrue("the third page shows the first slide", !page(pages, 2).sameAs(page(pages, 0)));
    }
}
