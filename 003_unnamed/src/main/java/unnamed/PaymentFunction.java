/*
 * Computes a payment with FinanceMath.payment from four to six arguments. It reads the optional fv
 * and type first, then range-checks nper against pv.
 */
package unnamed;

public final class PaymentFunction extends AbstractFourArgFunction {
  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 evaluationContext) {
    Value value;
    double fv = 0;
    boolean type = false;
    try {
      // Index 4 sets fv (default 0) and index 5 sets the type, true when nonzero. An
      // EmptyValue.INSTANCE argument keeps the default.
      switch (arguments.length) {
        case 4:
          break;
        case 5:
          if (arguments[4] != EmptyValue.INSTANCE)
            fv = ValueConverter.toNumber(
                ValueConverter.dereference(arguments[4], evaluationContext));
          break;
        case 6:
          if (arguments[5] != EmptyValue.INSTANCE)
            type = ValueConverter.toNumber(
                ValueConverter.dereference(arguments[5], evaluationContext)) != 0;
          if (arguments[4] != EmptyValue.INSTANCE)
            fv = ValueConverter.toNumber(
                ValueConverter.dereference(arguments[4], evaluationContext));
          break;
        default:
          return ErrorValue.VALUE;
      }

      double rate = ValueConverter.toNumber(ValueConverter.dereference(arguments[0],
          evaluationContext));
      double nper = ValueConverter.toNumber(ValueConverter.dereference(arguments[1],
          evaluationContext));
      // An nper below 1 is rejected before pv is converted.
      if (nper < 1)
        value = ErrorValue.NUM;
      else {
        double pv = ValueConverter.toNumber(ValueConverter.dereference(arguments[2],
            evaluationContext));
        // pv must be positive, and nper may not exceed pv rounded up. For example, pv 2.3 allows
        // nper up to 3, so nper 4 gives NUM.
        if ( (pv <= 0) || (nper >
            (pv == Math.floor(pv) ? pv : (Math.floor(pv) + 1))))
          value = ErrorValue.NUM;
        else {
          // The fourth argument is read last and is passed between pv and the optional fv.
          double fvo = ValueConverter.toNumber(ValueConverter.dereference(arguments[3],
              evaluationContext));
          double payment = FinanceMath.payment(rate, nper, pv, fvo, fv, type);
          value = new NumberValue(payment);
        }
      }
    } catch (ErrorValueException e) {
      value = e.getError();
    }
    return value;
  }
}
