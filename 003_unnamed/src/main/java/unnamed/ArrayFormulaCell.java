package unnamed;

/**
 * A cell with a formula of its own (or its place in a shared formula); the calculation writes its
 * result with these setters.
 */
public interface ArrayFormulaCell extends Cell5 {

    void setNumberValue(double value);

    void setBooleanValue(boolean value);

    void setStringValue(String value);

    /** Stores an error result by its code (ErrorValue.CODE_*). */
    void setErrorValue(byte errorCode);

    /** The stored formula bytes, or null once they are parsed into tokens. */
    byte[] getArrayData();

    /** The size of the tokens in getArrayData (without array constant values). */
    int getArrayLength();
}
