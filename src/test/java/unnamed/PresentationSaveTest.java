package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Saving decks made by LibreOffice as a user does: Save and Save as on the toolbar, the Save as dialog's
 * buttons and its password; each result is read back by the app, which opens the saved file again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationSaveTest {

    /** Hands in a copy of the test deck, in a folder of its own, as another app does; waits for its first slide. */
    private static Presentation open(String deck, String folder) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, deck.substring(deck.lastIndexOf('/') + 1));
        Files.copy(PresentationSaveTest.class.getResourceAsStream(deck), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return opened(StartProgram.open(file));
    }

    private static Presentation opened(android.app.Activity activity) throws Exception {
        Presentation presentation = (Presentation) activity;
        StartProgram.settleUntil(() -> presentation.getPresentationController().getCurrentSlide() != null);
        assertTrue(presentation.getPresentationController().getCurrentSlide() != null);
        return presentation;
    }

    /** The caret put in the first slide's title with two taps, and "Hi " typed at it. */
    private static void typeIntoTheTitle(Presentation presentation) throws Exception {
        Rect title = PresentationOpenTest.text(presentation);
        PresentationOpenTest.caretAt(presentation, title.left + 2, title.top + 6);
        View focused = presentation.getWindow().getDecorView().findFocus();
        focused.onCreateInputConnection(new EditorInfo()).commitText("Hi ", 1);
        StartProgram.settle();
    }

    /** Taps a toolbar button of the edit toolbar (shown by the main toolbar's group button) that the user can tap. */
    private static void tapToolbar(Presentation presentation, int id) throws Exception {
        if (!presentation.findViewById(id).isShown()) {
            PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_common_group_btn);
        }
        assertTrue(presentation.findViewById(id).isEnabled());
        PresentationOpenTest.tap(presentation, id);
    }

    /** The text of the first slide as the app reads it. */
    private static String firstSlide(Presentation presentation) {
        return PptOpenTest.text(presentation.getPresentationModel().getDocument().getSlideAt(0).getSourceTarget());
    }

    /** The slide's text is the text it had with "Hi " typed into it. */
    private static void assertTyped(String before, String after) {
        assertTrue(before + " then " + after, after.contains("Hi ") && after.replace("Hi ", "").equals(before));
    }

    /** The namespaces of PresentationML, DrawingML and the relationships. */
    private static final String P = "http://schemas.openxmlformats.org/presentationml/2006/main";
    private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
    private static final String R_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    /**
     * Another reader of the saved deck: the JDK's XML parser parses each XML part (a malformed one fails) and gives
     * the text of the first slide that presentation.xml lists, each run followed by "|".
     */
    static String readByXmlParser(File deck) throws Exception {
        return readByXmlParser(deck, 0);
    }

    /** The same for the slide that presentation.xml lists at this place (its part must be in the zip). */
    static String readByXmlParser(File deck, int index) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Map<String, Document> parts = new HashMap<String, Document>();
        try (ZipFile zip = new ZipFile(deck)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (entry.getName().endsWith(".xml") || entry.getName().endsWith(".rels")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        parts.put(entry.getName(), factory.newDocumentBuilder().parse(in));
                    }
                }
            }
        }
        String rid = ((Element) parts.get("ppt/presentation.xml").getElementsByTagNameNS(P, "sldId").item(index))
                .getAttributeNS(R_NS, "id");
        NodeList rels = parts.get("ppt/_rels/presentation.xml.rels").getElementsByTagNameNS("*", "Relationship");
        String slide = null;
        for (int i = 0; i < rels.getLength(); i++) {
            if (rid.equals(((Element) rels.item(i)).getAttribute("Id"))) {
                slide = URI.create("ppt/").resolve(((Element) rels.item(i)).getAttribute("Target")).getPath();
            }
        }
        assertTrue(slide + " is not in the zip", parts.containsKey(slide.replaceFirst("^/", "")));
        NodeList texts = parts.get(slide.replaceFirst("^/", "")).getElementsByTagNameNS(A, "t");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < texts.getLength(); i++) {
            out.append(texts.item(i).getTextContent()).append('|');
        }
        return out.toString();
    }

    /** Names the file in the shown Save as dialog and taps its Save button; gives the path the deck now has. */
    private static String saveAs(Presentation presentation, Dialog dialog, String name) throws Exception {
        ((TextView) dialog.findViewById(R.id.save_new_name)).setText(name);
        StartProgram.tap(dialog.findViewById(R.id.btn_save));
        StartProgram.settleUntil(() -> presentation.getFilePath().endsWith("/" + name + ".pptx"));
        assertTrue(presentation.getFilePath(), presentation.getFilePath().endsWith("/" + name + ".pptx"));
        return presentation.getFilePath();
    }

    @Test
    public void saveWritesTheTypedTitle() throws Exception {
        Presentation presentation = open("/pres/deck.pptx", "save");
        String title = firstSlide(presentation);
        typeIntoTheTitle(presentation);
        tapToolbar(presentation, R.id.ppt_edittoolbar_saveBtn);
        View save = presentation.findViewById(R.id.ppt_edittoolbar_saveBtn);
        StartProgram.settleUntil(() -> !save.isEnabled());

        assertTyped(title, readByXmlParser(new File(presentation.getFilePath())));
        Presentation again = opened(StartProgram.open(new File(presentation.getFilePath())));
        assertTyped(title, firstSlide(again));
    }

    /**
     * A deck whose first slide holds markup the app does not know (a link's screen tip and an extension, with "&" and
     * "<" in their text) is typed into and saved: the saved deck is still well-formed XML that another reader parses.
     */
    @Test
    public void saveKeepsTheMarkupItDoesNotKnowWellFormed() throws Exception {
        Presentation presentation = open("/pres/ampersand.pptx", "ampersand");
        String title = firstSlide(presentation);
        typeIntoTheTitle(presentation);
        tapToolbar(presentation, R.id.ppt_edittoolbar_saveBtn);
        View save = presentation.findViewById(R.id.ppt_edittoolbar_saveBtn);
        StartProgram.settleUntil(() -> !save.isEnabled());

        assertTyped(title, readByXmlParser(new File(presentation.getFilePath())));
    }

    /** Save on a .ppt asks for a name in the Save as dialog and writes a .pptx, which keeps the typed text and the slides never shown. */
    @Test
    public void saveOnAPptAsksForAPptxName() throws Exception {
        Presentation presentation = open("/ppt/five-slides.ppt", "ppt");
        String title = firstSlide(presentation);
        typeIntoTheTitle(presentation);
        tapToolbar(presentation, R.id.ppt_edittoolbar_saveBtn);
        Dialog dialog = PresentationOpenTest.dialogWith(R.id.save_new_name);
        assertEquals(".pptx", ((TextView) dialog.findViewById(R.id.format_choose_btn)).getText().toString());
        String saved = saveAs(presentation, dialog, "from-ppt");
        assertTyped(title, readByXmlParser(new File(saved)));
        // more slides than the engine keeps in memory at once, none of them shown
        String[] others = {"Beta|", "Gamma Gamma Gamma|", "Delta|", "Epsilon|"};
        for (int i = 0; i < others.length; i++) {
            assertEquals(others[i], readByXmlParser(new File(saved), i + 1));
        }

        Presentation again = opened(StartProgram.open(new File(saved)));
        assertEquals(5, again.getSlideCount());
        assertTyped(title, firstSlide(again));
    }

    /** Save as on a new deck from the template asks where to save; the deck is then that file, no longer the template. */
    @Test
    public void saveAsOnANewDeckAsksWhereToSave() throws Exception {
        DocumentManager manager = StartProgram.launch();
        PresentationOpenTest.tap(manager, R.id.historyfiles_documentbtn);
        PresentationOpenTest.tap(manager, R.id.documents_toolbar_btn_newfile);
        StartProgram.settle();
        GridView templates = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.documentTemplates);
        StartProgram.tap(templates.getChildAt(3)); // Blank presentation
        Presentation presentation = opened(StartProgram.follow(manager));
        assertTrue(presentation.isTemplate());
        tapToolbar(presentation, R.id.ppt_edittoolbar_saveAsBtn);
        Dialog dialog = PresentationOpenTest.dialogWith(R.id.save_new_name);
        StartProgram.click(StartProgram.find(dialog.getWindow().getDecorView(), CustomFileListView.class),
                manager.getString(R.string.documentmanager_myDocumentsRootName));
        String saved = saveAs(presentation, dialog, "new-deck");
        assertFalse(presentation.isTemplate());
        readByXmlParser(new File(saved));

        Presentation again = opened(StartProgram.open(new File(saved)));
        assertEquals(1, again.getSlideCount());
    }

    /**
     * A deck saved with an open password asks for it when it opens again, refuses a wrong one and opens with the
     * right one; the next deck opened saves into its own folder and without that password.
     */
    @Test
    public void openPasswordIsAskedForAndStaysWithItsDeck() throws Exception {
        Presentation presentation = open("/pres/deck.pptx", "a");
        tapToolbar(presentation, R.id.ppt_edittoolbar_saveAsBtn);
        Dialog dialog = PresentationOpenTest.dialogWith(R.id.save_new_name);
        StartProgram.tap(dialog.findViewById(R.id.btn_encrypt));
        StartProgram.settle();
        Dialog password = PresentationOpenTest.dialogWith(R.id.ss_input_password_input);
        // the fields stand on screen as the user fills them: the open password, its confirmation, the edit password
        int[] open = new int[2], confirm = new int[2], edit = new int[2];
        password.findViewById(R.id.ss_input_password_input).getLocationInWindow(open);
        password.findViewById(R.id.ss_input_password_resume).getLocationInWindow(confirm);
        password.findViewById(R.id.ss_input_password_editText_puk).getLocationInWindow(edit);
        assertTrue(open[1] < confirm[1] && confirm[1] < edit[1]);
        ((TextView) password.findViewById(R.id.ss_input_password_input)).setText("secret");
        ((TextView) password.findViewById(R.id.ss_input_password_resume)).setText("secret");
        StartProgram.tap(StartProgram.button(password.getWindow().getDecorView(), "OK"));
        StartProgram.settle();
        File locked = new File(saveAs(presentation, dialog, "locked"));

        Presentation again = (Presentation) StartProgram.open(locked);
        Dialog ask = PresentationOpenTest.dialogWith(R.id.ss_open_password_input);
        TextView input = (TextView) ask.findViewById(R.id.ss_open_password_input);
        input.setText("wrong");
        StartProgram.tap(StartProgram.button(ask.getWindow().getDecorView(), "OK"));
        StartProgram.settle();
        assertTrue(ask.isShowing());
        input.setText("secret");
        StartProgram.tap(StartProgram.button(ask.getWindow().getDecorView(), "OK"));
        opened(again);
        assertEquals(3, again.getSlideCount());
        assertEquals("Alpha Slide|bullet one|bullet two|", firstSlide(again));

        Presentation next = open("/pres/deck.pptx", "b");
        tapToolbar(next, R.id.ppt_edittoolbar_saveAsBtn);
        Dialog nextDialog = PresentationOpenTest.dialogWith(R.id.save_new_name);
        File plain = new File(saveAs(next, nextDialog, "plain"));
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "b/plain.pptx"), plain);
        new ZipFile(plain).close();
    }
}
