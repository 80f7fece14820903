package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Fits a curve to a series' y values and keeps the sampled curve in xPoints and yPoints.
 */
public final class Trendline extends ChartElement {
	private List<Double> xPoints = new ArrayList<>();
	private List<Double> yPoints = new ArrayList<>();
	private double[] coefficients;
	private boolean usesSeriesX;
	public Series series;

	public long lastTime;
	public long seed = -1l;
	public byte minValue;
	public byte maxValue;

	/**
	 * 0 is polynomial, 1 exponential, 2 logarithmic, 3 power and 4 moving average. Any other value
	 * fits a straight line through the first and last x.
	 */
	public byte type;

	/**
	 * Polynomial degree for type 0 and averaging period for type 4.
	 */
	public byte degree;

	public Trendline(byte type) {
		this.type = type;

		if (type == 0) {
			degree = 1; // Default degree for linear fit
		} else {
			degree = 2; // Default degree for other types
		}
	}

	/**
	 * Returns an evaluated point on a function determined from a corresponding
	 * trendline type.
	 *
	 * @param x a point on the x-axis to evaluate
	 */
	private double evaluate(double x) {
		double y = 0;
		// Relies on coefficients from the last fit. A polynomial lists the lowest power first and
		// the intercept last. Exponential and power use [rate or exponent, scale].
		int coeffs = coefficients.length;

		switch (type) {
		case 0: // Polynomial
			y = 0.0;

			// Evaluate summation
			for (int i = 0; i < coeffs - 1; i++) {
				// Example: coefficients [2, 3, 1] at x = 2 give 2*2 + 3*4 + 1 = 17.
				y += Math.pow(x, i + 1) * coefficients[i];
			}

			// Add y-intercept
			y += coefficients[coeffs - 1];
			break;

		case 1: // Exponential
			y = (coefficients[1] * Math.pow(Math.E, coefficients[0] * x));
			break;

		case 2: // Logarithmic
			y = (coefficients[0] * Math.log(x) + coefficients[1]);
			break;

		case 3: // Power
			y = (coefficients[1] * Math.pow(x, coefficients[0]));
			break;
		}

		return y;
	}

	/**
	 * Fit on intended type/degree.
	 *
	 * @param xValues x-axis data points
	 * @param yValues y-axis data points
	 * @param degree polynomial degree or moving average period
	 */

	private void fit(List<Double> xValues, List<Double> yValues, int degree) {
		// Appends to xPoints and yPoints without clearing them, so accept clears first. The x list
		// needs at least as many entries as y.
		int length = yValues.size();
		double x;
		double y;

		switch (type) {
		case 0: // Polynomial
			coefficients = fitPolynomial(xValues, yValues, degree);

			for (int i = 0; i < length; i++) {
				x = xValues.get(i);
				y = 0.0;

				// Work out the summation
				for (int k = 0; k < degree; k++) {
					y += Math.pow(x, k + 1) * coefficients[k];
				}

				// Adding y-intercept
				y += coefficients[degree];
				xPoints.add(x);
				yPoints.add(y);
			}
			break;

		case 1: // Exponential
			coefficients = fitExponential(xValues, yValues);

			for (int i = 0; i < length; i++) {
				x = xValues.get(i);
				y = (coefficients[1] * Math.pow(Math.E, coefficients[0] * x));
				xPoints.add(x);
				yPoints.add(y);
			}
			break;

		case 2: // Logarithmic
			int xLength = xValues.size();
			List<Double> xMor = new ArrayList<>();

			for (int i = 0; i < xLength; i++) {
				x = xValues.get(i);

				// Non-positive x are fitted unchanged rather than logged.
				if (x > 0) {
					xMor.add(i, Math.log(x));
				} else {
					xMor.add(i, x);
				}
			}

			coefficients = fitPolynomial(xMor, yValues, 1);

			for (int i = 0; i < length; i++) {
				x = xValues.get(i);
				y = (coefficients[0] * Math.log(x) + coefficients[1]);
				xPoints.add(x);
				yPoints.add(y);
			}
			break;

		case 3: // Power
			coefficients = fitPower(xValues, yValues);

			for (int i = 0; i < length; i++) {
				x = xValues.get(i);
				y = (coefficients[1] * Math.pow(x, coefficients[0]));
				xPoints.add(x);
				yPoints.add(y);
			}
			break;

		case 4: // Moving average
			coefficients = movingAverage(xValues, yValues, degree);

			for (int i = 0; i < length; i++) {
				// The first average belongs to index degree - 1. Example: 5 points with period 2
				// give 4 points at x[1] to x[4].
				if (i >= degree - 1) {
					x = xValues.get(i);
					y = coefficients[i - degree + 1];
					xPoints.add(x);
					yPoints.add(y);
				}
			}
			break;

		default:
			// Trendline type not supported, default to linear
			coefficients = fitPolynomial(xValues, yValues, 1);

			// First point
			x = xValues.get(0);
			y = (coefficients[0] * x) + coefficients[1];
			xPoints.add(x);
			yPoints.add(y);

			// Second point
			x = xValues.get(length - 1);
			y = (coefficients[0] * x) + coefficients[1];
			xPoints.add(x);
			yPoints.add(y);
		}
	}

	// Fit default y-data to an exponential function
	private double[] fitExponential(List<Double> xValues, List<Double> yValues) {
		int length = xValues.size();
		List<Double> moyValues = new ArrayList<>();

		for (int i = 0; i < length; i++) {
			// Fits ln y linearly in x, then exponentiates the intercept to get y = b*e^(a*x) as
			// [a, b]. A y value of zero or less gives a non-finite log.
			moyValues.add(i, Math.log(yValues.get(i)));
		}

		double[] oCoeffs = fitPolynomial(xValues, moyValues, 1);
		int index = oCoeffs.length - 1;
		double modValue = Math.exp(oCoeffs[index]);
		oCoeffs[index] = modValue;
		return oCoeffs;
	}

	// Fit default y-data to a power function
	private double[] fitPower(List<Double> xValues, List<Double> yValues) {
		int length = xValues.size();
		double[] oCoeffs;
		List<Double> moxValues = new ArrayList<>();
		List<Double> moyValues = new ArrayList<>();

		for (int i = 0; i < length; i++) {
			// Fits ln y = a*ln x + ln b, giving y = b*x^a as [a, b].
			moxValues.add(i, Math.log(xValues.get(i)));
			moyValues.add(i, Math.log(yValues.get(i)));
		}

		oCoeffs = fitPolynomial(moxValues, moyValues, 1);
		int index = oCoeffs.length - 1;
		double modValue = Math.exp(oCoeffs[index]);
		oCoeffs[index] = modValue;
		return oCoeffs;
	}

	/**
	 * @param xValues data points on the x-axis
	 * @param yValues data points on the y-axis
	 * @param degree polynomial degree
	 * @return Coefficients of the fitted polynomial, lowest power first and the
	 *         y-intercept last. X,Y series Pairs must be equal.
	 */
	private static double[] fitPolynomial(List<Double> xValues, List<Double> yValues, int degree) {
		// Least squares on mean-centred powers of x. Example, degree 1: x = [1, 2, 3] and y = [2,
		// 4, 6] give Sxx = 2 and Sxy = 4, so the slope is 2 and the intercept is 4 - 2*2 = 0,
		// returning [2, 0].
		int length = xValues.size();
		double[] xSm = new double[degree]; // Mean of x-values on each iteration
		double[] ySm = new double[degree]; // Mean of y-values on each iteration
		double[][] sX = new double[degree][degree + 1];
		double vX;
		double vY;
		double y;
		double[] coeffs = new double[degree + 1];
		boolean solved = false;
		int i;
		int j;
		int k;
		int l;

		// Compute column sums
		for (i = 0; i < length; i++) {
			for (j = 0; j < degree; j++) {
				vX = xValues.get(i);
				xSm[j] += Math.pow(vX, j + 1);
				vY = yValues.get(i);
				ySm[j] += Math.pow(vY, j + 1);
			}
		}

		// Compute E{x} for each iteration
		for (i = 0; i < degree; i++) {
			xSm[i] /= length;
			ySm[i] /= length;
		}

		// Work out the sigma for each element in the matrix
		for (i = 0; i < length; i++) {
			for (j = 0; j < degree; j++) {
				for (k = 0; k < degree; k++) {
					// Same element
					if (j == k) {
						sX[j][k] += Math.pow((Math.pow(xValues.get(i), j + 1) - xSm[j]), 2);
					} else if (k > j) {
						sX[j][k] += (Math.pow(xValues.get(i), j + 1) - xSm[j])
								* (Math.pow(xValues.get(i), k + 1) - xSm[k]);
					} else {
						// Row k < j is summed first for each point, so after the last point the
						// matrix is fully symmetric.
						sX[j][k] = sX[k][j];
					}
				}

				// The right-hand column holds the covariance of x^(j+1) with y.
				sX[j][degree] += (Math.pow(xValues.get(i), j + 1) - xSm[j]) * (yValues.get(i) - ySm[0]);
			}
		}

		// Calculate parameters by solving matrix using Gauss-Jordan Elimination
		for (i = 0; i < sX.length; i++) {
			// Swap in the first row with a non-zero pivot
			for (j = i; j < sX.length; j++) {
				if (sX[j][i] != 0) {
					// Swap
					for (k = 0; k < sX[j].length; k++) {
						vX = sX[j][k];
						sX[j][k] = sX[i][k];
						sX[i][k] = vX;
					}

					solved = true;
					break;
				}

				solved = false;
			}

			// Without a non-zero pivot, elimination stops. Slopes then stay 0 and the intercept is
			// the mean of y.
			if (!solved) {
				// A solution not found
				break;
			} else {
				// Divide the row by its diagonal element
				vX = 1.0 / sX[i][i];

				for (j = 0; j < sX[i].length; j++) {
					sX[i][j] *= vX;
				}

				// Eliminate the pivot column from all other rows
				for (j = 0; j < sX.length; j++) {
					if (j != i) {
						y = -sX[j][i];

						// Solve for j-th elements
						for (k = 0; k < sX[i].length; k++) {
							sX[j][k] += (sX[i][k] * y);
						}
					}
				}
			}
		}

		// Compute coefficients from dependent variable
		y = 0.0;

		if (solved) {
			for (k = 0; k < degree; k++) {
				coeffs[k] = sX[k][degree];
				y = sX[k][degree] * xSm[k] + y;
			}
		}

		// y-intercept
		coeffs[degree] = ySm[0] - y;
		return coeffs;
	}

	/**
	 * Interpolates by each point on a series.
	 *
	 * @param segments number of points inserted between two consecutive points
	 */
	private void addSubdivisions(int segments) {
		// Inserts segments evaluated points between neighbours. The step comes from the first gap,
		// so evenly spaced x is assumed. Example: x = 1, 2 with 20 segments gives dx = 1/21.
		// Moving averages and degree-1 polynomials are left as they are.
		int count = xPoints.size();

		if (count > 1) {
			// Skip moving averages and straight lines
			if ((type >= 0) && (type < 4)
					&& !((coefficients.length == 2) && (type == 0))) {
				double x;
				double y;
				List<Double> subXPts = new ArrayList<>();
				List<Double> subYPts = new ArrayList<>();
				double dx = (xPoints.get(1) - xPoints.get(0)) / (segments + 1);

				for (int i = 0; i < count - 1; i++) {
					subXPts.add(xPoints.get(i));
					subYPts.add(yPoints.get(i));

					for (int k = 1; k <= segments; k++) {
						x = xPoints.get(i) + (k * dx);
						y = evaluate(x);
						subXPts.add(x);
						subYPts.add(y);
					}
				}

				subXPts.add(xPoints.get(count - 1));
				subYPts.add(yPoints.get(count - 1));
				xPoints.clear();
				yPoints.clear();
				xPoints.addAll(subXPts);
				yPoints.addAll(subYPts);
				subXPts.clear();
				subYPts.clear();
			}
		}
	}

	/**
	 * Moving average over a given period.
	 *
	 * @param xValues Data points on x-axis
	 * @param yValues Data points on y-axis
	 * @param period The number of points averaged
	 * @return An array of moving averages, point count minus period plus one long
	 */
	private static double[] movingAverage(List<Double> xValues, List<Double> yValues, int period) {
		// Uses the shorter list. That length must be at least period, or the array size is
		// negative. Example: y = [1, 2, 3, 4] with period 2 gives [1.5, 2.5, 3.5].
		int xCount = xValues.size();
		int yCount = yValues.size();
		int length = (xCount > yCount) ? yCount : xCount;
		double[] moy = new double[length - period + 1];
		double oSum = 0.0;

		for (int i = 0; i < length; i++) {
			if (i <= period - 1) {
				oSum += yValues.get(i);

				// Compute first moving average by 1
				if (i == (period - 1)) {
					moy[0] = oSum / period; // Average moving 1st
				}
			} else {
				// Running sum that adds the newest value and drops the one a period back.
				oSum = (oSum + yValues.get(i) - yValues.get(i - period));
				moy[i - period + 1] = oSum / period; // Average moving Nth
			}
		}

		return moy;
	}

	@Override
	public final void accept(Visitor visitor) {
		// Cleared so repeated visits do not accumulate points.
		xPoints.clear();
		yPoints.clear();
		// Visited first so that null y values are removed before fitting.
		series.accept(visitor);
		Section group = series.getSeriesGroup();
		Chart map = group.getOwner();
		PlotArea plot = (group.getType() == 0) ? map.getPrimaryPlot() : map.getSecondaryPlot();

		Axis xAxis = plot.getLeftAxis();
		// Series x values are used on a date category axis or any non-category axis. Otherwise x
		// becomes 1..n.
		usesSeriesX = (xAxis instanceof CategoryAxis) ? ((CategoryAxis) xAxis).isDateAxis() : true;

		// Obtain both source values
		List<Double> xValues = series.getXSource().getValues();
		List<Double> yValues = series.getYSource().getValues();

		if (usesSeriesX && (xValues != null)) {
			fit(xValues, yValues, degree);
		} else {
			byte tmpDegree = degree;
			List<Double> tmpXValues = new ArrayList<>();
			int amount = yValues.size();

			for (int i = 0; i < amount; i++) {
				// Example: 3 y values give x = 1, 2, 3.
				tmpXValues.add(i, (double) i + 1);
			}

			fit(tmpXValues, yValues, tmpDegree);
		}

		addSubdivisions(20);
	}

	public final boolean isUsingSeriesX() {
		return usesSeriesX;
	}

	public final List<Double> getXPoints() {
		return xPoints;
	}

	public final List<Double> getYPoints() {
		return yPoints;
	}
}
