package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Text typed into a cell, read as the sheet stores it (CellValue.parse through CellParser). */
public class CellInputParseTest {

    @Test
    public void numbersDatesAndTextAreTold() {
        CellValue grouped = CellValue.parse("1,234.5");
        assertEquals(1, grouped.getType());
        assertEquals(1234.5, grouped.asDouble(), 0);
        assertEquals(0.12, CellValue.parse("12%").asDouble(), 1e-12);
        // A date is its serial number (days from 1900, with the 1900 leap day) and type 2.
        CellValue date = CellValue.parse("2024/3/5");
        assertEquals(2, date.getType());
        assertEquals(45356.0, date.asDouble(), 0);
        assertEquals(3, CellValue.parse("1,23x").getType());
    }
}
