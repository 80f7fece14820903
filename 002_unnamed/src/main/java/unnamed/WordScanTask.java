/*
 * Runs a background spelling scan over text spans of a document's main story. Each pass of the run
 * loop handles one span: it reads the span's characters under the document lock and splits out
 * runs of ASCII letters. For each word the SpellChecker does not know, it adds the word's position
 * to a WordIndex, plus a node with suggestions when the word is first seen. Between words and
 * between passes it drains control messages that stop, pause, resume or move the range. After each
 * pass it reports new words to the IndexCallback and sleeps 50 ms, and onIndexFinished is called
 * once at the end.
 */
package unnamed;

import android.os.Message;
import android.os.Process;

import java.util.ArrayList;

public final class WordScanTask extends MessageQueueThread {
    /**
     * The spans the scan walks, clipped from range by the story's page model. run() computes them
     * if no range message has set them first.
     */
    ArrayList<Span> ranges = null;
    Span range = null;
    WriterDocument document = null;
    IndexCallback listener = null;
    SpellChecker checker = null;
    CharBuffer2 charBuffer = new CharBuffer2();
    TextRangeUtils builder = null;
    boolean inMarkup = false;
    boolean paused = false;
    boolean running = true;
    /**
     * Set by a range message; tells the run loop to start over with a new index.
     */
    boolean rangeChanged = false;

    public WordScanTask(final WriterDocument document, final Span range, final IndexCallback listener) {
        this.document = document;
        this.range = range;
        this.listener = listener;
    }

    /**
     * Only ASCII letters count, so in "café" only "caf" forms a word.
     */
    private static boolean isLetter(final char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * Drains every queued message and recycles each one. Code 1 stops the loop, 2 pauses, 3
     * resumes, and 4 resumes and takes a new range from arg1 and arg2.
     */
    private void processMessages() {
        while (this.hasMessages()) {
            final Message message = this.nextMessage();
            switch (message.what) {
                case 1: {
                    this.running = false;
                    break;
                }
                case 2: {
                    this.paused = true;
                    break;
                }
                case 3: {
                    this.paused = false;
                    break;
                }
                case 4: {
                    this.paused = false;
                    // rangeChanged is set before the comparison, so a range message restarts the
                    // scan even when the range is unchanged; only a different range re-clips the
                    // spans.
                    this.rangeChanged = true;
                    if (this.range.start == message.arg1 && this.range.end == message.arg2) {
                        break;
                    }
                    this.range.start = message.arg1;
                    this.range.end = message.arg2;
                    this.ranges = TextRangeUtils.clipRanges(this.document.getMainStory().getPageModel(), this.range);
                    break;
                }
            }
            message.recycle();
        }
    }

    @Override
    public final void run() {
        // Priority 10 is Android's background level, which keeps the scan below interactive
        // threads.
        Process.setThreadPriority(10);
        if (this.ranges == null) {
            this.ranges = TextRangeUtils.clipRanges(this.document.getMainStory().getPageModel(), this.range);
        }
        // With no spans to scan, the callback still gets onIndexFinished, but with null instead of
        // an index.
        if (this.ranges != null && this.ranges.size() > 0) {
            boolean b = false;
            if (this.checker == null) {
                this.checker = new SpellChecker();
                if (!this.checker.hasEntries()) {
                    this.checker.getRoot();
                }
            }
            int n = 0;
            int size = this.ranges.size();
            this.inMarkup = false;
            this.builder = new TextRangeUtils();
            this.paused = false;
            this.running = true;
            // Baseline for the node count. A pass reports onIndexUpdated only if the count grew,
            // so new positions for words already found trigger no update.
            int size2 = this.builder.rangeList.nodes.size();
            while (this.running) {
                this.rangeChanged = false;
                b = false;
                // While paused, no span is read, but messages are still drained and the loop keeps
                // sleeping 50 ms until a resume or stop.
                if (!this.paused) {
                    if (n < size) {
                        final Span span = this.ranges.get(n);
                        final int length = span.getLength();
                        // Spans with a negative start or zero length are skipped, but n still
                        // advances past them.
                        if (span.start >= 0 && length != 0) {
                            this.processMessages();
                            if (this.running) {
                                // The document lock is held for the whole span. It is released
                                // after the character loop, including an early break on stop, or
                                // at once when the buffer is empty.
                                this.document.lock();
                                this.charBuffer.ensureCapacity(length);
                                this.document.getMainStory().readChars(span.start, span.end, this.charBuffer.getBuffer(), 0);
                                final char[] buffer = this.charBuffer.getBuffer();
                                if (buffer != null && buffer.length != 0) {
                                    int i = 0;
                                    while (i < length) {
                                        final char c = buffer[i];
                                        if (c == '\u0013') {
                                            this.inMarkup = true;
                                        } else if (c == '\u0015') {
                                            this.inMarkup = false;
                                        } else {
                                            if (this.inMarkup || !isLetter(c)) {
                                                ++i;
                                                continue;
                                            }
                                            // j advances to the first non-letter. For "Helo world"
                                            // at span start 100, i=0 gives j=4 and the word
                                            // "Helo", recorded at the page-model index for offset
                                            // 100; the scan then resumes at i=4.
                                            int j = i + 1;
                                            while (j < length) {
                                                if (!isLetter(buffer[j])) {
                                                    break;
                                                }
                                                ++j;
                                            }
                                            final String value = String.valueOf(buffer, i, j - i);
                                            if (!this.checker.isKnown(value, true, true)) {
                                                final TextRangeUtils builder = this.builder;
                                                // The position stored is the story offset
                                                // i+span.start, converted by the page model.
                                                final int nc = this.document.getMainStory().getPageModel().toIndex(i + span.start);
                                                final SpellChecker checker = this.checker;
                                                // The index mutex is held while the map and the list
                                                // change together, so code that takes the same lock
                                                // sees both updated.
                                                builder.rangeList.mutex.lock();
                                                WordNode wordNode;
                                                if ((wordNode = builder.rangeList.nodes.get(value)) == null) {
                                                    wordNode = new WordNode();
                                                    wordNode.word = value;
                                                    wordNode.wordList = new ArrayList<String>(10);
                                                    final ArrayList<String> wordList = wordNode.wordList;
                                                    checker.suggest(value, wordList);
                                                    builder.rangeList.nodes.put(value, wordNode);
                                                    // New nodes are linked just before the sentinel, at
                                                    // the tail, so the list keeps the order in which
                                                    // words were first found.
                                                    wordNode.next = builder.rangeList.sentinel;
                                                    wordNode.previous = builder.rangeList.sentinel.previous;
                                                    builder.rangeList.sentinel.previous.next = wordNode;
                                                    builder.rangeList.sentinel.previous = wordNode;
                                                }
                                                wordNode.positions.add(nc);
                                                builder.rangeList.mutex.unlock();
                                            }
                                            // Messages are checked after every word so that a stop
                                            // takes effect mid-span; breaking out still reaches
                                            // the unlock below.
                                            this.processMessages();
                                            if (!this.running) {
                                                break;
                                            }
                                            i = j;
                                            continue;
                                        }
                                        ++i;
                                    }
                                    this.document.unlock();
                                }
                                else {
                                    this.document.unlock();
                                }
                            }
                        }
                        ++n;
                        final int size3 = this.builder.rangeList.nodes.size();
                        if (size3 != size2) {
                            b = true;
                            size2 = size3;
                        }
                    } else {
                        this.running = false;
                    }
                }
                this.processMessages();
                if (this.running) {
                    // After a range change, the spans are scanned again from the first into a new
                    // index, and no update is reported for this pass.
                    if (this.rangeChanged) {
                        this.builder = new TextRangeUtils();
                        n = 0;
                        size = this.ranges.size();
                    } else if (b) {
                        this.listener.onIndexUpdated(this.builder.rangeList);
                    }
                    try {
                        this.sleep(50L);
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Reached once the last span is done or a stop message has arrived.
            this.listener.onIndexFinished(this.builder.rangeList);
        } else {
            this.listener.onIndexFinished(null);
        }
    }

    public interface IndexCallback {
        void onIndexUpdated(WordIndex wordIndex);

        void onIndexFinished(WordIndex wordIndex);
    }
}
