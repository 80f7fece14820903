package unnamed;

import java.util.List;

/**
 * Analyzes sheet memory usage to identify heavy/bloated sheets.
 */
public final class SheetSizeEstimator {
    /**
     * Returns the index of the sheet with the largest estimated size,
     * or -1 if memory pressure is low.
     */
    public static int findHeaviestSheet(Workbook2 wb) {
        int worstIdx = -1;
        Runtime rt = Runtime.getRuntime();
        // Pressure means the used heap is more than half the maximum. With a 1024 MB maximum and
        // 600 MB used, 1200 > 1024, so the sheets are scanned.
        boolean oom = rt.maxMemory() < (rt.totalMemory() - rt.freeMemory()) * 2L;
        if (!oom) return worstIdx;

        int sheetCount = wb.getSheetCount();
        int worstUsed = -1;

        for (int i = 0; i < sheetCount; i++) {
            Sheet s = wb.getSheet(i);
            SheetEngine store = s.getCellStore();
            List<CellGrid.Chunk> chunks = store.getEntries();

            // Example: two chunks holding 3 blocks and 1 block give 24 + 2*12 + 4*(8 + 3584) =
            // 14416.
            int used = 24; // base estimate per sheet
            for (CellGrid.Chunk c : chunks) {
                used += 12; // per chunk estimate
                List<CellGrid.Block> blocks = c.getBlocks();
                used += blocks.size() * 8;    // per block pointer
                used += blocks.size() * 3584; // per block contents
            }

            // The strict comparison keeps the lowest index on ties. With no sheets, -1 is returned
            // even under memory pressure.
            if (used > worstUsed) {
                worstUsed = used;
                worstIdx = i;
            }
        }

        return worstIdx;
    }
}
