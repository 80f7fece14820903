package unnamed;

/**
 * count is the picked run after trimming; limit is the full repeated selection size.
 */
final class SeriesResult {
    /** @count 填充数
      * @limit 最后填充到哪
    */
    boolean filled;
    boolean unfilled;

    int count;
    int limit;

    SeriesItemType type;

    // only none null if type is Customlist
    String[] listItem;
}
