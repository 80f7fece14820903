/*
 * Records one tile's grid position and pixel size and derives how it aligns to a sampling grid of
 * gridSize pixels. The static buffers are shared by every tile; init sets a new grid size and
 * drops them so later tiles allocate fresh ones.
 */
package unnamed;

public final class Tile2 {
    private int x;

    private int y;

    private int width;

    private int height;

    private int xOffset;

    private int yOffset;

    private int tilesX;

    private int tilesY;

    public static int gridSize = 1;

    public static boolean[] booleanBuffer = null;

    public static byte[] byteBuffer = null;

    public static int[] intBufferA = null;

    public static int[] intBuffer = null;

    public Tile2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Offset is the tile's pixel origin modulo gridSize, using this tile's own size: x=3,
        // width=10, gridSize=4 gives 30 % 4 = 2.
        this.xOffset = x * width % gridSize;
        this.yOffset = y * height % gridSize;
        // Ceiling division of the span after the offset: width 10, xOffset 2, gridSize 4 gives (10
        // - 2 + 3) / 4 = 2.
        this.tilesX = (width - this.xOffset + gridSize - 1) / gridSize;
        this.tilesY = (height - this.yOffset + gridSize - 1) / gridSize;
        // Only the first tile after init sizes intBuffer; later tiles reuse it whatever their own
        // counts are.
        if (intBuffer == null) {
            intBuffer = new int[this.tilesX * this.tilesY];
        }

    }

    /**
     * Call before building tiles for a new grid size, since the buffers are freed here.
     */
    public static void init(int size) {
        gridSize = size;
        booleanBuffer = null;
        byteBuffer = null;
        intBufferA = null;
        intBuffer = null;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getXOffset() {
        return this.xOffset;
    }

    public final int getYOffset() {
        return this.yOffset;
    }

    public final int getTilesX() {
        return this.tilesX;
    }

    public final int getTilesY() {
        return this.tilesY;
    }

}
