/*
 * Counts characters, words or paragraphs over a list of document spans, and filters text down to
 * its printable, unhidden characters. Character and word counts read the spans through
 * SpanCharIterator, which walks them as one stream and pulls text through a CharWindow buffer
 * refilled by readChars, so text walked in order is read once. Paragraph counts use the paragraph
 * cursor of the document's line model instead. appendPrintable and stripControlChars share one
 * filter where nesting markers hide or show text and only a fixed set of control characters is
 * kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import unnamed.ParagraphCollection.ParagraphCursor;

public final class TextStatistics {
    /**
     * Every character at or below the space counts as space here, besides what
     * Character.isWhitespace accepts.
     */
    private static boolean isSpaceChar (char ch) {
        return Character.isWhitespace(ch) || ch <= ' ';
    }
    /**
     * Returns 0 for an empty span list or any StatisticType not handled below.
     */
    public static int countStatistic
    (DocumentView document, ArrayList<Span> spans, StatisticType statistic) {
        int count = 0;
        // Counts only characters that are neither whitespace nor at or below the space, so "a b\n"
        // gives 2.
        if (statistic == StatisticType.wtStatisticCharacters) {
            CharIterator it = new SpanCharIterator (document, spans.iterator());
            count = 0;
            while (!it.isDone()) {
                char ch = it.current();
                if (!Character.isWhitespace(ch) && ch > ' ')
                    count++;
                it.next();
            }
        } else if (statistic == StatisticType.wtStatisticCharactersWithSpaces) {
            CharIterator it = new SpanCharIterator (document, spans.iterator());
            while (!it.isDone()) {
                char ch = it.current();
                if (ch >= ' ' || ch == '\t'
                    || ch == '\013')
                    count++;
                it.next();
            }
        } else if (statistic == StatisticType.wtStatisticWords) {
            CharIterator it = new SpanCharIterator (document, spans.iterator());
            if (it != null && !it.isDone()) {
                while (!it.isDone()) {
                    char ch = it.current();
                    if (isSpaceChar (ch)) {
                        do
                            it.next();
                        while (!it.isDone() && isSpaceChar (it.current()));
                        continue;
                    }
                    if (ch < 128) {
                        do
                            it.next();
                        while (!it.isDone() && it.current() < 128
                                && !isSpaceChar (it.current()));
                    } else
                        it.next();
                    count++;
                }
            }
        } else if (statistic == StatisticType.wtStatisticParagraphs) {
            count = 0;
            Iterator<Span> it = spans.iterator();
            while (it.hasNext()) {
                Span ot = it.next();
                ParagraphCursor it2 = document.getLineModel().paragraphAt(ot.start);
                int pargraphsFound = 0;
                while (!it2.isEnd()) {
                    Span testParagraph = it2.getRange();
                    if (ot.contains(testParagraph.end - 1)) {
                        pargraphsFound ++;
                    }
                    if (testParagraph.end >= ot.end)
                        break;
                    it2 = it2.nextParagraph();
                }
                count += pargraphsFound;
            }
        }
        return count;
    }
    /**
     * A fixed-size buffer over a document range; buffer[i] holds the character at windowStart + i.
     * Sizes of zero or less are rejected.
     */
    public static final class CharWindow {
        DocumentView document;
        int start;
        int end;
        int windowStart;
        char[] buffer;
        public CharWindow (DocumentView document, int start, int end) {
            this (document, start, end, 256);
        }
        public CharWindow (DocumentView document, int start, int end,
                                int lengthInChars) {
            if (lengthInChars <= 0)
                throw new IllegalArgumentException ("invalid buffer size: " + lengthInChars);
            this.buffer = new char[lengthInChars];
            this.document = document;
            this.start = start;
            this.end = end;
            // measured from start, where the window begins
            int lengthInChars2 = Math.min (buffer.length, end - start);
            windowStart = start;
            // Nothing is read for an empty or reversed range; readChars gets an end offset, not a
            // count.
            if (lengthInChars2 > 0)
               document.readChars(windowStart, windowStart + lengthInChars2, buffer, 0);
        }
    }
    /**
     * Walks every offset of each span in turn; callers test isDone before calling current or next.
     */
    private static final class SpanCharIterator implements CharIterator {
        DocumentView document;
        Iterator<Span> spanIterator;
        Span currentSpan;
        int position;
        CharWindow window;
        public SpanCharIterator (DocumentView document, Iterator<Span> spanBoundsIterator) {
            this.document = document;
            this.spanIterator = spanBoundsIterator;
            advanceSpan();
        }
        /**
         * Each span gets a new CharWindow; when spans run out currentSpan becomes null, which
         * isDone reports.
         */
        private void advanceSpan () {
            if (spanIterator.hasNext()) {
                currentSpan = spanIterator.next();
                position = currentSpan.start;
                window = new CharWindow (document, currentSpan.start, currentSpan.end);
            } else
                currentSpan = null;
        }
        @Override
        public final void next() {
            ++position;
            if (position >= currentSpan.end)
                advanceSpan();
        }
        @Override
        public final boolean isDone() {
            return (currentSpan == null);
        }
        /**
         * When the position lies outside the filled part of the window, the window restarts at the
         * position and refills. With a 256-char buffer over a span from 0 to 600, offsets 256 and
         * 512 trigger refills, the last reading only 88 characters.
         */
        @Override
        public final char current() {
            CharWindow window = this.window;
            int offsetInChars = this.position;
            if (offsetInChars >= window.windowStart + Math.min (window.buffer.length, window.end - window.windowStart)
                    || offsetInChars < window.windowStart) {
                  window.windowStart = offsetInChars;
                  int lengthInChars = Math.min (window.buffer.length, window.end - window.windowStart);
                  window.document.readChars(window.windowStart, window.windowStart + lengthInChars, window.buffer, 0);
            }
            return window.buffer [offsetInChars - window.windowStart];
        }
    }
    public static interface CharIterator {
        public void     next();
        public boolean  isDone();
        public char     current();
    }
    /**
     * \023 opens a nesting level that starts hidden, \024 shows the current level, and \025 closes
     * it; the markers themselves are never copied. For "a\023b\024c\025d" the result is "acd".
     */
    public static void appendPrintable
    (char[] buffer, int startInChars, int endInChars, StringBuffer textVector) {
        if (buffer != null && textVector != null
            && startInChars >= 0 && endInChars != 0) {
            // Index level - 1 holds whether text at that level is shown; level 1 starts shown and
            // never changes.
            boolean[] shouldPrint = new boolean[endInChars / 4 + 4];
            int i = startInChars;
            char ch;
            int level = 1;
            boolean isCommand = false;
            shouldPrint [0] = true;
            while (i < endInChars) {
                ch = buffer [i];
                if (ch == '\023') {
                    isCommand = true;
                    shouldPrint [level ++] = false;
                } else if (ch == '\024') {
                    isCommand = true;
                    shouldPrint [level - 1] = true;
                } else if (ch == '\025') {
                    isCommand = true;
                    level --;
                }
                if (!isCommand) {
                    // an out-of-range nesting level falls back to the top level
                    if (level <= 0 || level >= shouldPrint.length)
                        level = 1;
                    // Text deeper than level 2 is always dropped, and kept text must be tab, line
                    // feed, carriage return, \013, \f, \016, \007 or a printable non-ISO-control
                    // character.
                    if (shouldPrint [level - 1] && level < 3
                            && (	ch == '\t' 	|| 
                            		ch == '\n'	|| ch == '\r' || ch == '\013' || ch == '\f' || 
                            		ch == '\016'|| ch == '\007' || 
                            		(ch >= ' ' 
                            		&& !Character.isISOControl(ch)
                            	) )) {
                        textVector.append (ch);
                    }
                }
                i ++;
                isCommand = false;
            }
        }
    }

    /**
     * Same filter as appendPrintable, except that \007 is dropped as well. Returns null for null
     * and also for an empty string, otherwise a new string of the kept characters.
     */
    public static String stripControlChars (String text) {
        String cleanText = null;
        if (text != null) {
            boolean isCommand = false;
            int length = text.length();
            if (length != 0) {
                int i = 0;
                int endInChars = length;
                int level = 1;
                char[] strippedChars = new char[length];
                int cleanTextLength = 0;
                boolean[] shouldPrint = new boolean[length / 4 + 4];
                char ch;
                shouldPrint[0] = true;
                while (i < endInChars) {
                    ch = text.charAt(i);
                    if (ch == '\023') {
                        isCommand = true;
                        shouldPrint [level ++] = false;
                    } else if (ch == '\024') {
                        isCommand = true;
                        shouldPrint [level - 1] = true;
                    } else if (ch == '\025') {
                        isCommand = true;
                        level --;
                    }
                    if (!isCommand) {
                        // an out-of-range nesting level falls back to the top level
                        if (level <= 0 || level >= shouldPrint.length)
                            level = 1;
                        if (shouldPrint [level - 1] && level < 3
                                && (	ch == '\t' 	|| 
                                		ch == '\n'	|| ch == '\r' || ch == '\013' || ch == '\f' || 
                                		ch == '\016'|| 
                                		(ch >= ' ' 
                                		&& !Character.isISOControl(ch)
                                	) )) {
                            strippedChars [cleanTextLength ++] = ch;
                        }
                    }
                    i ++;
                    isCommand = false;
                }
                cleanText = new String (strippedChars, 0, cleanTextLength);
            }
        }
        return cleanText;
    }
}
