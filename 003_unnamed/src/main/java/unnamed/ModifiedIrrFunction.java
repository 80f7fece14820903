/*
 * Computes a modified internal rate of return from cash flows, a finance rate and a reinvestment
 * rate. The cash flows are the numbers gathered from the first argument; empty, text and boolean
 * entries are skipped, and errors are thrown.
 */
package unnamed;

public final class ModifiedIrrFunction extends AbstractArrayFunction {
  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 evaluationContext) {
    Value value;
    if (arguments.length != 3)
      value = ErrorValue.VALUE;
    else {
      try {
        DoubleList2 list = new DoubleList2();
        ArgumentReader.read(
            arguments[0], evaluationContext,
            ArgumentReader.EmptyPolicy.IGNORE, ArgumentReader.TextPolicy.IGNORE, ArgumentReader.BoolPolicy.IGNORE,
            ArgumentReader.ErrorPolicy.THROW, list);
        double financeRate = ArgEvaluator.toNumber(arguments[1], evaluationContext);
        double investmentRate = ArgEvaluator.toNumber(arguments[2], evaluationContext);
        double onePlusFinanceRate = 1 + financeRate, onePlusInvestmentRate = 1 + investmentRate;
        // Either rate equal to -1, or fewer than two flows, returns DIV0.
        if ( (onePlusFinanceRate == 0) || (onePlusInvestmentRate == 0) ||
            (list.size() < 2))
          value = ErrorValue.DIV0;
        else {
          double pvSum = 0, npvSum = 0, discountPow = 1, discountPow2 = 1;
          for (int i = 0; i < list.size(); ++i) {
            double curr = list.get(i);
            // Positive flows are discounted at the reinvestment rate and all other flows at the
            // finance rate. After the loop, each factor equals (1 + rate)^-n for n flows.
            if (curr > 0)
              npvSum += curr * discountPow2;
            else
              pvSum += curr * discountPow;
            discountPow /= onePlusFinanceRate;
            discountPow2 /= onePlusInvestmentRate;
          }
          if (pvSum == 0)
            value = ErrorValue.NUM;
          else if ( (discountPow == 0) || (discountPow2 == 0))
            value = ErrorValue.NUM;
          else {
            // Dividing by discountPow2 * (1 + investmentRate) compounds the positive total to the
            // last period. Flows -100 and 121 at 10% give 121 / 100 = 1.21, and 1.21^(1/1) - 1 =
            // 0.21.
            double result = Math.pow(-npvSum / pvSum /
                (discountPow2 * onePlusInvestmentRate),
                1.0 / (list.size() - 1)) - 1.0;
            ArgEvaluator.checkResult(result);
            value = new NumberValue(result);
          }
        }
      } catch (ErrorValueException e) {
        value = e.getError();
      }
    }
    return value;
  }

  @Override
  public final boolean acceptsTailArg(int argumentPosition, Value[] arguments, EvalContext2 evaluationContext) {
    // Returns false only for position 0, the cash-flow argument.
    return argumentPosition != 0;
  }
}
