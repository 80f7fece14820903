package unnamed;

import java.io.IOException;

/**
 * The stories of a document as one text, the way a .doc stores them: the main story (0), then
 * footnotes (1), headers (2), comments (3), endnotes (4), main textboxes (5) and header textboxes
 * (6). Empty stories take no room. Every other story that has text is followed by a paragraph
 * mark that ends it, and when any of them has text one more paragraph mark ends the whole text.
 * For example, a main story of 100 characters and a header story of 20 give the header story
 * positions 100 to 120 (its mark at 120) and the last mark at 121, so the text is 122 long.
 *
 * The walkers hand the runs, paragraphs, sections and shape markers of that text to the writers
 * of DocumentWriter, together with the story they are in (LineContext).
 */
final class LineLayout implements DocumentContext, DocumentCounts {
  /** The document being saved. */
  final WriterDocument source;

  /**
   * The position of the first character of each story in the whole text; index 7 is the position
   * of the paragraph mark that ends the text after the other stories.
   */
  final int[] sectionOffsets = new int[8];

  /** The length of each story with its closing mark, as the FIB counts it (ccpText, ccpFtn, ...). */
  private final int[] storyLengths = new int[7];

  private final boolean trailingMark;
  private final int textLength;

  public LineLayout(WriterDocument source) {
    this.source = source;
    int position = 0;
    boolean otherStories = false;
    for (int i = 0; i < 7; ++i) {
      sectionOffsets[i] = position;
      DocumentView story = source.getStory(i);
      int length = story != null ? story.getLength() : 0;
      if (length > 0) {
        if (i != 0) {
          otherStories = true;
          ++length;
        }
        storyLengths[i] = length;
        position += length;
      }
    }
    sectionOffsets[7] = position;
    trailingMark = otherStories;
    textLength = position + (trailingMark ? 1 : 0);
  }

  // ---- DocumentContext

  @Override
  public final DocumentCounts getDocumentCounts() {
    return this;
  }

  /**
   * The whole text. The closing marks of the stories and of the text are '\r'.
   */
  @Override
  public final TextSource getTextSource() {
    return new TextSource() {
      @Override
      public void getChars(int start, int limit, char[] dst, int dstStart) {
        int out = dstStart;
        for (int i = 0; i < 7 && start < limit; ++i) {
          int length = storyLengths[i];
          if (length == 0) {
            continue;
          }
          int base = sectionOffsets[i];
          int end = base + length;
          if (start >= end) {
            continue;
          }
          DocumentView story = source.getStory(i);
          int storyTextEnd = base + story.getLength();
          int copyEnd = Math.min(limit, storyTextEnd);
          if (start < copyEnd) {
            story.readChars(start - base, copyEnd - base, dst, out);
            out += copyEnd - start;
            start = copyEnd;
          }
          if (start < limit && start < end) {
            // the mark closing a story other than the main one
            dst[out++] = '\r';
            ++start;
          }
        }
        while (start < limit) {
          dst[out++] = '\r';
          ++start;
        }
      }

      @Override
      public int length() {
        return textLength;
      }
    };
  }

  /** The character runs of every story (LayoutParagraphWalker). */
  @Override
  public final ParagraphWalker getParagraphSource() {
    return new LayoutParagraphWalker(this);
  }

  /**
   * The paragraphs of every story, each at its first position. Like the runs, a story other than
   * the main one gets a paragraph with no properties for its closing mark, and the mark that ends
   * the text gets the properties of the first paragraph of the main story.
   */
  @Override
  public final ListSource getListSource() {
    return new ListSource() {
      @Override
      public void accept(ContentVisitor<PropertySet2> visitor) throws IOException {
        visitor.begin();
        LineContext location = new LineContext();
        for (int i = 0; i < 7; ++i) {
          DocumentView story = source.getStory(i);
          if (storyLengths[i] == 0) {
            continue;
          }
          int base = sectionOffsets[i];
          location.set(story, base);
          ParagraphCollection paragraphs = story.getLineModel();
          for (ParagraphCollection.ParagraphCursor cur = paragraphs.firstParagraph(), end = paragraphs.lastParagraph();
              cur != end && !cur.isEnd(); cur = cur.nextParagraph()) {
            visitor.visitItem(base + cur.position(), cur.getAttrs(), location);
          }
          if (i != 0) {
            visitor.visitItem(base + story.getLength(), PropertySet2.EMPTY, location);
          }
        }
        if (trailingMark) {
          DocumentView main = source.getMainStory();
          location.set(main, 0);
          ParagraphCollection.ParagraphCursor first = main.getLineModel().firstParagraph();
          PropertySet2 attrs = first != null && !first.isEnd() ? first.getAttrs() : PropertySet2.EMPTY;
          visitor.visitItem(sectionOffsets[7], attrs, location);
        }
        visitor.end();
      }
    };
  }

  /**
   * The sections of the main story, each at its first position with the properties of its section
   * marker (the marker sits on the last position of its section). A document without markers gives
   * no sections; the section writer then writes one with the document properties.
   */
  @Override
  public final SectionSource getSectionSource() {
    return new SectionSource() {
      @Override
      public void accept(ContentVisitor<PropertySet2> visitor) throws IOException {
        visitor.begin();
        DocumentView main = source.getMainStory();
        MarkerList markers = main != null ? main.getRevisionModel() : null;
        if (markers != null) {
          LineContext location = new LineContext();
          location.set(main, 0);
          int start = 0;
          OffsetList.ElementIterator it = markers.firstIterator();
          while (!it.isHead() && start < storyLengths[0]) {
            MarkerList.Marker marker = (MarkerList.Marker) it.getNode();
            visitor.visitItem(start, marker.getStyle(), location);
            start = marker.getOffset() + 1;
            it.moveNext();
          }
        }
        visitor.end();
      }
    };
  }

  /**
   * The shape markers of a story (its CellMarkerList), at their positions in the story.
   */
  @Override
  public final ContentWalker<CellMarkerList.CellMarker> getSubdocumentWalker(final int storyIndex) {
    return new ContentWalker<CellMarkerList.CellMarker>() {
      @Override
      public void accept(ContentVisitor<CellMarkerList.CellMarker> visitor) throws IOException {
        visitor.begin();
        DocumentView story = source.getStory(storyIndex);
        CellMarkerList markers = story != null && story.getLength() > 0 ? story.getParagraphModel() : null;
        if (markers != null) {
          LineContext location = new LineContext();
          location.set(story, 0);
          OffsetList.ElementIterator it = markers.firstIterator();
          while (!it.isHead()) {
            CellMarkerList.CellMarker marker = (CellMarkerList.CellMarker) it.getNode();
            visitor.visitItem(marker.getOffset(), marker, location);
            it.moveNext();
          }
        }
        visitor.end();
      }
    };
  }

  // ---- DocumentCounts

  /** ccpFtn: the footnote story with its mark. */
  @Override
  public final int getFootnoteCount() {
    return storyLengths[1];
  }

  /** Whether a paragraph mark ends the text after the stories other than the main one. */
  @Override
  public final boolean hasTrailingMark() {
    return trailingMark;
  }

  /** The length of the whole text: the end of the last FKP page. */
  @Override
  public final int getMainEndCp() {
    return textLength;
  }

  /** ccpHdd: the header story with its mark. */
  @Override
  public final int getHeaderEndCp() {
    return storyLengths[2];
  }

  /** ccpTxbx: the main textbox story with its mark. */
  @Override
  public final int getFootnoteEndCp() {
    return storyLengths[5];
  }

  /** ccpAtn: the comment story with its mark. */
  @Override
  public final int getHeaderStoryCount() {
    return storyLengths[3];
  }

  /** ccpEdn: the endnote story with its mark. */
  @Override
  public final int getEndnoteCount() {
    return storyLengths[4];
  }

  /** ccpText: the main story. */
  @Override
  public final int getMainStoryLength() {
    return storyLengths[0];
  }

  /** ccpHdrTxbx: the header textbox story with its mark. */
  @Override
  public final int getHeaderTextboxLength() {
    return storyLengths[6];
  }
}
