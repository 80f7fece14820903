package unnamed;

/**
 * Base of the functions whose arguments are single values (numbers, text, booleans): the
 * evaluator reduces a range argument to one value before the call.
 */
public abstract class AbstractFourArgFunction implements AnnuityFormula {
}
