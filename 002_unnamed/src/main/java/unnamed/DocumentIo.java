package unnamed;

/**
 * Classes implementing this interface should handle input/output facilities
 *
 */
public interface DocumentIo {

    /**
     * Draws a stream provided
     * @param o the stream to draw
     * @param x x-coordinate
     * @param y y-coordinate
     * @param width the width for all pages to render into
     * @param height the height for all pages to render into
     */
    void draw(Object o, int x, int y, int width, int height);

    /**
     * Same as the Object overload, but the content is given as a string. Position and size mean
     * the same.
     */
    void draw(String str, int x, int y, int width, int height);

    /**
     * Saves a document
     * @param filePath path to the file to save
     * @param destDir a destination directory to save into
     * @param prefix a file name prefix
     * @param type the output type
     */
    void save(String filePath, String destDir, String prefix, int type);

    /**
     * Opens a document provided
     * @param filePath
     */
    void open(String filePath);

    /**
     * Opens a document provided
     * @param filePath
     * @param password
     */
    void open(String filePath, String password);
}
