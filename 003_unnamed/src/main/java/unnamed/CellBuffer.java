/*
 * Groups one cell's range reference, row and column, text value and a list of long values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class CellBuffer
{
    CellRange3 cellRef;
    int row, column;
    String cellValue;
    
    List<Long> columnList = new ArrayList<Long>();
    
    CellBuffer()
    {
        
    }
}
