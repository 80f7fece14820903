package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Formulas typed as text go through the spreadsheet's compiler, are stored as BIFF tokens, read
 * back and evaluated against the cells of a small workbook (sheet 0 "Data", sheet 1 "My Sheet").
 */
public class FormulaEngineTest {

    /** Cell values by "sheet,row,column": Double, String, Boolean or an error code (Integer). */
    private final Map<String, Object> cells = new HashMap<String, Object>();

    private final Workbook4 book = (Workbook4) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {Workbook4.class, NameLookup.class, ReferenceResolver.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getSheetView": return sheet((Integer) args[0]);
                    case "getSheetCount": return 2;
                    case "getSheetName": case "getExternalSheetName": return (Integer) args[0] == 0 ? "Data" : "My Sheet";
                    case "findSheetAt": return "Data".equals(args[0]) ? 0 : "My Sheet".equals(args[0]) ? 1 : -1;
                    case "getLastRow": return args[0]; // the EXTERNSHEET entry i is sheet i
                    case "getSettings": return FileFormat2.EXCEL97;
                    default: return null; // no defined names, no external books
                }
            });

    /** Cell formats by "row,column" of the first sheet; its columns are 12 characters wide. */
    private final Map<String, Cell3> formats = new HashMap<String, Cell3>();

    private Sheet2 sheet(final int index) {
        return (Sheet2) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Sheet2.class},
                (proxy, method, args) -> method.getName().equals("getColumnWidth") ? 12 * 256
                        : method.getName().equals("getCellFormat") ? formats.getOrDefault(args[0] + "," + args[1], Cell3.createDefault())
                        : cell(cells.get(index + "," + args[0] + "," + args[1])));
    }

    /** Gives the first sheet's cell in row r, column c this number format, alignment and protection. */
    private void format(int r, int c, int index, String code, int align, boolean locked) {
        Cell3 xf = Cell3.createDefault();
        xf.setFormatIndex((short) index);
        xf.setFormatString(code);
        xf.setHorizontalAlignment((short) align);
        xf.setLocked(locked);
        formats.put(r + "," + c, xf);
    }

    private static Cell6 cell(final Object v) {
        return (Cell6) Proxy.newProxyInstance(FormulaEngineTest.class.getClassLoader(), new Class<?>[] {Cell6.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isDirty": return false;
                        case "asInt": return v == null ? 3 : v instanceof Double ? 0 : v instanceof String ? 1 : v instanceof Boolean ? 4 : 5;
                        case "asByte": return ((Integer) v).byteValue();
                        case "getColumnIndex": case "getRowIndex": return 0;
                        default: return v;
                    }
                });
    }

    /** The value a cell shows for the typed formula text (without '='). */
    private Value valueOf(String text) {
        FormulaToken[] typed = FormulaCompiler.compile(text, (NameLookup) book, FormulaCompiler.CELL, 0, FileFormat2.EXCEL97,
                NumberFormatSymbols.defaults());
        byte[] stored = new byte[FormulaToken.encodedSize(typed)];
        FormulaToken.write(typed, stored, 0);
        FormulaToken[] tokens = FormulaToken.readTokens(FormulaToken.codeLength(typed), stored);
        EvalResult engine = new EvalResult(book);
        EvalContext context = new EvalContext(engine, book, 0, 9, 9);
        return EvalResult.resolve(engine.evaluate(context, tokens), context);
    }

    private String shown(String text) {
        Value v = valueOf(text);
        return v instanceof ErrorValue ? ErrorValue.getText(((ErrorValue) v).getErrorCode()) : ((Textual) v).getText();
    }

    /** Puts the rows' values into the first sheet's cells from A1. */
    private void fill(Object[][] rows) {
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                cells.put("0," + r + "," + c, rows[r][c]);
            }
        }
    }

    @Test
    public void typedSumShowsItsValue() {
        cells.put("0,0,0", 1.0);
        cells.put("0,1,0", 2.0);
        cells.put("0,2,0", 3.5);
        assertEquals("6.5", shown("SUM(A1:A3)"));
    }

    @Test
    public void databaseFunctionsTakeTheRowsTheirCriteriaPick() {
        Object[][] rows = {{"Name", "Qty", "Other", "qty", "OTHER"}, {"a", 1.0, 2.0, ">1", "<7"}, {"b", 2.0, 4.0, 4.0}, {"c", 3.0, 7.0},
            {"d", 4.0, 9.0}};
        fill(rows);
        // D1:E3: Qty over 1 and Other under 7 (b), or Qty 4 (d); fields by number
        assertEquals("b", shown("DGET(A1:C5,1,D1:E2)"));
        assertEquals("6", shown("DSUM(A1:C5,2,D1:E3)"));
        assertEquals("#NUM!", shown("DGET(A1:C5,1,D1:E3)"));
        assertEquals("#VALUE!", shown("DGET(A1:C2,1,D1:E2)"));
        // without a field DCOUNT and DCOUNTA count the records picked (b, d)
        assertEquals("2", shown("DCOUNT(A1:C5,,D1:E3)"));
        assertEquals("2", shown("DCOUNTA(A1:C5,,D1:E3)"));
    }

    @Test
    public void operatorsFollowTheSpreadsheetsPrecedence() {
        assertEquals("14", shown("2+3*4"));
        assertEquals("4", shown("-2^2"));
        assertEquals("64", shown("2^3^2"));
        assertEquals("5", shown("10-2-3"));
        assertEquals("33", shown("1+2&3"));
        assertEquals("0.5", shown("5%*10"));
        assertEquals("TRUE", shown("1<2=TRUE"));
        assertEquals("TRUE", shown("\"abc\"=\"ABC\""));
        assertEquals("2", shown("IF(1>2,1,2)"));
    }

    @Test
    public void errorsPassThroughOperatorsAndFunctions() {
        cells.put("0,0,0", 4.0);
        cells.put("0,1,0", ErrorValue.CODE_NA);
        cells.put("0,2,0", "text");
        assertEquals("#DIV/0!", shown("A1/0"));
        assertEquals("#N/A", shown("A2+1"));
        assertEquals("#N/A", shown("SUM(A1:A3)"));
        assertEquals("#VALUE!", shown("A3*2"));
        assertEquals("4", shown("SUM(A1,A3)"));
        assertEquals("7", shown("IF(ISERROR(1/0),7,8)"));
    }

    @Test
    public void referencesOfOtherSheetsAndTheirTextRoundTrip() {
        cells.put("1,2,2", 10.0);
        cells.put("1,3,3", 5.0);
        cells.put("0,0,0", 2.0);
        assertEquals("32", shown("SUM('My Sheet'!C3:D4)*$A$1+A$1*B1+2"));
        FormulaToken[] tokens = FormulaCompiler.compile("SUM('My Sheet'!C3:D4)*$A$1+A:A", (NameLookup) book,
                FormulaCompiler.CELL, 0, FileFormat2.EXCEL97, NumberFormatSymbols.defaults());
        assertEquals("SUM('My Sheet'!C3:D4)*$A$1+A:A",
                FormulaEvaluator5.toFormulaString((ReferenceResolver) book, tokens, NumberFormatSymbols.defaults()));
    }

    @Test
    public void chiTestOfATableCountsRowsLessOneTimesColumnsLessOne() {
        fill(new Object[][] {{10.0, 20.0, 30.0, 20.0, 20.0, 20.0}, {20.0, 20.0, 20.0, 20.0, 20.0, 20.0},
            {30.0, 20.0, 10.0, 20.0, 20.0, 20.0}});
        // chi square 20 with (3-1)*(3-1) = 4 degrees of freedom: e^-10 * (1 + 10)
        assertEquals(11 * Math.exp(-10), ((NumberValue) valueOf("CHITEST(A1:C3,D1:F3)")).getNumberValue(), 1e-9);
    }

    @Test
    public void malformedTextIsNotAFormula() {
        for (String text : new String[] {"SUM(1,2", "1+", "NOSUCHFUNCTION(1)", "Nope!A1", "\"open", "A1:"}) {
            try {
                valueOf(text);
                fail(text + " compiled");
            } catch (FormulaParseException expected) {
                // the input stays text
            }
        }
    }

    @Test
    public void sharedFormulaReferencesLandRelativeToTheirCell() {
        // one row up and one column right of the cell, as a shared formula keeps it
        FormulaToken[] shared = {new RefNToken(0xffff, 1, true, true)};
        RefToken placed = (RefToken) FormulaHelper.shiftTokens(shared, 300, 0, FileFormat2.EXCEL97)[0];
        assertEquals(299, placed.getRow());
        assertEquals(1, placed.getColumn());
    }

    @Test
    public void theTablesOtherFunctionsGiveTheirValues() {
        Object[][] data = {{"Name", "Qty", "Other", "Qty"}, {"a", 1.0, 2.0, ">1"}, {"b", 2.0, 4.0, "Qty"}, {"c", 3.0, 7.0, 3.0},
            {"d", 4.0, 9.0}};
        fill(data);
        assertEquals("3", shown("CELL(\"row\",B3)"));
        format(1, 0, 0, "General", 3, false);
        format(1, 1, 164, "$#,##0.00_);[Red]($#,##0.00)", 0, true);
        format(2, 1, 164, "0.0%", 0, true);
        format(3, 1, 164, "#,##0;[Red]-#,##0", 0, true);
        format(4, 1, 164, "h:mm AM/PM", 0, true);
        format(4, 2, 164, "d-mmm-yy", 0, true);
        format(4, 3, 164, "\"$\"#,##0.00_);\\(\"$\"#,##0.00\\)", 0, true);
        String[][] infos = {{"format", "B2", "C2-()"}, {"format", "B3", "P1"}, {"format", "B4", ",0-"}, {"format", "B5", "D7"},
            {"format", "C5", "D1"}, {"format", "A2", "G"}, {"color", "B2", "1"}, {"parentheses", "B4", "0"}, {"width", "B2", "12"},
            {"protect", "A2", "0"}, {"protect", "B2", "1"}, {"prefix", "A2", "\""}, {"prefix", "A3", "'"}, {"prefix", "B2", ""},
            {"format", "D5", ",2()"}, {"parentheses", "D5", "1"}};
        for (String[] info : infos) {
            assertEquals(info[0] + " " + info[1], info[2], shown("CELL(\"" + info[0] + "\"," + info[1] + ")"));
        }
        assertEquals("$1,234.50", shown("USDOLLAR(1234.5)"));
        assertEquals("ABC", shown("ASC(\"\uff21\uff22\uff23\")"));
        assertEquals("\uff21\uff22\uff23", shown("DBCS(\"ABC\")"));
        assertEquals(0.1828, ((NumberValue) valueOf("FTEST(B2:B5,C2:C5)")).getNumberValue(), 1e-4);
        assertEquals("0.333", shown("PERCENTRANK(B2:B5,2)"));
        assertEquals("352", shown("DATEDIF(DATE(2026,1,1),DATE(2026,12,19),\"d\")"));
        assertEquals("29", shown("DATEDIF(DATE(2024,1,31),DATE(2026,3,1),\"yd\")"));
        assertEquals("MCMXCIX", shown("ROMAN(1999)"));
        assertEquals("3", shown("EVALUATE(\"1+2\")"));
        assertEquals("#REF!", shown("GETPIVOTDATA(\"Qty\",A1)"));
        assertEquals("a", shown("PHONETIC(A2)"));
        // formatted without a workbook, as a typed formula is before it is stored
        EvalContext bookless = new EvalContext(new EvalResult(null), null, 0, 0, 0);
        for (String text : new String[] {"DATESTRING(46375)", "NUMBERSTRING(123,1)"}) {
            FormulaToken[] tokens = FormulaCompiler.compile(text, null, FormulaCompiler.CELL, 0, FileFormat2.EXCEL97,
                    NumberFormatSymbols.defaults());
            assertEquals(text, StringValue3.class, bookless.getEngine().evaluate(bookless, tokens).getClass());
        }
    }

    /** What the add-in function of that name (one the table lacks, such as IMCOS) shows for a text argument. */
    private String addIn(String name, String arg) {
        Value v = EvalFunctions.byName(name).evaluate(new Value[] {new StringValue3(arg)}, new EvalContext(new EvalResult(book), book, 0, 9, 9));
        return v instanceof ErrorValue ? ErrorValue.getText(((ErrorValue) v).getErrorCode()) : ((Textual) v).getText();
    }

    @Test
    public void complexNumberFunctionsGiveTheirValues() {
        // cos(1+1i) = cos 1 cosh 1 - sin 1 sinh 1 i
        String cos = addIn("IMCOS", "1+1i");
        assertEquals(0.83373, Double.parseDouble(addIn("IMREAL", cos)), 1e-5);
        assertEquals(-0.98890, Double.parseDouble(addIn("IMAGINARY", cos)), 1e-5);
        assertEquals("3.0-4.0i", addIn("IMCONJUGATE", "3+4i"));
        assertEquals("3", addIn("IMREAL", "3-4i"));
        assertEquals("-4", addIn("IMAGINARY", "-3-4i"));
        assertEquals("#NUM!", addIn("IMABS", ""));
    }

    @Test
    public void indirectR1C1AboveTheFirstRowIsARefError() {
        // the formula's cell is J10, so ten rows up is above row 1
        assertEquals("#REF!", shown("INDIRECT(\"R[-10]C\",FALSE)"));
        assertEquals("#REF!", shown("INDIRECT(\"R1C[-10]\",FALSE)"));
    }

    @Test
    public void standardizeTakesThreeArgumentsAndBetaInvAProbability() {
        assertEquals("2", shown("STANDARDIZE(43,40,1.5)"));
        // the probability lies in [0, 1], the result between the bounds A and B
        assertEquals("15", shown("BETAINV(0.5,2,2,10,20)"));
        assertEquals("#NUM!", shown("BETAINV(1.5,2,2,10,20)"));
    }

    @Test
    public void poissonTakesABlankFlagCellAsFalse() {
        assertEquals(shown("POISSON(1,2,FALSE)"), shown("POISSON(1,2,A1)"));
    }

    @Test
    public void statisticalTestsTakeEveryLegalArgument() {
        fill(new Object[][] {{1.0, 2.0}, {2.0, 4.0}, {3.0, 6.0}, {4.0, 9.0}});
        // two-tailed Welch test (type 3): t = -1.6906 with 4.08 degrees of freedom
        assertEquals(0.1647, ((NumberValue) valueOf("TTEST(A1:A4,B1:B4,2,3)")).getNumberValue(), 1e-3);
        // no failures before the first success has the probability of one success
        assertEquals(0.25, ((NumberValue) valueOf("NEGBINOMDIST(0,1,0.25)")).getNumberValue(), 1e-12);
        // the hypothesised mean may be zero or negative: 1 - NORMSDIST((2.5 - x) / (s / 2))
        assertEquals(5.3756e-5, ((NumberValue) valueOf("ZTEST(A1:A4,0)")).getNumberValue(), 1e-8);
        assertEquals(2.9439e-8, ((NumberValue) valueOf("ZTEST(A1:A4,-1)")).getNumberValue(), 1e-11);
    }
}
