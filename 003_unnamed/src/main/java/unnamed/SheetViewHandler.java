/*
 * Applies one element's size, flag and level attributes to the sheet. Width and zoom-like values
 * go through deselectColumn and deselectRow, and a zero value hides columns. Nonzero level
 * children produce an AutoFilterState. init must be called before each element, because fitFlag
 * decides whether those levels also replace the sheet's ProtectionState with a default one.
 */
package unnamed;

final class SheetViewHandler extends NoOpElementHandler
{

    private boolean fitFlag;
    private Sheet sheet;

    public SheetViewHandler(Sheet sheet)
    {
        this.sheet = sheet;
    }

    public final void onElement(int element, XmlNode node)
    {
        int rowOff = 0;
        XmlNode child = node.getChild(0x12c6);
        int scale;
        if (child != null)
        {
            // points to twips
            scale = (int) (child.toFloat() * 20.0F);
            // A value equal to the sheet's standard width changes nothing; e.g. 15.0 gives 300,
            // which is applied only if the standard width is not 300.
            if (scale != sheet.getStandardWidth())
            {
                sheet.deselectColumn(scale);
                sheet.setShowFormulas(true);
            }
        }

        if (node.getChild(0x12c8) != null && node.getChild(0x12c8).toBoolean())
        {
            sheet.setShowHeaderCells(true);
        }

        child = node.getChild(0x12c5);
        int zoom;
        if (child != null)
        {
            zoom = (int) child.toFloat();
            if (zoom > 65280)
            {
                zoom = 65280;
            }

            sheet.deselectRow(zoom);
            // A zero value hides columns 0 to 255, since the loop stops at the smaller bound, 256.
            if (zoom == 0)
            {
                for (int i = 1; i <= 16384 && i <= 256; ++i)
                {
                    sheet.setColumnHidden((short) (i - 1), true);
                }
            }
        }

        if (node.getChild(0x12c7) != null && node.getChild(0x12c7).toBoolean())
        {
            sheet.setShowFormulas(true);
        }

        child = node.getChild(0x12cb);
        if (child != null)
        {
            scale = child.toInt();
        }
        else
        {
            scale = 0;
        }

        child = node.getChild(0x12cc);
        if (child != null)
        {
            rowOff = child.toInt();
        }

        // When init passed false, the levels come with a fresh ProtectionState that has both
        // summary flags true; when it passed true, the state stored earlier is kept.
        if ((scale != 0 || rowOff != 0) && !fitFlag)
        {
            Sheet targetSheet = sheet;
            ProtectionState outline = new ProtectionState();
            outline.setSummaryRight(true);
            outline.setSummaryBelow(true);
            targetSheet.setProtectionState(outline);
        }

        if (scale != 0 || rowOff != 0)
        {
            AutoFilterState columnInfo = new AutoFilterState();
            // Stored levels are one above the child values, e.g. 2 gives 3; a zero child leaves
            // its level unset.
            if (scale != 0)
            {
                ++scale;
                columnInfo.setRowOutlineLevel((short) scale);
            }

            if (rowOff != 0)
            {
                columnInfo.setColumnOutlineLevel((short) (rowOff + 1));
            }

            sheet.setAutoFilterState(columnInfo);
        }

    }

    public final void init(boolean fitFlag)
    {
        this.fitFlag = fitFlag;
    }
}
