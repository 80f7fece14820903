package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.WriterDocxTest.input;
import static cn.norvavio.moffice.writer.WriterDocxTest.open;
import static cn.norvavio.moffice.writer.WriterDocxTest.part;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static cn.norvavio.moffice.writer.WriterDocxTest.saveAs;
import static cn.norvavio.moffice.writer.WriterDocxTest.text;
import static cn.norvavio.moffice.writer.WriterDocxTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ShadowShownSurfaceView;

/**
 * Paragraph and page layout on report.docx (made by python-docx) handed in by another app, each read in the
 * .docx saved through Save as: Align center centres the paragraph with the cursor, Right to left
 * turns it, and the
 * Insert menu's page break puts it on a new page; text typed after Insert → Header/footer is in
 * the saved header; Insert → Field → Page number puts a PAGE field, right-aligned, in the footer.
 * The page break that ends a line of links.docx (made by LibreOffice) is drawn after its text;
 * tapped, it is offered for deletion in the pop-up over it, whose Delete takes it off the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterPageTest {

    @Test
    public void centresTheParagraphAndBreaksThePageBeforeIt() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_alignCenterBtn);
        press(writer, R.id.writer_edittoolbar_insertBtn);
        StartProgram.tap(writer.getString(R.string.writer_page_break));
        String xml = part(saveAs(writer, "page", "docx"), "word/document.xml");
        assertTrue(xml, Pattern.compile("<w:p><w:pPr><w:jc w:val=\"center\"/>(?:(?!</w:p>).)*<w:br w:type=\"page\"/>"
                + "(?:(?!</w:p>).)*>Quarterly report<").matcher(xml).find());
        assertTrue(xml, Pattern.compile("<w:p><w:r><w:t>The apple harvest").matcher(xml).find());
    }

    @Test
    public void rightToLeftTurnsTheParagraph() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_maintoolbar_edit_group_btn);
        StartProgram.tap("Right to left");
        String xml = part(saveAs(writer, "turned", "docx"), "word/document.xml");
        assertTrue(xml, Pattern.compile("<w:p><w:pPr><w:bidi/>(?:(?!</w:p>).)*>Quarterly report<").matcher(xml).find());
    }

    @Test
    public void typesIntoTheHeader() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_insertBtn);
        StartProgram.tap(writer.getString(R.string.writer_headerfooter));
        type(writer, "Head text");
        File saved = saveAs(writer, "header", "docx");
        String header = part(saved, "word/header1.xml");
        assertTrue(header, header.contains(">Head text<"));
        assertTrue(!part(saved, "word/document.xml").contains("Head text"));
    }

    @Test
    public void insertsAPageNumberInTheFooter() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_insertBtn);
        StartProgram.tap(writer.getString(R.string.writer_domain));
        StartProgram.tap(writer.getString(R.string.writer_domain_page));
        // the dialog's defaults: footer, right, 1, 2, 3, each read in one line
        assertEquals(1, ((TextView) StartProgram.shown(R.id.writer_domain_page_locate_content)).getLineCount());
        StartProgram.tap(writer.getString(R.string.public_ok));
        String footer = part(saveAs(writer, "numbered", "docx"), "word/footer1.xml");
        assertTrue(footer, Pattern.compile("<w:jc w:val=\"right\"/>.*<w:instrText>PAGE</w:instrText>.*>1</w:t>").matcher(footer).find());
    }

    /**
     * The dashed line of the break after "Go to the ending now." starts where the text ends: left
     * of its centred label it runs as far as right of it, with no letter in its way.
     */
    @Test
    public void pageBreaksDashedLineStartsAfterTheText() throws Exception {
        Writer writer = open(input("links.docx"));
        tap(writer.getTextEditor(), 40, 40);
        // until the page is drawn: a dashed row with the label's letters on it
        settleUntil(() -> dashes(ShadowShownSurfaceView.shown(writer.getTextEditor())) != null);
        int[] dashes = dashes(ShadowShownSurfaceView.shown(writer.getTextEditor()));
        assertTrue(dashes[0] + " columns of dashes left of the label, " + dashes[1] + " right of it", dashes[0] >= dashes[1] - 4);
    }

    /** A tap on the break's dashed line selects the break; Delete in the pop-up over it takes it off the page. */
    @Test
    public void deleteInThePopUpOverAPageBreakRemovesIt() throws Exception {
        Writer writer = open(input("links.docx"));
        tap(writer.getTextEditor(), 40, 40);
        settleUntil(() -> dashes(ShadowShownSurfaceView.shown(writer.getTextEditor())) != null);
        tap(writer.getTextEditor(), 150, dashedRow(ShadowShownSurfaceView.shown(writer.getTextEditor())));
        tap(StartProgram.shown("Delete"));
        settleUntil(() -> dashedRow(ShadowShownSurfaceView.shown(writer.getTextEditor())) < 0);
        assertEquals(-1, dashedRow(ShadowShownSurfaceView.shown(writer.getTextEditor())));
        assertTrue(text(writer), !text(writer).contains("\f"));
    }

    /** The columns of dashes left and right of the break's label, or null while none is drawn. */
    private static int[] dashes(Bitmap page) {
        int line = dashedRow(page);
        if (line < 4 || line + 4 >= page.getHeight()) {
            return null;
        }
        int width = page.getWidth();
        // the columns inked above or below that row hold letters: the text's or the label's
        boolean[] letter = new boolean[width];
        int end = 0;
        for (int x = 0; x < width; x++) {
            for (int y = line - 4; y <= line + 4; y++) {
                letter[x] |= Math.abs(y - line) > 1 && inked(page, x, y);
            }
            end = inked(page, x, line) ? x : end;
        }
        int x = end;
        while (x > 2 && !letter[x]) {
            x--;
        }
        int right = end - x;
        // across the label, whose letters stand at most two columns apart
        while (x > 2 && (letter[x] || letter[x - 1] || letter[x - 2])) {
            x--;
        }
        if (x <= 2) {
            return null;
        }
        int left = 0;
        while (left < x && !letter[x - left]) {
            left++;
        }
        return new int[] {left, right};
    }

    /** The dashed line's row: the most inked one in the page's right quarter (-1 while that is blank). */
    private static int dashedRow(Bitmap page) {
        int line = -1;
        for (int y = 0, most = 0; page != null && y < page.getHeight(); y++) {
            int inked = 0;
            for (int x = page.getWidth() * 3 / 4; x < page.getWidth(); x++) {
                inked += inked(page, x, y) ? 1 : 0;
            }
            if (inked > most) {
                most = inked;
                line = y;
            }
        }
        return line;
    }

    private static boolean inked(Bitmap page, int x, int y) {
        return Color.green(page.getPixel(x, y)) < 230;
    }
}
