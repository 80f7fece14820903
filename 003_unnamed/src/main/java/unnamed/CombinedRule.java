/*
 * CUSTOM-type rule that stores two Criterion values and whether they are joined by AND or OR; it
 * evaluates nothing itself.
 */
package unnamed;

public final class CombinedRule extends Rule {

    public enum Operator {

        AND,
        OR
    };
    public final Operator operator;
    public final Criterion first;
    public final Criterion second;

    public CombinedRule(short seq, Operator op, Criterion f, Criterion s) {
        super(Type.CUSTOM, seq);
        operator = op;
        first = f;
        second = s;
    }
}
