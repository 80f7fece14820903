/*
 * Copies one sheet-protection element's attributes into the sheet's SheetProtection. Each option
 * is touched only when its child is present, except the two select options, which become true when
 * their child is absent. Some options are cleared when their child is true, and others are set
 * when their child is false. An option that goes unchanged keeps whatever value the
 * SheetProtection already held.
 */
package unnamed;

final class SheetProtectionHandler extends NoOpElementHandler
{
    private Sheet sheet;

    public SheetProtectionHandler(Sheet sheet)
    {
        this.sheet = sheet;
    }

    public final void onElement(int element, XmlNode node)
    {
        SheetProtection protection = sheet.getSheetProtection();
        XmlNode child = node.getChild(0x10e9);
        if (child != null)
        {
            protection.locked = child.toBoolean();
        }

        child = node.getChild(0x1393);
        if (child != null)
        {
            // The hex hash is narrowed to short: "CC1A" gives 52250 and is stored as -13286. Text
            // that is not hex, or is too large for an int, is caught and leaves the old hash in
            // place.
            try
            {
                protection.passwordHash = (short) Integer.parseInt(child.toString(), 16);
            }
            catch (Exception e)
            {
            }
        }

        child = node.getChild(0x13a1);
        // Sort and edit objects are only ever cleared here, and only when their child is true.
        if (child != null && child.toBoolean())
        {
            protection.setSort(false);
        }

        child = node.getChild(0x13a4);
        if (child != null && child.toBoolean())
        {
            protection.setEditObjects(false);
        }

        child = node.getChild(0x1399);
        // From here on, each option is only set to true, and only when its child is false; a true
        // child leaves the option as it was.
        if (child != null && !child.toBoolean())
        {
            protection.setFormatCells(true);
        }

        child = node.getChild(0x139a);
        if (child != null && !child.toBoolean())
        {
            protection.setFormatColumns(true);
        }

        child = node.getChild(0x139b);
        if (child != null && !child.toBoolean())
        {
            protection.setFormatRows(true);
        }

        child = node.getChild(0x139c);
        if (child != null && !child.toBoolean())
        {
            protection.setInsertColumns(true);
        }

        child = node.getChild(0x139d);
        if (child != null && !child.toBoolean())
        {
            protection.setInsertRows(true);
        }

        child = node.getChild(0x139e);
        if (child != null && !child.toBoolean())
        {
            protection.setInsertHyperlinks(true);
        }

        child = node.getChild(0x139f);
        if (child != null && !child.toBoolean())
        {
            protection.setDeleteColumns(true);
        }

        child = node.getChild(0x13a0);
        if (child != null && !child.toBoolean())
        {
            protection.setDeleteRows(true);
        }

        child = node.getChild(0x13a2);
        if (child != null && !child.toBoolean())
        {
            protection.setAutoFilter(true);
        }

        child = node.getChild(0x11f9);
        if (child != null && !child.toBoolean())
        {
            protection.setPivotTables(true);
        }

        child = node.getChild(0x13a3);
        if (child != null && !child.toBoolean())
        {
            protection.setScenarios(true);
        }

        child = node.getChild(0x1398);
        // The stored value is the inverse of the child, and a missing child gives true.
        if (child != null)
        {
            protection.setSelectLocked(!child.toBoolean());
        }
        else
        {
            protection.setSelectLocked(true);
        }

        child = node.getChild(0x12b8);
        if (child != null)
        {
            protection.setSelectUnlocked(!child.toBoolean());
        }
        else
        {
            protection.setSelectUnlocked(true);
        }

    }
}
