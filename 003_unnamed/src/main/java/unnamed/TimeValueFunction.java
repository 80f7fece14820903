/*
 * Gives four time-value-of-money formulas one shared spreadsheet entry point. The final evaluate
 * reads three to five arguments, converts them to doubles and calls the abstract evaluate, which
 * each static field overrides with one formula. Results go through ArgEvaluator.checkResult, and
 * any ErrorValueException becomes the returned error.
 */
package unnamed;

/**
 * Abstract base of functions which calculate values
 * using the time-value of money model.
 * The interpretation of the functions parameters
 * depends on the actual function.
 *
 */
public abstract class TimeValueFunction extends AbstractFourArgFunction {
  protected TimeValueFunction() {}

  /**
   * Defines the calculations to be performed.
   */
  protected abstract double evaluate(
      double rate, double nper, double pmt, double pv, boolean type)
      throws ErrorValueException;

  /**
   * With rate 0.1, nper 2, pmt -100 and pv 0, powTerm is 1.21 and fv = (1 - 1.21) * -100 / 0.1 =
   * 210. Setting type to true multiplies the payment term by 1 + rate.
   */
  public final static AnnuityFormula fvFunction = new TimeValueFunction() {
    @Override
    protected final double evaluate(double rate, double nper, double pmt, double pv, boolean type) {
      double fv;
      if (rate == 0)
        fv = -1 * (nper * pmt + pv);
      else {
        double powTerm = Math.pow(1 + rate, nper);
        fv = ((type ? 1 + rate : 1) * (1 - powTerm) * pmt) / rate - powTerm * pv;
      }
      return fv;
    }
  };

  public final static AnnuityFormula nperFunction = new TimeValueFunction() {
    @Override
    protected final double evaluate(double rate, double nper, double pmt, double pv, boolean type)
        throws ErrorValueException {
      double result;
      // A zero rate divides by nper, so an nper of 0 throws DIV0.
      if (rate == 0) {
        if (nper == 0)
          throw new ErrorValueException(ErrorValue.DIV0);
        result = -(pv + pmt) / nper;
      } else {
        double rateTimesNper = ((type ? 1 + rate : 1) * nper) / rate;
        // The sign of rateTimesNper - pv decides how both log arguments are negated, so the first
        // logarithm's argument is never negative.
        result = (Math.log(rateTimesNper - pv < 0 ? pv - rateTimesNper : rateTimesNper - pv) -
                Math.log(rateTimesNper - pv < 0 ? -pmt - rateTimesNper : pmt + rateTimesNper)) / Math.log(1 + rate);
      }
      return result;
    }
  };

  public final static AnnuityFormula rateFunction = new TimeValueFunction() {
    @Override
    protected final double evaluate(double rate, double nper, double pmt, double pv, boolean type)
        throws ErrorValueException {
      double result;
      if (rate == 0) {
        if (nper == 0)
          throw new ErrorValueException(ErrorValue.DIV0);
        result = -1 * (pv + pmt) / nper;
      } else {
        double x = 1 + rate;
        double powTerm = Math.pow(x, nper);
        // A NaN or infinite power throws NUM, and a power of exactly 1 throws DIV0, because 1 -
        // powTerm is the divisor.
        if (Double.isNaN(powTerm) || Double.isInfinite(powTerm))
          throw new ErrorValueException(ErrorValue.NUM);
        if (powTerm == 1)
          throw new ErrorValueException(ErrorValue.DIV0);
        // With rate 0.1, nper 2, pmt 1000 and pv 0, the result is (1210 * 0.1) / (1 - 1.21) =
        // -576.19.
        result = (pmt * powTerm + pv) * rate / ((type ? x : 1) * (1 - powTerm));
      }
      return result;
    }
  };

  public final static AnnuityFormula pvFunction = new TimeValueFunction() {
    @Override
    protected final double evaluate(double rate, double nper, double pmt, double pv, boolean type) {
      double fv;
      if (rate == 0)
        fv = -1 * (nper * pmt + pv);
      else {
        // With rate 0.1, nper 2, pmt -100 and pv 0, past = -2.1 * -100 = 210, and 210 / 1.21 =
        // 173.55.
        double past = (type ? 1 + rate : 1) * ((1 - Math.pow(1 + rate, nper)) / rate) * pmt;
        fv = (past - pv) / Math.pow(1 + rate, nper);
      }
      return fv;
    }
  };

  @Override
  public final Value evaluate(Value[] args, EvalContext2 evalContext) {
    Value result;
    try {
      double type = 0;
      double pv = 0;
      // Index 3 feeds the fourth formula parameter (default 0), and index 4 sets the type, true
      // when nonzero. Five arguments fall through so that index 3 is also read.
      switch (args.length) {
        case 3:
          break;
        case 5:
          if (args[4] != EmptyValue.INSTANCE)
            type = ArgEvaluator.toNumber(args[4], evalContext);
          // fall through
        case 4:
          if (args[3] != EmptyValue.INSTANCE)
            pv = ArgEvaluator.toNumber(args[3], evalContext);
          break;
        default:
          return ErrorValue.VALUE;
      }
      double value = evaluate(
          ArgEvaluator.toNumber(args[0], evalContext),
          ArgEvaluator.toNumber(args[1], evalContext),
          ArgEvaluator.toNumber(args[2], evalContext), pv, type != 0);
      ArgEvaluator.checkResult(value);
      result = new NumberValue(value);
    } catch (ErrorValueException e) {
      result = e.getError();
    }
    return result;
  }
}
