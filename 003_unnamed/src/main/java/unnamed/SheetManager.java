/*
 * Keeps the ordered list of sheets for one workbook, with the list position serving as the sheet
 * index. Sheets are added with a given or generated name, looked up, removed and selected. Each
 * add and each remove resets the workbook's change tracker. Index arguments to remove, getSheet
 * and selectSheet are checked by Preconditions.checkArgumentSimple before use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SheetManager {
    private List<Sheet> sheets = new ArrayList<>();
    private int nextSheetIndex = 1;
    private Workbook2 workbook;

    SheetManager(Workbook2 workbook) {
        this.workbook = workbook;
    }

    /**
     * The template comes from the string table. "Sheet%d" is used instead when the lookup throws a
     * RuntimeException, returns null or lacks %d. nextSheetIndex advances on every attempt and
     * never goes back, even after removals. Example: with sheets Sheet1 and Sheet2 and the counter
     * at 1, it tries Sheet1 and Sheet2, returns Sheet3 and leaves the counter at 4. Names are
     * compared exactly with equals, and an empty result forces another attempt.
     */
    private String generateSheetName() {
        String fmt = "Sheet%d";
        try {
            fmt = Environment2.getStringTable().getString("et_sheetname_template");
        } catch (RuntimeException e) {
        }
        if (fmt == null || fmt.indexOf("%d") < 0) {
            fmt = "Sheet%d";
        }
        boolean unique = false;
        String candidate = "";
        while (!unique) {
            String str = String.format(fmt, new Object[]{Integer.valueOf(nextSheetIndex)});
            nextSheetIndex++;
            candidate = str;
            if (candidate.length() == 0) {
                unique = false;
            } else {
                unique = true;
                Iterator<Sheet> iterator = sheets.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        if (iterator.next().name().equals(candidate)) {
                            unique = false;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return candidate;
    }

    private boolean isValidIndex(int index) {
        if (index < 0 || index >= sheets.size()) {
            return false;
        }
        return true;
    }

    public final Sheet addSheet() {
        return addSheetNamed(generateSheetName());
    }

    public final int indexOfSheet(Sheet sheet) {
        return this.sheets.indexOf(sheet);
    }

    /**
     * Matches names ignoring case and returns the first hit, or -1 when no sheet matches.
     */
    public final int indexOfSheetName(String name) {
        int i = 0;
        int count = sheets.size();
        while (true) {
            if (i < count) {
                if (sheets.get(i).name().equalsIgnoreCase(name)) {
                    return i;
                }
                i++;
            } else {
                return -1;
            }
        }
    }

    /**
     * Appends at the end of the list without checking the name against existing sheets.
     */
    public final Sheet addSheetNamed(String name) {
        if (-1 <= sheets.size()) {
        }
        int index = sheets.size();
        Sheet sheet1 = new Sheet(this.workbook, name);
        this.sheets.add(index, sheet1);
        this.workbook.getChangeTracker().reset();
        return sheet1;
    }

    /**
     * The last remaining sheet is never removed, yet the change tracker is reset either way.
     */
    public final void remove(int index) {
        Preconditions.checkArgumentSimple(isValidIndex(index));
        if (sheets.size() > 1) {
            sheets.remove(index);
        }
        workbook.getChangeTracker().reset();
    }

    public final Sheet getSheet(int index) {
        Preconditions.checkArgumentSimple(isValidIndex(index));
        return sheets.get(index);
    }

    /**
     * Leaves exactly the sheet at index selected and clears the selection flag on every other
     * sheet.
     */
    public final void selectSheet(int index) {
        Preconditions.checkArgumentSimple(isValidIndex(index));
        int count = sheets.size();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                sheets.get(i).setSelected(true);
            } else {
                sheets.get(i).setSelected(false);
            }
        }
    }

    public final int size() {
        return this.sheets.size();
    }
}
