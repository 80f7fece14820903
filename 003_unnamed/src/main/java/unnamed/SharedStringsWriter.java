/*
 * Writes the shared string table, where each entry of the workbook's event queue becomes one si
 * element and rich text is split into formatted r runs. writeSharedStrings controls the order. The
 * count attributes and the default namespace must go on the caller's open element before any child
 * element, but the count is known only after iterating. So the first entry is held back, the
 * others are rendered into a StringSink, the first is written directly after the attributes, and
 * the sink is attached last. writeRichString emits every t element through writeTextRun.
 */
package unnamed;

import java.util.Iterator;

public final class SharedStringsWriter {

    /**
     * Iteration state for writeSharedStrings. count is set to 0 only in the constructor.
     */
    private Iterator<Event2> stringIterator;
    private Event2 currentString;
    private SharedStringTable context;
    private int count;

    public SharedStringsWriter(SharedStringTable context) {
        this.context = context;
        count = 0;
    }

    /**
     * Any text before the first run is written as an unformatted r. Each run then covers the text
     * from the current position up to the next run's start, or to the end of the string for the
     * last run. For "Hello World" with runs at 0 and 6, the runs are "Hello " and "World". With a
     * single run starting at 3, "Hel" is written plain first.
     */
    private void writeRichString(XmlVisitor writer, Event2 s) {
        writer.startElement("si");
        String str = s.getString();
        int numRuns = s.getRunCount();
        int strLen = str.length();
        if (numRuns == 0) {
            writeTextRun(writer, str);
        } else {
            int pos = 0;
            int firstRunStart = s.getRun(0).getStartIndex();
            if (firstRunStart != 0) {
                writer.startElement("r");
                writeTextRun(writer, str.substring(0, firstRunStart));
                writer.endElement("r");
                pos = firstRunStart;

            }
            for (int i = 0; i < numRuns; i++) {
                short currentRunStart = s.getRun(i).getStartIndex();
                int nextRunStart;
                if (i == numRuns - 1) {
                    nextRunStart = str.length();
                } else {
                    Event2.FormatRun nextInfo = s.getRun(i + 1);
                    nextRunStart = nextInfo.getStartIndex();
                    // A next start beyond the string ends the loop, so the remaining runs and
                    // their text are not written.
                    if (nextRunStart > str.length()) {
                        break;
                    }
                }
                Event2.FormatRun fontInfo = null;
                WorkbookStyles styleState = context.book.getFormatStore();
                int totalFonts = s.getRunCount();
                // Picks the last run whose start is not after the current run's start, which
                // relies on runs being sorted by start. If no run matches, font index 0 is used.
                for (int j = 0; j < totalFonts; j++) {
                    Event2.FormatRun runInfo = s.getRun(j);
                    if (runInfo.getStartIndex() <= currentRunStart) {
                        fontInfo = runInfo;
                    } else {
                        break;
                    }
                }
                CharStyle fontFormat;
                int fmtIndex = 0;
                if (fontInfo != null) {
                    fmtIndex = (int) fontInfo.getFontIndex();

                }
                fontFormat = styleState.getFont(fmtIndex);
                writer.startElement("r");
                writer.startElement("rPr");
                // Inside rPr, the font's properties come first, followed by an rFont element
                // holding the font name.
                FontTable.writeFontProperties(writer, fontFormat);
                writer.startElement("rFont");
                writer.writeAttribute("val", fontFormat.getFontName());
                writer.endElement("rFont");
                writer.endElement("rPr");
                writeTextRun(writer, str.substring(pos, nextRunStart));
                writer.endElement("r");
                pos = nextRunStart;
            }
        }
        writer.endElement("si");
    }

    /**
     * Adds xml:space="preserve" only when the text begins or ends with a space or a newline, so "
     * a" keeps its leading space. Empty text gets no attribute, and tabs do not trigger it.
     */
    private void writeTextRun(XmlVisitor writer, String txt) {
        boolean shouldPreserveSpaces = false;
        writer.startElement("t");
        int valueLen = txt.length();
        if (valueLen == 0) {
            shouldPreserveSpaces = false;

        } else {
            char startChar = txt.charAt(0);
            if (startChar == '\n' || startChar == ' ') {
                shouldPreserveSpaces = true;
            } else {
                char endChar = txt.charAt(valueLen - 1);
                shouldPreserveSpaces = (endChar == '\n' || endChar == ' ');
            }
        }
        if (shouldPreserveSpaces) {
            writer.writeAttribute("xml:space", "preserve");
        }
        writer.writeText(SharedStringTable.escapeControlChars(txt));
        writer.endElement("t");
    }

    public final void writeSharedStrings(XmlVisitor writer) {
        stringIterator = context.book.getEventQueue().tokenIterator();
        StringSink cacheWriter = new StringSink();
        Event2 firstSharedString = null;
        while (stringIterator.hasNext()) {
            currentString = stringIterator.next();
            count++;
            if (count == 1) {
                firstSharedString = currentString;
            } else {
                writeRichString(cacheWriter, currentString);
            }
        }
        // uniqueCount and count both receive the number of entries, because each entry is written
        // once.
        writer.writeIntAttribute("uniqueCount", count);
        writer.writeIntAttribute("count", count);
        writer.writeNamespace(null, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        if (firstSharedString != null) {
            writeRichString(writer, firstSharedString);
        }
        // Appends the buffered entries after the first one, keeping the queue's order.
        writer.attachTo(cacheWriter);
    }
}
