package unnamed;

/**
 * The top-left cell of an array formula over a range (getRow..getLastRow,
 * getCol..getLastColumn); the calculation writes the result of each cell of the range.
 */
public interface FormulaCell extends Cell5 {

    int getLastRow();

    int getLastColumn();

    void setNumberValue(int row, int column, double value);

    void setBooleanValue(int row, int column, boolean value);

    void setStringValue(int row, int column, String value);

    void setErrorValue(int row, int column, byte errorCode);
}
