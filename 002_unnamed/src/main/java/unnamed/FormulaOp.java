package unnamed;

/**
 * The operations of a VML shape formula (v:f eqn="sum #0 0 10800"), named as written in lower
 * case; "prod" and "product" are the same multiply-divide.
 */
public enum FormulaOp {
    VAL, SUM, PROD, PRODUCT, MID, ABS, MIN, MAX, IF, MOD, ATAN2, SIN, COS, COSATAN2, SINATAN2,
    SQRT, SUMANGLE, ELLIPSE, TAN
}
