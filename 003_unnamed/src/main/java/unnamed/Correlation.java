/*
 * Collects the numbers from two arguments into separate lists and returns
 * StatisticsUtil.correlation of them after checkResult. Empty cells, text and booleans in either
 * argument are skipped. An error value in either argument is thrown and then returned as the
 * result.
 */
package unnamed;

import unnamed.ArgumentReader.BoolPolicy;
import unnamed.ArgumentReader.EmptyPolicy;
import unnamed.ArgumentReader.ErrorPolicy;
import unnamed.ArgumentReader.TextPolicy;

public final class Correlation extends AbstractPairFunction {

    @Override
    public final Value evaluate(final Value[] args, final EvalContext2 context) {
        // Exactly two arguments are required and neither may be EMPTY; any other count, or an
        // EMPTY argument, yields ARG_COUNT before anything is read.
        if (args.length == 2) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] == EmptyValue.EMPTY) {
                    return ErrorValue.ARG_COUNT;
                }
            }

            try {
                final DoubleList2 list1 = new DoubleList2();
                final DoubleList2 list2 = new DoubleList2();
                ArgumentReader.read(args[0], context, EmptyPolicy.IGNORE, TextPolicy.IGNORE, BoolPolicy.IGNORE, ErrorPolicy.THROW, list1);
                ArgumentReader.read(args[1], context, EmptyPolicy.IGNORE, TextPolicy.IGNORE, BoolPolicy.IGNORE, ErrorPolicy.THROW, list2);
                final double ret = StatisticsUtil.correlation(list1, list2);
                ArgEvaluator.checkResult(ret);
                return new NumberValue(ret);
            } catch (ErrorValueException e) {
                return e.getError();
            }
        }
        return ErrorValue.ARG_COUNT;
    }
}
