package unnamed;

/**
 * A defined name as formulas refer to it: by its position in the name table, or through an
 * EXTERNSHEET entry.
 */
public interface DefinedNameRef {

    /** The token of the name in a formula of this book. */
    NameRefToken getIndexRef();

    /** The token of the name through the EXTERNSHEET entry at externSheetIndex. */
    NameXToken makeRef(int externSheetIndex);
}
