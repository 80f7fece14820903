package unnamed;

import org.apache.commons.math3.distribution.BetaDistribution;
import org.apache.commons.math3.distribution.BinomialDistribution;
import org.apache.commons.math3.distribution.ChiSquaredDistribution;
import org.apache.commons.math3.distribution.FDistribution;
import org.apache.commons.math3.distribution.GammaDistribution;
import org.apache.commons.math3.distribution.HypergeometricDistribution;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.PoissonDistribution;
import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.distribution.WeibullDistribution;
import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;
import org.apache.commons.math3.util.CombinatoricsUtils;

/**
 * The distributions and fits behind the statistical functions, computed with commons-math. The
 * method names are those the function classes call; each method's comment says which
 * spreadsheet function it serves. An argument outside a distribution's domain gives NaN, which
 * the callers report as #NUM!.
 */
public final class StatisticsUtil {

    private static final NormalDistribution STANDARD_NORMAL = new NormalDistribution(null, 0, 1);

    private StatisticsUtil() {
    }

    /** Runs a computation; an argument commons-math refuses gives NaN. */
    private interface Computation {
        double run();
    }

    private static double safely(Computation c) {
        try {
            return c.run();
        } catch (MathIllegalArgumentException e) {
            return Double.NaN;
        }
    }

    /**
     * ZTEST: the probability of a sample mean at least this far above mu (upperTail) or below it,
     * both tails when twoSided; standardError is sigma / sqrt(n).
     */
    public static double computeTPValue(double mu, double mean, double standardError, boolean upperTail, boolean twoSided) {
        double z = (mean - mu) / standardError;
        double below = STANDARD_NORMAL.cumulativeProbability(z);
        double p = upperTail ? 1 - below : below;
        return twoSided ? 2 * Math.min(below, 1 - below) : p;
    }

    /**
     * INTERCEPT: the least-squares line of ys against xs; intercept and slope receive its
     * coefficients. Fewer than two pairs, or xs all equal, is #DIV/0!.
     */
    public static void computeResiduals(DoubleList2 ys, DoubleList2 xs, MutableDouble intercept, MutableDouble slope)
            throws ErrorValueException {
        linearFit(ys, xs, intercept, slope);
    }

    /** FORECAST: the least-squares line ys = intercept + slope * xs. */
    public static void linearFit(DoubleList2 ys, DoubleList2 xs, MutableDouble intercept, MutableDouble slope)
            throws ErrorValueException {
        int n = Math.min(xs.size(), ys.size());
        if (n < 2) {
            throw new ErrorValueException(ErrorValue.DIV0);
        }
        double mx = 0;
        double my = 0;
        for (int i = 0; i < n; i++) {
            mx += xs.get(i);
            my += ys.get(i);
        }
        mx /= n;
        my /= n;
        double sxy = 0;
        double sxx = 0;
        for (int i = 0; i < n; i++) {
            double dx = xs.get(i) - mx;
            sxy += dx * (ys.get(i) - my);
            sxx += dx * dx;
        }
        if (sxx == 0) {
            throw new ErrorValueException(ErrorValue.DIV0);
        }
        slope.value = sxy / sxx;
        intercept.value = my - slope.value * mx;
    }

    /** CORREL: Pearson's correlation of two equally long lists; #DIV/0! without spread. */
    public static double correlation(DoubleList2 a, DoubleList2 b) throws ErrorValueException {
        if (a.size() != b.size()) {
            throw new ErrorValueException(ErrorValue.NA);
        }
        if (a.size() < 2) {
            throw new ErrorValueException(ErrorValue.DIV0);
        }
        double r = new PearsonsCorrelation().correlation(a.toArray(), b.toArray());
        if (Double.isNaN(r)) {
            throw new ErrorValueException(ErrorValue.DIV0);
        }
        return r;
    }

    /** Student's t distribution: the density, or P(T &lt;= t) (lowerTail) or P(T &gt; t). */
    public static double tDistribution(final double t, final double df, final boolean lowerTail, final boolean density) {
        return safely(() -> {
            TDistribution d = new TDistribution(null, df);
            if (density) {
                return d.density(t);
            }
            double below = d.cumulativeProbability(t);
            return lowerTail ? below : 1 - below;
        });
    }

    /** TDIST: P(T &gt; x) for one tail, twice that for two; x must not be negative. */
    public static double chiSquare(double x, double df, double tails) {
        if (x < 0) {
            return Double.NaN;
        }
        return tails * tDistribution(x, df, false, false);
    }

    /** TINV: the t with P(|T| &gt; t) = p. */
    public static double tQuantile(final double p, final double df) {
        if (p <= 0 || p > 1) {
            return Double.NaN;
        }
        return safely(() -> new TDistribution(null, df).inverseCumulativeProbability(1 - p / 2));
    }

    /** The chi-squared distribution: the density, or P(X &lt;= x) (lowerTail) or P(X &gt; x). */
    public static double chiSquareDistribution(final double x, final double df, final boolean lowerTail, final boolean density) {
        return safely(() -> {
            ChiSquaredDistribution d = new ChiSquaredDistribution(null, df);
            if (density) {
                return d.density(x);
            }
            double below = d.cumulativeProbability(x);
            return lowerTail ? below : 1 - below;
        });
    }

    /** CHIDIST: P(X &gt; x). */
    public static double chiSquareCdf(double x, double df) {
        return chiSquareDistribution(x, df, false, false);
    }

    /** CHIINV: the x with P(X &gt; x) = p. */
    public static double chiSquareQuantile(final double p, final double df) {
        return safely(() -> new ChiSquaredDistribution(null, df).inverseCumulativeProbability(1 - p));
    }

    /** FDIST: P(F &gt; x) with df1 and df2 degrees of freedom. */
    public static double binomialPmf(final double x, final double df1, final double df2) {
        return safely(() -> 1 - new FDistribution(null, df1, df2).cumulativeProbability(x));
    }

    /** FINV: the x with P(F &gt; x) = p. */
    public static double betaCdf(final double p, final double df1, final double df2) {
        return safely(() -> new FDistribution(null, df1, df2).inverseCumulativeProbability(1 - p));
    }

    /** NORMDIST: the normal density at x, or P(X &lt;= x) when cumulative. */
    public static double normalCdf(final double x, final double mean, final double sd, final boolean cumulative) {
        return safely(() -> {
            NormalDistribution d = new NormalDistribution(null, mean, sd);
            return cumulative ? d.cumulativeProbability(x) : d.density(x);
        });
    }

    /** NORMSDIST: P(Z &lt;= z) for the standard normal distribution. */
    public static double gamma(double z) {
        return STANDARD_NORMAL.cumulativeProbability(z);
    }

    /** NORMSINV: the z with P(Z &lt;= z) = p. */
    public static double normalQuantile(final double p) {
        return safely(() -> STANDARD_NORMAL.inverseCumulativeProbability(p));
    }

    /** NORMINV: the x with P(X &lt;= x) = p for the normal distribution with mean and sd. */
    public static double normalPdf(final double p, final double mean, final double sd) {
        if (p <= 0 || p >= 1) {
            return Double.NaN;
        }
        return safely(() -> new NormalDistribution(null, mean, sd).inverseCumulativeProbability(p));
    }

    /** STANDARDIZE: (x - mean) / sd. */
    public static double weibull(double x, double mean, double sd) {
        return sd <= 0 ? Double.NaN : (x - mean) / sd;
    }

    /** LOGNORMDIST: P(X &lt;= x) when ln(X) is normal with mean and sd. */
    public static double gammaPdf(final double x, final double mean, final double sd) {
        if (x <= 0) {
            return Double.NaN;
        }
        return safely(() -> new NormalDistribution(null, mean, sd).cumulativeProbability(Math.log(x)));
    }

    /** GAMMADIST: the gamma density at x, or P(X &lt;= x) when cumulative (alpha shape, beta scale). */
    public static double gammaPdf(final double x, final double alpha, final double beta, final boolean cumulative) {
        return safely(() -> {
            GammaDistribution d = new GammaDistribution(null, alpha, beta);
            return cumulative ? d.cumulativeProbability(x) : d.density(x);
        });
    }

    /** GAMMAINV: the x with P(X &lt;= x) = p for the gamma distribution (alpha shape, beta scale). */
    public static double betaQuantile(final double p, final double alpha, final double beta) {
        if (p < 0 || p >= 1 || alpha <= 0) {
            return Double.NaN;
        }
        return safely(() -> new GammaDistribution(null, alpha, beta).inverseCumulativeProbability(p));
    }

    /** POISSON: P(X = x), or P(X &lt;= x) when cumulative, for the given mean. */
    public static double gammaCdf(final double x, final double mean, final boolean cumulative) {
        final int k = (int) Math.floor(x);
        return safely(() -> {
            PoissonDistribution d = new PoissonDistribution(null, mean, PoissonDistribution.DEFAULT_EPSILON,
                    PoissonDistribution.DEFAULT_MAX_ITERATIONS);
            return cumulative ? d.cumulativeProbability(k) : d.probability(k);
        });
    }

    /** WEIBULL: the density at x, or P(X &lt;= x) when cumulative (alpha shape, beta scale). */
    public static double computeDistribution(final double x, final double alpha, final double beta, final boolean cumulative) {
        return safely(() -> {
            WeibullDistribution d = new WeibullDistribution(null, alpha, beta);
            return cumulative ? d.cumulativeProbability(x) : d.density(x);
        });
    }

    /** EXPONDIST: the density lambda e^(-lambda x), or 1 - e^(-lambda x) when cumulative != 0. */
    public static double triangularCdf(double x, double lambda, double cumulative) {
        if (x < 0 || lambda <= 0) {
            return Double.NaN;
        }
        return cumulative != 0 ? 1 - Math.exp(-lambda * x) : lambda * Math.exp(-lambda * x);
    }

    /** BINOMDIST: P(X = x), or P(X &lt;= x) when cumulative, of trials with probability p. */
    public static double binomialDistribution(final double x, final double trials, final double p, final boolean cumulative) {
        return safely(() -> {
            BinomialDistribution d = new BinomialDistribution(null, (int) trials, p);
            return cumulative ? d.cumulativeProbability((int) x) : d.probability((int) x);
        });
    }

    /** NEGBINOMDIST: the probability of failures failures before the successes-th success. */
    public static double binomialCdf(double failures, double successes, double p) {
        double f = Math.floor(failures);
        double s = Math.floor(successes);
        if (f < 0 || s < 1) {
            return Double.NaN;
        }
        double logCombination = CombinatoricsUtils.binomialCoefficientLog((int) (f + s - 1), (int) (s - 1));
        return Math.exp(logCombination + s * Math.log(p) + f * Math.log(1 - p));
    }

    /** CRITBINOM: the smallest x with P(X &lt;= x) &gt;= alpha for trials with probability p. */
    public static double criticalBinomial(final double trials, final double p, final double alpha) {
        return safely(() -> {
            BinomialDistribution d = new BinomialDistribution(null, (int) trials, p);
            for (int x = 0; x <= (int) trials; x++) {
                if (d.cumulativeProbability(x) >= alpha) {
                    return x;
                }
            }
            return trials;
        });
    }

    /**
     * HYPGEOMDIST: the probability of sampleSuccesses successes in a sample of sampleSize drawn
     * from populationSize holding populationSuccesses.
     */
    public static double betaPdf(final double sampleSuccesses, final double sampleSize, final double populationSuccesses,
            final double populationSize) {
        return safely(() -> new HypergeometricDistribution(null, (int) populationSize, (int) populationSuccesses,
                (int) sampleSize).probability((int) sampleSuccesses));
    }

    /** BETADIST: P(X &lt;= x) for the beta distribution stretched over lower..upper. */
    public static double truncatedNormalDensity(final double x, final double alpha, final double beta, final double lower,
            final double upper) {
        return safely(() -> new BetaDistribution(null, alpha, beta).cumulativeProbability((x - lower) / (upper - lower)));
    }

    /** BETAINV: the x in lower..upper with P(X &lt;= x) = p. */
    public static double truncatedNormalCdf(final double p, final double alpha, final double beta, final double lower,
            final double upper) {
        return safely(() -> lower + (upper - lower) * new BetaDistribution(null, alpha, beta).inverseCumulativeProbability(p));
    }

    /** CONFIDENCE: half the width of the confidence interval of a mean at level 1 - alpha. */
    public static double gammaQuantile(double alpha, double sd, double size) {
        if (alpha <= 0 || alpha >= 1) {
            return Double.NaN;
        }
        return STANDARD_NORMAL.inverseCumulativeProbability(1 - alpha / 2) * sd / Math.sqrt(size);
    }
}
