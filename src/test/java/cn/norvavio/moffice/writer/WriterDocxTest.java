package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.pick;
import static cn.norvavio.moffice.StartProgram.popup;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.HistoryGalleryAdapter;
import cn.norvavio.moffice.documentmanager.history.MyGallery;
import cn.norvavio.moffice.documentmanager.sdcard.SDCardFiles;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DocumentView;
import unnamed.ShadowDrawnAnimation;
import unnamed.ShadowDrawnText;
import unnamed.ShadowShownSurfaceView;

/**
 * Opening, formatting and saving .docx: a .docx handed in by another app (report.docx, made by python-docx)
 * opens in Writer and its first page shows it; text typed in italics after a tap in the page is
 * in the file saved through the save-as dialog as .docx, which keeps the input's page margins and
 * opens again; a table document typed into, and one that ends with a table, saves as .doc and
 * opens again. A paragraph's shading is drawn behind its line, a page's header and footer above
 * and below its text, a numbered item's label as its number. A picture aligned right and bottom of the margin is
 * drawn there, and so in the .docx and the .doc saved and opened again. The text's languages and a table's look stay in the .docx saved. A picture
 * that is a Deflate-compressed TIFF shows on the page, also when its directory points back at itself, and one that is
 * a one-bit TIFF shows its rows in place, and one packed with PackBits no-op headers shows whole; a metafile's
 * right-aligned text ends where it is written, its polygon of more than 32767 points is drawn, and its viewport scaled
 * by x alone is narrowed. A VML shape is drawn where its style's margins place it. An inline picture without its extent opens.
 * A VML text box whose inset is in picas opens and keeps its text in the box.
 * An inline VML shape in a text box of the header opens and is drawn.
 * A VML down arrow is saved as the down arrow. A picture cropped on its right is drawn without its right part. A VML up
 * arrow without adjust values keeps its head's length in the .docx saved.
 * A .docx holding a chart opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterDocxTest {

    private static final int[] GROUPS = { R.id.writer_maintoolbar_common_group_btn,
            R.id.writer_maintoolbar_edit_group_btn, R.id.writer_maintoolbar_view_group_btn,
            R.id.writer_maintoolbar_others_group_btn };

    /** A copy of the test input in the app's files, as a file another app hands in. */
    static File input(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (InputStream in = WriterDocxTest.class.getResourceAsStream("/writer/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Hands the file in with ACTION_VIEW and waits until Writer has loaded it. */
    static Writer open(File file) throws Exception {
        Writer writer = (Writer) StartProgram.open(file);
        settleUntil(writer::isLoaded);
        assertTrue(writer.isLoaded());
        return writer;
    }

    public static String text(Writer writer) {
        DocumentView story = writer.getDocument().getMainStory();
        char[] chars = new char[story.getLength()];
        story.readChars(0, chars.length, chars, 0);
        return new String(chars);
    }

    /** Dark pixels on the page as the editor's surface shows it. */
    static int ink(Writer writer) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int ink = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                ink += Color.red(c) + Color.green(c) + Color.blue(c) < 600 ? 1 : 0;
            }
        }
        return ink;
    }

    /** The lines of text on the page as the editor's surface shows them: the columns each inks. */
    static List<BitSet> lines(Writer writer) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        List<BitSet> lines = new ArrayList<>();
        BitSet line = null;
        for (int y = 0; y < page.getHeight(); y++) {
            BitSet row = new BitSet();
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                row.set(x, Color.red(c) + Color.green(c) + Color.blue(c) < 600);
            }
            if (row.isEmpty()) {
                line = null;
            } else if (line == null) {
                lines.add(line = row);
            } else {
                line.or(row);
            }
        }
        return lines;
    }

    /** Types through the soft keyboard, after a tap in the page when the editor has no focus. */
    static void type(Writer writer, String text) throws Exception {
        if (!writer.getTextEditor().isFocused()) {
            StartProgram.tap(writer.getTextEditor(), 40, 40);
        }
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        settle();
    }

    /**
     * Taps a button of the edit toolbar where it is drawn, after the group button that shows it, once it is
     * enabled (while the layout runs, the editing buttons are greyed and take no tap).
     */
    static void press(Writer writer, int id) throws Exception {
        View button = writer.findViewById(id);
        for (int i = 0; i < GROUPS.length && !button.isShown(); i++) {
            StartProgram.tap(writer.findViewById(GROUPS[i]));
        }
        assertTrue(button.isShown());
        settleUntil(button::isEnabled);
        StartProgram.tap(button);
    }

    /** Saves through Save as: the name typed, the format picked from the dialog's list. */
    static File saveAs(Writer writer, String name, String format) throws Exception {
        press(writer, R.id.writer_edittoolbar_saveAsBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.save_new_name)).setText(name);
        StartProgram.tap(dialog.findViewById(R.id.format_choose_btn));
        pick((ListView) popup(), "." + format);
        File file = new File(((TextView) dialog.findViewById(R.id.save_all_path)).getText() + name + "." + format);
        StartProgram.tap(dialog.findViewById(R.id.btn_save));
        assertTrue(file + " saved", file.exists());
        return file;
    }

    /** A part of a saved package, as text. */
    static String part(File file, String name) throws Exception {
        try (ZipFile zip = new ZipFile(file)) {
            return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void opensDocxTypesItalicsSavesAsDocxAndReopens() throws Exception {
        Writer writer = open(input("report.docx"));
        assertTrue(text(writer), text(writer).startsWith("Quarterly report\rThe apple harvest"));
        assertTrue(ink(writer) > 20);

        StartProgram.tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_italicBtn);
        type(writer, "Hi ");
        String xml = part(saveAs(writer, "saved", "docx"), "word/document.xml");
        assertTrue(xml, Pattern.compile("<w:r[ >](?:(?!</w:r>).)*<w:i/>(?:(?!</w:r>).)*>Hi <").matcher(xml).find());
        Matcher margins = Pattern.compile("<w:pgMar [^>]*").matcher(xml);
        assertTrue(xml, margins.find());
        for (String side : new String[] { "left=\"1440\"", "right=\"1440\"", "header=\"720\"", "footer=\"720\"" }) {
            assertTrue(margins.group(), margins.group().contains(side));
        }

        Writer again = open(new File(writer.getDocumentPath()));
        assertTrue(text(again), text(again).contains("Hi ") && text(again).contains("Closing line."));
    }

    /** Report.docx opened from the Folders tab and left with Back: the recent tab's card for it shows its page. */
    @Test
    public void aDocumentLeftShowsItsPageOnItsRecentCard() throws Exception {
        Bitmap drawn = recentCard(input("report.docx"), null);
        // a white page with the text's grey on it (a card without a picture is a coloured square)
        int white = 0;
        int grey = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                white += c == Color.WHITE ? 1 : 0;
                grey += Color.red(c) < 200 && Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c) ? 1 : 0;
            }
        }
        assertTrue(white + " white, " + grey + " grey", white > drawn.getWidth() * drawn.getHeight() / 2 && grey > 100);
    }

    /** The recent tab's card of secret.doc, opened with its password and left, shows the lock, not its page. */
    @Test
    public void aDocumentOpenedWithAPasswordShowsALockOnItsRecentCard() throws Exception {
        Bitmap drawn = recentCard(input("secret.doc"), "apple7");
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        Bitmap lock = BitmapFactory.decodeResource(res, res.getIdentifier("public_encrypt", "drawable",
                RuntimeEnvironment.getApplication().getPackageName()));
        int c = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        assertEquals(Integer.toHexString(c), lock.getPixel(lock.getWidth() / 2, lock.getHeight() / 2), c);
    }

    /**
     * Report.docx read once, then opened from its card in the recent tab: the card's picture grows over the
     * display's frames, and at its end the page shows in its place.
     */
    @Test
    @Config(shadows = ShadowDrawnAnimation.class, instrumentedPackages = ShadowDrawnAnimation.SANDBOX)
    public void aDocumentOpenedFromItsRecentCardShowsItsPage() throws Exception {
        File file = input("report.docx");
        recentCard(file, null);
        MyGallery recent = StartProgram.find(manager.getWindow().getDecorView(), MyGallery.class);
        StartProgram.tap(HistoryGalleryAdapter.findGalleryImageView(recent.getSelectedView()));
        Writer writer = (Writer) StartProgram.follow(manager);
        for (int i = 0; i < 20; i++) {
            StartProgram.frames(16);
            StartProgram.drawn(writer);
        }
        settleUntil(writer::isLoaded);
        assertTrue(!writer.findViewById(R.id.writer_gallery_top).isShown() && writer.findViewById(R.id.writer_editview_group).isShown());
        assertTrue(ink(writer) > 100);
    }

    /** The document manager that recentCard left showing. */
    private static DocumentManager manager;

    /** The recent tab's card for the file, drawn, after it was opened from the Folders tab (with its password) and left with Back. */
    private static Bitmap recentCard(File file, String password) throws Exception {
        OfficeApp.getInstance().setSdcardLastPath(file.getParent());
        manager = StartProgram.launch();
        StartProgram.tab(manager, R.string.documentmanager_open_folders);
        StartProgram.click(StartProgram.find(StartProgram.find(manager.getWindow().getDecorView(), SDCardFiles.class),
                CustomFileListView.class), file.getName());
        Writer writer = (Writer) StartProgram.follow(manager);
        if (password != null) {
            settleUntil(() -> ShadowDialog.getLatestDialog() != null);
            View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            StartProgram.find(ask, EditText.class).setText(password);
            StartProgram.tap(StartProgram.button(ask, writer.getString(R.string.public_ok)));
        }
        settleUntil(writer::isLoaded);
        writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(writer.isFinishing());

        StartProgram.backToManager();
        StartProgram.tab(manager, R.string.documentmanager_open_recent);
        MyGallery recent = StartProgram.find(manager.getWindow().getDecorView(), MyGallery.class);
        settleUntil(() -> ((HistoryGalleryAdapter) recent.getAdapter()).positionOf(file.getPath()) > 0);
        assertEquals(((HistoryGalleryAdapter) recent.getAdapter()).positionOf(file.getPath()), recent.getSelectedItemPosition());
        View card = HistoryGalleryAdapter.findGalleryImageView(recent.getSelectedView());
        Bitmap drawn = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(drawn));
        return drawn;
    }

    /** table.docx (python-docx): a line, then a table of two rows in the Table Grid style. */
    @Test
    public void aTableDocumentTypedIntoSavesAsDocAndReopens() throws Exception {
        Writer writer = open(input("table.docx"));
        type(writer, "Hi ");
        Writer again = open(saveAs(writer, "saved", "doc"));
        assertTrue(text(again), text(again).contains("Hi ") && text(again).contains("Pear"));
    }

    /** table.docx's table look (first row and first column on, no vertical bands) stays so in the .docx saved. */
    @Test
    public void savedAsDocxKeepsItsTablesLook() throws Exception {
        String body = part(saveAs(open(input("table.docx")), "look", "docx"), "word/document.xml");
        assertTrue(body, body.contains("<w:tblLook w:firstRow=\"1\" w:lastRow=\"0\" w:firstColumn=\"1\" w:lastColumn=\"0\""
                + " w:noHBand=\"0\" w:noVBand=\"1\""));
    }

    /**
     * tableend.docx (python-docx): a line, then a table of two rows as the last thing in the body;
     * saved as .doc, whose text then ends with the last row's end mark, it opens and its page shows
     * the last row's cells, Paper and 12.
     */
    @Test
    @Config(shadows = ShadowDrawnText.class)
    public void aDocumentEndingWithATableSavesAsDocAndReopens() throws Exception {
        try (AutoCloseable limit = StartProgram.timeLimit(240)) {
            File saved = saveAs(open(input("tableend.docx")), "saved", "doc");
            int mark = ShadowDrawnText.mark();
            open(saved);
            settleUntil(() -> ShadowDrawnText.since(mark).contains("Paper12"));
            assertTrue(ShadowDrawnText.since(mark), ShadowDrawnText.since(mark).contains("Paper12"));
        }
    }

    /** shaded.docx: report.docx whose second paragraph python-docx gave a yellow w:shd fill. */
    @Test
    public void aParagraphsShadingIsDrawnBehindItsLine() throws Exception {
        Writer writer = open(input("shaded.docx"));
        settleUntil(() -> ink(writer) > 20);
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int yellow = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                yellow += Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 100 ? 1 : 0;
            }
        }
        assertTrue(yellow + " yellow pixels", yellow > 500);
    }

    /** spaced.docx: python-docx, its second paragraph with a w:spacing line of 480 and no lineRule. */
    @Test
    public void aParagraphWithALineSpacingButNoRuleIsShown() throws Exception {
        Writer writer = open(input("spaced.docx"));
        assertTrue(text(writer), text(writer).startsWith("Spacing report\rThe apple harvest"));
        settleUntil(() -> lines(writer).size() >= 2);
        assertEquals(2, lines(writer).size());
    }

    /** headed.docx (LibreOffice from a flat ODT): a page header and footer around one line. */
    @Test
    public void thePagesHeaderAndFooterAreDrawnAroundItsText() throws Exception {
        Writer writer = open(input("headed.docx"));
        settleUntil(() -> ink(writer) > 20);
        assertEquals(3, lines(writer).size());
    }

    /**
     * numbered.docx (LibreOffice from a flat ODT): a numbered item, then the text 1. indented as far
     * as its label; the label is drawn with the same columns of ink.
     */
    @Test
    public void aNumberedItemsLabelIsDrawnAsItsNumber() throws Exception {
        Writer writer = open(input("numbered.docx"));
        settleUntil(() -> ink(writer) > 20);
        // the label, then the typed 1.
        List<BitSet> lines = lines(writer);
        BitSet typed = lines.get(1), label = lines.get(0).get(0, typed.length() + 1);
        assertEquals(typed, label);
    }

    /**
     * Float-right-bottom.docx (python-docx), whose picture is aligned right and bottom of the margin, is drawn
     * there, where LibreOffice draws it, and so are the .docx and the .doc saved from it and opened again.
     */
    @Test
    public void anAlignedPictureKeepsItsPlaceThroughSaveAs() throws Exception {
        Writer writer = open(input("float-right-bottom.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        assertEquals(new Point(222, 381), new Point(green.left, green.top));
        for (String format : new String[] { "docx", "doc" }) {
            Writer again = open(saveAs(writer, "aligned", format));
            settleUntil(() -> !greenBox(again).isEmpty());
            assertEquals(format, green, greenBox(again));
        }
    }

    /**
     * float-topmargin-center.docx: float-right-bottom.docx with a 1.25 in top margin and its 1 in high picture centred
     * in the top margin; it is drawn there, an eighth of an inch below the page's top, where LibreOffice draws it.
     */
    @Test
    public void aPictureCentredInTheTopMarginIsDrawnThere() throws Exception {
        Writer writer = open(input("float-topmargin-center.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        assertEquals(new Point(222, 5), new Point(green.left, green.top));
    }

    /** python-docx's languages of a .docx's text, en-US and ar-SA for right-to-left text, stay so in the .docx saved. */
    @Test
    public void savedAsDocxKeepsItsLanguages() throws Exception {
        String styles = part(saveAs(open(input("float-right-bottom.docx")), "languages", "docx"), "word/styles.xml");
        assertTrue(styles, styles.contains("<w:lang w:val=\"en-US\" w:bidi=\"ar-SA\""));
    }

    /**
     * vmlrect.docx (a LibreOffice .docx, its drawing swapped for a w:pict): a paragraph anchoring a green VML
     * rectangle of 1 x 0.5 in whose style places it by margin-left 144pt and margin-top 36pt from the page; it is
     * drawn 2 in right of the page's left edge and half an inch below its top.
     */
    @Test
    public void aVmlShapeIsDrawnWhereItsStylePlacesIt() throws Exception {
        Writer writer = open(input("vmlrect.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        assertEquals(new Rect(87, 22, 130, 43), green);
    }

    /** The box of the green pixels on the page as the editor's surface shows it (empty while the page waits for layout). */
    static Rect greenBox(Writer writer) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        Rect box = new Rect();
        for (int y = 0; page != null && y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                if (Color.green(c) - Color.red(c) > 80 && Color.green(c) - Color.blue(c) > 80) {
                    box.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return box;
    }

    /** The count of green pixels within a box of the page as the editor's surface shows it. */
    static int greenPixels(Writer writer, Rect box) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int filled = 0;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                int c = page.getPixel(x, y);
                filled += Color.green(c) - Color.red(c) > 80 && Color.green(c) - Color.blue(c) > 80 ? 1 : 0;
            }
        }
        return filled;
    }

    /** deflated.docx (python-docx): a line, a 2 x 1 in green picture that is a TIFF of one Deflate-compressed strip, a line; the picture shows on the page. */
    @Test
    public void aDeflateCompressedTiffPictureIsDrawn() throws Exception {
        Writer writer = open(input("deflated.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        assertTrue(text(writer), !greenBox(writer).isEmpty());
    }

    /**
     * noextent.docx (LibreOffice from a flat ODT): a line, an inline picture whose wp:extent was taken out, a line; the
     * document opens with both lines.
     */
    @Test
    public void anInlinePictureWithoutItsExtentOpens() throws Exception {
        try (AutoCloseable limit = StartProgram.timeLimit(240)) {
            Writer writer = open(input("noextent.docx"));
            assertTrue(text(writer), text(writer).startsWith("A picture:") && text(writer).contains("Closing line."));
        }
    }

    /** tiffloop.docx: deflated.docx whose TIFF's next-directory offset points back at its own directory; the picture shows. */
    @Test
    public void aTiffPictureWhoseDirectoryPointsBackAtItselfIsDrawn() throws Exception {
        try (AutoCloseable limit = StartProgram.timeLimit(240)) {
            Writer writer = open(input("tiffloop.docx"));
            settleUntil(() -> !greenBox(writer).isEmpty());
            assertTrue(text(writer), !greenBox(writer).isEmpty());
        }
    }

    /**
     * packbits.docx (deflated.docx with its TIFF swapped for one written with Python's struct): a 64 x 32 px PackBits
     * TIFF whose rows each start with the no-op header -128, then a green left half and a white right half; the page
     * shows the green half as a filled square.
     */
    @Test
    public void aPackBitsTiffsNoOpHeaderSkipsOnlyItself() throws Exception {
        Writer writer = open(input("packbits.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        int filled = greenPixels(writer, green);
        assertTrue(green.toShortString(), !green.isEmpty() && Math.abs(green.width() - green.height()) <= 2);
        assertTrue(filled + " green pixels", filled > green.width() * green.height() * 9 / 10);
    }

    /**
     * bilevel.docx (python-docx): a 2 x 1 in picture that is a 20 x 10 px one-bit TIFF whose left half is black, each row
     * of 20 pixels padded to 3 bytes; the page shows its black half as a square.
     */
    @Test
    public void aOneBitTiffPictureShowsItsRowsInPlace() throws Exception {
        Writer writer = open(input("bilevel.docx"));
        Rect black = new Rect();
        for (int i = 0; i < 50 && black.isEmpty(); i++) {
            settle();
            Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
            for (int y = 0; page != null && y < page.getHeight(); y++) {
                for (int x = 0; x < page.getWidth(); x++) {
                    int c = page.getPixel(x, y);
                    if (Color.red(c) + Color.green(c) + Color.blue(c) < 60) {
                        black.union(new Rect(x, y, x + 1, y + 1));
                    }
                }
            }
        }
        assertTrue(black.toShortString(), !black.isEmpty() && Math.abs(black.width() - black.height()) <= black.height() / 5);
    }

    /**
     * wmf-right.docx (python-docx, its picture's part swapped for a metafile written with Python's struct): a 2 x 1 in
     * green rectangle with WWWW written on it right-aligned at its middle, which ends there as Windows draws it.
     */
    @Test
    public void aMetafilesRightAlignedTextEndsWhereItIsWritten() throws Exception {
        Writer writer = open(input("wmf-right.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int left = 0, right = 0;
        for (int y = green.top; y < green.bottom; y++) {
            for (int x = green.left; x < green.right; x++) {
                int c = page.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 200) {
                    left += x < green.centerX() ? 1 : 0;
                    right += x > green.centerX() + 2 ? 1 : 0;
                }
            }
        }
        assertTrue(left + " dark pixels left of the middle", left > 20);
        assertEquals("dark pixels right of the middle", 0, right);
    }

    /**
     * wmf-line.docx (wmf-right.docx with its metafile swapped for one written with Python's struct): a 2 x 1 in green
     * rectangle and a black line across its middle, from a MOVETO record (0x214) to a LINETO record (0x213).
     */
    @Test
    public void aMetafilesLineToDrawsTheLine() throws Exception {
        Writer writer = open(input("wmf-line.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int dark = 0;
        for (int x = green.left + green.width() / 4; x < green.right - green.width() / 4; x++) {
            int c = page.getPixel(x, green.centerY());
            dark += Color.red(c) + Color.green(c) + Color.blue(c) < 200 ? 1 : 0;
        }
        assertTrue(dark + " dark pixels across the middle", dark > green.width() / 3);
    }

    /**
     * wmf-bigpolygon.docx (wmf-line.docx with its metafile swapped for one written with Python's struct): a POLYGON
     * record (0x324) of 40000 points, a count with its high bit set, that outlines a green square on the right half of
     * the 2 x 1 in picture (its last points repeat a corner); the square is drawn.
     */
    @Test
    public void aMetafilesPolygonOfMoreThan32767PointsIsDrawn() throws Exception {
        Writer writer = open(input("wmf-bigpolygon.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        assertTrue(green.toShortString(), !green.isEmpty() && Math.abs(green.width() - green.height()) <= 2);
    }

    /**
     * wmf-scaleviewport.docx (wmf-line.docx with its metafile swapped for one written with Python's struct): in
     * MM_ANISOTROPIC a SCALEVIEWPORTEXT record (0x412) that halves x, then a green rectangle over the whole 2 x 1 in
     * window; the rectangle is drawn half as wide, a square.
     */
    @Test
    public void aMetafilesScaleViewportExtScalesEachAxisByItsOwnFraction() throws Exception {
        Writer writer = open(input("wmf-scaleviewport.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        assertTrue(green.toShortString(), !green.isEmpty() && Math.abs(green.width() - green.height()) <= 2);
    }

    /**
     * cellmargin.docx (python-docx): a line, then a two-cell table whose first cell has a w:tcMar with only a left
     * margin of 720 twips; saved as .docx, that cell keeps its left margin, and no bottom margin appears.
     */
    @Test
    public void aCellsLeftMarginIsSavedAsItsLeftMargin() throws Exception {
        String xml = part(saveAs(open(input("cellmargin.docx")), "saved", "docx"), "word/document.xml");
        Matcher margins = Pattern.compile("<w:tcMar>.*?</w:tcMar>").matcher(xml);
        assertTrue(xml, margins.find());
        assertTrue(margins.group(), margins.group().matches(".*<w:left w:w=\"720\".*"));
        assertTrue(margins.group(), !margins.group().contains("w:bottom"));
    }

    /**
     * vmlpx.docx (report.docx with a paragraph added by hand): a VML rectangle, filled green, whose strokeweight is
     * "2px"; the document opens and the rectangle shows on the page.
     */
    @Test
    public void aShapeWhoseStrokeWeightIsInPixelsIsShown() throws Exception {
        try (AutoCloseable limit = StartProgram.timeLimit(240)) {
            Writer writer = open(input("vmlpx.docx"));
            settleUntil(() -> !greenBox(writer).isEmpty());
            assertTrue(text(writer), text(writer).contains("Closing line."));
            assertTrue(greenBox(writer).toString(), greenBox(writer).width() > 50);
        }
    }

    /**
     * vml-rect.docx (python-docx, a VML shape written into a run's XML): a 2 x 1 in shape filled green whose path is
     * "m,l,21600r21600,l21600,xe", Word's rectangle, where a comma right after m, l or r leaves an empty operand that
     * is 0; the page shows it filled as the whole rectangle.
     */
    @Test
    public void aVmlPathsEmptyOperandsAreZeros() throws Exception {
        Writer writer = open(input("vml-rect.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        int filled = greenPixels(writer, green);
        assertEquals(green.toShortString(), 2.0, green.width() / (double) green.height(), 0.1);
        assertTrue(green.toShortString() + " " + filled + " green pixels", filled > green.width() * green.height() * 9 / 10);
    }

    /**
     * vml-textbox.docx (vml-rect.docx, its shape swapped by hand for a green 2 x 1 in VML rectangle holding a text
     * box "Boxed" whose inset is "0,2pc,0,0"): the document opens, and the text, 2 picas (24 pt) below the box's top,
     * shows inside the box.
     */
    @Test
    public void aTextBoxsInsetInPicasKeepsItsTextInTheBox() throws Exception {
        Writer writer = open(input("vml-textbox.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int y = green.top;
        for (boolean dark = false; !dark && ++y < green.bottom; ) {
            for (int x = green.left; x < green.right; x++) {
                int c = page.getPixel(x, y);
                dark |= Color.red(c) + Color.green(c) + Color.blue(c) < 200;
            }
        }
        assertTrue(green.toShortString() + " text at " + y, y < green.bottom);
    }

    /**
     * vml-header-box.docx (LibreOffice, a header's text frame, its drawing swapped for its w:pict): the frame's text
     * holds an inline VML rectangle of 1 x 0.5 in, filled green; the document opens and the rectangle is drawn.
     */
    @Test
    public void anInlineShapeInAHeadersTextBoxIsDrawn() throws Exception {
        try (AutoCloseable limit = StartProgram.timeLimit(240)) {
            Writer writer = open(input("vml-header-box.docx"));
            settleUntil(() -> !greenBox(writer).isEmpty());
            assertEquals(new Rect(65, 34, 106, 55), greenBox(writer));
        }
    }

    /**
     * vml-downarrow.docx (vml-rect.docx with its shape swapped for Word's VML down arrow, shape type 67): saved as
     * .docx, the shape points at a shapetype of type 67 that is the down arrow.
     */
    @Test
    public void aVmlDownArrowIsSavedAsTheDownArrow() throws Exception {
        String xml = part(saveAs(open(input("vml-downarrow.docx")), "arrow", "docx"), "word/document.xml");
        assertTrue(xml, xml.contains("type=\"#_x0000_t67\""));
        assertTrue(xml, Pattern.compile("<v:shapetype id=\"_x0000_t67\"[^>]* o:spt=\"67\"[^>]* path=\"m0@0l@1@0@1,0@2,0@2@0,21600@0,10800,21600xe\"").matcher(xml).find());
    }

    /**
     * cropped.docx: float-right-bottom.docx whose picture is green on its left half and red on its right half, with an
     * a:srcRect that crops its right half; the page shows it green only, as LibreOffice does.
     */
    @Test
    public void aPictureCroppedOnItsRightIsDrawnWithoutItsRightHalf() throws Exception {
        Writer writer = open(input("cropped.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int red = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                red += Color.red(c) - Color.green(c) > 80 && Color.red(c) - Color.blue(c) > 80 ? 1 : 0;
            }
        }
        assertEquals(greenBox(writer).toShortString(), 0, red);
    }

    /**
     * vml-up-noadj.docx (vml-rect.docx with its shape swapped for a VML up arrow, shape type 68, whose shapetype and
     * shape give no adj, so the arrow's head is a quarter of its height, as LibreOffice draws it): saved as .docx,
     * its shapetype gives the up arrow's default adj, which the shape, giving none, takes.
     */
    @Test
    public void aVmlUpArrowWithoutAdjustValuesKeepsItsHeadThroughSaveAs() throws Exception {
        String xml = part(saveAs(open(input("vml-up-noadj.docx")), "arrow", "docx"), "word/document.xml");
        assertTrue(xml, Pattern.compile("<v:shapetype id=\"_x0000_t68\"[^>]* adj=\"5400,5400\"").matcher(xml).find());
    }

    /**
     * chart.docx (LibreOffice, a Writer document with a column chart inserted between two lines, saved as .docx): the
     * chart's part has no embedded workbook; the document opens and shows its text.
     */
    @Test
    public void aDocxHoldingAChartOpens() throws Exception {
        Writer writer = open(input("chart.docx"));
        assertTrue(text(writer), text(writer).contains("Closing line after the chart."));
    }
}
