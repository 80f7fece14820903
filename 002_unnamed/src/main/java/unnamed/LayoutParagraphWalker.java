package unnamed;

import java.io.IOException;

/**
 * Feeds run attributes from each non-empty story, and for the mark ending the text, to a run
 * visitor (the character FKP writer).
 */
final class LayoutParagraphWalker implements ParagraphWalker {
  LineLayout docBody;
  int paragraphCount;

  public LayoutParagraphWalker(LineLayout layoutView) {
    docBody = layoutView;
    init();
  }

  /**
   * Counts runs per non-empty story, plus one for each story other than 0 and one for the
   * sub-document. This must stay in step with the visits made in accept().
   */
  private void init() {
    paragraphCount = 0;

    WriterDocument doc = docBody.source;

    for (int i = 0; i < 7; ++i) {
      DocumentView sp = doc.getStory(i);

      if ((sp != null) && sp.getLength() > 0) {
        paragraphCount += sp.getColumnModel().size();

        if (i != 0) {
          ++paragraphCount;
        }
      }
    }

    // Count the extra paragraph that accept() emits for the mark ending the text.
    if (docBody.hasTrailingMark()) {
      ++paragraphCount;
    }
  }

  @Override
  public final void accept(ContentVisitor<PropertySet2> visitor) throws IOException {
    visitor.begin();

    LineContext location = new LineContext();
    WriterDocument doc = docBody.source;

    for (int i = 0; i < 7; ++i) {
      DocumentView sp = doc.getStory(i);

      if ((sp != null) && sp.getLength() > 0) {
        // sectionOffsets gives each story's base position. Index 7 is used for the sub-document.
        final int baseOffset = docBody.sectionOffsets[i];

        RunCollection columnModel = sp.getColumnModel();

        location.set(sp, baseOffset);

        // The cursor starts at lastRun() and moves with nextRun() until it equals firstRun(). That
        // last cursor is not visited.
        for (RunCollection.RunCursor cur = columnModel.lastRun(), last = columnModel.firstRun(); cur != last; cur = cur.nextRun()) {
          final int offset = baseOffset + cur.position();

          visitor.visitItem(offset, cur.getAttrs(), location);
        }

        // Stories other than 0 get an extra paragraph with empty properties at their end.
        if (i != 0) {
          visitor.visitItem(baseOffset + sp.getLength(), PropertySet2.EMPTY, location);
        }
      }
    }

    // Emit one more run, for the mark ending the text, with the attributes of the main story's
    // first run (lastRun() is the first run after the head; see AdapterBase).
    if (docBody.hasTrailingMark()) {
      DocumentView main = doc.getMainStory();
      location.set(main, 0);

      RunCollection.RunCursor cur = main.getColumnModel().lastRun();

      visitor.visitItem(docBody.sectionOffsets[7], cur.getAttrs(), location);
    }

    visitor.end();
  }
}
