/*
 * Writes the definedNames element of the workbook XML from the entries of the workbook's link
 * table, turning each entry's formula tokens back into formula text. The constructor takes the
 * workbook and its link table from the SharedStringTable context. Each kept entry becomes one
 * definedName element with a name, an optional sheet scope, an optional hidden flag, and the
 * escaped formula as its text.
 */
package unnamed;

public final class DefinedNamesWriter {

    private SharedStringTable context;
    private Workbook2 book;
    private ExternalBookData definedNames;

    public DefinedNamesWriter(SharedStringTable context) {
        this.context = context;
        this.book = context.book;
        definedNames = book.getLinkTable();
    }

    /**
     * Nothing is written for an empty table. Macro names, entries without tokens, and
     * entries whose formula fails to render or renders empty are skipped.
     */
    public final void writeDefinedNames(XmlVisitor writer) {
        if (definedNames.getTableCount() <= 0) {
            return;
        }
        // The wrapper element is opened before any entry is checked, so it is written even when
        // every entry is skipped.
        writer.startElement("definedNames");
        int linkCount = definedNames.getTableCount();
        for (int i = 0; i < linkCount; i++) {
            Table3d link = definedNames.getTable(i);
            if (link.isFunctionName()) {
                continue;
            }
            FormulaToken[] tokens = link.getTokens();
            if (tokens == null) {
                continue;
            }
            if (tokens.length == 0) {
                continue;
            }
            String formulaStr = null;
            try {
                // If rendering throws, the error is printed and formulaStr stays null. That skips
                // only this entry and does not end the write.
                formulaStr = FormulaEvaluator5.toFormulaString(new WorkbookView(book), FormulaHelper.wrapTokens(tokens, 4), NumberFormatSymbols.getInstance(context.getStrings()));
            } catch (Exception ex) {
                System.out.println("在写workbook数据时 解析公式函数不能解析出String");
                ex.printStackTrace();
            }
            if (formulaStr == null) {
                continue;
            }
            if (formulaStr.length() == 0) {
            } else {
                writer.startElement("definedName");
                String linkName = link.getName();
                // Built-in codes 1, 4, 5, 6, 7, 12 and 13 replace the stored name with a reserved
                // _xlnm name. Every other code keeps the stored name.
                if (link.isBuiltin()) {
                    switch (link.getBuiltinType()) {
                        default:
                        case 0:
                            break;
                        case 1:
                            linkName = "_xlnm.Consolidate_Area";
                            break;
                        case 2:
                            break;
                        case 4:
                            linkName = "_xlnm.Database";
                            break;
                        case 5:
                            linkName = "_xlnm.Criteria";
                            break;
                        case 6:
                            linkName = "_xlnm.Print_Area";
                            break;
                        case 7:
                            linkName = "_xlnm.Print_Titles";
                            break;
                        case 3:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                            break;
                        case 12:
                            linkName = "_xlnm.Sheet_Title";
                            break;
                        case 13:
                            linkName = "_xlnm._FilterDatabase";
                            break;
                    }
                }
                // Every '~' in the name becomes '_', so "a~b" is written as "a_b".
                linkName = linkName.replaceAll("~", "_");
                writer.writeAttribute("name", linkName);
                // A sheet index of 0 gives -1, so localSheetId is left out and the name applies to
                // the whole workbook. A sheet index of 2 is written as localSheetId 1.
                int scopeIdx = link.getSheetIndex() - 1;
                if (scopeIdx != -1) {
                    writer.writeIntAttribute("localSheetId", scopeIdx);
                }
                // The hidden attribute is written only when it is true.
                if (link.isHidden()) {
                    writer.writeBooleanAttribute("hidden", link.isHidden());
                }
                writer.writeText(SharedStringTable.escapeMarkup(formulaStr));
                writer.endElement("definedName");
            }
        }
        writer.endElement("definedNames");
    }


}
