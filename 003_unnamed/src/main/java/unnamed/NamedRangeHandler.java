/*
 * Reads protected cell ranges into the sheet's SheetProtection. onChild hands each 0x13a5 child to
 * a fresh TableHandler, which builds one ProtectedRange from a title, a hex password hash and a
 * space-separated range list, then adds it with addGroup. The SheetProtection is fetched once in
 * the constructor, so every range goes to the object the sheet held at that time.
 */
package unnamed;

final class NamedRangeHandler extends NoOpElementHandler
{
    SheetProtection settings;

    public NamedRangeHandler(Sheet sheet)
    {
        this.settings = sheet.getSheetProtection();
    }

    public final ElementListener onChild(int ID)
    {
        NoOpElementHandler rv;
        switch (ID)
        {
            case 0x13a5:
                rv = new TableHandler();
                break;
            default:
                rv = null;
        }

        return rv;
    }

    final class TableHandler extends NoOpElementHandler
    {
        public final void onElement(int element, XmlNode node)
        {
            ProtectedRange range = new ProtectedRange();
            String rangeList = "";
            String passwordHex = "";
            String title = "";
            XmlNode child = node.getChild(0x127f);
            if (child != null)
            {
                rangeList = child.toString();
            }

            child = node.getChild(0x1393);
            if (child != null)
            {
                passwordHex = child.toString();
            }

            child = node.getChild(0x1079);
            if (child != null)
            {
                title = child.toString();
            }

            // The hash is read as base 16, e.g. "CC1A" gives 52250; nothing here catches the
            // NumberFormatException that a non-hex value throws.
            if (!passwordHex.isEmpty())
            {
                range.setPasswordHash(Integer.parseInt(passwordHex, 16));
            }

            range.setTitle(title);
            // A missing list stays "", which split turns into one empty part, so parse is still
            // called once.
            String[] parts = rangeList.split(" ");
            int count = parts.length;
            CellRange3[] ranges = new CellRange3[count];

            for (int i = 0; i < count; ++i)
            {
                ranges[i] = CellRange3.parse(parts[i]);
            }

            range.addRanges(ranges);
            settings.addGroup(range);
        }
    }
}
