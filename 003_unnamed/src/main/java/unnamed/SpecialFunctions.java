package unnamed;

public class SpecialFunctions 
{
	/**
	 * Compute the error function for the interval (from, to).
	 *
	 * @param from    bottom of integration range
	 * @param to      top of integration range
	 * @return the cumulative probability for the given interval
	 * @throws ErrorValueException 
	 */
	public static double erfInterval(double from, double to) throws ErrorValueException
	{
		// The result is erf(to) minus erf(from), and both bounds must be at least 0 to satisfy the
		// assertion in erf.
		double erromEnd   = erf(from);
		double erraboveVal = erf(to);
		return erraboveVal - erromEnd;
	}
	
	// The maximum allowed number of iterations to complete.
	private static final int MAX_ITERATIONS = 100;

	/** Evaluates the regularized lower incomplete gamma function P(a, x).
	 * 
	 * @param a     the shape parameter of the Gamma distribution
	 * @param x     the value to return the CDF of
	 * @return      the regularized lower incomplete gamma value
	 * @throws ErrorValueException 
	 */
	private static double regularizedGammaP(double a, double x) throws ErrorValueException
	{
		// P(a, 0) is 0. Negative x or a non-positive shape gives NUM.
		if (a <= 0 || x < 0)
		{
			throw new ErrorValueException(ErrorValue.NUM);
		}
		else if (x == 0)
		{
			return 0;
		}

		// x above 1e35 is rejected with NUM before the logarithm is taken.
		if (x > 1e35)
		{
			throw new ErrorValueException(ErrorValue.NUM);
		}

		final double            logX           = Math.log(x);
		// x^a is computed as exp(a * ln x).
		final double            aX             = Math.exp(logX * a);
		final double            epsilon        = 1e-16;
		double                  sum;

		// Series expansion for small x
		if (x < a + 1)
		{
			double b     = a;
			sum          = 1 / a;
			double c     = sum;
			int    attack = 1;
			do
			{
				b  += 1;
				c  = x * c / b;
				sum += c;
				if (Math.abs(c) < Math.abs(sum) * epsilon)
				{
					// f(x) = x^a / exp(x) / gamma(a) * sum(n,0,inf) gamma(a) / gamma(a+n+1) * x^n
					final double gammaA = logGamma(a);
					return sum * Math.exp(-x) * aX / gammaA;
				}

			} while (attack++ < MAX_ITERATIONS);
		}
		else
		{
			// Continued fraction evaluated through its successive convergents
			double prevNum   = 0;
			double prevDen   = 1.0;
			double numerator = 1;
			double denominator = x;
			int    i   = 1;

			sum = 1 / x;
			do
			{
				prevNum     = numerator + prevNum * (i - a);
				prevDen     = denominator + prevDen * (i - a);
				numerator   = x * prevNum + numerator * i;
				denominator = x * prevDen + denominator * i;
				double next;
				if (denominator != 0)
				{
					next = numerator / denominator;
					if (Math.abs((next - sum) / next) < epsilon)
					{
						final double gammaA  = logGamma(a);
						return 1.0 - next * Math.exp(-x) * aX / gammaA;
					}
				}
				else
				{
					next = sum;
				}
				sum = next;

			} while (++i <= MAX_ITERATIONS);
		}
		// Reached only when a branch runs out of iterations without meeting its convergence test.
		final double gammaA = logGamma(a);

		return 1.0 - sum * Math.exp(-x) * aX / gammaA;
	}

	/**
	 * Returns the error function of the given value.
	 * The error function is defined as 2/sqrt(pi) * &int;(exp(-t<sup>2</sup>),t=0..x)
	 * for any real number x.
	 * 
	 *  the input value must be non-negative.
	 *
	 * @param x the value
	 * @return the error function erf(x)
	 * @throws ErrorValueException 
	 */
	private static double erf(double x) throws ErrorValueException
	{
		assert x >= 0;
		// erf(x) equals P(1/2, x^2). Zero is returned directly.
		return x == 0 ? 0 : regularizedGammaP(0.5, x * x);
	}

	/**
	 * Rational approximation of the gamma function for small arguments;
	 * for arguments above 12 the natural logarithm of the gamma function is returned.
	 *
	 * @param   x a parameter
	 * @return the approximated value
	 */
	private static double logGamma(double x)
	{
		final double pArray[] = {
			-1.716185138865495, 24.76565080557592, -379.80425647094563, 629.3311553128184, 866.9662027904133,
			-31451.272968848367, -36144.413418691176, 66456.14382024054
		};

		final double qArray[] =
		{
			-30.840230011973897, 315.35062697960416, -1015.1563674902192, -3107.771671572311,
			22538.11842098015, 4755.846277527881, -134659.9598649693, -115132.25967555349
		};

		final double cArray[] =
		{
			-0.001910444077728, 0.00084171387781295, -0.0005952379913043012, 0.0007936507935003503,
			-0.0027777777777776816, 0.08333333333333333, 0.0057083835261
		};

		double y;
		// Up to 1 the approximation works on 1+x. Between 1 and 12 it uses the fractional part
		// plus 1, for example 3.5 gives 1.5, so z below always lies in [0, 1).
		if (x <= 1)
		{
			y = 1 + x;
		}
		else
		{
			if (!(x <= 12))
			{
				// Stirling's series for the logarithm of the gamma function
				double xSquared = x * x;
				double sum = cArray[6];
				for (int i = 0; i < 6; i++)
				{
					sum = sum / xSquared + cArray[i];
				}
				return sum / x - x + 0.9189385332046728 + (x - 0.5) * Math.log(x);
			}
			y = x % 1.0 + 1.0;
		}

		double z = y - 1;
		double xNum = 0;
		double xDen = 1;
		for (int i = 0; i < 8; i++)
		{
			xNum = (xNum + pArray[i]) * z;
			xDen = xDen * z + qArray[i];
		}
		double result = xNum / xDen + 1;
		if (x <= 1)
		{
			result /= x;
		}
		else if (x <= 12)
		{
			result *= x;
		}
		return result;
	}
}
