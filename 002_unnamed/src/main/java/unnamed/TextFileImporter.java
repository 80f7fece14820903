/*
 * Loads a text file into the document's empty main story as one paragraph per line. read holds the
 * document lock while it appends text, runs and paragraphs. After each batch of lines it unlocks
 * to report progress and pause briefly, then locks again. Reading stops at end of file or when
 * canceller's flag is set, keeping what was read; an exception releases the lock, closes the
 * reader and yields false.
 */
package unnamed;

public final class TextFileImporter
{
    /**
     * The first three pauses sleep 100, 50 and 50 ms, and later throttle calls return at once.
     */
    private static final int[] SLEEP_STEPS_MS = new int[]{100, 50, 50};
    int yieldCount = 0;
    WriterDocument document;
    String path;
    String encoding;
    private AttributeEditor textStore;
    StyleSheet2 fontTable;
    private ProgressListener progressReporter;
    private FlagHolder canceller;

    public TextFileImporter(WriterDocument document, String path, String encoding, ProgressListener progressReporter, FlagHolder canceller)
    {
        this.document = document;
        this.path = path;
        this.encoding = encoding;
        this.textStore = document.getMainStory().getPageModel();
        this.fontTable = document.getStyleSheet();
        this.progressReporter = progressReporter;
        this.canceller = canceller;
    }

    private void throttle()
    {
        if (yieldCount < SLEEP_STEPS_MS.length)
        {
            try
            {
                Thread.sleep(SLEEP_STEPS_MS[yieldCount]);
                // The step is counted only after a full sleep, so after an interrupt the next call
                // retries the same step.
                yieldCount++;
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    public final boolean read()
    {
        TextLineReader reader = null;
        try
        {
            reader = new TextLineReader(path, encoding);
            if (null == reader) return false;

            // start reading
            {
                WriterDocument docmain = this.document;
                DocumentView model = this.document.getMainStory();

                MarkerList outList = model.getRevisionModel();

                int lengthMainDocument = model.getLength();
                Assertions.assertEquals("lengthMainDocument should be equal to 0!",
                        lengthMainDocument, 0);
                // The story must be empty on entry, so the marker goes at offset 0.
                outList.addMarkerAt(lengthMainDocument);
                this.document.getMainStory().getBaseLayout().clearItems();
            }

            // set default properties
            this.document.docProperties = DocumentDefaults.getDefaultAttrs();

            // set main font
            {
                StyleSheet2 fontList = this.fontTable;
                PropertyBuilder propChain = new PropertyBuilder();
                propChain.setString(4, "\u5b8b\u4f53");

                propChain.setString(3, "Times New Roman");

                propChain.setInt(153, 3);

                fontList.addStyle(new Style2(
                        0
                        , "\u6b63\u6587"
                        , 0x0FFF
                        , 0x0000
                        , 0x0001
                        , propChain.build()

                ));
            }

            // set style of paragraphs
            PropertySet2 paraProps = PropertySet2.of(151, 0);
            // The same paragraph and run property objects are shared by every line.
            PropertySet2 runProps = PropertySet2.DEFAULT;
            {
                // take the encoding detected by the reader
                if (reader.getEncoding() != null)
                    encoding = reader.getEncoding();
            }

            int nPara = 0;
            int nChars = 0;
            int stepSerial = 0;

            {
                WriterDocument docmain = this.document;
                docmain.lock();

                RunCollection cc = this.textStore.getRuns();
                ParagraphCollection mm = textStore.getParagraphs();

                TextModel newSt1 = textStore.getTextBuffer();
                String sLine = "";
                while (((sLine = reader.readLine()) != null) && !canceller.getFlag())
                {
                    // append line to model
                    //append string text
                    int lastText = newSt1.length();
                    newSt1.appendString(sLine, 0, sLine.length());
                    //append end mark
                    newSt1.append('\r');

                    // A non-empty line gets run boundaries at its start and at its '\r', while an
                    // empty line is only the '\r' and gets one run. The line "abc" at 0 gives text
                    // "abc\r", runs at 0 and 3, and a paragraph at 0.
                    if (sLine.length() > 0)
                    {
                        cc.insertRun(lastText, runProps);
                        cc.insertRun(sLine.length() + lastText, runProps);
                    }
                    else
                    {
                        cc.insertRun(lastText, runProps);
                    }

                    //append paragraph
                    mm.insertParagraph(lastText, paraProps);

                    // check limits
                    nPara++;
                    nChars += sLine.length();
                    // The first ten batches close after 30 lines or 300 chars, and later ones
                    // after 500 lines or 5000 chars; the counts leave out the '\r' marks.
                    if ((nPara >= (stepSerial < 10 ? 30 : 500))
                            || (nChars >= (stepSerial < 10 ? 300 : 5000)))
                    {
                        // commit data
                        this.document.unlock();

                        // Progress is the text length including the '\r' marks, and the lock stays
                        // dropped while it is reported and throttle sleeps.
                        this.progressReporter.onProgress(newSt1.length());
                        throttle();

                        this.document.lock();

                        // next time
                        nPara = 0;
                        nChars = 0;

                        //inc step
                        stepSerial++;
                    }
                }

                reader.close();
                // check if at least one valid paragraph in text model
                if (newSt1.length() == 0)
                {
                    //append mark
                    newSt1.append('\r');

                    // This is reached only when no text was read, from an empty file or a cancel
                    // before the first line; the lone '\r' gets a run and a paragraph at 0, so the
                    // story still holds one paragraph.
                    cc.insertRun(0, runProps);

                    //append paragraph
                    mm.insertParagraph(0, paraProps);
                }

                this.document.getMainStory().getBaseLayout().refresh();
                docmain = this.document;
                docmain.unlock();
            }
            return (true);
        }

        catch (Exception ex)
        {
            this.document.releaseLock();
            if (reader != null)
            {
                try
                {
                    // A failure to close is ignored, so the method still returns false.
                    reader.close();
                }
                catch (Exception closeEx)
                {
                }
            }
        }
        return (false);
    }
}
