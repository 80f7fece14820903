/*
 * Spreads an evaluated formula result over the cells of a formula's range, or writes it into one
 * array-formula cell. fillRange walks each row and column offset from the formula cell's first
 * cell to its last row and column. For each position it picks a value according to the result's
 * kind (reference, 2D array, matrix or result matrix), turns empty and pair values into writable
 * ones, and passes it to the typed setter for that absolute cell. writeValue does the same typed
 * dispatch for a single cell.
 */
package unnamed;

/**
 * 该类用来作 ArrayFormulaCells 的值拷贝
 * @see FormulaCell
 * @see ArrayFormulaCell
 */
public final class CellValueCopier {
    /**
     * Built from the sheet by the constructor; neither static method below reads it or the sheet
     * field.
     */
    final EvalResult helper;
    Workbook4 sheet;

    public CellValueCopier(Workbook4 sheet) {
        this.helper = new EvalResult(sheet);
        this.sheet = sheet;
    }

    /**
     * 该函数用给定范围的公式设置值
     * @param formulaCell 公式单元格
     * @param value 值
     */
    public static void fillRange(FormulaCell formulaCell, Value value) {

    	// Height and width are inclusive spans, so a single-cell formula gives 0 and both loops
    	// run exactly once; posY and posX are offsets from the formula cell's own row and column.
    	int height = formulaCell.getLastRow() - formulaCell.getRow();
    	int posY;
    	int posX;
    	for (posY = 0; posY <= height; ++posY) {
    		int width = formulaCell.getLastColumn() - formulaCell.getCol();
    		for (posX = 0; posX <= width; ++posX) {
    			Value resolvedValue = null;
    			// A reference contributes the same inner value to every cell of the range.
    			if (value instanceof ReferenceValue) {
    				resolvedValue = ((ReferenceValue) value).getInnerValue();
    			} else if (value instanceof Array2DValue) {
    				Array2DValue array = (Array2DValue) value;
    				// Broadcast rule, shared with the matrix branch: an in-range position takes
    				// its own element, a one-row array repeats down, a one-column array repeats
    				// across, a 1x1 array fills every cell, and anything else gets NA. Example: a
    				// 3x2 range with a 2x2 array fills rows 0 and 1 and writes NA in row 2.
    				if (posY < array.getHeight() && posX < array.getWidth()) {
    					resolvedValue = array.getValue(posY, posX);
    				} else if (array.getHeight() == 1 && posX < array.getWidth()) {
    					resolvedValue = array.getValue(0, posX);
    				} else if (posY < array.getHeight() && array.getWidth() == 1) {
    					resolvedValue = array.getValue(posY, 0);
    				} else if (array.getHeight() == 1 && array.getWidth() == 1) {
    					resolvedValue = array.getValue(0, 0);
    				} else {
    					resolvedValue = ErrorValue.NA;
    				}
    			} else if (value instanceof ValueMatrix) {
    				ValueMatrix matrix = (ValueMatrix) value;
    				if (posY < matrix.getRowCount() && posX < matrix.getColumnCount()) {
    					resolvedValue = matrix.getCell(posY, posX);
    				} else if (matrix.getRowCount() == 1 && posX < matrix.getColumnCount()) {
    					resolvedValue = matrix.getCell(0, posX);
    				} else if (posY < matrix.getRowCount() && matrix.getColumnCount() == 1) {
    					resolvedValue = matrix.getCell(posY, 0);
    				} else if (matrix.getRowCount() == 1 && matrix.getColumnCount() == 1) {
    					resolvedValue = matrix.getCell(0, 0);
    				} else {
    					resolvedValue = ErrorValue.NA;
    				}
    				// Matrix cells may themselves be references, so the selected cell is unwrapped
    				// once.
    				if (resolvedValue instanceof ReferenceValue) {
    					resolvedValue = ((ReferenceValue) resolvedValue).getInnerValue();
    				}
    			} else if (value instanceof ResultMatrix) {
    				ResultMatrix resultMatrix = (ResultMatrix) value;
    				// For a single-cell formula the result matrix is reduced to its scalar at 0,0;
    				// an ErrorValueException during that lookup is stored as its error value
    				// instead of propagating.
    				if (formulaCell.getRow() == formulaCell.getLastRow() && formulaCell.getCol() == formulaCell.getLastColumn()) {
    					try {
    						resolvedValue = resultMatrix.getScalar(0, 0).getValue(0, 0);
    					} catch (final ErrorValueException err) {
    						resolvedValue = err.getError();
    					}
    				} else {
    					// For a multi-cell range the result matrix is not copied element by
    					// element: every position the broadcast rule would cover gets
    					// VALUE_INVALID, and uncovered positions get NA.
    					if (posY < resultMatrix.getRowCount() && posX < resultMatrix.getColumnCount()) {
    						resolvedValue = ErrorValue.VALUE_INVALID;
    					} else if (resultMatrix.getRowCount() == 1 && posX < resultMatrix.getColumnCount()) {
    						resolvedValue = ErrorValue.VALUE_INVALID;
    					} else if (posY < resultMatrix.getRowCount() && resultMatrix.getColumnCount() == 1) {
    						resolvedValue = ErrorValue.VALUE_INVALID;
    					} else if (resultMatrix.getRowCount() == 1 && resultMatrix.getColumnCount() == 1) {
    						resolvedValue = ErrorValue.VALUE_INVALID;
    					} else {
    						resolvedValue = ErrorValue.NA;
    					}
    				}
    			} else {
    				// Any other value, such as a plain number or string, is written to every cell
    				// of the range.
    				resolvedValue = value;
    			}

    			// An empty result is written as numeric zero and a pair value becomes
    			// VALUE_INVALID before the typed dispatch below.
    			if (resolvedValue == EmptyValue.INSTANCE) {
    				resolvedValue = NumberValue.ZERO;
    			} else if (resolvedValue instanceof ValuePair) {
    				resolvedValue = ErrorValue.VALUE_INVALID;
    			}

    			// Offsets are added back to the formula cell's row and column to address absolute
    			// cells.
    			if (resolvedValue instanceof NumberValue) {
    				formulaCell.setNumberValue(formulaCell.getRow() + posY, formulaCell.getCol() + posX,
    						((NumberValue) resolvedValue).getNumberValue());
    			} else if (resolvedValue instanceof BoolValue) {
    				formulaCell.setBooleanValue(formulaCell.getRow() + posY, formulaCell.getCol() + posX,
    						((BoolValue) resolvedValue).getBooleanValue());
    			} else if (resolvedValue instanceof StringValue3) {
    				formulaCell.setStringValue(formulaCell.getRow() + posY, formulaCell.getCol() + posX,
    						((StringValue3) resolvedValue).getText());
    			} else if (resolvedValue instanceof ErrorValue) {
    				formulaCell.setErrorValue(formulaCell.getRow() + posY, formulaCell.getCol() + posX,
    						(byte) ((ErrorValue) resolvedValue).getErrorCode());
    			} else {
    				// A type outside number, boolean, string and error stops the fill with a
    				// RuntimeException; cells set earlier in the loop keep their values.
    				throw new RuntimeException("Unexpected eval class (" + resolvedValue.getClass().getName() + ")");
    			}
    		}
    	}
    }
    
    /**
     * 该函数用于将值写入 ArrayFormulaCell
     * @param cell 单元格
     * @param value 值
     */
    public static void writeValue(ArrayFormulaCell cell, Value value) {

    	// Same typed dispatch as fillRange, but without the empty-to-zero and
    	// pair-to-VALUE_INVALID steps applied there.
    	if (value instanceof NumberValue)
    		cell.setNumberValue(((NumberValue) value).getNumberValue());
    	else if (value instanceof BoolValue)
    		cell.setBooleanValue(((BoolValue) value).getBooleanValue());
    	else if (value instanceof StringValue3)
    		cell.setStringValue(((StringValue3) value).getText());
    	else if (value instanceof ErrorValue)
    		cell.setErrorValue((byte) ((ErrorValue) value).getErrorCode());
    	else
    		throw new RuntimeException("Unexpected eval class (" + value.getClass().getName() + ")");
    }
}
