/*
 * Evaluates four Bessel functions of a number x and an order. Each public static field holds an
 * anonymous subclass whose compute checks the arguments, truncates the order and returns a double.
 * The shared evaluate method converts exactly two argument values to numbers, calls compute,
 * checks the result and wraps it in a NumberValue, or else returns an error value. Order-zero and
 * order-one values come from polynomial or rational approximations in x, and higher orders come
 * from recurrences on the order. besselK and besselY reuse modifiedBesselI and besselJValue for
 * their small-x terms.
 */
package unnamed;

/**
 * Bessel functions BESSELI, BESSELJ, BESSELK and BESSELY, evaluated with
 * polynomial approximations and recurrences on the order.
 */
public abstract class BesselFunction extends AbstractFourArgFunction {
    
    /**
     * A negative order is rejected with INVALID_NUMBER. x may have either sign, because
     * modifiedBesselI handles negative x through symmetry in x.
     */
    public static AnnuityFormula besselI = new BesselFunction () {
        @Override
        protected final double compute(double x, double ord) throws ErrorValueException {
            if (ord < 0)
                throw new ErrorValueException(ErrorValue.INVALID_NUMBER);
            double n = MathFunctions.truncate(ord);
            return modifiedBesselI(x, n);
        }
    };
    
    // Modified Bessel function of the first kind; orders above 1 use downward recurrence.
    static double modifiedBesselI(double x, double ord) {
        // Callers must pass a non-negative order; besselI and besselK both check this before they
        // call.
        assert(ord >= 0);
        double bi0, bpi, cr, p1, p2, p4;
        double bi1;
        // Coefficient tables for Horner evaluation: a and a1 are polynomials in (x/3.75)^2 for
        // orders zero and one when |x| < 3.75, while a2 and a3 are polynomials in 3.75/|x| for
        // larger |x|, scaled by exp(|x|)/sqrt(|x|).
        double[] a = {1, 3.5156229, 3.0899424, 1.2067492, 0.2659732, 0.0360768, 0.0045813};
        double[] a1 = {0.5, 0.87890594, 0.51498869, 0.15084934, 0.02658733, 0.00301532, 0.00032411};
        double[] a2 = {0.39894228, 0.01328592, 0.00225319, -0.00157565, 0.00916281, -0.02057706, 0.02635537, -0.01647633, 0.00392377};
        double[] a3 = {0.39894228, -0.03988024, -0.00362018, 0.00163801, -0.01031555, 0.02282967, -0.02895312, 0.01787654, -0.00420059};
        int n = (int) ord;
        double ax = Math.abs(x);
        // The order-zero value is needed for n == 0 and as the normalising factor for n >= 2. For
        // n == 1 it is skipped and left at 0.
        if (n != 1) {
            if (ax < 3.75) {
                p1 = x / 3.75;
                p1 *= p1;
                bi0 = a[6];
                // Horner's rule runs from the highest coefficient, so a[6] is the factor of the
                // sixth power of p1.
                for (int i = 5; i >= 0; --i)
                    bi0 = bi0*p1 + a[i];
            } else {
                p2 = 3.75/ax;
                p4 = a2[8];
                for (int i = 7; i >= 0; --i)
                    p4 = p4*p2 +a2[i];
                bi0 = p4 * Math.exp(ax) / Math.sqrt(ax);
            }
        } else bi0 = 0.0;
        // For n == 0 the result is bi0 itself through the else branch; every other order first
        // computes the order-one value.
        if (n != 0) {
            if (ax < 3.75) {
                p1 = x / 3.75;
                p1 *= p1;
                bi1 = a1[6];
                for (int i = 5; i >= 0; --i)
                    bi1 = bi1*p1 + a1[i];
                // Multiplying by |x| and then negating for negative x makes the order-one value
                // odd in x.
                bi1 *= ax;
            } else {
                p2 = 3.75 / ax;
                p4 = a3[8];
                for (int i = 7; i >= 0; --i)
                    p4 = p4*p2 + a3[i];
                bi1 = p4 * Math.exp(ax) / Math.sqrt(ax);
            }
            if (x < 0.0)
                bi1 = -bi1;
            if (n != 1) {
                // At x == 0 every order of two or more is zero, and returning here also avoids the
                // division by zero in 2.0 / ax.
                if (x == 0.0)
                    bi1 = 0.0;
                else {
                    // ax now holds 2/|x|, the factor in I(k-1) = I(k+1) + 2k/|x| * I(k), with cr
                    // as the higher order and bi as the current one.
                    ax = 2.0 / ax;
                    bpi = cr = 0.0;
                    double bi = 1.0;
                    int i;
                    // The downward recurrence starts from an arbitrary 1.0 well above order n, at
                    // index ((int)sqrt(40n) + n) * 2; for example, n = 2 gives (8 + 2) * 2 = 20.
                    // Step i yields the unnormalised value of order i-1, so the last step, i = 1,
                    // leaves order zero in bi.
                    for (i = ((int) Math.sqrt(40.0 * n) + n) * 2; i > 0; --i) {
                        bi1 = (double) i * ax * bi + cr;
                        // rescale to avoid overflow
                        if (Math.abs(bi1) > 1.0e10) {
                            // Scaling all live values by the same factor keeps their ratios, which
                            // is all the final normalisation uses.
                            bi *= 1.0e-10;
                            bpi *= 1.0e-10;
                            bi1 *= 1.0e-10;
                        }
                        // When i equals n, bi still holds order n, so bpi captures it before bi
                        // moves on.
                        if (i == n)
                            bpi = bi;
                        cr = bi;
                        bi = bi1;
                    }
                    // normalise with I0
                    bi1 = bpi * bi0 / bi;
                    // The recurrence used |x|, and integer orders have parity n in x, so odd
                    // orders change sign for negative x.
                    if (x < 0.0 && n % 2 == 1)
                        bi1 = -bi1;
                }
            }
        } else bi1 = bi0;
        return bi1;
    }
    
    /**
     * Same argument checks as besselI; x may have any sign.
     */
    public static AnnuityFormula besselJ = new BesselFunction() {
        @Override
        protected final double compute(double x, double ord) throws ErrorValueException {
            if (ord < 0)
                throw new ErrorValueException(ErrorValue.INVALID_NUMBER);
            double n = MathFunctions.truncate(ord);
            return besselJValue(x, n);
        }
    };
    
    // Bessel function of the first kind; upward recurrence when |x| exceeds the order, else downward.
    static double besselJValue(double x, double ord) {
        // a, a1 and a2 are reused as scratch for numerators, denominators and recurrence values
        // across the branches below.
        double a = 0;
        double a1 = 0;
        double a2 = 0;
        double bj0, xx, z;
        double bj1;
        // r and r1 form a rational function of x^2 for order zero, and r2 and r3 do the same for
        // order one, when |x| < 8. s, s1 and s3, s4 are the paired polynomials in (8/|x|)^2 used
        // for larger |x|.
        double[] r = {5.7568490574E10, -1.3362590354E10, 6.516196407E8, -1.121442418E7, 77392.33017, -184.9052456};
        double[] r1 = {5.7568490411E10, 1.029532985E9, 9.494680718E6, 59272.64853, 267.8532712, 1.0};
        double[] r2 = {7.2362614232E10, -7.895059235E9, 2.423968531E8, -2.972611439E6, 15704.4826, -30.16036606};
        double[] r3 = {1.44725228442E11, 2.300535178E9, 1.858330474E7, 99447.43394, 376.9991397, 1.0};
        double[] s = {1.0, -0.1098628627e-2, 0.2734510407e-4, -0.2073370639e-5, 0.2093887211e-6};
        double[] s1 = {-0.1562499995e-1, 0.1430488765e-3, -0.6911147651e-5, 0.7621095161e-6, -0.934935152e-7};
        double[] s3 = {1.0, 0.183105e-2, -0.3516396496e-4, 0.2457520174e-5, -0.240337019e-6};
        double[] s4 = {0.4687499995e-1, -0.2002690873e-3, 0.8449199096e-5, -0.88228987e-6, 0.105787412e-6};
        double ax = Math.abs(x);
        int n = (int) ord;
        if (n != 1) {
            if (ax < 8.0) {
                z = ax * ax;
                a = r[5];
                a2 = r1[5];
                for (int i = 4; i >= 0; --i) {
                    a = a*z + r[i];
                    a2 = a2*z + r1[i];
                }
                bj0 = a / a2;
            } else {
                z = 8.0 / ax;
                xx = z * z;
                a = s[4];
                a1 = s1[4];
                for (int i = 3; i >= 0; --i) {
                    a = a*xx + s[i];
                    a1 = a1*xx + s1[i];
                }
                xx = ax - 0.785398164;
                // The large-|x| form combines the two polynomials with the cosine and sine of a
                // phase shifted from |x|, scaled by 1/sqrt(|x|).
                bj0 = (a * Math.cos(xx) - a1 * z * Math.sin(xx)) * Math.sqrt(0.636619772 / ax);
            }
        } else bj0 = 0.0;
        if (n != 0) {
            if (ax < 8.0) {
                z = ax * ax;
                a1 = r2[5];
                a2 = r3[5];
                for (int i = 4; i >= 0; --i) {
                    a1 = a1*z + r2[i];
                    a2 = a2*z + r3[i];
                }
                // Multiplying by x rather than |x| makes order one odd in x; the large-|x| branch
                // does the same through x / ax.
                bj1 = a1 / a2 * x;
            } else {
                z = 8.0 / ax;
                xx = z * z;
                a = s3[4];
                a2 = s4[4];
                for (int i = 3; i >= 0; --i) {
                    a = a*xx + s3[i];
                    a2 = a2*xx + s4[i];
                }
                xx = ax - 2.356194491;
                bj1 = (a * Math.cos(xx) - a2 * z * Math.sin(xx)) * x * Math.sqrt(0.636619772 / ax) / ax;
            }
            if (n != 1) {
                // At x == 0 every order of two or more is zero, and this branch also avoids the
                // division in 2.0 / ax.
                if (x == 0.0)
                    bj1 = 0.0;
                else {
                    double tox = 2.0 / ax;
                    // When |x| exceeds n, the upward recurrence J(i+1) = 2i/|x| * J(i) - J(i-1) is
                    // used. For n = 3 and x = 10, the loop runs i = 1, 2 and yields orders 2 and
                    // 3.
                    if (ax > 1.0 * n) {
                        // Negating for x < 0 turns the odd order-one value into its value at |x|,
                        // which matches bj0, since order zero is even.
                        if (x < 0.0)
                            a = -bj1;
                        else
                            a = bj1;
                        for (int i = 1; i <= n-1; ++i) {
                            bj1 = (double) i * tox * a - bj0;
                            bj0 = a;
                            a = bj1;
                        }
                    } else {
                        // Otherwise the downward recurrence starts from an even m =
                        // ((int)sqrt(40n) + n) / 2 * 2. For n = 3 that is (10 + 3) / 2 * 2 = 12,
                        // so i runs from 11 down to 0, and each step yields order i from orders
                        // i+1 (a1) and i+2 (a2).
                        int m = ((int) Math.sqrt(40.0 * n) + n) / 2 * 2;
                        double sum = 0.0;
                        a = 0.0;
                        int i = m - 1;
                        a1 = 1.0;
                        a2 = 0.0;
                        while (i >= 0) {
                            xx = (double) (i+1) * tox * a1 - a2;
                            // rescale to avoid overflow
                            if (Math.abs(xx) > 1.0e10) {
                                // a2 needs no scaling, because it is overwritten by the already
                                // scaled a1 a few lines below.
                                xx *= 1.0e-10;
                                a1 *= 1.0e-10;
                                a *= 1.0e-10;
                                sum *= 1.0e-10;
                            }
                            // Even orders are summed, and at i = 0 the order-zero value is added
                            // once. So 2*sum - a1 at the end equals J0 + 2(J2 + J4 + ...), which
                            // is 1 for the true values and so serves as the normalising divisor.
                            if ((double) (i+2) % 2 == 0)
                                sum += xx;
                            // When i+1 equals n, a1 holds the order-n value, and it is saved
                            // before being shifted into a2.
                            if ((double) (i+1) == n)
                                a = a1;
                            a2 = a1;
                            a1 = xx;
                            --i;
                        }
                        // After the loop, a1 holds the unnormalised order-zero value.
                        bj1 = a / (2.0 * sum - a1);
                    }
                    // Both branches recurred on |x|, so odd orders are negated for negative x.
                    if (x < 0.0 && n % 2 == 1)
                        bj1 = -bj1;
                }
            }
        } else bj1 = bj0;
        return bj1;
    }
    
    /**
     * Requires x > 0 and a non-negative order, else INVALID_NUMBER. Orders zero and one use
     * polynomials in x^2/4 plus a log term when x <= 2, and polynomials in 2/x scaled by
     * exp(-x)/sqrt(x) otherwise; higher orders recur upward.
     */
    public static AnnuityFormula besselK = new BesselFunction() {
        @Override
        protected final double compute(double x, double ord) throws ErrorValueException {
            if (x <= 0.0 || ord < 0.0)
                throw new ErrorValueException(ErrorValue.INVALID_NUMBER);
            double n = MathFunctions.truncate(ord);
            assert(x > 0.0 && n >= 0);
            double bk0;
            double[] a = {-0.57721566, 0.42278420, 0.23069756, 0.03488590, 0.00262698, 0.00010750, 0.00000740};
            double[] a1 = {1.0 ,0.15443144, -0.67278579, -0.18156897, -0.01919402, -0.00110404, -0.00004686};
            double[] a2 = {1.25331414, -0.07832358, 0.02189568, -0.01062446, 0.00587872, -0.00251540, 0.00053208};
            double[] a3 = {1.25331414, 0.23498619, -0.03655620, 0.01504268, -0.00780353, 0.00325614, -0.00068245};
            double y, by0, by1, yi;
            // bk0 stays 0 for order one, where it is never read.
            bk0 = 0.0;
            y = x / 2.0;
            int i, j;
            j = (int) n;
            if (j != 1) {
                if (x <= 2.0) {
                    by0 = x * x / 4.0;
                    bk0 = a[6];
                    for (i = 5; i >= 0; i--) {
                        bk0 = bk0 * by0 + a[i];
                    }
                    // For small x, order zero subtracts I0(x) * ln(x/2) from the polynomial;
                    // modifiedBesselI with order 0 returns I0.
                    bk0 -= modifiedBesselI(x, 0) * Math.log(y);
                } else {
                    yi = 2.0 / x;
                    by0 = a2[6];
                    for (i = 5; i >= 0; i--) {
                        by0 = by0 * yi + a2[i];
                    }
                    bk0 = by0 * Math.exp(-x) / Math.sqrt(x);
                }
            }

            if (j != 0) {
                if (x <= 2.0) {
                    by0 = x * x / 4.0;
                    by1 = a1[6];
                    for (i = 5; i >= 0; i--) {
                        by1 = by1 * by0 + a1[i];
                    }
                    // Order one divides its polynomial by x and adds I1(x) * ln(x/2).
                    by1 = by1 / x + modifiedBesselI(x, 1) * Math.log(y);
                } else {
                    yi = 2.0 / x;
                    by0 = a3[6];
                    for (i = 5; i >= 0; i--) {
                        by0 = by0 * yi + a3[i];
                    }
                    by1 = by0 * Math.exp(-x) / Math.sqrt(x);
                }

                // upward recurrence on the order
                if (j != 1) {
                    // K(i+1) = K(i-1) + 2i/x * K(i), with by0 as K(i) and bk0 as K(i-1). For j = 3
                    // the loop runs i = 1, 2 and yields orders 2 and 3.
                    yi = 2.0 / x;
                    by0 = by1;
                    for (i = 1; i < j; i++) {
                        by1 = i * yi * by0 + bk0;
                        bk0 = by0;
                        by0 = by1;
                    }
                }
            } else {
                by1 = bk0;
            }
            return by1;
        }
    };
    
    /**
     * Requires x > 0 and a non-negative order. Orders zero and one come from a rational function
     * in x^2 plus a log term built on besselJValue when x < 8, and from the same phase form used
     * by besselJValue otherwise.
     */
    public static AnnuityFormula besselY = new BesselFunction() {
        @Override
        protected final double compute(double x, double ord) throws ErrorValueException {
            if (x <= 0.0 || ord < 0.0)
                throw new ErrorValueException(ErrorValue.INVALID_NUMBER);
            double bj0, a, a1, a2, a3, by0, by1, xx, z;
            double n = MathFunctions.truncate(ord);
            assert(x > 0.0 && n >= 0);
            double[] r = {-0.2957821389E10, 0.7062834065E10, -0.5123598036E9, 0.1087988129E8, -0.8632792757E5, 0.2284622733E3};
            double[] r1 = {0.40076544269E11, 0.7452499648E9, 0.7189466438E7, 0.47447264700E5, 0.2261030244E3, 1.0};
            double[] r2 = {-0.4900604943E13, 0.1275274390E13, -0.5153438139E11, 0.7349264551E9, -0.4237922726E7, 0.8511937935E4};
            double[] r3 = {0.2499580570E14, 0.4244419664E12, 0.3733650367E10, 0.2245904002E8, 0.1020426050E6, 0.3549632885E3, 1.0};
            double[] s = {1.0, -0.1098628627E-2, 0.2734510407E-4, -0.2073370639E-5, 0.2093887211E-6};
            double[] s1 = {-0.1562499995E-1, 0.1430488765E-3, -0.6911147651E-5, 0.7621095161E-6, -0.9349351520E-7};
            double[] s2 = {1.0, 0.1831050000E-2, -0.3516396496E-4, 0.2457520174E-5, -0.2403370190E-6};
            double[] s3 = {0.4687499995E-1, -0.2002690873E-3, 0.8449199096E-5, -0.8822898700E-6, 0.1057874120E-6};
            // ax can equal x directly, because x is already known to be positive.
            double ax = x;
            // by0 stays 0 for order one, where the recurrence that would read it is skipped.
            by0 = by1 = 0.0;
            int i, j;
            j = (int) n;
            if (j != 1) {
                if (ax < 8.0) {
                    xx = ax * ax;
                    a = r[5];
                    a1 = r1[5];
                    for (i = 4; i >= 0; i--) {
                        a = a*xx + r[i];
                        a1 = a1*xx + r1[i];
                    }
                    by0 = 0.636619772 * besselJValue(x, 0) * Math.log(ax) + a / a1;
                } else {
                    z = 8.0 / ax;
                    xx = z * z;
                    a = s[4];
                    a1 = s1[4];
                    for (i = 3; i >= 0; i--) {
                        a = a*xx + s[i];
                        a1 = a1*xx + s1[i];
                    }
                    xx = ax - 0.785398164;
                    by0 = Math.sqrt(0.636619772 / ax) * (a1 * z * Math.cos(xx) + a * Math.sin(xx));
                }
            }
            if (j != 0) {
                if (ax < 8.0) {
                    xx = ax * ax;
                    a1 = r2[5];
                    // r3 has one more coefficient than r2, so the loop reads r3[i+1] and the extra
                    // step below adds r3[0]. This makes the denominator one degree higher in x^2
                    // than the numerator.
                    a2 = r3[6];
                    for (i = 4; i >= 0; i--) {
                        a1 = a1*xx + r2[i];
                        a2 = a2*xx + r3[i+1];
                    }
                    a2 = a2*xx + r3[0];
                    // The rational part is multiplied by x, and the log term also subtracts 1/x.
                    by1 = a1 * x / a2 + 0.636619772 * (besselJValue(x, 1) * Math.log(ax) - 1.0 / ax);
                } else {
                    z = 8.0 / ax;
                    xx = z * z;
                    a2 = s2[4];
                    a3 = s3[4];
                    for (i = 3; i >= 0; i--) {
                        a2 = a2*xx + s2[i];
                        a3 = a3*xx + s3[i];
                    }
                    xx = ax - 2.356194491;
                    by1 = (a3 * z * Math.cos(xx) + a2 * Math.sin(xx)) * Math.sqrt(0.636619772 / ax);
                }
                // upward recurrence on the order
                if (j != 1) {
                    xx = 2.0 / x;
                    // Y(i+1) = 2i/x * Y(i) - Y(i-1), with bj0 used only as a temporary holding the
                    // previous by1. For j = 2, a single step gives order 2.
                    for (i = 1; i <= j-1; ++i) {
                        bj0 = by1;
                        by1 = (double) i * xx * bj0 - by0;
                        by0 = bj0;
                    }
                }
            } else by1 = by0;
            return by1;
        }
    };
    
    /**
     * Receives x and then the raw order, and reports invalid arguments by throwing
     * ErrorValueException.
     */
    protected abstract double compute(double a, double b) throws ErrorValueException;
    
    @Override
    public final Value evaluate(Value [] vals, EvalContext2 context) {
        Value res;
        // Exactly two arguments are required; any other count yields INVALID_ARGUMENT_COUNT
        // without evaluating them.
        if (vals.length != 2)
            res = ErrorValue.INVALID_ARGUMENT_COUNT;
        else
            try {
                // Any ErrorValueException from conversion, compute or checkResult lands in the
                // catch, which returns its error value in place of a number.
                double x = ArgEvaluator.toNumber(vals[0], context);
                double ord = ArgEvaluator.toNumber(vals[1], context);
                double result = compute(x, ord);
                // checkResult is applied to every computed double before it is wrapped in a
                // NumberValue.
                ArgEvaluator.checkResult(result);
                res = new NumberValue(result);
            } catch (ErrorValueException ex) {
                res = ex.getError();
            }
        return res;
    }
}
