/*
 * Contract for begin and end calls, reading text and setting a workbook value.
 */
package unnamed;

public interface EditableSource {
    void begin();

    void end();

    String getText();

    void setValue(Workbook2 workbook2);
}
