package unnamed;

public interface Workbook4 {
	
	/**
	 * Gets the name of the sheet at the specified
	 * <tt>sheetIndex</tt>.
	 * 
	 * @param sheetIndex The sheet index
	 * @return The name of the sheet (<tt>String</tt>)
	 */
	String getSheetName(int sheetIndex);
	
    Sheet2 getSheetView(int sheetIndex);
    /**Gets whether the specified sheet is hidden.**/
	boolean isSheetHidden(int sheetIndex);

	ArgList getFormula(int rowIndex) ;

	int getLastRow(int c);
	
	String formatNumber(double value, String format);
	
	int getSheetIndexByName(String sheetName);
	
	Workbook4 getExternalWorkbook(String workbookName);
	
	ArgList parseFormula(String formulaText, int rowIndex);

	String toText(NameXToken formulaLocator);
	
	FileFormat2 getSettings();
	
	int getSheetCount();
	
	Resolver getFunctionRegistry();

	boolean isDate1904();
	
	int getActiveSheetIndex();

	String getFileName();

	ExternalReference getExternalRef(int rowIndex, int columnIndex);
	
	ExternSheet getDefinedName(int sheetIndex);
	
	
	/**
	 * Mutable holder for an external workbook and sheet with a row span in one column. toString
	 * shows only "workbook!sheet".
	 */
	final class ExternalReference {
		public String workbook;
		public String sheet;
		public int firstRow;
		public int lastRow;
		public int column;
		public ExternalReference(String workbook, String sheet, int firstRow, int lastRow, int column) {
			this.workbook = workbook;
			this.sheet = sheet;
			this.firstRow = firstRow;
			this.lastRow = lastRow;
			this.column = column;
		}
		public final String toString() {
			return workbook + "!" + sheet;
		}
	}
	/**
	 * The book (getName, empty for this book) and the sheet (getRefersTo) of an EXTERNSHEET entry.
	 */
	final class ExternSheet {
		private final String name;
		private final String refersTo;
		public ExternSheet(String name, String refersTo) {
			this.name = name;
			this.refersTo = refersTo; 
		}
		public final String getName() {
			return name;
		}
		public final String getRefersTo() {
			return refersTo;
		}
	}
}
