/*
 * Counts how many numbers of the first argument fall into each interval bounded by the second and
 * returns one column of counts, one row per bound plus a final row. The data list is sorted so
 * upperBound can locate each bound in it. Bound indices are sorted by bound value, each count is
 * the difference between successive positions, and every count is written back at its bound's
 * original index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ArgumentReader.BoolPolicy;
import unnamed.ArgumentReader.EmptyPolicy;
import unnamed.ArgumentReader.ErrorPolicy;
import unnamed.ArgumentReader.TextPolicy;

/**
 * Counts the values of the first argument falling into each interval bounded by the second.
 */
public final class RankTransform extends AbstractPairFunction {
    @Override
    public final Value evaluate(final Value[] args, final EvalContext2 context) {
        if (args.length != 2) {
            return ErrorValue.ARG_COUNT;
        }
        try {
            final DoubleList2 list1 = new DoubleList2();
            final DoubleList2 list = new DoubleList2();
            ArgumentReader.read(args[0], context, EmptyPolicy.IGNORE, TextPolicy.IGNORE, BoolPolicy.IGNORE, ErrorPolicy.THROW, list1);
            // Error values inside a range or array of bounds are skipped, while a lone error value
            // given as the bounds is thrown.
            ErrorPolicy policy = args[1] instanceof Array2DValue || args[1] instanceof ReferenceValue ? ErrorPolicy.IGNORE : ErrorPolicy.THROW;
            ArgumentReader.read(args[1], context, EmptyPolicy.IGNORE, TextPolicy.IGNORE, BoolPolicy.IGNORE, policy, list);
            // With no usable bounds, a single bound of 0 is used, so the result still has two
            // rows.
            if (list.size() == 0) {
                list.add(0.0);
            }
            list1.sort();
            final List<Integer> indices = new ArrayList<>(list.size());
            for (int i = 0; i < list.size(); i++) {
                indices.add(i);
            }
            Collections.sort(indices, new Comparator() {
                @Override
                public final int compare(final Object o1, final Object o2) {
                    final Integer a = (Integer) o1;
                    final Integer b = (Integer) o2;
                    return list.get(a) == list.get(b) ? 0 : (list.get(a) < list.get(b) ? -1 : 1);
                }
            });
            final int n = list.size();
            final List<Integer> ranks = new ArrayList<>(n + 1);
            for (int i = 0; i <= n; i++) {
                ranks.add(0);
            }
            int last = 0;
            // Bounds are visited in ascending order. Each row gets the difference between this
            // bound's upperBound position and the previous one's, so the output keeps the bounds'
            // input order.
            for (int i = 0; i < n; i++) {
                final int v = list1.upperBound(list.get(indices.get(i)));
                ranks.set(indices.get(i), v - last);
                last = v;
            }
            // The last row holds everything past the largest bound's position, so the rows always
            // sum to the number of data values.
            ranks.set(n, list1.size() - last);
            final Value[] ansVals = new Value[ranks.size()];
            for (int i = 0; i < ranks.size(); i++)
                ansVals[i] = new NumberValue(ranks.get(i).intValue());
            return new ValueMatrix(ansVals.length, 1, ansVals);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
