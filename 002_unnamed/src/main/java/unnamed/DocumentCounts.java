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

  /** ccpText: the main story. */
  public int getMainStoryLength();

  /** ccpHdrTxbx: the header textbox story with its closing mark. */
  public int getHeaderTextboxLength();
}
