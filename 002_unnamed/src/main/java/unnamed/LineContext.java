package unnamed;

/**
 * The story a walker is in while it visits items: the story's text and the position of its first
 * character in the saved document's character positions, so that a visited position minus
 * getOffset() is the position in the story.
 */
final class LineContext implements ContentWalker.ContentPosition {
  private DocumentView story;
  private int offset;

  public final void set(DocumentView story, int offset) {
    this.story = story;
    this.offset = offset;
  }

  @Override
  public final int getOffset() {
    return offset;
  }

  @Override
  public final DocumentView getStoryText() {
    return story;
  }
}
