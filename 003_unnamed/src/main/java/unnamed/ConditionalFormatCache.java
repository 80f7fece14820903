/*
 * Finds the first conditional record whose condition holds for a cell and hands out its fill,
 * border or font, caching the answer per cell. findMatchingRule picks the first rule block whose
 * spans contain the cell, tries its records in order through matchesRule, and stores either the
 * matching record or a miss. matchesRule evaluates the record's formulas through a lazily created
 * WorkbookFacade and compares the results with the cell via testCondition, testBetween and
 * compareValues. Cached answers last until reset, since nothing here refreshes them when cells or
 * rules change.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;

public final class ConditionalFormatCache {
    private Sheet sheet = null;
    private WorkbookFacade formulaEngine = null;
    /**
     * Per-cell results; an entry without a rule records a miss, so later queries skip evaluation.
     */
    private HashMap<Position, CachedRule> cache = new HashMap();
    /**
     * Scratch key reused for every lookup; stored entries use a new Position because this one is
     * overwritten on the next call.
     */
    private Position lookupKey = new Position();

    private final class CachedRule {
        /**
         * False with a null rule marks a cell that no record matched.
         */
        boolean hasRule = false;
        ArrayFormulaRecord rule;

        public CachedRule(boolean hasRule, ArrayFormulaRecord rule) {
            this.hasRule = hasRule;
            this.rule = rule;
        }
    }

    public ConditionalFormatCache(Sheet sheet) {
        this.sheet = sheet;
    }

    private Value evaluateFormula(Sheet sheet, int r, int c, FormulaToken[] tokens) {
        // Built on the first evaluation and reused for all later cells.
        if (this.formulaEngine == null) {
            this.formulaEngine = new WorkbookFacade(new WorkbookView(sheet.getWorkbook()));
        }
        return this.formulaEngine.evaluate(sheet.getSheetIndex(), r, c, tokens);
    }

    /**
     * Compares the cell with other and applies op to the sign of the difference. Type codes are 0
     * number, 1 text, 4 boolean and 5 error. A cell of type 3 acts as number zero against a
     * number, as empty text against text, and as less than any other type.
     */
    private boolean testCondition(Sheet sheet, int r, int c, Value other, int op) {
        boolean z = true;
        // A merged cell is judged by the value of its area's top-left cell.
        CellRange4 area = sheet.getMergeAt(r, c);
        if (area != null) {
            r = area.topLeft.row;
            c = area.topLeft.column;
        }
        int t1 = sheet.getCellType(r, c);
        int t2 = typeCodeOf(other);
        // An error on either side fails the condition whatever op is.
        if (t2 == 5 || t1 == 5) {
            return false;
        }
        if (t1 == 3 && t2 == 0 || t1 == t2) {
            double dif = 0.0d;
            if (t1 != 0 && t1 != 3) {
                if (t1 != 1) {
                    if (t1 != 4) {
                        z = satisfiesOperator(0.0d, op);
                    } else {
                        z = satisfiesOperator((double) ((sheet.getCellBoolean(r, c) ? 1 : 0)
                                - (((BoolValue) other).getBooleanValue() ? 1 : 0)), op);
                    }
                } else {
                    // Text compares with String.compareTo on the cell's formatted text, so the
                    // comparison is case-sensitive.
                    z = satisfiesOperator(sheet.getFormattedText(r, c).compareTo(((StringValue3) other).getText()), op);
                }
            } else {
                if (t1 == 0) {
                    dif = sheet.getCellNumber(r, c);
                }
                z = satisfiesOperator(dif - ((NumberValue) other).getNumberValue(), op);
            }
        } else if (t1 != 3 || t2 != 1) {
            // Mixed types order by type code. Example: a text cell (1) against a number (0) gives
            // 1, so greater-than holds and equal fails.
            if (t1 == 3) {
                z = satisfiesOperator(-1.0d, op);
            } else {
                z = satisfiesOperator((double) (t1 - t2), op);
            }
        } else if (((StringValue3) other).getText().length() > 0) {
            z = satisfiesOperator(-1.0d, op);
        } else {
            z = satisfiesOperator(0.0d, op);
        }
        return z;
    }

    /**
     * op 1 is between, meaning v1 <= cell <= v2 via codes 7 and 8. op 2 is not between, meaning
     * cell < v1 or cell > v2 via codes 6 and 5. Any other op fails, and callers pass the smaller
     * bound as v1.
     */
    private boolean testBetween(Sheet sheet, int r, int c, Value v1, Value v2, int op) {
        if (op == 1) {
            return testCondition(sheet, r, c, v1, 7) && testCondition(sheet, r, c, v2, 8);
        } else {
            if (op != 2) {
                return false;
            }
            return testCondition(sheet, r, c, v1, 6) || testCondition(sheet, r, c, v2, 5);
        }
    }

    /**
     * Condition type 1 compares the cell with one or two formula values. Type 2 treats formula1 as
     * a true-or-false expression. Any other type never matches.
     */
    private boolean matchesRule(Sheet sheet, ArrayFormulaRecord rule, int r, int c) {
        boolean z = false;
        Value v1;
        Value v2;
        // Any exception during evaluation or casting leaves the result false instead of
        // propagating.
        try {
            byte typeId = rule.getConditionType();
            byte operator = rule.getComparisonOperator();
            int t1;
            double num1;
            double num2;
            double min;
            double max;
            double value;
            double num;
            if (typeId == (byte) 1) {
                // Formula1 goes through shiftTokens with this cell's row and column before each
                // evaluation, so the result can differ from cell to cell.
                v1 = evaluateFormula(sheet, r, c, FormulaHelper.shiftTokens(rule.getFormula1(), r, c, FileFormat2.EXCEL97));
                // Operator bytes above 2 match testCondition's codes 3 to 8 directly. Bytes 1 and
                // 2 (between and not between) also need formula2.
                if (operator > (byte) 2) {
                    z = testCondition(sheet, r, c, v1, operator);
                } else {
                    v2 = evaluateFormula(sheet, r, c, FormulaHelper.shiftTokens(rule.getFormula2(), r, c, FileFormat2.EXCEL97));
                    CellRange4 area = sheet.getMergeAt(r, c);
                    if (area != null) {
                        r = area.topLeft.row;
                        c = area.topLeft.column;
                    }
                    t1 = sheet.getCellType(r, c);
                    // An error cell or an error bound leaves the result false for both between and
                    // not between.
                    if (!(t1 == 5 || (v1 instanceof ErrorValue) || (v2 instanceof ErrorValue))) {
                        if ((v1 instanceof NumberValue) && (v2 instanceof NumberValue)) {
                            // Numeric bounds against a number cell or a type-3 cell (taken as
                            // zero) are compared after ordering them. Example: bounds 10 and 5
                            // with cell value 7 give min 5 and max 10, so between is true and not
                            // between is false.
                            if (t1 == 0 || t1 == 3) {
                                num1 = ((NumberValue) v1).getNumberValue();
                                num2 = ((NumberValue) v2).getNumberValue();
                                min = num1 < num2 ? num1 : num2;
                                max = num1 < num2 ? num2 : num1;
                                value = 0.0d;
                                if (t1 == 0) {
                                    value = sheet.getCellNumber(r, c);
                                }
                                if (operator == (byte) 1) {
                                    z = value >= min && value <= max;
                                } else {
                                    if (operator == (byte) 2) {
                                        z = value < min || value > max;
                                    }
                                }
                            } else if (t1 == 1 || t1 == 4) {
                                // A text or boolean cell with numeric bounds is never between, so
                                // only not between matches.
                                z = operator == (byte) 2;
                            } else {
                                // Other combinations order the bounds with compareValues and test
                                // each side through testBetween.
                                num = compareValues(v1, v2);
                                z = testBetween(sheet, r, c, num < 0.0d ? v1 : v2, num < 0.0d ? v2 : v1, operator);
                            }
                        } else {
                            num = compareValues(v1, v2);
                            z = testBetween(sheet, r, c, num < 0.0d ? v1 : v2, num < 0.0d ? v2 : v1, operator);
                        }
                    }
                }
            } else if (typeId == (byte) 2) {
                FormulaToken[] tokens = rule.getFormula1();
                // An empty expression never matches.
                if (tokens.length == 0) {
                    return false;
                }
                v1 = evaluateFormula(sheet, r, c, FormulaHelper.shiftTokens(tokens, r, c, FileFormat2.EXCEL97));
                // A number counts as true when non-zero and a boolean as itself; text and errors
                // count as false.
                if (v1 instanceof NumberValue) {
                    num = ((NumberValue) v1).getNumberValue();
                    z = num != 0.0d;
                } else if (v1 instanceof BoolValue) {
                    z = ((BoolValue) v1).getBooleanValue();
                } else if (v1 instanceof StringValue3) {
                    z = false;
                } else if (v1 instanceof ErrorValue) {
                    z = false;
                }
            }
        } catch (Exception e) {
        }
        return z;
    }

    /**
     * Gives a signed ordering of two formula values. Different types order by type code, so a
     * number sorts before text (0 minus 1 gives -1). Numbers compare by subtraction, text by
     * String.compareTo and booleans as 1 or 0. Two errors give 0.
     */
    private double compareValues(Value a, Value b) {
        int t1 = typeCodeOf(a);
        int t2 = typeCodeOf(b);
        if (t1 == 5 || t2 == 5) {
            // Only logs; the comparison still proceeds.
            Log.w("ET_COND_FMT", "ERROR FML TYPE!");
        }
        if (t1 != t2) {
            return (double) (t1 - t2);
        }
        if (t1 == 0) {
            return ((NumberValue) a).getNumberValue() - ((NumberValue) b).getNumberValue();
        }
        if (t1 == 1) {
            return (double) ((StringValue3) a).getText().compareTo(((StringValue3) b).getText());
        }
        if (t1 != 4) {
            return (double) (t1 - t2);
        }
        return (double) ((((BoolValue) a).getBooleanValue() ? 1 : 0) - (((BoolValue) b).getBooleanValue() ? 1 : 0));
    }

    /**
     * Returns the cached answer when there is one. Otherwise only the first block containing the
     * cell is tried, even if a later block would match.
     */
    private ArrayFormulaRecord findMatchingRule(Sheet sheet, int r, int c) {
        // With no sheet or no rules the result is null and nothing is cached.
        if (sheet == null || sheet.getFormulaCache() == null || sheet.getFormulaCache().size() <= 0) {
            return null;
        }
        this.lookupKey.row = r;
        this.lookupKey.column = c;
        CachedRule cached = (CachedRule) this.cache.get(this.lookupKey);
        if (cached == null) {
            int i;
            CondFormatRuleList rules = sheet.getFormulaCache();
            CfRuleBlock found = null;
            for (i = 0; i < rules.size(); i++) {
                CfRuleBlock rule = rules.getRule(i);
                CfRuleRanges ranges = rule.getRanges();
                // A block is chosen only when its ranges contain the cell and one of its spans
                // also accepts it through containsCell.
                if (ranges.contains(r, c)) {
                    CellRange3[] spans = ranges.getCellRanges();
                    for (int s = 0; s < spans.length; s++) {
                        if (spans[s].containsCell(r, c)) {
                            found = rule;
                            break;
                        }
                    }
                    if (found != null) {
                        break;
                    }
                } else {
                    continue;
                }
            }
            if (found == null) {
                return null;
            }
            i = 0;
            while (i < found.getRecordCount()) {
                ArrayFormulaRecord cfRec = found.getRecord(i);
                if (!matchesRule(sheet, cfRec, r, c)) {
                    i++;
                } else {
                    this.cache.put(new Position(r, c), new CachedRule(true, cfRec));
                    return cfRec;
                }
            }
            // A miss is cached too, so this cell is not re-evaluated until reset.
            this.cache.put(new Position(r, c), new CachedRule(false, null));
            return null;
        } else if (cached.hasRule) {
            return cached.rule;
        } else {
            return null;
        }
    }

    // Operator codes: 3 equal, 4 not equal, 5 greater, 6 less, 7 greater or equal, 8 less or equal.
    private static boolean satisfiesOperator(double val, int op) {
        // Any other code, including 1 and 2, leaves the result false.
        boolean satisfied = false;
        switch (op) {
            case 3:
                satisfied = val == 0.0d;
                break;
            case 4:
                satisfied = val != 0.0d;
                break;
            case 5:
                satisfied = val > 0.0d;
                break;
            case 6:
                satisfied = val < 0.0d;
                break;
            case 7:
                satisfied = val >= 0.0d;
                break;
            case 8:
                satisfied = val <= 0.0d;
                break;
        }
        return satisfied;
    }

    /**
     * Maps a value to the codes testCondition compares with getCellType. A null value throws
     * NullPointerException and any other Value class throws RuntimeException.
     */
    private static int typeCodeOf(Value v) {
        if (v instanceof NumberValue) {
            return 0;
        }
        if (v instanceof StringValue3) {
            return 1;
        }
        if (v instanceof BoolValue) {
            return 4;
        }
        if (v instanceof ErrorValue) {
            return 5;
        }
        throw new RuntimeException("Unexpected eval class (" + v.getClass().getName() + ")");
    }

    /**
     * Null when no record matches or the matching record has no fill.
     */
    public final Color3 getDataBarFormat(int row, int col) {
        Color3 b = null;
        ArrayFormulaRecord found = findMatchingRule(this.sheet, row, col);
        if (found != null && found.hasFill()) {
            b = found.getFill();
        }
        return b;
    }

    /**
     * Null when no record matches or the matching record has no border.
     */
    public final BorderData getIconSetFormat(int row, int col) {
        BorderData b = null;
        ArrayFormulaRecord found = findMatchingRule(this.sheet, row, col);
        if (found != null && found.hasBorder()) {
            b = found.getBorder();
        }
        return b;
    }

    /**
     * Null when no record matches or the matching record has no font.
     */
    public final ShapeStyle5 getColorScaleFormat(int row, int col) {
        ShapeStyle5 b = null;
        ArrayFormulaRecord found = findMatchingRule(this.sheet, row, col);
        if (found != null && found.hasFont()) {
            b = found.getFont();
        }
        return b;
    }

    /**
     * Clears every cached result but keeps the formula engine; the scratch key is rewritten before
     * each lookup anyway.
     */
    public final void reset() {
        this.cache.clear();
        this.lookupKey.row = -1;
        this.lookupKey.column = -1;
    }
}
