package unnamed;

/**
 * Numeric helpers of the spreadsheet functions.
 */
public final class MathFunctions {

	private static final double[] LANCZOS = {
		0.99999999999999709182, 57.156235665862923517, -59.597960355475491248,
		14.136097974741747174, -0.49191381609762019978, 0.33994649984811888699e-4,
		0.46523628927048575665e-4, -0.98374475304879564677e-4, 0.15808870322491248884e-3,
		-0.21026444172410488319e-3, 0.21743961811521264320e-3, -0.16431810653676389022e-3,
		0.84418223983852743293e-4, -0.26190838401581408670e-4, 0.36899182659531622704e-5,
	};
	private static final double LANCZOS_G = 607.0 / 128.0;
	private static final double HALF_LOG_2_PI = 0.5 * Math.log(2.0 * Math.PI);

	private MathFunctions() {
	}

	/**
	 * Cuts the fraction off towards zero, e.g. 2.9 gives 2 and -2.9 gives -2.
	 */
	public static double truncate(double d) {
		return d < 0 ? Math.ceil(d) : Math.floor(d);
	}

	/**
	 * Rounds to the nearest whole number, halves upwards, e.g. 2.5 gives 3.
	 */
	public static int roundToInt(double d) {
		return (int) Math.round(d);
	}

	/**
	 * The natural logarithm of the gamma function for x &gt; 0 (Lanczos approximation); NaN
	 * otherwise.
	 */
	public static double logGamma(double x) {
		if (Double.isNaN(x) || x <= 0.0) {
			return Double.NaN;
		}
		if (x < 0.5) {
			// reflection keeps the series accurate near zero
			return Math.log(Math.PI / Math.abs(Math.sin(Math.PI * x))) - logGamma(1.0 - x);
		}
		double sum = LANCZOS[0];
		for (int i = 1; i < LANCZOS.length; i++) {
			sum += LANCZOS[i] / (x - 1.0 + i);
		}
		double t = x - 0.5 + LANCZOS_G;
		return (x - 0.5) * Math.log(t) - t + HALF_LOG_2_PI + Math.log(sum);
	}
}
