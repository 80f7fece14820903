/*
 * Collects the references a list of formula tokens depends on and reports each to a Handler2,
 * choosing the report by token type. Named formulas are expanded: their tokens are shifted with
 * the current cell's row, column and the callback's settings, then walked recursively, while a set
 * of name indexes on the current path stops a self-referencing name from recursing forever. The
 * handler's wants methods are asked before each kind of report, so a handler can switch off work
 * it does not need.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Walks formula tokens and reports the references they contain to a {@link Handler2}.
 */
public final class PtgWalker {
    /**
     * Receives what walk finds; each wants method gates its matching add call, and addRef carries
     * no location.
     */
    public interface Handler2 {
        boolean wantsRefs();

        void addRef();

        boolean wantsCells();

        boolean wantsAreas();

        void addAreaRef(final int sheet, final int minX, final int maxX, final int minY, final int maxY);

        void addCellRef(int sheetName, final int row, final int col);
    }

    /**
     * Starts the walk with an empty set of name indexes being expanded.
     */
    public static void walk(final FormulaToken[] ptgArray, final Cell5 cell, final Callback2 htp, final Handler2 af) {
        walk(ptgArray, cell, htp, af, new HashSet<Integer>());
    }

    private static void walk(final FormulaToken[] ptgArray, final Cell5 cell, final Callback2 htp, final Handler2 af, final Set<Integer> names) {
        for (FormulaToken ptg : ptgArray) {
            switch (ptg.getType()) {
                // Reports a reference without location whenever the handler wants references.
                case 17:
                    if (af.wantsRefs()) {
                        af.addRef();
                    }
                    break;
                // Function tokens count as a reference only when FormulaHelper marks their
                // function index volatile.
                case 33:
                case 34:
                    if (af.wantsRefs()) {
                        FunctionToken fp = (FunctionToken) ptg;
                        final int fidx = fp.getFunctionIndex();
                        if (FormulaHelper.isVolatile(fidx)) {
                            af.addRef();
                        }
                    }
                    break;
                case 35: {
                    // names are resolved to their formula, which is walked in turn
                    final NameRefToken np = (NameRefToken) ptg;
                    final ArgList sref = htp.getFormula(np.getIndex());
                    final Integer key = Integer.valueOf(np.getIndex());
                    // add returns false when this index is already being expanded further up,
                    // which cuts a cycle such as a name whose formula uses itself; removing the
                    // key afterwards lets the same name be expanded again in a later, separate
                    // branch.
                    if (sref != null && sref.hasArguments() && names.add(key)) {
                        final FormulaToken[] rpg = FormulaHelper.shiftTokens(sref.getArguments(), cell.getRow(), cell.getCol(), htp.getSettings());
                        walk(rpg, cell, htp, af, names);
                        names.remove(key);
                    }
                }
                break;
                // The cell reference is reported on the current cell's sheet.
                case 36: {
                    if (af.wantsCells()) {
                        final RefToken rp = (RefToken) ptg;
                        af.addCellRef(cell.getSheetId(), rp.getRow(), rp.getColumn());
                    }
                }
                break;
                case 59: {
                    if (af.wantsAreas()) {
                        final Area3dToken ap = (Area3dToken) ptg;
                        final Workbook4.ExternSheet pda = htp.getDefinedName(ap.getExternSheetIndex());
                        // Only a missing or empty defined name leads to the sheet range lookup; a
                        // named entry is skipped.
                        if (pda == null || pda.getName() == null || pda.getName().length() == 0) {
                            final Callback2.SheetRange ss = htp.getSheetRange(ap.getExternSheetIndex());
                            if (ss != null && ss.isValid()) {
                                final int sidA = ss.getFirstSheet(), sidB = ss.getLastSheet();
                                // The range is inclusive: sheets 1 to 3 give three addAreaRef
                                // calls, each with the id getSheetId returns for that sheet.
                                for (int sid = sidA; sid <= sidB; ++sid) {
                                    af.addAreaRef(htp.getSheetId(sid), ap.getFirstRow(), ap.getLastRow(), ap.getFirstColumn(), ap.getLastColumn());
                                }
                            } else if (ss != null && ss.getFirstSheet() == ss.getLastSheet() && ss.getFirstSheet() == -2) {
                                // -2 stands for the sheet of the current cell
                                af.addAreaRef(cell.getSheetId(), ap.getFirstRow(), ap.getLastRow(), ap.getFirstColumn(), ap.getLastColumn());
                            } // else: ignore, unresolved names
                        }
                    }
                }
                break;
                case 57: {
                    final NameXToken ep = (NameXToken) ptg;
                    // Names that resolve to an external reference are not expanded; otherwise the
                    // name index is walked as for type 35, with the same guard set.
                    if (htp.getExternalRef(ep.getExternSheetIndex(), ep.getNameIndex()) == null) {
                        final ArgList sref = htp.getFormula(ep.getNameIndex());
                        final Integer key = Integer.valueOf(ep.getNameIndex());
                        if (sref != null && sref.hasArguments() && names.add(key)) {
                            final FormulaToken[] rpg = FormulaHelper.shiftTokens(sref.getArguments(), cell.getRow(), cell.getCol(), htp.getSettings());
                            walk(rpg, cell, htp, af, names);
                            names.remove(key);
                        }
                    }
                }
                break;
                case 58: {
                    if (af.wantsCells()) {
                        final Cell7 cp = (Cell7) ptg;
                        final Workbook4.ExternSheet pdn = htp.getDefinedName(cp.getExternSheetIndex());
                        if (pdn == null || pdn.getName() == null || pdn.getName().length() == 0) {
                            final Callback2.SheetRange ss = htp.getSheetRange(cp.getExternSheetIndex());
                            // Same sheet range rules as type 59: each sheet of a valid range, the
                            // current cell's sheet for -2, nothing otherwise.
                            if (ss != null && ss.isValid()) {
                                final int sidA = ss.getFirstSheet(), sidB = ss.getLastSheet();
                                for (int sid = sidA; sid <= sidB; ++sid) {
                                    af.addCellRef(htp.getSheetId(sid), cp.getRow(), cp.getColumn());
                                }
                            } else if (ss != null && ss.getFirstSheet() == ss.getLastSheet() && ss.getFirstSheet() == -2) {
                                // -2 stands for the sheet of the current cell
                                af.addCellRef(cell.getSheetId(), cp.getRow(), cp.getColumn());
                            } // else: ignore, unresolved names
                        }
                    }
                }
                break;
                // Area tokens are reported on the current cell's sheet.
                case 37:
                    if (af.wantsAreas()) {
                        final AreaToken ap = (AreaToken) ptg;
                        af.addAreaRef(cell.getSheetId(), ap.getFirstRow(), ap.getLastRow(), ap.getFirstColumn(), ap.getLastColumn());
                    }
                    break;
                // Any other token type is ignored.
                default:
                    break;
            }
        }
    }
}
