package unnamed;

public interface EvalContext2 {

	/**
	 * isA1Style selects how firstXxx and lastXxx are read.
	 */
	Value resolveReference(String bookName, String sheetName, String firstXxx, String lastXxx, 
			boolean isA1Style);

	String formatNumber(double value, String format);
	
	/**
	 * Given a name, returns the formula that it represents.
	 */
	AnnuityFormula resolveName(String name);

	int getSheetIndex();

	int getRowCount();

	int getColumnCount();
	
	/**
	 * True if the current cell is an array formula.
	 */
	boolean isArrayFormula();

    boolean isVolatile();
    Workbook4 getWorkbook();
    
	int getColumnIndex();

	int getRowIndex();

    
	/**
	 * Unlike Sheet2.getCell, the sheet index is passed explicitly.
	 */
	Cell6 getCell(int rowIx, int columnIx, int sheetIndex);

}
