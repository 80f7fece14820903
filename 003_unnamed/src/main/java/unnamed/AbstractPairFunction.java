package unnamed;

/**
 * Base of the functions that take whole ranges or arrays as arguments, such as two ranges of
 * paired values or a matrix.
 */
public abstract class AbstractPairFunction implements AnnuityFormula {
}
