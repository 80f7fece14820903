package unnamed;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Internal helper for writing text from the MS-DOC reader pipeline into a
 * {@code DocumentView}. It assembles paragraph and character runs and applies
 * formatting.
 */
public final class DocTextWriter {

    private DocumentReader owner = null;
    /** Target document view for text insertion */
    private DocumentView target = null;

    /** Source Word document file */
    private WordDocumentFile source = null;

    /** Format properties for text styling */
    private PictureLookup format = null;

    /** Document-level attributes */
    private DocProperties attributes = null;

    /** Current style index */
    private int style = 0;

    private int segmentIndex = 0;

    /**
     * Creates a writer for importing DOC text into a document view.
     *
     * @param owner Reader providing shared conversion state
     * @param doc   Target document view
     * @param hwp   Source Word document file
     * @param attr  Character attributes
     * @param props Document properties
     * @param info  Style index
     */
    public DocTextWriter(DocumentReader owner, DocumentView doc, WordDocumentFile hwp,
                         PictureLookup attr, DocProperties props, int info) {
        super();

        // Initialize private data
        this.target = doc;
        this.source = hwp;
        this.owner = owner;
        this.format = attr;
        this.attributes = props;
        this.style = info;
    }

    /**
     * A private structure to hold start and end character indices.
     *
     */
    protected final class Span {
        public int start = 0;
        public int end = 0;
    }

    /**
     * Calculates the length of characters in a piece to process.
     *
     * @param piece      The piece descriptor
     * @param fSpanStart Starting position in file
     * @param fCRun      End position of character run
     * @param fPiece     End position of piece
     * @return Number of characters to process
     */
    private static int measureChars(ComplexPiece piece, int fSpanStart, int fCRun,
                                    int fPiece) {
        if (!piece.isUnicode()) {
            return Math.min(fPiece, fCRun) - fSpanStart;
        } else {
            return (Math.min(fPiece, fCRun) - fSpanStart) / 2;
        }

    }

    /**
     * Writes a range of text from the source document to the target document
     * view. This method reads text, applies formatting, and writes it to the
     * target.
     *
     * @param startIndex Starting character index (inclusive)
     * @param endIndex   Ending character index (exclusive)
     * @throws IOException If reading from source fails
     */
    public final void writeRange(int startIndex, int endIndex)
    throws IOException {
        int offsetRead = 0;

        // get piece table to seek
        final PiecesTable tablePiece = this.source.getComplexFileTable();
        final ComplexPiece[] pieces = tablePiece.getPieces();
        final int pieceCount = pieces.length;
        final int[] cps = tablePiece.getPositions();

        // binary search; on a miss the last piece starting before startIndex is taken
        int low = 0;
        int high = cps.length - 1;
        int mid;
        while (true) {
            if (low > high) {
                mid = high;
                break;
            }
            mid = (low + high) / 2;
            final int midVal = cps[mid];
            if (midVal < startIndex) {
                low = mid + 1;
            } else if (midVal > startIndex) {
                high = mid - 1;
            } else {
                break;
            }
        }

        ComplexPiece detachedPiece = pieces[mid];
        final ReentrantLock lock = this.target.getDocumentLock().getDocumentLock();
        offsetRead = startIndex - detachedPiece.getStart();
        this.segmentIndex = mid;

        lock.lock();
        try {
        for (int i = mid; detachedPiece.getStart() < endIndex; i++) {
            if (detachedPiece.getEnd() <= endIndex) {
                String chunkText = detachedPiece.substring(offsetRead,
                                                          detachedPiece.getEnd() - detachedPiece.getStart());
                this.target.getHeaderModel().appendString(chunkText, 0,
                                      chunkText.length());
            } else {
                String chunkText = detachedPiece.substring(offsetRead, Math.min(
                                          detachedPiece.getEnd(), endIndex)
                                          - detachedPiece.getStart());
                this.target.getHeaderModel().appendString(chunkText, 0,
                                      chunkText.length());
                break;
            }

            if (i + 1 < pieceCount) {
                detachedPiece = pieces[i + 1];
            } else {
                break;
            }

            offsetRead = 0;
        }
        } finally {
            lock.unlock();
        }

        int length = target.getLength();

        Span span = new Span();
        TextModel textModel = target.getHeaderModel();
        RunManager columnModel = target.getColumnModel();
        ParaRunCursor cp = this.source.getParaRunCursor();
        CharRunCursor cc = this.source.getCharRunCursor();

        // Create a local importer for writing text
        DocumentImporter writer =
                new DocumentImporter(target,
                                    target.getDocumentLock().getStyleSheet(),
                                    source, owner.getPositionMap(),
                                    owner.getResult(),
                                    owner.getContext());
        ReentrantLock runLock = target.getDocumentLock().getDocumentLock();
        // For each character in the chunk
        for (int i = 0; i < length; i += 1) {

            // Remember the current start position
            span.start = span.end;

            char ch;

            // Find the next paragraph end character (stops at or before
            // 'length')
            while (true) {
                ch = textModel.charAt(i);
                if (CharUtils.isLineEndChar(ch) || i + 1 >= length) {
                    break;
                } else {
                    i += 1;
                }
            }

            // If a paragraph mark was found, remember the paragraph end
            if (CharUtils.isLineEndChar(ch)) {

                span.end = i + 1;

                // Set the paragraph cursor position using fc
                runLock.lock();
                try {
                int docCFOffset = tablePiece.getCharIndex(i + startIndex);

                cp.seek(docCFOffset);
                ParaRun paraRun = cp.next();

                if (paraRun == null) {
                    byte[] grpprl = new byte[]{(byte) 0x00, (byte) 0x00};
                    paraRun = new ParaRun(docCFOffset, docCFOffset + 2, tablePiece, grpprl, null);
                }

                // Write the paragraph mark and set the paragraph style
                writer.writeParagraph(paraRun, i);

                int docLength = span.end - span.start;

                final ComplexPiece[] localPieces = tablePiece.getPieces();
                final int localPieceCount = localPieces.length;
                ComplexPiece localPiece = localPieces[this.segmentIndex];
                for (int lenSpan = 0; lenSpan < docLength;) {
                    int offsetPiece = tablePiece.getCharIndex(span.start + startIndex);
                    cc.seek(offsetPiece);
                    CharRun charRun = cc.next();
                    int tempOffset = localPiece.getDescriptor().getFileOffset() + localPiece.offsetDelta;
                    int runLimit = charRun.getLimit();
                    int rawLength = measureChars(localPiece, offsetPiece, runLimit, tempOffset);
                    if (lenSpan + rawLength > docLength) {
                        // clip the run at the paragraph end
                        runLimit = Math.min(runLimit, tablePiece.getCharIndex(span.end + startIndex));
                        rawLength = measureChars(localPiece, offsetPiece, runLimit, tempOffset);
                    }
                    if (rawLength <= 0) {
                        break;
                    }
                    rawLength = Math.min(rawLength, docLength - lenSpan);

                    char[] chunkChars = new char[rawLength];
                    this.target.readChars(span.start, span.start + rawLength, chunkChars, 0);

                    writer.writeCharacters(paraRun, charRun, chunkChars, span.start, this.style, this.format, this.attributes);

                    span.start += rawLength;
                    lenSpan += rawLength;

                    if (runLimit >= (tempOffset) && this.segmentIndex + 1 < localPieceCount) {
                        localPiece = localPieces[this.segmentIndex + 1];
                        this.segmentIndex += 1;
                    }
                }

                Run columnRun = columnModel.runAt2(i);
                if (columnRun.position() != i) {
                    columnModel.insertRun(i, columnRun.getAttrs());
                }

                } finally {
                    runLock.unlock();
                }
            }
        }
    }
}
