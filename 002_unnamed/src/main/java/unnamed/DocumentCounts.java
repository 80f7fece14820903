package unnamed;

/**
 * Per-story counts and end positions used to place the closing entries.
 */
public interface DocumentCounts {
  public int getFootnoteCount();

  public boolean hasTrailingMark();

  public int getMainEndCp();

  public int getHeaderEndCp();

  public int getFootnoteEndCp();

  public int getHeaderStoryCount();

  public int getEndnoteCount();
}
