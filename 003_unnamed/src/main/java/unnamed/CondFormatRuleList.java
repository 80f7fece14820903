/*
 * Keeps a sheet's conditional rule blocks, each a set of ranges plus its records, and a separate
 * list of groups. clipRulesBy cuts a rectangle out of every block's ranges and rebuilds each block
 * it touches from the leftover pieces. copyRulesTo collects the parts of this list's blocks that
 * fall inside a source rectangle. It then clears the destination rectangle in the target list with
 * clipRulesBy and tiles the collected parts across that destination, optionally swapping rows and
 * columns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CondFormatRuleList {
    private CellList2<CfRuleBlock> rules = new CellList2();
    private List<CondFormatGroup> groups = new ArrayList();

    /**
     * A block entirely covered by range disappears. A block that is only partly covered is removed
     * and re-added at the end of the list with its remaining spans and cloned records.
     */
    public final void clipRulesBy(CellRange4 range) {
        // Walks backwards so that removing index i shifts no block still to be visited; re-added
        // blocks land beyond the starting index and are never revisited.
        for (int i = this.rules.size() - 1; i >= 0; i--) {
            CfRuleBlock rule = this.rules.get(i);
            CfRuleRanges merged = rule.getRanges();
            CellRange3[] spans = merged.getCellRanges();
            List<CellRange4> areas = new ArrayList();
            boolean intersects = false;
            for (CellRange3 cr : spans) {
                CellRange4 cell = RangeSelectionUtil.toArea(cr);
                if (cell.intersects(range)) {
                    intersects = true;
                    // The touched span is replaced by whatever pieces CellRange4.subtract yields
                    // for range and this span.
                    areas.addAll(CellRange4.subtract(range, cell));
                } else {
                    areas.add(cell);
                }
            }
            if (intersects) {
                this.rules.remove(i);
                // With no pieces left the block is dropped, not rebuilt with an empty range list.
                if (areas.size() != 0) {
                    CellRange3[] cells = new CellRange3[areas.size()];
                    for (int i2 = 0; i2 < cells.length; i2++) {
                        cells[i2] = RangeSelectionUtil.toSelection((CellRange4) areas.get(i2));
                    }
                    CfRuleRanges ranges = new CfRuleRanges(cells, merged.getRecordCount());
                    ArrayFormulaRecord[] rs = new ArrayFormulaRecord[merged.getRecordCount()];
                    for (int i2 = 0; i2 < rs.length; i2++) {
                        // The rebuilt block gets clones of the old block's records, as many as its
                        // record count.
                        rs[i2] = (ArrayFormulaRecord) rule.getRecord(i2).clone();
                    }
                    this.rules.add(new CfRuleBlock(ranges, rs));
                }
            }
        }
    }

    public final void addGroup(CondFormatGroup group) {
        this.groups.add(group);
    }

    public final void addRule(CfRuleBlock block) {
        this.rules.add(block);
    }

    /**
     * trans swaps row and column coordinates of the destination area and of each placed piece.
     */
    public final void copyRulesTo(CellRange4 src, CellRange4 dst, CondFormatRuleList dstList, boolean trans) {
        int i;
        CellRange4 source = new CellRange4(src);
        CellRange4 dest = new CellRange4(dst);
        List<CfRuleBlock> inside = new ArrayList();
        // Each span that overlaps source becomes its own single-range block, so a block with two
        // overlapping spans yields two entries in inside.
        for (i = 0; i < this.rules.size(); i++) {
            CellRange4 ir;
            CfRuleBlock irb = this.rules.get(i);
            CfRuleRanges old = irb.getRanges();
            for (CellRange3 cr : old.getCellRanges()) {
                ir = RangeSelectionUtil.toArea(cr).intersection(source);
                if (ir != null) {
                    CellRange3[] irfs = new CellRange3[]{RangeSelectionUtil.toSelection(ir)};
                    CfRuleRanges i_ranges = new CfRuleRanges(irfs, old.getRecordCount());
                    ArrayFormulaRecord[] irs = new ArrayFormulaRecord[old.getRecordCount()];
                    for (int j = 0; j < irs.length; j++) {
                        irs[j] = (ArrayFormulaRecord) irb.getRecord(j).clone();
                    }
                    inside.add(new CfRuleBlock(i_ranges, irs));
                }
            }
        }
        int height = source.height();
        int width = source.width();
        // The target list is cleared only after inside is built. When dstList is this list, the
        // collected pieces are separate blocks and survive the clipping.
        dstList.clipRulesBy(dest);
        // After this swap, the tiling bounds below read dest's column span as rows and its row
        // span as columns.
        if (trans) {
            i = dest.topLeft.row;
            dest.topLeft.row = dest.topLeft.column;
            dest.topLeft.column = i;
            i = dest.bottomRight.row;
            dest.bottomRight.row = dest.bottomRight.column;
            dest.bottomRight.column = i;
        }
        for (CfRuleBlock block : inside) {
            for (CellRange3 range : block.getRanges().getCellRanges()) {
                CellRange4 ir = RangeSelectionUtil.toArea(range);
                // Offset of the piece within source, reapplied at each tile origin inside dest.
                int rowoffs = ir.topLeft.row - source.topLeft.row;
                int coloffs = ir.topLeft.column - source.topLeft.column;
                int i2 = dest.topLeft.row + rowoffs;
                int j = dest.topLeft.column + coloffs;
                // Tiles the piece every height rows and width columns. Example: for a 2x3 source
                // at (0,0), a piece at (1,1) and dest (10,0)-(13,5), copies start at rows 11 and
                // 13 and at columns 1 and 4, which gives four copies.
                while (i2 <= dest.bottomRight.row) {
                    while (j <= dest.bottomRight.column) {
                        CellRange4 rr = new CellRange4(i2, j, (ir.height() + i2) - 1, (ir.width() + j) - 1);
                        if (trans) {
                            i = rr.topLeft.row;
                            rr.topLeft.row = rr.topLeft.column;
                            rr.topLeft.column = i;
                            i = rr.bottomRight.row;
                            rr.bottomRight.row = rr.bottomRight.column;
                            rr.bottomRight.column = i;
                        }
                        CellRange3[] rfs = new CellRange3[]{RangeSelectionUtil.toSelection(rr)};
                        CfRuleRanges rrs = new CfRuleRanges(rfs, block.getRanges().getRecordCount());
                        ArrayFormulaRecord[] rrs_crf = new ArrayFormulaRecord[block.getRanges().getRecordCount()];
                        for (int k = 0; k < rrs_crf.length; k++) {
                            rrs_crf[k] = (ArrayFormulaRecord) block.getRecord(k).clone();
                        }
                        dstList.addRule(new CfRuleBlock(rrs, rrs_crf));
                        j += width;
                    }
                    i2 += height;
                    // Each new tile row restarts at the column offset.
                    j = dest.topLeft.column + coloffs;
                }
            }
        }
    }

    public final List<CondFormatGroup> getGroups() {
        return this.groups;
    }

    public final CfRuleBlock getRule(int i) {
        return (CfRuleBlock) this.rules.get(i);
    }

    public final int size() {
        return this.rules.size();
    }
}
