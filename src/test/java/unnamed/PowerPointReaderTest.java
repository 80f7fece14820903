package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A .ppt file's first slide is found the way PresentationLoader looks it up, with its title text. */
public class PowerPointReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A record: its options, type, length and the bodies one after another (also PptTimelineTest's). */
    static byte[] record(int options, int type, byte[]... bodies) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] b : bodies) {
            body.write(b, 0, b.length);
        }
        byte[] out = new byte[8 + body.size()];
        ByteUtil.putShort(out, 0, options);
        ByteUtil.putShort(out, 2, type);
        ByteUtil.putInt(out, 4, body.size());
        System.arraycopy(body.toByteArray(), 0, out, 8, body.size());
        return out;
    }

    static byte[] ints(int... values) {
        byte[] out = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            ByteUtil.putInt(out, i * 4, values[i]);
        }
        return out;
    }

    @Test
    public void firstSlideAndItsTextAreRead() throws Exception {
        byte[] slideList = record(0x000F, 0x0FF0,
                record(0, 0x03F3, ints(2, 0, 1, 256, 0)),
                record(0, 0x0F9F, ints(0)),
                record(0, 0x0FA0, "Quarterly report".getBytes(Charset.forName("UTF-16LE"))));
        byte[] document = record(0x000F, 0x03E8, record(1, 0x03E9, new byte[40]), slideList);
        byte[] slide = record(0x000F, 0x03EE, record(2, 0x03EF, ints(0, 0, 0, 0x80000000, 0, 1)));
        int slideOffset = document.length;
        int directoryOffset = slideOffset + slide.length;
        byte[] directory = record(0, 0x1772, ints(1 | (2 << 20), 0, slideOffset));
        int editOffset = directoryOffset + directory.length;
        byte[] edit = record(0, 0x0FF5, ints(256, 0x03000000, 0, directoryOffset, 1, 3, 1));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (byte[] part : new byte[][] {document, slide, directory, edit}) {
            stream.write(part, 0, part.length);
        }
        CompoundDocument ole = new CompoundDocument();
        ole.putStream(new ByteArrayInputStream(stream.toByteArray()), "PowerPoint Document");
        ole.putStream(new ByteArrayInputStream(record(0, 0x0FF6, ints(20, 0xE391C05F, editOffset, 0, 0))), "Current User");
        File file = folder.newFile("deck.ppt");
        FileOutputStream out = new FileOutputStream(file);
        ole.write(out);
        out.close();

        PowerPointReader reader = new PowerPointReader(file.getPath());
        reader.loadPresentation();
        DocumentRecord doc = reader.getPresentation();
        assertNotNull(doc);
        SlideLayoutTable.SlideIndexEntry entry = doc.getSlideLayouts().getEntries()[0];
        assertEquals(256, entry.getAtom().getSlideId());

        int offset = reader.lookupId(entry.getAtom().getPersistId());
        assertEquals(slideOffset, offset);
        MasterSlideRecord record = (MasterSlideRecord) reader.readAtom(reader.getDocumentStream(), offset);
        assertTrue(record.getColorMapping().isShowMasterShapes());
        assertEquals(slide.length - 8, reader.readFieldValue(reader.getDocumentStream(), offset, 2));

        PptRecord[] text = entry.getSlideRef();
        assertEquals(0, ((TextHeaderRecord) text[0]).getTextType());
        assertEquals("Quarterly report", ((TextRun6) text[1]).getText());
    }

    /** Text of the drawing's client text boxes (0xF00D in the shape containers), as the shape writer reads them. */
    private static void collectText(BlipRecord record, StringBuilder out) {
        if (record instanceof ShapeContainer && record.getRecordId() == (short) 0xF00D) {
            for (PptRecord element : new TextBodyData((ShapeContainer) record).getElements()) {
                if (element instanceof TextRun6) {
                    out.append(((TextRun6) element).getText()).append('|');
                }
            }
        } else if (record instanceof ShapeContainer) {
            for (BlipRecord child : ((ShapeContainer) record).getChildRecords()) {
                collectText(child, out);
            }
        }
    }

    @Test
    public void fileOfAnotherSuiteShowsItsFirstSlideText() throws Exception {
        // two slides written by another office suite: its document and current user streams
        File file = new File(getClass().getResource("/ppt/two-slides.ppt").toURI());
        PowerPointReader reader = new PowerPointReader(file.getPath());
        reader.loadPresentation();
        DocumentRecord doc = reader.getPresentation();
        assertEquals(2, doc.getSlideLayouts().getEntries().length);

        SlideLayoutTable.SlideIndexEntry master = doc.getSlideIndexList().getEntries()[0];
        ColorMapHolder main = (ColorMapHolder) reader.readAtom(reader.getDocumentStream(),
                reader.lookupId(master.getAtom().getPersistId()));
        assertEquals(0xFFFFFF, main.getColorScheme().getBackgroundColor());
        assertNotNull(main.getTables()[0].getTableB()[0].getProperty("font.size"));

        int offset = reader.lookupId(doc.getSlideLayouts().getEntries()[0].getAtom().getPersistId());
        MasterSlideRecord slide = (MasterSlideRecord) reader.readAtom(reader.getDocumentStream(), offset);
        StringBuilder text = new StringBuilder();
        for (BlipRecord record : slide.getGroupShape().getRecords()) {
            collectText(record, text);
        }
        assertEquals("Quarterly report|First point|", text.toString());
    }
}
