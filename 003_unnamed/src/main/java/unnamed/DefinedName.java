/*
 * Wraps one Table3d entry, together with its position in the link table, so that it can serve as
 * an argument list, a name reference and an external book. The name, tokens and flags come from
 * the table, and makeRef and getIndexRef build tokens from the stored index.
 */
package unnamed;

public final class DefinedName implements ArgList, DefinedNameRef, ExternalBook {

    final Table3d table;
    final int index;

    @Override
    public final NameXToken makeRef(int offset) {
        return new NameXToken(offset, index);
    }

    /**
     * The table's sheet index is shifted down by one, so a table sheet index of 3 gives 2 and 0
     * gives -1.
     */
    @Override
    public final int getIndex() {
        return table.getSheetIndex() - 1;
    }

    @Override
    public final boolean hasArguments() {
        return table.hasFormula();
    }

    @Override
    public final NameRefToken getIndexRef() {
        return new NameRefToken(index);
    }

    @Override
    public final FormulaToken[] getArguments() {
        return table.getTokens();
    }

    @Override
    public final boolean isVarArgs() {
        return table.isFunctionName();
    }

    @Override
    public final String getName() {
        return this.table.getName();
    }

    public DefinedName(Table3d table, int index) {
        this.table = table;
        this.index = index;
    }
}
