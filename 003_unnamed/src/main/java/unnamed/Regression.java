/*
 * Fits y against one or more x predictors by least squares, optionally on the natural log of y,
 * and returns a matrix of coefficients with optional statistics. evaluate reads the flags
 * according to the argument count, supplies a default x when none is given, and orients y and x so
 * that observations run down rows. It then calls the inherited solveLeastSquares and passes the
 * coefficients to fitRegression. When detail is requested, fitRegression adds residual and
 * regression sums, r², F and degrees of freedom, and uses factorize to obtain coefficient standard
 * errors from the Gram matrix.
 */
package unnamed;

import java.util.Arrays;

/**
 * Common standards:
 * - If {x, y} are singular vectors, then the length of y must be equal to the length of x
 * - If {x, y} are matrices, x and y will be flattened before the process.
 *
 */
public class Regression extends LeastSquares {
    /**
     * When true, y values are replaced by their natural log before fitting, and the coefficients
     * are exponentiated in the output.
     */
    private final boolean logScale;

    public Regression(boolean logScale) {
        this.logScale = logScale;
    }

    /**
     * Shared instances, one for each fitting mode.
     */
    public static AnnuityFormula LINEAR_FIT = new Regression(false);

    public static AnnuityFormula LOG_LINEAR_FIT = new Regression(true);


    /**
     * Builds the result matrix from the fitted coefficients.
     *
     * @param values fitted coefficients [b0, b1, ... bn]
     * @return the coefficients in reverse order, followed by the statistics rows when isDetail is set
     */
    private static Matrix2 fitRegression(final Matrix2 y, final Matrix2 x, final double[] values,
                                         final boolean hasIntercept, final boolean isDetail, final boolean isLogScale, final int paramsCount) throws ErrorValueException {
        // The result has one row of coefficients, or five rows when detail is requested; its width
        // equals the coefficient count, which is 2 for one predictor plus intercept.
        final Matrix2 result = new Matrix2(isDetail ? 5 : 1, values.length);
        for (int i = 0, size = values.length; i < size; i++) {
            // Coefficients arrive as [b0, b1, ... bn] and are written reversed, so row 0 reads bn
            // ... b1, b0 with the intercept last. In log mode each is passed through exp, so a fit
            // of ln y = 0.5 + 0.7x outputs exp(0.7), exp(0.5).
            double value = values[values.length - 1 - i];
            if (isLogScale)
                value = Math.exp(value);
            result.set(0, i, value);
        }

        if (isDetail) {
            // The Gram matrix gets an intercept column added when one is used; factorize later
            // overwrites this same matrix object in place.
            Matrix2 gramMatrix = gramMatrix(hasIntercept ? addInterceptColumn(x) : x);

            // Detail needs a single-column y with one row per row of x, and exactly one more
            // coefficient than x has columns. Otherwise an IllegalArgumentException is thrown,
            // which the catch in evaluate does not turn into an error value.
            if (y.getWidth() != 1 || y.getHeight() != x.getHeight() || values.length != x.getWidth() + 1)
                throw new IllegalArgumentException();

            final FitResult fitResult = new FitResult();

            // Residual degrees of freedom are rows minus fitted parameters; 10 rows with
            // paramsCount 2 give 8.
            fitResult.dfModel = y.getHeight() - paramsCount;
            // When dfModel is 0, the residual sum and standard error are set to 0, r² to 1, and
            // factorize leaves every coefficient error at 0.
            if (fitResult.dfModel == 0d)
                fitResult.residualSumSquares = 0d;
            else {
                double errorSquareSum = 0d;
                for (int i = 0, size = y.getHeight(); i < size; i++) {
                    // Each residual is y minus values[0] minus the dot product of the remaining
                    // coefficients with row i of x.
                    double error = y.get(i, 0) - values[0];
                    for (int j = 0, size2 = x.getWidth(); j < size2; j++) {
                        error -= values[j + 1] * x.get(i, j);
                    }
                    errorSquareSum += error * error;
                }
                fitResult.residualSumSquares = errorSquareSum;
            }
            if (fitResult.dfModel == 0d)
                fitResult.standardError = 0d;
            else fitResult.standardError = Math.sqrt(fitResult.residualSumSquares / fitResult.dfModel);

            double yMean = 0d;
            // Without an intercept, yMean stays 0, so the total sum of squares is taken about zero
            // rather than about the mean.
            if (hasIntercept) {
                for (int i = 0, size = y.getHeight(); i < size; i++)
                    yMean += y.get(i, 0);
                yMean /= y.getHeight();
            }
            double variable = 0d;
            for (int i = 0, size = y.getHeight(); i < size; i++) {
                double v = y.get(i, 0);
                variable += (v - yMean) * (v - yMean);
            }
            // The regression sum is the total sum minus the residual sum; a total of 20 and a
            // residual of 5 give 15 and r² = 0.75.
            fitResult.regressionSumSquares = variable - fitResult.residualSumSquares;
            if (fitResult.dfModel == 0)
                fitResult.rSquared = 1d;
            else fitResult.rSquared = fitResult.regressionSumSquares / variable;

            // F equals (regression sum / model df) / (residual sum / dfModel), where model df is
            // paramsCount - 1 with an intercept and paramsCount without. With 15, paramsCount 2, 5
            // and 8, this gives 15 / 1 / 5 * 8 = 24.
            fitResult.fStatistic = (fitResult.regressionSumSquares / (hasIntercept ? paramsCount - 1 : paramsCount)) /
                    (fitResult.residualSumSquares) * fitResult.dfModel;

            fitResult.coefficients = new double[values.length];
            // factorize fills the first Gram-width entries with standard errors, or zeros when
            // dfModel or the residual sum is zero.
            factorize(fitResult.coefficients, fitResult.residualSumSquares, fitResult.dfModel, gramMatrix);

            // move + fill
            for (int i = values.length - 1, p = paramsCount - 1; i > 0; i--) {
                if (p >= 0)
                    fitResult.coefficients[i] = fitResult.coefficients[p--];
                else fitResult.coefficients[i] = 0d;
            }
            // Without an intercept there is no standard error for b0.
            if (hasIntercept == false)
                fitResult.coefficients[0] = Double.NaN;

            // Row 1 follows row 0's reversed order, with errors for bn ... b1 first and the
            // intercept's error in the last column.
            for (int i = values.length - 1, j = 0; i > 0; i--, j++) {
                result.set(1, j, fitResult.coefficients[i]);
            }
            if (hasIntercept)
                result.set(1, values.length - 1, fitResult.coefficients[0]);
            else result.set(1, values.length - 1, Double.NaN);


            // Rows 2 to 4 hold r² and standard error, then F and dfModel, then the regression and
            // residual sums; only the first two columns carry these values.
            result.set(2, 0, fitResult.rSquared);
            result.set(2, 1, fitResult.standardError);

            result.set(3, 0, fitResult.fStatistic);
            result.set(3, 1, fitResult.dfModel);

            result.set(4, 0, fitResult.regressionSumSquares);
            result.set(4, 1, fitResult.residualSumSquares);

            // Columns from index 2 onward in those rows become NaN; with only two coefficients the
            // loop writes nothing.
            for (int row = 2; row < 5; row++)
                for (int col = values.length - 1; col >= 2; col--)
                    result.set(row, col, Double.NaN);
        }
        return result;
    }

    // Sweeps the Gram matrix and stores the standard error of each coefficient in x
    private static void factorize(final double[] x, double _ssq, double ve, final Matrix2 _XTX) throws ErrorValueException {
        // The matrix must be square. A null matrix, zero degrees of freedom, or a residual sum of
        // magnitude at most 1e-40 leaves every entry of x at 0.
        if (_XTX != null && _XTX.getHeight() != _XTX.getWidth())
            throw new IllegalArgumentException();
        Arrays.fill(x, 0d);
        if (ve == 0d)
            return;
        if (_XTX == null)
            return;
        if (Math.abs(_ssq) <= 1e-40)
            return;
        final Matrix2 sxTsx = _XTX;
        final int n = _XTX.getWidth();
        // Each of the n passes pivots on the top-left element, failing with INVALID_NUMBER on a
        // zero pivot. Column-0 entries are scaled by the pivot into x and negated for rows up to n
        // - p - 1, and the lower triangle shifts up-left by one with the update added.
        for (int p = 0; p < n; p++) {
            double sxx00 = sxTsx.get(0, 0);
            if (sxx00 == 0)
                throw new ErrorValueException(ErrorValue.INVALID_NUMBER);
            final int pmax = n - p - 1;
            for (int i = 1; i < n; i++) {
                double sxxi0 = sxTsx.get(i, 0);
                x[i] = sxxi0 / sxx00;
                if (i <= pmax)
                    x[i] = -x[i];
                for (int j = 1; j <= i; j++)
                    sxTsx.set(i - 1, j - 1, sxTsx.get(i, j) + x[j] * sxxi0);
            }
            // The reciprocal pivot and the multipliers go into the last row, which the next pass
            // will shift up-left.
            sxTsx.set(sxTsx.getHeight() - 1, sxTsx.getWidth() - 1, 1d / sxx00);
            for (int i = 1; i < n; i++)
                sxTsx.set(n - 1, i - 1, x[i]);
        }

        // Each error is sqrt(diagonal * residual sum / df); a diagonal of 0.02 with 5 and 8 gives
        // sqrt(0.0125), about 0.112. A negative diagonal entry yields INVALID_NUMBER.
        for (int i = 0; i < n; i++) {
            if (sxTsx.get(i, i) < 0)
                throw new ErrorValueException(ErrorValue.INVALID_NUMBER);
            x[i] = Math.sqrt(sxTsx.get(i, i) * _ssq / ve);
        }
    }

    @Override
    public final Value evaluate(final Value[] args, final EvalContext2 context) {
        try {
            boolean useConstant;
            boolean isDetail;
            Matrix2 knownX;
            // Labelled blocks choose defaults by argument count. One argument skips known x
            // entirely, two skip flag parsing, and three or four read the intercept flag from the
            // third argument and, for four, the detail flag from the fourth.
            readArgs:
            {
                readKnownX:
                {
                    switch (args.length) {
                        case 1:
                            knownX = null;
                            useConstant = true;
                            isDetail = false;
                            break readArgs;
                        case 2:
                            useConstant = true;
                            isDetail = false;
                            break readKnownX;
                        case 4:
                            if (args[3] != EmptyValue.EMPTY) {
                                Boolean flag = ValueConverter.toBoolean(ValueConverter.dereference(args[3], context), false);
                                isDetail = flag == null ? false : flag;
                                break;
                            }
                            // an empty fourth argument counts as omitted
                        case 3:
                            isDetail = false;
                            break;
                        default:
                            return ErrorValue.ARG_COUNT;
                    }
                    // An EMPTY third argument keeps the intercept, while a null from toBoolean
                    // disables it.
                    if (args[2] != EmptyValue.EMPTY) {
                        Boolean flag = ValueConverter.toBoolean(ValueConverter.dereference(args[2], context), false);
                        useConstant = flag == null ? false : flag;
                    } else useConstant = true;
                }

                if (args[1] != EmptyValue.EMPTY)
                    knownX = Matrix2.fromValue(args[1]);
                else knownX = null;
            }

            Matrix2 knownY = Matrix2.fromValue(args[0]);

            // In log mode every y value must be positive, and the first zero or negative value
            // returns INVALID_NUMBER before any fitting; y = e becomes 1.
            if (logScale)
                for (int i = 0, size = knownY.getHeight(); i < size; i++)
                    for (int j = 0, size2 = knownY.getWidth(); j < size2; j++) {
                        double a = knownY.get(i, j);
                        if (a <= 0d)
                            return ErrorValue.INVALID_NUMBER;
                        knownY.set(i, j, Math.log(a));
                    }

            // Without known x, x defaults to 1, 2, 3, ... in y's shape, so a 1x4 y gets x = [1 2 3
            // 4].
            if (knownX == null) {
                final double[] vals = new double[knownY.getHeight() * knownY.getWidth()];
                for (int i = 0, size = vals.length; i < size; i++) {
                    vals[i] = i + 1;
                }
                knownX = new Matrix2(knownY.getHeight(), knownY.getWidth(), vals);
            }

            final boolean usesLogScale = logScale;
            final DimsHolder paramsCountHolder = new DimsHolder(0);
            final Matrix2 y;
            final Matrix2 x;
            final double[] params;
            // A single y value requires x to be a vector with no dimension above defaultSize; a
            // column x is transposed into a row.
            if (knownY.getHeight() == 1 && knownY.getWidth() == 1) {
                y = knownY;

                if (knownX.getHeight() > 1 && knownX.getWidth() > 1) {
                    throw new ErrorValueException(ErrorValue.INVALID_DIMENSIONS);
                }
                if (knownX.getHeight() > defaultSize || knownX.getWidth() > defaultSize)
                    throw new ErrorValueException(ErrorValue.INVALID_DIMENSIONS);
                if (knownX.getHeight() == 1) {
                    x = knownX;
                    params = solveLeastSquares(y, x, useConstant, paramsCountHolder);
                } else {
                    x = knownX.transpose();
                    params = solveLeastSquares(y, x, useConstant, paramsCountHolder);
                }
            } else if (knownY.getHeight() == 1) {
                // A row y needs an x of the same width, and both are transposed so that rows are
                // observations and each row of x becomes a predictor column.
                if (knownX.getWidth() != knownY.getWidth() || knownX.getHeight() > defaultSize)
                    throw new ErrorValueException(ErrorValue.INVALID_DIMENSIONS);
                y = knownY.transpose();
                x = knownX.transpose();
                params = solveLeastSquares(y, x, useConstant, paramsCountHolder);
            } else if (knownY.getWidth() == 1) {
                if (knownX.getHeight() != knownY.getHeight() || knownX.getWidth() > defaultSize)
                    throw new ErrorValueException(ErrorValue.INVALID_DIMENSIONS);
                y = knownY;
                x = knownX;
                params = solveLeastSquares(y, x, useConstant, paramsCountHolder);
            } else {
                // A matrix y needs an x of identical shape, and both are flattened into single
                // columns, which fits one predictor.
                if (knownX.getHeight() != knownY.getHeight() || knownX.getWidth() != knownY.getWidth())
                    throw new ErrorValueException(ErrorValue.INVALID_DIMENSIONS);
                y = knownY.reshape(knownY.getHeight() * knownY.getWidth(), 1);
                x = knownX.reshape(knownX.getHeight() * knownX.getWidth(), 1);
                params = solveLeastSquares(y, x, useConstant, paramsCountHolder);
                assert params.length == 2;
            }
            // paramsCountHolder was handed to solveLeastSquares, and its count sets the degrees of
            // freedom in fitRegression.
            final Matrix2 matrix = fitRegression(y, x, params, useConstant, isDetail, usesLogScale, paramsCountHolder.count);
            return Matrix2.toValueMatrix(matrix);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }

    /**
     * Holds the detail statistics while fitRegression fills the output rows; dfModel is a double
     * so it can be written straight into the matrix.
     */
    private static final class FitResult {
        double[] coefficients;
        double rSquared;
        double standardError;
        double fStatistic;
        double dfModel;
        double regressionSumSquares;
        double residualSumSquares;
    }

    /**
     * Returns true only for indices 2 and 3, the two flag positions.
     */
    @Override
    protected final boolean acceptsTailArg(int index, Value[] args, EvalContext2 context) {
        return index == 2 || index == 3;
    }
}
