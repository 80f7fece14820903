/*
 * Raw shape data arrays that PathDataSource.loadData copies into a source.
 */
package unnamed;

public final class PathData2 {
    public int[] constants;
    public int[] operations;
    public int[] commandCodes;
    public int[] sizeCounts;
    public int[] boundsIndices;
    public int[][] pointTable;
}
