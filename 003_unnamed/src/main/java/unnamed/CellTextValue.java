/*
 * Adapts an ExternalNameRecord to ArgList: the record's text is the name and its formula tokens
 * are the arguments. hasArguments and isVarArgs always give opposite answers, both decided by
 * whether the record is an add-in, OLE link or DDE link.
 */
package unnamed;

public final class CellTextValue implements ArgList {
    ExternalNameRecord cellText;

    public CellTextValue(ExternalNameRecord cellText) {
        this.cellText = cellText;
    }
    @Override
    public final boolean hasArguments() {
        return !cellText.isAddIn() && !cellText.isOleLink() && !cellText.isDdeLink();
    }
    @Override
    public final FormulaToken[] getArguments() {
        return cellText.getFormulaTokens();
    }
    @Override
    public final boolean isVarArgs() {
        return cellText.isAddIn() || cellText.isOleLink() || cellText.isDdeLink();
    }
    @Override
    public final String getName() {
        return cellText.getText();
    }
}
