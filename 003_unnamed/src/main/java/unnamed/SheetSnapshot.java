package unnamed;

/**
 * What a sheet keeps for drawing and formula reading: the one FormatResult that
 * formatCellForDisplay fills, and the sheet's formula view and grid view, each made on first use.
 */
final class SheetSnapshot {
    final FormatResult formatted = new FormatResult();
    Sheet2 cellSource;
    SheetHost sheetView;
}
