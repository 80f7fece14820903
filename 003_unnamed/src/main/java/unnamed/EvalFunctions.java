package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The functions formulas call, by their index in the function table (FunctionTable) and, for
 * add-in functions, by name: the statistical, financial, matrix and engineering functions of
 * their own classes, and here the basic ones (sums and counts, rounding, logic, text, lookup,
 * dates). A function the table names but nothing implements is missing (#NAME?).
 */
public final class EvalFunctions {

    /**
     * A function whose arguments are single values: in an array formula it is called for each
     * element of an array given for them.
     */
    public interface ScalarFunction extends AnnuityFormula {
        default boolean isScalarArg(int index) {
            return true;
        }
    }

    /** A function of its arguments taken as numbers. */
    private interface NumberFunction {
        double apply(double[] x) throws ErrorValueException;
    }

    private static final AnnuityFormula[] BY_INDEX = new AnnuityFormula[368];
    private static final Map<String, AnnuityFormula> BY_NAME = new HashMap<String, AnnuityFormula>();

    private EvalFunctions() {
    }

    /** The function of that index, or null. */
    public static AnnuityFormula get(int index) {
        return index >= 0 && index < BY_INDEX.length ? BY_INDEX[index] : null;
    }

    /** The add-in function of that name (any case), or null. */
    public static AnnuityFormula byName(String name) {
        if (name == null) {
            return null;
        }
        String key = name.toUpperCase(Locale.ENGLISH);
        if (key.startsWith("_XLFN.")) {
            key = key.substring(6);
        }
        AnnuityFormula f = BY_NAME.get(key);
        if (f == null) {
            FunctionSpec spec = FunctionTable.findFunction(key);
            f = spec == null ? null : get(spec.index);
        }
        return f;
    }

    private static void put(int index, AnnuityFormula f) {
        BY_INDEX[index] = f;
    }

    // ---- conversions ----------------------------------------------------------------------

    static double num(Value v, EvalContext2 ctx) throws ErrorValueException {
        return ArgEvaluator.toNumber(v, ctx);
    }

    static String str(Value v, EvalContext2 ctx) throws ErrorValueException {
        Value s = ValueConverter.dereference(v, ctx);
        if (s instanceof NumberValue) {
            return ((NumberValue) s).getText();
        }
        return ValueConverter.toText(s);
    }

    static boolean bool(Value v, EvalContext2 ctx) throws ErrorValueException {
        Boolean b = ValueConverter.toBoolean(ValueConverter.dereference(v, ctx), false);
        return b != null && b;
    }

    private static boolean given(Value[] args, int i) {
        return args.length > i && args[i] != EmptyValue.INSTANCE;
    }

    private static Value number(double d) throws ErrorValueException {
        ArgEvaluator.checkResult(d);
        return new NumberValue(d);
    }

    /** A function of n to m numbers. */
    private static ScalarFunction numeric(final int minArgs, final int maxArgs, final NumberFunction f) {
        return new ScalarFunction() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                if (args.length < minArgs || args.length > maxArgs) {
                    return ErrorValue.VALUE;
                }
                try {
                    double[] x = new double[args.length];
                    for (int i = 0; i < args.length; i++) {
                        x[i] = num(args[i], ctx);
                    }
                    return number(f.apply(x));
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        };
    }

    // ---- the values of all arguments --------------------------------------------------------

    /**
     * Collects the numbers of all arguments as SUM sees them: numbers, booleans and numeric text
     * given directly count; in references and arrays only numbers do (with allValues, booleans
     * count as 1 and 0 and text as 0 there too). An error anywhere is thrown.
     */
    static DoubleList2 numbers(Value[] args, EvalContext2 ctx, boolean allValues) throws ErrorValueException {
        DoubleList2 list = new DoubleList2();
        for (Value arg : args) {
            addNumbers(arg, ctx, allValues, list);
        }
        return list;
    }

    private static void addNumbers(Value arg, EvalContext2 ctx, boolean allValues, DoubleList2 list) throws ErrorValueException {
        if (arg instanceof ValuePair) {
            addNumbers(((ValuePair) arg).first, ctx, allValues, list);
            addNumbers(((ValuePair) arg).second, ctx, allValues, list);
        } else if (arg instanceof Array2DValue || arg instanceof ValueMatrix || arg instanceof ReferenceValue) {
            for (Value v : cells(arg)) {
                if (v instanceof NumberValue) {
                    list.add(((NumberValue) v).getNumberValue());
                } else if (v instanceof ErrorValue) {
                    throw new ErrorValueException((ErrorValue) v);
                } else if (allValues && v instanceof BoolValue) {
                    list.add(((BoolValue) v).getNumberValue());
                } else if (allValues && v instanceof StringValue3) {
                    list.add(0);
                }
            }
        } else if (arg != EmptyValue.INSTANCE) {
            list.add(ValueConverter.toNumber(arg));
        }
    }

    /** The values of a reference, area or array, row by row (a single value as itself). */
    static List<Value> cells(Value arg) {
        List<Value> out = new ArrayList<Value>();
        if (arg instanceof ReferenceValue) {
            out.add(((ReferenceValue) arg).getInnerValue());
        } else if (arg instanceof Array2DValue) {
            Array2DValue a = (Array2DValue) arg;
            for (int r = 0; r < a.getHeight(); r++) {
                for (int c = 0; c < a.getWidth(); c++) {
                    out.add(a.getValue(r, c));
                }
            }
        } else if (arg instanceof ValueMatrix) {
            ValueMatrix m = (ValueMatrix) arg;
            for (int r = 0; r < m.getRowCount(); r++) {
                for (int c = 0; c < m.getColumnCount(); c++) {
                    Value v = m.getCell(r, c);
                    out.add(v instanceof ReferenceValue ? ((ReferenceValue) v).getInnerValue() : v);
                }
            }
        } else if (arg instanceof ValuePair) {
            out.addAll(cells(((ValuePair) arg).first));
            out.addAll(cells(((ValuePair) arg).second));
        } else {
            out.add(arg);
        }
        return out;
    }

    private interface Aggregate {
        double apply(DoubleList2 values) throws ErrorValueException;
    }

    private static AnnuityFormula aggregate(final boolean allValues, final Aggregate f) {
        return new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    return number(f.apply(numbers(args, ctx, allValues)));
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        };
    }

    static double sum(DoubleList2 v) {
        double s = 0;
        for (int i = 0; i < v.size(); i++) {
            s += v.get(i);
        }
        return s;
    }

    static double average(DoubleList2 v) throws ErrorValueException {
        if (v.size() == 0) {
            throw new ErrorValueException(ErrorValue.DIV0);
        }
        return sum(v) / v.size();
    }

    /** The sum of squared distances from the mean. */
    static double devsq(DoubleList2 v) throws ErrorValueException {
        double mean = average(v);
        double s = 0;
        for (int i = 0; i < v.size(); i++) {
            double d = v.get(i) - mean;
            s += d * d;
        }
        return s;
    }

    static double variance(DoubleList2 v, boolean sample) throws ErrorValueException {
        int n = v.size();
        if (n < (sample ? 2 : 1)) {
            throw new ErrorValueException(ErrorValue.DIV0);
        }
        return devsq(v) / (sample ? n - 1 : n);
    }

    private static double extreme(DoubleList2 v, boolean max) {
        if (v.size() == 0) {
            return 0;
        }
        double r = v.get(0);
        for (int i = 1; i < v.size(); i++) {
            r = max ? Math.max(r, v.get(i)) : Math.min(r, v.get(i));
        }
        return r;
    }

    private static double median(DoubleList2 v) throws ErrorValueException {
        if (v.size() == 0) {
            throw new ErrorValueException(ErrorValue.NUM);
        }
        double[] a = v.toArray();
        Arrays.sort(a);
        int n = a.length;
        return n % 2 == 1 ? a[n / 2] : (a[n / 2 - 1] + a[n / 2]) / 2;
    }

    /** The p-th percentile with linear interpolation (PERCENTILE). */
    private static double percentile(double[] sorted, double p) throws ErrorValueException {
        if (sorted.length == 0 || p < 0 || p > 1) {
            throw new ErrorValueException(ErrorValue.NUM);
        }
        double pos = p * (sorted.length - 1);
        int lo = (int) Math.floor(pos);
        int hi = Math.min(lo + 1, sorted.length - 1);
        return sorted[lo] + (pos - lo) * (sorted[hi] - sorted[lo]);
    }

    /** COUNT counts numbers (also numeric text given directly), COUNTA every non-blank value. */
    private static Value count(Value[] args, EvalContext2 ctx, boolean all) {
        int n = 0;
        for (Value arg : args) {
            boolean reference = arg instanceof Array2DValue || arg instanceof ValueMatrix || arg instanceof ReferenceValue
                    || arg instanceof ValuePair;
            for (Value v : cells(arg)) {
                if (all) {
                    if (v != EmptyValue.INSTANCE || (!reference && arg == EmptyValue.INSTANCE)) {
                        n++;
                    }
                } else if (v instanceof NumberValue) {
                    n++;
                } else if (!reference && (v instanceof BoolValue
                        || (v instanceof StringValue3 && ValueConverter.parseDouble(((StringValue3) v).getText()) != null))) {
                    n++;
                }
            }
        }
        return new NumberValue(n);
    }

    // ---- criteria of SUMIF and COUNTIF --------------------------------------------------------

    /** A test of SUMIF/COUNTIF: "=5", ">3", "<>x", "a*", or a plain value. */
    static final class Criterion {
        private final int op; // 0 =, 1 <>, 2 <, 3 <=, 4 >, 5 >=
        private final Value operand;
        private final Pattern wildcard;

        Criterion(Value criterion) {
            int o = 0;
            Value v = criterion;
            if (criterion instanceof StringValue3) {
                String t = ((StringValue3) criterion).getText();
                String rest = t;
                if (t.startsWith("<>")) {
                    o = 1;
                    rest = t.substring(2);
                } else if (t.startsWith("<=")) {
                    o = 3;
                    rest = t.substring(2);
                } else if (t.startsWith(">=")) {
                    o = 5;
                    rest = t.substring(2);
                } else if (t.startsWith("<")) {
                    o = 2;
                    rest = t.substring(1);
                } else if (t.startsWith(">")) {
                    o = 4;
                    rest = t.substring(1);
                } else if (t.startsWith("=")) {
                    rest = t.substring(1);
                }
                Double d = ValueConverter.parseDouble(rest);
                if (d != null) {
                    v = new NumberValue(d);
                } else if ("TRUE".equalsIgnoreCase(rest) || "FALSE".equalsIgnoreCase(rest)) {
                    v = BoolValue.valueOf("TRUE".equalsIgnoreCase(rest));
                } else {
                    v = new StringValue3(rest);
                }
            }
            this.op = o;
            this.operand = v;
            if (v instanceof StringValue3 && (o == 0 || o == 1)) {
                this.wildcard = Pattern.compile(wildcardRegex(((StringValue3) v).getText()),
                        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
            } else {
                this.wildcard = null;
            }
        }

        private static String wildcardRegex(String t) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < t.length(); i++) {
                char c = t.charAt(i);
                if (c == '~' && i + 1 < t.length()) {
                    sb.append(Pattern.quote(String.valueOf(t.charAt(++i))));
                } else if (c == '*') {
                    sb.append(".*");
                } else if (c == '?') {
                    sb.append('.');
                } else {
                    sb.append(Pattern.quote(String.valueOf(c)));
                }
            }
            return sb.toString();
        }

        boolean matches(Value v) {
            if (wildcard != null) {
                boolean m = v instanceof StringValue3 ? wildcard.matcher(((StringValue3) v).getText()).matches()
                        : (v == EmptyValue.INSTANCE && ((StringValue3) operand).getText().length() == 0);
                return op == 0 ? m : !m;
            }
            if (v == EmptyValue.INSTANCE || v instanceof ErrorValue) {
                return op == 1 && v == EmptyValue.INSTANCE;
            }
            if (operand instanceof NumberValue && v instanceof StringValue3) {
                Double d = ValueConverter.parseDouble(((StringValue3) v).getText());
                if (d == null || op != 0) {
                    return op == 1;
                }
                v = new NumberValue(d);
            }
            if (EvalResult.compareRank(v) != EvalResult.compareRank(operand)) {
                return op == 1;
            }
            int cmp = EvalResult.compare(v, operand);
            switch (op) {
                case 0: return cmp == 0;
                case 1: return cmp != 0;
                case 2: return cmp < 0;
                case 3: return cmp <= 0;
                case 4: return cmp > 0;
                default: return cmp >= 0;
            }
        }
    }

    /**
     * The values that a database function takes (args: database, field, criteria): the field's
     * cells in the rows below the database's first row, which names its fields, that the criteria
     * hold for. The field is a name (any case) or a column number; the criteria's first row names
     * fields, each further row tests a cell in each (as SUMIF), all of a row to hold, any row.
     */
    private static ValueMatrix database(Value[] args, EvalContext2 ctx) throws ErrorValueException {
        Value[][] db = table(args[0]);
        Value[][] criteria = table(args[2]);
        int field = column(db[0], ValueConverter.dereference(args[1], ctx));
        int[] tested = new int[criteria[0].length];
        for (int c = 0; c < tested.length; c++) {
            tested[c] = column(db[0], criteria[0][c] instanceof NumberValue ? EmptyValue.INSTANCE : criteria[0][c]);
        }
        if (criteria.length < 2) {
            throw new ErrorValueException(ErrorValue.VALUE);
        }
        List<Value> values = new ArrayList<Value>();
        for (int r = 1; r < db.length; r++) {
            boolean any = false;
            for (int k = 1; k < criteria.length && !any; k++) {
                any = true;
                for (int c = 0; c < tested.length && any; c++) {
                    any = criteria[k][c] == EmptyValue.INSTANCE || new Criterion(criteria[k][c]).matches(db[r][tested[c]]);
                }
            }
            if (any) {
                values.add(db[r][field]);
            }
        }
        return new ValueMatrix(values.size(), 1, values.toArray(new Value[0]));
    }

    /** The column of a database that a field names or numbers; #VALUE! when none. */
    private static int column(Value[] names, Value field) throws ErrorValueException {
        for (int c = 0; c < names.length; c++) {
            if (field instanceof NumberValue ? c == (int) ((NumberValue) field).getNumberValue() - 1
                    : field instanceof StringValue3 && names[c] instanceof StringValue3
                    && ((StringValue3) names[c]).getText().equalsIgnoreCase(((StringValue3) field).getText())) {
                return c;
            }
        }
        throw new ErrorValueException(ErrorValue.VALUE);
    }

    // ---- lookup -----------------------------------------------------------------------------

    /** The cells of a reference or array as rows by columns. */
    private static Value[][] table(Value arg) throws ErrorValueException {
        if (arg instanceof Array2DValue) {
            Array2DValue a = (Array2DValue) arg;
            Value[][] t = new Value[a.getHeight()][a.getWidth()];
            for (int r = 0; r < t.length; r++) {
                for (int c = 0; c < t[r].length; c++) {
                    t[r][c] = a.getValue(r, c);
                }
            }
            return t;
        }
        if (arg instanceof ValueMatrix) {
            ValueMatrix m = (ValueMatrix) arg;
            Value[][] t = new Value[m.getRowCount()][m.getColumnCount()];
            for (int r = 0; r < t.length; r++) {
                for (int c = 0; c < t[r].length; c++) {
                    t[r][c] = m.getCell(r, c);
                }
            }
            return t;
        }
        if (arg instanceof ErrorValue) {
            throw new ErrorValueException((ErrorValue) arg);
        }
        if (arg instanceof ReferenceValue) {
            return new Value[][] {{((ReferenceValue) arg).getInnerValue()}};
        }
        return new Value[][] {{arg}};
    }

    /**
     * The position of key in values: exact (type 0, with wildcards for text), or the last value
     * not greater (type 1) or not less (type -1) in sorted values; -1 when none.
     */
    static int find(Value key, Value[] values, int type) {
        if (type == 0) {
            Criterion exact = key instanceof StringValue3 ? new Criterion(new StringValue3("=" + ((StringValue3) key).getText())) : null;
            for (int i = 0; i < values.length; i++) {
                if (exact != null ? exact.matches(values[i])
                        : EvalResult.compareRank(values[i]) == EvalResult.compareRank(key) && values[i] != EmptyValue.INSTANCE
                        && EvalResult.compare(values[i], key) == 0) {
                    return i;
                }
            }
            return -1;
        }
        int found = -1;
        for (int i = 0; i < values.length; i++) {
            Value v = values[i];
            if (v == EmptyValue.INSTANCE || v instanceof ErrorValue || EvalResult.compareRank(v) != EvalResult.compareRank(key)) {
                continue;
            }
            int cmp = EvalResult.compare(v, key);
            if (cmp == 0) {
                found = i;
                if (type > 0) {
                    continue;
                }
                return i;
            }
            if (type > 0 ? cmp < 0 : cmp > 0) {
                found = i;
            } else {
                break;
            }
        }
        return found;
    }

    private static Value lookup(Value[] args, EvalContext2 ctx, boolean vertical) {
        try {
            Value key = ValueConverter.dereference(args[0], ctx);
            Value[][] t = table(args[1]);
            int index = (int) num(args[2], ctx) - 1;
            boolean approximate = !given(args, 3) || bool(args[3], ctx);
            int lines = vertical ? t.length : (t.length == 0 ? 0 : t[0].length);
            int width = vertical ? (t.length == 0 ? 0 : t[0].length) : t.length;
            if (index < 0) {
                return ErrorValue.VALUE;
            }
            if (index >= width) {
                return ErrorValue.REF;
            }
            Value[] keys = new Value[lines];
            for (int i = 0; i < lines; i++) {
                keys[i] = vertical ? t[i][0] : t[0][i];
            }
            int at = find(key, keys, approximate ? 1 : 0);
            if (at < 0) {
                return ErrorValue.NA;
            }
            return vertical ? t[at][index] : t[index][at];
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }

    // ---- dates ------------------------------------------------------------------------------

    /** The serial number of a date in the 1900 system (1 is 1900-01-01, with its 29 February). */
    static double serial(int year, int month, int day) {
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        long days = Math.floorDiv(c.getTimeInMillis(), 86400000L);
        // 1899-12-30 is day 0 for dates after February 1900
        double s = days + 25569;
        return s < 61 ? s - 1 : s;
    }

    /** {year, month, day} of a serial number. */
    static int[] date(double serial) throws ErrorValueException {
        if (serial < 0 || serial > 2958465) {
            throw new ErrorValueException(ErrorValue.NUM);
        }
        int s = (int) Math.floor(serial);
        if (s == 60) {
            return new int[] {1900, 2, 29};
        }
        if (s == 0) {
            return new int[] {1900, 1, 0};
        }
        long days = (s < 60 ? s + 1 : s) - 25569L;
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(days * 86400000L);
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private static double now() {
        Calendar c = Calendar.getInstance();
        return serial(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                + (c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND)) / 86400.0;
    }

    private static double timePart(double serial, int divisor, int modulo) {
        double seconds = Math.round((serial - Math.floor(serial)) * 86400);
        return Math.floor(seconds / divisor) % modulo;
    }

    // ---- text -------------------------------------------------------------------------------

    private interface TextFunction {
        Value apply(Value[] args, EvalContext2 ctx) throws ErrorValueException;
    }

    private static ScalarFunction text(final int minArgs, final int maxArgs, final TextFunction f) {
        return new ScalarFunction() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                if (args.length < minArgs || args.length > maxArgs) {
                    return ErrorValue.VALUE;
                }
                try {
                    return f.apply(args, ctx);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        };
    }

    private static Value sameType(Value[] args, EvalContext2 ctx, Class<?> type) {
        Value v = args[0];
        if (v instanceof ReferenceValue) {
            v = ((ReferenceValue) v).getInnerValue();
        } else if (v instanceof Array2DValue || v instanceof ValueMatrix) {
            v = EvalResult.elementAt(v, 0, 0);
        }
        return BoolValue.valueOf(type.isInstance(v));
    }

    // ---- the table ----------------------------------------------------------------------------

    static {
        put(0, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return count(args, ctx, false);
            }
        });
        put(169, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return count(args, ctx, true);
            }
        });
        put(347, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                int n = 0;
                for (Value v : cells(args[0])) {
                    if (v == EmptyValue.INSTANCE || (v instanceof StringValue3 && ((StringValue3) v).getText().length() == 0)) {
                        n++;
                    }
                }
                return new NumberValue(n);
            }
        });
        put(4, aggregate(false, EvalFunctions::sum));
        put(5, aggregate(false, EvalFunctions::average));
        put(361, aggregate(true, EvalFunctions::average));
        put(6, aggregate(false, v -> extreme(v, false)));
        put(7, aggregate(false, v -> extreme(v, true)));
        put(363, aggregate(true, v -> extreme(v, false)));
        put(362, aggregate(true, v -> extreme(v, true)));
        put(183, aggregate(false, v -> {
            if (v.size() == 0) {
                return 0;
            }
            double p = 1;
            for (int i = 0; i < v.size(); i++) {
                p *= v.get(i);
            }
            return p;
        }));
        put(321, aggregate(false, v -> {
            double s = 0;
            for (int i = 0; i < v.size(); i++) {
                s += v.get(i) * v.get(i);
            }
            return s;
        }));
        put(12, aggregate(false, v -> Math.sqrt(variance(v, true))));
        put(193, aggregate(false, v -> Math.sqrt(variance(v, false))));
        put(46, aggregate(false, v -> variance(v, true)));
        put(194, aggregate(false, v -> variance(v, false)));
        put(366, aggregate(true, v -> Math.sqrt(variance(v, true))));
        put(364, aggregate(true, v -> Math.sqrt(variance(v, false))));
        put(367, aggregate(true, v -> variance(v, true)));
        put(365, aggregate(true, v -> variance(v, false)));
        put(227, aggregate(false, EvalFunctions::median));
        put(318, aggregate(false, EvalFunctions::devsq));
        put(269, aggregate(false, v -> {
            double mean = average(v);
            double s = 0;
            for (int i = 0; i < v.size(); i++) {
                s += Math.abs(v.get(i) - mean);
            }
            return s / v.size();
        }));
        put(319, aggregate(false, v -> {
            double s = 0;
            for (int i = 0; i < v.size(); i++) {
                if (v.get(i) <= 0) {
                    throw new ErrorValueException(ErrorValue.NUM);
                }
                s += Math.log(v.get(i));
            }
            if (v.size() == 0) {
                throw new ErrorValueException(ErrorValue.NUM);
            }
            return Math.exp(s / v.size());
        }));
        put(320, aggregate(false, v -> {
            double s = 0;
            for (int i = 0; i < v.size(); i++) {
                if (v.get(i) <= 0) {
                    throw new ErrorValueException(ErrorValue.NUM);
                }
                s += 1 / v.get(i);
            }
            if (v.size() == 0) {
                throw new ErrorValueException(ErrorValue.NUM);
            }
            return v.size() / s;
        }));
        put(330, aggregate(false, v -> {
            double best = Double.NaN;
            int bestCount = 1;
            for (int i = 0; i < v.size(); i++) {
                int n = 0;
                for (int j = 0; j < v.size(); j++) {
                    if (v.get(j) == v.get(i)) {
                        n++;
                    }
                }
                if (n > bestCount) {
                    bestCount = n;
                    best = v.get(i);
                }
            }
            if (Double.isNaN(best)) {
                throw new ErrorValueException(ErrorValue.NA);
            }
            return best;
        }));
        put(322, aggregate(false, v -> {
            int n = v.size();
            if (n < 4) {
                throw new ErrorValueException(ErrorValue.DIV0);
            }
            double mean = average(v);
            double sd = Math.sqrt(variance(v, true));
            double s = 0;
            for (int i = 0; i < n; i++) {
                s += Math.pow((v.get(i) - mean) / sd, 4);
            }
            return (double) n * (n + 1) / ((n - 1.0) * (n - 2) * (n - 3)) * s - 3.0 * (n - 1) * (n - 1) / ((n - 2.0) * (n - 3));
        }));
        put(323, aggregate(false, v -> {
            int n = v.size();
            if (n < 3) {
                throw new ErrorValueException(ErrorValue.DIV0);
            }
            double mean = average(v);
            double sd = Math.sqrt(variance(v, true));
            double s = 0;
            for (int i = 0; i < n; i++) {
                s += Math.pow((v.get(i) - mean) / sd, 3);
            }
            return n / ((n - 1.0) * (n - 2)) * s;
        }));
        for (final boolean large : new boolean[] {true, false}) {
            put(large ? 325 : 326, new AnnuityFormula() {
                @Override
                public Value evaluate(Value[] args, EvalContext2 ctx) {
                    try {
                        double[] a = numbers(new Value[] {args[0]}, ctx, false).toArray();
                        int k = (int) Math.ceil(num(args[1], ctx));
                        if (k < 1 || k > a.length) {
                            return ErrorValue.NUM;
                        }
                        Arrays.sort(a);
                        return new NumberValue(large ? a[a.length - k] : a[k - 1]);
                    } catch (ErrorValueException e) {
                        return e.getError();
                    }
                }
            });
        }
        put(328, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    double[] a = numbers(new Value[] {args[0]}, ctx, false).toArray();
                    Arrays.sort(a);
                    return new NumberValue(percentile(a, num(args[1], ctx)));
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(327, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    double[] a = numbers(new Value[] {args[0]}, ctx, false).toArray();
                    Arrays.sort(a);
                    int q = (int) num(args[1], ctx);
                    if (q < 0 || q > 4) {
                        return ErrorValue.NUM;
                    }
                    return new NumberValue(percentile(a, q / 4.0));
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(216, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    double x = num(args[0], ctx);
                    double[] a = numbers(new Value[] {args[1]}, ctx, false).toArray();
                    boolean ascending = given(args, 2) && num(args[2], ctx) != 0;
                    int rank = 1;
                    boolean found = false;
                    for (double d : a) {
                        if (d == x) {
                            found = true;
                        } else if (ascending ? d < x : d > x) {
                            rank++;
                        }
                    }
                    return found ? new NumberValue(rank) : ErrorValue.NA;
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(345, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    Criterion criterion = new Criterion(ValueConverter.dereference(args[1], ctx));
                    Value[][] range = table(args[0]);
                    Value[][] sums = given(args, 2) ? sumRange(args[2], range) : range;
                    double s = 0;
                    for (int r = 0; r < range.length; r++) {
                        for (int c = 0; c < range[r].length; c++) {
                            if (criterion.matches(range[r][c]) && r < sums.length && c < sums[r].length
                                    && sums[r][c] instanceof NumberValue) {
                                s += ((NumberValue) sums[r][c]).getNumberValue();
                            }
                        }
                    }
                    return new NumberValue(s);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(346, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    Criterion criterion = new Criterion(ValueConverter.dereference(args[1], ctx));
                    int n = 0;
                    for (Value v : cells(args[0])) {
                        if (criterion.matches(v)) {
                            n++;
                        }
                    }
                    return new NumberValue(n);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        // DCOUNT, DSUM, DAVERAGE, DMIN, DMAX, DSTDEV, DVAR, DPRODUCT, DSTDEVP, DVARP, DCOUNTA: the
        // function of the second index over the values the criteria pick
        for (final int[] kind : new int[][] {{40, 0}, {41, 4}, {42, 5}, {43, 6}, {44, 7}, {45, 12}, {47, 46}, {189, 183},
                {195, 193}, {196, 194}, {199, 169}}) {
            put(kind[0], new AnnuityFormula() {
                @Override
                public Value evaluate(Value[] args, EvalContext2 ctx) {
                    try {
                        if ((kind[0] == 40 || kind[0] == 199) && args[1] == EmptyValue.INSTANCE) {
                            // without a field DCOUNT and DCOUNTA count the records that the criteria pick
                            return new NumberValue(database(new Value[] {args[0], new NumberValue(1), args[2]}, ctx).getRowCount());
                        }
                        return get(kind[1]).evaluate(new Value[] {database(args, ctx)}, ctx);
                    } catch (ErrorValueException e) {
                        return e.getError();
                    }
                }
            });
        }
        put(235, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    ValueMatrix values = database(args, ctx);
                    return values.getRowCount() == 0 ? ErrorValue.VALUE : values.getRowCount() > 1 ? ErrorValue.NUM
                            : values.getCell(0, 0);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(228, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    Value[][] first = table(args[0]);
                    double[] products = new double[first.length * (first.length == 0 ? 0 : first[0].length)];
                    Arrays.fill(products, 1);
                    for (Value arg : args) {
                        Value[][] t = table(arg);
                        if (t.length != first.length || t[0].length != first[0].length) {
                            return ErrorValue.VALUE;
                        }
                        for (int r = 0; r < t.length; r++) {
                            for (int c = 0; c < t[r].length; c++) {
                                Value v = t[r][c];
                                if (v instanceof ErrorValue) {
                                    return v;
                                }
                                products[r * t[r].length + c] *= v instanceof NumberValue ? ((NumberValue) v).getNumberValue() : 0;
                            }
                        }
                    }
                    double s = 0;
                    for (double p : products) {
                        s += p;
                    }
                    return new NumberValue(s);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        for (final int kind : new int[] {303, 304, 305}) {
            put(kind, new AnnuityFormula() {
                @Override
                public Value evaluate(Value[] args, EvalContext2 ctx) {
                    try {
                        DoubleList2 x = new DoubleList2();
                        DoubleList2 y = new DoubleList2();
                        PairwiseStatFunction.collectPairedSamples(args[0], args[1], ctx, x, y);
                        double s = 0;
                        for (int i = 0; i < x.size(); i++) {
                            double a = x.get(i);
                            double b = y.get(i);
                            s += kind == 303 ? (a - b) * (a - b) : kind == 304 ? a * a - b * b : a * a + b * b;
                        }
                        return new NumberValue(s);
                    } catch (ErrorValueException e) {
                        return e.getError();
                    }
                }
            });
        }
        put(344, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    int kind = (int) num(args[0], ctx) % 100;
                    int[] indexes = {5, 0, 169, 7, 6, 183, 12, 193, 4, 46, 194};
                    if (kind < 1 || kind > 11) {
                        return ErrorValue.VALUE;
                    }
                    Value[] rest = Arrays.copyOfRange(args, 1, args.length);
                    return get(indexes[kind - 1]).evaluate(rest, ctx);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });

        // ---- math ----
        put(15, numeric(1, 1, x -> Math.sin(x[0])));
        put(16, numeric(1, 1, x -> Math.cos(x[0])));
        put(17, numeric(1, 1, x -> Math.tan(x[0])));
        put(18, numeric(1, 1, x -> Math.atan(x[0])));
        put(98, numeric(1, 1, x -> Math.asin(x[0])));
        put(99, numeric(1, 1, x -> Math.acos(x[0])));
        put(97, numeric(2, 2, x -> {
            if (x[0] == 0 && x[1] == 0) {
                throw new ErrorValueException(ErrorValue.DIV0);
            }
            return Math.atan2(x[1], x[0]);
        }));
        put(229, numeric(1, 1, x -> Math.sinh(x[0])));
        put(230, numeric(1, 1, x -> Math.cosh(x[0])));
        put(231, numeric(1, 1, x -> Math.tanh(x[0])));
        put(232, numeric(1, 1, x -> Math.log(x[0] + Math.sqrt(x[0] * x[0] + 1))));
        put(233, numeric(1, 1, x -> Math.log(x[0] + Math.sqrt(x[0] * x[0] - 1))));
        put(234, numeric(1, 1, x -> 0.5 * Math.log((1 + x[0]) / (1 - x[0]))));
        put(19, numeric(0, 0, x -> Math.PI));
        put(20, numeric(1, 1, x -> Math.sqrt(x[0])));
        put(21, numeric(1, 1, x -> Math.exp(x[0])));
        put(22, numeric(1, 1, x -> Math.log(x[0])));
        put(23, numeric(1, 1, x -> Math.log10(x[0])));
        put(109, numeric(1, 2, x -> x.length > 1 ? Math.log(x[0]) / Math.log(x[1]) : Math.log10(x[0])));
        put(24, numeric(1, 1, x -> Math.abs(x[0])));
        put(25, numeric(1, 1, x -> Math.floor(x[0])));
        put(26, numeric(1, 1, x -> Math.signum(x[0])));
        put(27, numeric(2, 2, x -> DescriptiveStats.roundTo(x[0], (int) x[1])));
        put(212, numeric(2, 2, x -> roundAway(x[0], (int) x[1], true)));
        put(213, numeric(2, 2, x -> roundAway(x[0], (int) x[1], false)));
        put(197, numeric(1, 2, x -> roundAway(x[0], x.length > 1 ? (int) x[1] : 0, false)));
        put(39, numeric(2, 2, x -> {
            if (x[1] == 0) {
                throw new ErrorValueException(ErrorValue.DIV0);
            }
            return x[0] - x[1] * Math.floor(x[0] / x[1]);
        }));
        put(337, numeric(2, 2, x -> {
            if (x[0] == 0 && x[1] < 0) {
                throw new ErrorValueException(ErrorValue.DIV0);
            }
            return Math.pow(x[0], x[1]);
        }));
        put(184, numeric(1, 1, x -> {
            if (x[0] < 0) {
                throw new ErrorValueException(ErrorValue.NUM);
            }
            double f = 1;
            for (int i = 2; i <= (int) x[0]; i++) {
                f *= i;
            }
            return f;
        }));
        put(276, numeric(2, 2, x -> {
            int n = (int) x[0];
            int k = (int) x[1];
            if (n < 0 || k < 0 || k > n) {
                throw new ErrorValueException(ErrorValue.NUM);
            }
            double c = 1;
            for (int i = 1; i <= k; i++) {
                c = c * (n - k + i) / i;
            }
            return Math.rint(c);
        }));
        put(299, numeric(2, 2, x -> {
            int n = (int) x[0];
            int k = (int) x[1];
            if (n < 0 || k < 0 || k > n) {
                throw new ErrorValueException(ErrorValue.NUM);
            }
            double p = 1;
            for (int i = 0; i < k; i++) {
                p *= n - i;
            }
            return p;
        }));
        put(279, numeric(1, 1, x -> evenOdd(x[0], true)));
        put(298, numeric(1, 1, x -> evenOdd(x[0], false)));
        put(288, numeric(2, 2, x -> multiple(x[0], x[1], true)));
        put(285, numeric(2, 2, x -> multiple(x[0], x[1], false)));
        put(342, numeric(1, 1, x -> Math.toRadians(x[0])));
        put(343, numeric(1, 1, x -> Math.toDegrees(x[0])));
        put(63, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return new NumberValue(Math.random());
            }
        });
        put(283, numeric(1, 1, x -> {
            if (x[0] <= -1 || x[0] >= 1) {
                throw new ErrorValueException(ErrorValue.NUM);
            }
            return 0.5 * Math.log((1 + x[0]) / (1 - x[0]));
        }));
        put(284, numeric(1, 1, x -> {
            double e = Math.exp(2 * x[0]);
            return (e - 1) / (e + 1);
        }));
        put(291, numeric(3, 3, x -> {
            if (x[0] <= 0 || x[0] >= 1 || x[2] <= 0) {
                throw new ErrorValueException(ErrorValue.NUM);
            }
            return Math.exp(x[1] + x[2] * StatisticsUtil.normalQuantile(x[0]));
        }));

        // ---- logic and information ----
        put(1, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    Value c = ValueConverter.dereference(args[0], ctx);
                    if (c instanceof StringValue3) {
                        return ErrorValue.VALUE;
                    }
                    Boolean b = ValueConverter.toBoolean(c, false);
                    if (b != null && b) {
                        return args[1] == EmptyValue.INSTANCE ? NumberValue.ZERO : args[1];
                    }
                    if (args.length < 3) {
                        return BoolValue.FALSE;
                    }
                    return args[2] == EmptyValue.INSTANCE ? NumberValue.ZERO : args[2];
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        for (final boolean and : new boolean[] {true, false}) {
            put(and ? 36 : 37, new AnnuityFormula() {
                @Override
                public Value evaluate(Value[] args, EvalContext2 ctx) {
                    boolean any = false;
                    boolean result = and;
                    for (Value arg : args) {
                        boolean reference = !(arg instanceof Textual) && arg != EmptyValue.INSTANCE && !(arg instanceof ErrorValue);
                        for (Value v : cells(arg)) {
                            Boolean b;
                            if (v instanceof ErrorValue) {
                                return v;
                            }
                            try {
                                b = v instanceof StringValue3 && reference ? null : ValueConverter.toBoolean(v, false);
                            } catch (ErrorValueException e) {
                                return e.getError();
                            }
                            if (b != null) {
                                any = true;
                                result = and ? result && b : result || b;
                            }
                        }
                    }
                    return any ? BoolValue.valueOf(result) : ErrorValue.VALUE;
                }
            });
        }
        put(38, text(1, 1, (args, ctx) -> {
            Boolean b = ValueConverter.toBoolean(ValueConverter.dereference(args[0], ctx), false);
            return BoolValue.valueOf(b == null || !b);
        }));
        put(34, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return BoolValue.TRUE;
            }
        });
        put(35, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return BoolValue.FALSE;
            }
        });
        put(10, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return ErrorValue.NA;
            }
        });
        put(100, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    int i = (int) num(args[0], ctx);
                    if (i < 1 || i >= args.length) {
                        return ErrorValue.VALUE;
                    }
                    return args[i];
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(3, isError(new int[0]));
        put(126, isError(new int[] {ErrorValue.CODE_NA}));
        put(2, new ScalarFunction() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    ValueConverter.dereference(args[0], ctx);
                    return BoolValue.FALSE;
                } catch (ErrorValueException e) {
                    return BoolValue.valueOf(e.getError() == ErrorValue.NA);
                }
            }
        });
        put(128, text(1, 1, (args, ctx) -> sameType(args, ctx, NumberValue.class)));
        put(127, text(1, 1, (args, ctx) -> sameType(args, ctx, StringValue3.class)));
        put(198, text(1, 1, (args, ctx) -> sameType(args, ctx, BoolValue.class)));
        put(190, text(1, 1, (args, ctx) -> BoolValue.valueOf(!((BoolValue) sameType(args, ctx, StringValue3.class)).getBooleanValue())));
        put(129, text(1, 1, (args, ctx) -> sameType(args, ctx, EmptyValue.class)));
        put(105, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return BoolValue.valueOf(args[0] instanceof ReferenceValue || args[0] instanceof Array2DValue);
            }
        });
        put(261, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    ValueConverter.dereference(args[0], ctx);
                    return ErrorValue.NA;
                } catch (ErrorValueException e) {
                    int[] codes = {ErrorValue.CODE_NULL, ErrorValue.CODE_DIV0, ErrorValue.CODE_VALUE, ErrorValue.CODE_REF,
                        ErrorValue.CODE_NAME, ErrorValue.CODE_NUM, ErrorValue.CODE_NA};
                    for (int i = 0; i < codes.length; i++) {
                        if (codes[i] == e.getError().getErrorCode()) {
                            return new NumberValue(i + 1);
                        }
                    }
                    return ErrorValue.NA;
                }
            }
        });
        put(86, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                Value v = args[0];
                if (v instanceof Array2DValue || v instanceof ValueMatrix) {
                    return EvalResult.isMulti(v) ? new NumberValue(64) : type(EvalResult.elementAt(v, 0, 0));
                }
                return type(v instanceof ReferenceValue ? ((ReferenceValue) v).getInnerValue() : v);
            }
        });

        // ---- text ----
        put(336, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                StringBuilder sb = new StringBuilder();
                try {
                    for (Value arg : args) {
                        sb.append(str(arg, ctx));
                    }
                } catch (ErrorValueException e) {
                    return e.getError();
                }
                return new StringValue3(sb.toString());
            }
        });
        put(32, text(1, 1, (args, ctx) -> new NumberValue(str(args[0], ctx).length())));
        put(211, get(32));
        put(113, text(1, 1, (args, ctx) -> new StringValue3(str(args[0], ctx).toUpperCase())));
        put(112, text(1, 1, (args, ctx) -> new StringValue3(str(args[0], ctx).toLowerCase())));
        put(114, text(1, 1, (args, ctx) -> {
            String s = str(args[0], ctx);
            StringBuilder sb = new StringBuilder(s.length());
            boolean start = true;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                sb.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
                start = !Character.isLetter(c);
            }
            return new StringValue3(sb.toString());
        }));
        put(118, text(1, 1, (args, ctx) -> new StringValue3(str(args[0], ctx).trim().replaceAll(" +", " "))));
        put(162, text(1, 1, (args, ctx) -> new StringValue3(str(args[0], ctx).replaceAll("[\\x00-\\x1f]", ""))));
        put(115, text(1, 2, (args, ctx) -> {
            String s = str(args[0], ctx);
            int n = given(args, 1) ? (int) num(args[1], ctx) : 1;
            if (n < 0) {
                return ErrorValue.VALUE;
            }
            return new StringValue3(s.substring(0, Math.min(n, s.length())));
        }));
        put(208, get(115));
        put(116, text(1, 2, (args, ctx) -> {
            String s = str(args[0], ctx);
            int n = given(args, 1) ? (int) num(args[1], ctx) : 1;
            if (n < 0) {
                return ErrorValue.VALUE;
            }
            return new StringValue3(s.substring(Math.max(0, s.length() - n)));
        }));
        put(209, get(116));
        put(31, text(3, 3, (args, ctx) -> {
            String s = str(args[0], ctx);
            int start = (int) num(args[1], ctx);
            int n = (int) num(args[2], ctx);
            if (start < 1 || n < 0) {
                return ErrorValue.VALUE;
            }
            if (start > s.length()) {
                return StringValue3.EMPTY;
            }
            return new StringValue3(s.substring(start - 1, Math.min(s.length(), start - 1 + n)));
        }));
        put(210, get(31));
        put(30, text(2, 2, (args, ctx) -> {
            String s = str(args[0], ctx);
            int n = (int) num(args[1], ctx);
            if (n < 0 || (long) n * s.length() > 32767) {
                return ErrorValue.VALUE;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) {
                sb.append(s);
            }
            return new StringValue3(sb.toString());
        }));
        put(117, text(2, 2, (args, ctx) -> BoolValue.valueOf(str(args[0], ctx).equals(str(args[1], ctx)))));
        for (final boolean caseSensitive : new boolean[] {true, false}) {
            ScalarFunction f = text(2, 3, (args, ctx) -> {
                String find = str(args[0], ctx);
                String within = str(args[1], ctx);
                int start = given(args, 2) ? (int) num(args[2], ctx) : 1;
                if (start < 1 || start > within.length() + 1) {
                    return ErrorValue.VALUE;
                }
                int at;
                if (caseSensitive) {
                    at = within.indexOf(find, start - 1);
                } else {
                    java.util.regex.Matcher m = Pattern.compile(Criterion.wildcardRegex(find),
                            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(within);
                    at = m.find(start - 1) ? m.start() : -1;
                }
                return at < 0 ? ErrorValue.VALUE : new NumberValue(at + 1);
            });
            put(caseSensitive ? 124 : 82, f);
            put(caseSensitive ? 205 : 206, f);
        }
        put(120, text(3, 4, (args, ctx) -> {
            String s = str(args[0], ctx);
            String old = str(args[1], ctx);
            String now = str(args[2], ctx);
            if (old.length() == 0) {
                return new StringValue3(s);
            }
            if (!given(args, 3)) {
                return new StringValue3(s.replace(old, now));
            }
            int n = (int) num(args[3], ctx);
            if (n < 1) {
                return ErrorValue.VALUE;
            }
            int at = -1;
            for (int i = 0; i < n; i++) {
                at = s.indexOf(old, at + 1);
                if (at < 0) {
                    return new StringValue3(s);
                }
            }
            return new StringValue3(s.substring(0, at) + now + s.substring(at + old.length()));
        }));
        put(119, text(4, 4, (args, ctx) -> {
            String s = str(args[0], ctx);
            int start = (int) num(args[1], ctx);
            int n = (int) num(args[2], ctx);
            if (start < 1 || n < 0) {
                return ErrorValue.VALUE;
            }
            int from = Math.min(start - 1, s.length());
            int to = Math.min(from + n, s.length());
            return new StringValue3(s.substring(0, from) + str(args[3], ctx) + s.substring(to));
        }));
        put(207, get(119));
        put(111, text(1, 1, (args, ctx) -> {
            int c = (int) num(args[0], ctx);
            if (c < 1 || c > 255) {
                return ErrorValue.VALUE;
            }
            return new StringValue3(new String(new byte[] {(byte) c}, java.nio.charset.Charset.forName("windows-1252")));
        }));
        put(121, text(1, 1, (args, ctx) -> {
            String s = str(args[0], ctx);
            if (s.length() == 0) {
                return ErrorValue.VALUE;
            }
            byte[] b = s.substring(0, 1).getBytes(java.nio.charset.Charset.forName("windows-1252"));
            return new NumberValue(b[0] & 0xff);
        }));
        put(130, text(1, 1, (args, ctx) -> {
            Value v = ValueConverter.dereference(args[0], ctx);
            return v instanceof StringValue3 ? v : StringValue3.EMPTY;
        }));
        put(131, text(1, 1, (args, ctx) -> {
            Value v = ValueConverter.dereference(args[0], ctx);
            if (v instanceof NumberValue) {
                return v;
            }
            if (v instanceof BoolValue) {
                return new NumberValue(((BoolValue) v).getNumberValue());
            }
            return NumberValue.ZERO;
        }));
        put(33, text(1, 1, (args, ctx) -> {
            Value v = ValueConverter.dereference(args[0], ctx);
            if (v instanceof NumberValue) {
                return v;
            }
            String s = str(v, ctx).trim();
            boolean percent = s.endsWith("%");
            Double d = ValueConverter.parseDouble((percent ? s.substring(0, s.length() - 1) : s).replace(",", ""));
            if (d == null) {
                return ErrorValue.VALUE;
            }
            return new NumberValue(percent ? d / 100 : d);
        }));
        put(48, text(2, 2, (args, ctx) -> {
            Value v = ValueConverter.dereference(args[0], ctx);
            String format = str(args[1], ctx);
            if (v instanceof StringValue3) {
                Double d = ValueConverter.parseDouble(((StringValue3) v).getText());
                if (d == null) {
                    return v;
                }
                v = new NumberValue(d);
            }
            return new StringValue3(ctx.formatNumber(ValueConverter.toNumber(v), format));
        }));
        put(14, text(1, 3, (args, ctx) -> {
            double x = num(args[0], ctx);
            int decimals = given(args, 1) ? (int) num(args[1], ctx) : 2;
            boolean noCommas = given(args, 2) && bool(args[2], ctx);
            return new StringValue3(fixed(x, decimals, !noCommas, ""));
        }));
        put(13, text(1, 2, (args, ctx) -> {
            double x = num(args[0], ctx);
            int decimals = given(args, 1) ? (int) num(args[1], ctx) : 2;
            return new StringValue3(fixed(x, decimals, true, "$"));
        }));

        // ---- lookup and reference ----
        put(102, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return lookup(args, ctx, true);
            }
        });
        put(101, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return lookup(args, ctx, false);
            }
        });
        put(64, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    Value key = ValueConverter.dereference(args[0], ctx);
                    Value[][] t = table(args[1]);
                    if (t.length > 1 && t[0].length > 1) {
                        return ErrorValue.NA;
                    }
                    List<Value> line = new ArrayList<Value>();
                    for (Value[] row : t) {
                        line.addAll(Arrays.asList(row));
                    }
                    int type = given(args, 2) ? (int) Math.signum(num(args[2], ctx)) : 1;
                    int at = find(key, line.toArray(new Value[line.size()]), type);
                    return at < 0 ? ErrorValue.NA : new NumberValue(at + 1);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(28, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    Value key = ValueConverter.dereference(args[0], ctx);
                    Value[][] t = table(args[1]);
                    boolean vertical = t.length >= (t.length == 0 ? 0 : t[0].length);
                    int n = vertical ? t.length : t[0].length;
                    Value[] keys = new Value[n];
                    for (int i = 0; i < n; i++) {
                        keys[i] = vertical ? t[i][0] : t[0][i];
                    }
                    int at = find(key, keys, 1);
                    if (at < 0) {
                        return ErrorValue.NA;
                    }
                    if (given(args, 2)) {
                        List<Value> result = cells(args[2]);
                        return at < result.size() ? result.get(at) : ErrorValue.NA;
                    }
                    return vertical ? t[at][t[at].length - 1] : t[t.length - 1][at];
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(29, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    Value ref = args[0];
                    if (ref instanceof ValuePair) {
                        int area = given(args, 3) ? (int) num(args[3], ctx) : 1;
                        ref = area == 1 ? ((ValuePair) ref).first : area == 2 ? ((ValuePair) ref).second : null;
                        if (ref == null) {
                            return ErrorValue.REF;
                        }
                    }
                    int rows = EvalResult.rowsOf(ref);
                    int columns = EvalResult.columnsOf(ref);
                    int r = given(args, 1) ? (int) num(args[1], ctx) : 0;
                    int c = given(args, 2) ? (int) num(args[2], ctx) : 0;
                    if (rows == 1 && args.length == 2) {
                        c = r;
                        r = 1;
                    }
                    if (r < 0 || c < 0 || r > rows || c > columns) {
                        return ErrorValue.REF;
                    }
                    if (ref instanceof AreaValue) {
                        AreaValue a = (AreaValue) ref;
                        if (r == 0 && c == 0) {
                            return a;
                        }
                        if (r == 0) {
                            return a.offset(0, c - 1, rows, 1);
                        }
                        if (c == 0) {
                            return a.offset(r - 1, 0, 1, columns);
                        }
                        return a.getCell(r - 1, c - 1);
                    }
                    return EvalResult.elementAt(ref, Math.max(r, 1) - 1, Math.max(c, 1) - 1);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(78, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    int rows = (int) num(args[1], ctx);
                    int columns = (int) num(args[2], ctx);
                    AreaValue base;
                    if (args[0] instanceof AreaValue) {
                        base = (AreaValue) args[0];
                    } else if (args[0] instanceof CellRefValue) {
                        base = ((CellRefValue) args[0]).offset(0, 0, 1, 1);
                    } else {
                        return ErrorValue.VALUE;
                    }
                    int height = given(args, 3) ? (int) num(args[3], ctx) : base.getHeight();
                    int width = given(args, 4) ? (int) num(args[4], ctx) : base.getWidth();
                    if (height < 1 || width < 1 || base.getFirstRow() + rows < 0 || base.getFirstColumn() + columns < 0) {
                        return ErrorValue.REF;
                    }
                    if (height == 1 && width == 1) {
                        return new CellRefValue(base.getSheet(), base.getFirstRow() + rows, base.getFirstColumn() + columns);
                    }
                    return base.offset(rows, columns, height, width);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(148, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    String text = str(args[0], ctx);
                    boolean a1 = !given(args, 1) || bool(args[1], ctx);
                    String book = null;
                    String sheet = null;
                    int bang = text.lastIndexOf('!');
                    if (bang >= 0) {
                        sheet = text.substring(0, bang);
                        text = text.substring(bang + 1);
                        if (sheet.startsWith("'") && sheet.endsWith("'") && sheet.length() > 1) {
                            sheet = sheet.substring(1, sheet.length() - 1).replace("''", "'");
                        }
                        if (sheet.startsWith("[") && sheet.indexOf(']') > 0) {
                            book = sheet.substring(1, sheet.indexOf(']'));
                            sheet = sheet.substring(sheet.indexOf(']') + 1);
                        }
                    }
                    int colon = text.indexOf(':');
                    return ctx.resolveReference(book, sheet, colon < 0 ? text : text.substring(0, colon),
                            colon < 0 ? null : text.substring(colon + 1), a1);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(8, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return position(args, ctx, true);
            }
        });
        put(9, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return position(args, ctx, false);
            }
        });
        put(76, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return args[0] instanceof ErrorValue ? args[0] : new NumberValue(EvalResult.rowsOf(args[0]));
            }
        });
        put(77, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return args[0] instanceof ErrorValue ? args[0] : new NumberValue(EvalResult.columnsOf(args[0]));
            }
        });
        put(75, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                Value v = args[0];
                int n = 1;
                while (v instanceof ValuePair) {
                    n++;
                    v = ((ValuePair) v).first;
                }
                return new NumberValue(n);
            }
        });
        put(219, text(2, 5, (args, ctx) -> {
            int row = (int) num(args[0], ctx);
            int column = (int) num(args[1], ctx);
            int kind = given(args, 2) ? (int) num(args[2], ctx) : 1;
            boolean a1 = !given(args, 3) || bool(args[3], ctx);
            if (row < 1 || column < 1 || kind < 1 || kind > 4) {
                return ErrorValue.VALUE;
            }
            boolean rowAbsolute = kind == 1 || kind == 2;
            boolean columnAbsolute = kind == 1 || kind == 3;
            String cell = a1 ? FormulaEvaluator5.cellText(row - 1, column - 1, !rowAbsolute, !columnAbsolute)
                    : "R" + (rowAbsolute ? "" + row : "[" + row + "]") + "C" + (columnAbsolute ? "" + column : "[" + column + "]");
            if (given(args, 4)) {
                String sheet = str(args[4], ctx);
                cell = (sheet.matches("[A-Za-z_][A-Za-z0-9_.]*") ? sheet : "'" + sheet.replace("'", "''") + "'") + "!" + cell;
            }
            return new StringValue3(cell);
        }));
        put(359, text(1, 2, (args, ctx) -> given(args, 1) ? ValueConverter.dereference(args[1], ctx)
                : ValueConverter.dereference(args[0], ctx)));

        // ---- dates and times ----
        put(65, numeric(3, 3, x -> {
            int year = (int) x[0];
            if (year < 1900) {
                year += 1900;
            }
            // months and days beyond their range carry over, as DATE(2020,13,1) is 2021-01-01
            double s = serial(year, 1, 1);
            int[] start = date(s);
            int months = (int) x[1] - 1;
            int y = start[0] + Math.floorDiv(months, 12);
            int m = Math.floorMod(months, 12) + 1;
            double result = serial(y, m, 1) + (int) x[2] - 1;
            if (result < 0) {
                throw new ErrorValueException(ErrorValue.NUM);
            }
            return result;
        }));
        put(66, numeric(3, 3, x -> {
            double t = (x[0] * 3600 + x[1] * 60 + x[2]) / 86400.0;
            if (t < 0) {
                throw new ErrorValueException(ErrorValue.NUM);
            }
            return t - Math.floor(t);
        }));
        put(69, numeric(1, 1, x -> date(x[0])[0]));
        put(68, numeric(1, 1, x -> date(x[0])[1]));
        put(67, numeric(1, 1, x -> date(x[0])[2]));
        put(71, numeric(1, 1, x -> timePart(x[0], 3600, 24)));
        put(72, numeric(1, 1, x -> timePart(x[0], 60, 60)));
        put(73, numeric(1, 1, x -> timePart(x[0], 1, 60)));
        put(70, numeric(1, 2, x -> {
            date(x[0]);
            // serial 1 (1900-01-01) was a Sunday in this system
            int dow = (int) (Math.floor(x[0]) + 6) % 7;
            int kind = x.length > 1 ? (int) x[1] : 1;
            switch (kind) {
                case 1: return dow + 1;
                case 2: return (dow + 6) % 7 + 1;
                case 3: return (dow + 6) % 7;
                default: throw new ErrorValueException(ErrorValue.NUM);
            }
        }));
        put(74, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return new NumberValue(now());
            }
        });
        put(221, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return new NumberValue(Math.floor(now()));
            }
        });
        put(220, numeric(2, 3, x -> {
            int[] a = date(x[0]);
            int[] b = date(x[1]);
            boolean european = x.length > 2 && x[2] != 0;
            int d1 = a[2];
            int d2 = b[2];
            if (european) {
                d1 = Math.min(d1, 30);
                d2 = Math.min(d2, 30);
            } else {
                if (d1 == 31) {
                    d1 = 30;
                }
                if (d2 == 31 && d1 >= 30) {
                    d2 = 30;
                }
            }
            return (b[0] - a[0]) * 360 + (b[1] - a[1]) * 30 + (d2 - d1);
        }));
        put(140, text(1, 1, (args, ctx) -> {
            String s = str(args[0], ctx).trim();
            java.util.regex.Matcher iso = Pattern.compile("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})").matcher(s);
            java.util.regex.Matcher us = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{2,4})").matcher(s);
            if (iso.matches()) {
                return new NumberValue(serial(Integer.parseInt(iso.group(1)), Integer.parseInt(iso.group(2)), Integer.parseInt(iso.group(3))));
            }
            if (us.matches()) {
                int year = Integer.parseInt(us.group(3));
                if (year < 100) {
                    year += year < 30 ? 2000 : 1900;
                }
                return new NumberValue(serial(year, Integer.parseInt(us.group(1)), Integer.parseInt(us.group(2))));
            }
            return ErrorValue.VALUE;
        }));
        put(141, text(1, 1, (args, ctx) -> {
            java.util.regex.Matcher m = Pattern.compile("(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?\\s*([AaPp][Mm])?").matcher(str(args[0], ctx).trim());
            if (!m.matches()) {
                return ErrorValue.VALUE;
            }
            int h = Integer.parseInt(m.group(1));
            if (m.group(4) != null) {
                h = h % 12 + (m.group(4).equalsIgnoreCase("PM") ? 12 : 0);
            }
            int seconds = h * 3600 + Integer.parseInt(m.group(2)) * 60 + (m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
            return new NumberValue(seconds / 86400.0);
        }));

        // ---- finance ----
        put(57, TimeValueFunction.fvFunction);
        put(58, TimeValueFunction.nperFunction);
        put(59, TimeValueFunction.rateFunction);
        put(56, TimeValueFunction.pvFunction);
        put(60, new GuessedRateFunction());
        put(61, new ModifiedIrrFunction());
        put(142, new DepreciationFunction());
        put(143, new DecliningBalanceFunction());
        put(222, new CumulativeFunction());
        put(167, new PeriodicRateFunction());
        put(168, new PaymentFunction());
        put(350, new SimpleInterestFunction());
        put(11, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    double rate = num(args[0], ctx);
                    DoubleList2 flows = numbers(Arrays.copyOfRange(args, 1, args.length), ctx, false);
                    double s = 0;
                    for (int i = 0; i < flows.size(); i++) {
                        s += flows.get(i) / Math.pow(1 + rate, i + 1);
                    }
                    return number(s);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(62, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    double[] flows = numbers(new Value[] {args[0]}, ctx, false).toArray();
                    double guess = given(args, 1) ? num(args[1], ctx) : 0.1;
                    return number(FinanceMath.irr(flows, guess));
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(144, numeric(4, 5, x -> FinanceMath.doubleDeclining(x[0], x[1], x[2], x[3], x.length > 4 ? x[4] : 2)));
        put(247, numeric(4, 5, x -> FinanceMath.fixedDeclining(x[0], x[1], x[2], x[3], x.length > 4 ? x[4] : 12)));

        // ---- statistics, matrices, regression (own classes) ----
        put(282, new BetaCdf());
        put(289, new BetaPdf());
        put(287, new BetaQuantile());
        put(278, new BetaQuantileFunction());
        put(292, new BinomialCdf());
        put(273, new BinomialCdfFunction());
        put(281, new BinomialPmf());
        put(274, new ChiSquareCdfFunction());
        put(301, new ChiSquareDist());
        put(332, new ChiSquareQuantile());
        put(275, new ChiSquareQuantileFunction());
        put(306, new ChiSquareTestFunction());
        put(307, new Correlation());
        put(163, new DeterminantFunction());
        put(317, new DiscreteRangeProbability());
        put(300, new GammaCdf());
        put(294, new GammaFunction());
        put(286, new GammaPdf());
        put(290, new GammaPdf2());
        put(277, new GammaQuantileFunction());
        put(164, new InverseFunction());
        put(309, new LinearPredict());
        put(271, new LogGamma());
        put(165, new MatrixMultiplyFunction());
        put(83, new MatrixTransposeFunction());
        put(293, new NormalCdf());
        put(295, new NormalPdf());
        put(296, new NormalQuantile());
        put(252, new RankTransform());
        put(316, new TTest());
        put(324, new TTestFunction());
        put(302, new ThreeParamDistributionFunction());
        put(280, new TriangularCdf());
        put(331, new TrimmedMeanFunction());
        put(272, new TruncatedNormalCdfFunction());
        put(270, new TruncatedNormalDensityFunction());
        put(297, new WeibullDist());
        put(315, PairwiseStatFunction.THEIL_SEN_SLOPE);
        put(314, PairwiseStatFunction.STD_ERROR_SLOPE);
        put(311, PairwiseStatFunction.RESIDUAL_SUM);
        put(313, PairwiseStatFunction.R_SQUARED);
        put(308, PairwiseStatFunction.COVARIANCE);
        put(312, PairwiseStatFunction.CORRELATION);
        put(49, LinearModelFunction.LINEAR);
        put(51, LinearModelFunction.LOG_LINEAR);
        put(50, Regression.LINEAR_FIT);
        put(52, Regression.LOG_LINEAR_FIT);

        BY_NAME.put("NOMINAL", new EffectiveRateFunction());
        BY_NAME.put("FVSCHEDULE", new ProductGrowthFunction());
        BY_NAME.put("BESSELI", BesselFunction.besselI);
        BY_NAME.put("BESSELJ", BesselFunction.besselJ);
        BY_NAME.put("BESSELK", BesselFunction.besselK);
        BY_NAME.put("BESSELY", BesselFunction.besselY);
        BY_NAME.put("COMPLEX", ComplexFunctions.COMPLEX);
        BY_NAME.put("IMABS", ComplexFunctions.ABS);
        BY_NAME.put("IMAGINARY", ComplexFunctions.IMAG_PART);
        BY_NAME.put("IMARGUMENT", ComplexFunctions.ARG);
        BY_NAME.put("IMCONJUGATE", ComplexFunctions.NEGATE);
        BY_NAME.put("IMCOS", ComplexFunctions.CONJUGATE);
        BY_NAME.put("IMDIV", ComplexFunctions.DIVIDE);
        BY_NAME.put("IMEXP", ComplexFunctions.EXP);
        BY_NAME.put("IMLN", ComplexFunctions.LOG);
        BY_NAME.put("IMLOG10", ComplexFunctions.LOG10);
        BY_NAME.put("IMLOG2", ComplexFunctions.LOG2);
        BY_NAME.put("IMPOWER", ComplexFunctions.POW_REAL);
        BY_NAME.put("IMPRODUCT", ComplexFunctions.MULTIPLY);
        BY_NAME.put("IMREAL", ComplexFunctions.REAL_PART);
        BY_NAME.put("IMSIN", ComplexFunctions.SIN);
        BY_NAME.put("IMSQRT", ComplexFunctions.SQRT);
        BY_NAME.put("IMSUB", ComplexFunctions.SUBTRACT);
        BY_NAME.put("IMSUM", ComplexFunctions.ADD);

        // ---- information, text forms, tests and dates of the table's other entries ----
        put(125, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    return cellInfo(str(args[0], ctx).toLowerCase(Locale.ENGLISH), given(args, 1) ? args[1] : null, ctx);
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(244, text(1, 1, (args, ctx) -> {
            switch (str(args[0], ctx).toLowerCase(Locale.ENGLISH)) {
                case "system": return new StringValue3(System.getProperty("os.name", "").toUpperCase(Locale.ENGLISH));
                case "numfile": return new NumberValue(ctx.getWorkbook() == null ? 1 : ctx.getWorkbook().getSheetCount());
                case "recalc": return new StringValue3("Automatic");
                default: return ErrorValue.VALUE;
            }
        }));
        put(204, get(13));
        put(214, text(1, 1, (args, ctx) -> new StringValue3(width(str(args[0], ctx), false))));
        put(215, text(1, 1, (args, ctx) -> new StringValue3(width(str(args[0], ctx), true))));
        put(257, text(1, 1, (args, ctx) -> {
            String formula = str(args[0], ctx);
            Workbook4 book = ctx.getWorkbook();
            if (!(ctx instanceof EvalContext)) {
                return ErrorValue.VALUE;
            }
            FormulaToken[] tokens;
            try {
                tokens = FormulaCompiler.compile(formula.startsWith("=") ? formula.substring(1) : formula,
                        book instanceof NameLookup ? (NameLookup) book : null, FormulaCompiler.CELL, ctx.getSheetIndex(),
                        book == null ? FileFormat2.EXCEL97 : book.getSettings(), NumberFormatSymbols.defaults());
            } catch (FormulaParseException e) {
                return ErrorValue.VALUE;
            }
            return ((EvalContext) ctx).getEngine().evaluate((EvalContext) ctx, tokens);
        }));
        put(310, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    DoubleList2 x = numbers(new Value[] {args[0]}, ctx, false);
                    DoubleList2 y = numbers(new Value[] {args[1]}, ctx, false);
                    double vx = variance(x, true);
                    double vy = variance(y, true);
                    if (vx == 0 || vy == 0) {
                        return ErrorValue.DIV0;
                    }
                    double p = StatisticsUtil.binomialPmf(vx / vy, x.size() - 1, y.size() - 1);
                    return number(2 * Math.min(p, 1 - p));
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(329, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    double[] a = numbers(new Value[] {args[0]}, ctx, false).toArray();
                    double x = num(args[1], ctx);
                    int digits = given(args, 2) ? (int) num(args[2], ctx) : 3;
                    if (a.length == 0 || digits < 1) {
                        return ErrorValue.NUM;
                    }
                    Arrays.sort(a);
                    if (x < a[0] || x > a[a.length - 1]) {
                        return ErrorValue.VALUE;
                    }
                    return number(DescriptiveStats.roundTo(percentRank(a, x), digits));
                } catch (ErrorValueException e) {
                    return e.getError();
                }
            }
        });
        put(351, text(3, 3, (args, ctx) -> {
            double start = Math.floor(num(args[0], ctx));
            double end = Math.floor(num(args[1], ctx));
            int[] a = date(start);
            int[] b = date(end);
            if (start > end) {
                return ErrorValue.NUM;
            }
            int months = (b[0] - a[0]) * 12 + b[1] - a[1] - (b[2] < a[2] ? 1 : 0);
            switch (str(args[2], ctx).toLowerCase(Locale.ENGLISH)) {
                case "d": return new NumberValue(end - start);
                case "m": return new NumberValue(months);
                case "y": return new NumberValue(months / 12);
                case "ym": return new NumberValue(months % 12);
                // the start's day in the month before the end's (running over as DATE does)
                case "md": return new NumberValue(b[2] >= a[2] ? b[2] - a[2] : end - serial(b[0], b[1] - 1, a[2]));
                // the start's month and day in the end's year, or the year before
                case "yd": return new NumberValue(end - serial(b[1] * 100 + b[2] < a[1] * 100 + a[2] ? b[0] - 1 : b[0], a[1], a[2]));
                default: return ErrorValue.NUM;
            }
        }));
        // DATESTRING and NUMBERSTRING: what the number formats' Japanese era and kanji forms make of the value
        put(352, text(1, 1, (args, ctx) -> {
            double d = Math.floor(num(args[0], ctx));
            date(d);
            return new StringValue3(ctx.formatNumber(d, "[$-411]ggge\"\u5e74\"mm\"\u6708\"dd\"\u65e5\""));
        }));
        put(353, text(2, 2, (args, ctx) -> {
            double x = DescriptiveStats.roundTo(num(args[0], ctx), 0);
            int kind = (int) num(args[1], ctx);
            if (kind < 1 || kind > 3) {
                return ErrorValue.VALUE;
            }
            String[] formats = {"[DBNum1][$-411]General", "[DBNum2][$-411]General", "[DBNum1][$-411]0"};
            return new StringValue3(ctx.formatNumber(x, formats[kind - 1]));
        }));
        put(354, text(1, 2, (args, ctx) -> {
            int n = (int) Math.floor(num(args[0], ctx));
            int kind = given(args, 1) ? (int) num(args[1], ctx) : 0;
            if (n < 0 || n > 3999 || kind < 0 || kind > 4) {
                return ErrorValue.VALUE;
            }
            return new StringValue3(roman(n, kind));
        }));
        // the app makes no pivot table
        put(358, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                return ErrorValue.REF;
            }
        });
        // no phonetic guide is kept: the cell's text
        put(360, new AnnuityFormula() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                if (args[0] instanceof ValuePair) {
                    return ErrorValue.NA;
                }
                Value v = cells(args[0]).get(0);
                return v instanceof StringValue3 || v instanceof ErrorValue ? v : StringValue3.EMPTY;
            }
        });
    }

    private static AnnuityFormula isError(final int[] except) {
        return new ScalarFunction() {
            @Override
            public Value evaluate(Value[] args, EvalContext2 ctx) {
                try {
                    ValueConverter.dereference(args[0], ctx);
                    return BoolValue.FALSE;
                } catch (ErrorValueException e) {
                    for (int code : except) {
                        if (e.getError().getErrorCode() == code) {
                            return BoolValue.FALSE;
                        }
                    }
                    return BoolValue.TRUE;
                }
            }
        };
    }

    private static Value type(Value v) {
        if (v instanceof NumberValue || v == EmptyValue.INSTANCE) {
            return new NumberValue(1);
        }
        if (v instanceof StringValue3) {
            return new NumberValue(2);
        }
        if (v instanceof BoolValue) {
            return new NumberValue(4);
        }
        if (v instanceof ErrorValue) {
            return new NumberValue(16);
        }
        return new NumberValue(64);
    }

    /** The cells of SUMIF's sum range, the size of its test range from the same corner. */
    private static Value[][] sumRange(Value arg, Value[][] range) throws ErrorValueException {
        if (arg instanceof AreaValue || arg instanceof CellRefValue) {
            AreaValue a = arg instanceof AreaValue ? (AreaValue) arg : ((CellRefValue) arg).offset(0, 0, 1, 1);
            return table(a.offset(0, 0, range.length, range.length == 0 ? 0 : range[0].length));
        }
        return table(arg);
    }

    private static Value position(Value[] args, EvalContext2 ctx, boolean row) {
        if (args.length == 0 || args[0] == EmptyValue.INSTANCE) {
            return new NumberValue((row ? ctx.getRowIndex() : ctx.getColumnIndex()) + 1);
        }
        Value v = args[0];
        if (v instanceof CellRefValue) {
            return new NumberValue((row ? ((CellRefValue) v).getRow() : ((CellRefValue) v).getColumn()) + 1);
        }
        if (v instanceof AreaValue) {
            AreaValue a = (AreaValue) v;
            int first = row ? a.getFirstRow() : a.getFirstColumn();
            int n = row ? a.getHeight() : a.getWidth();
            if (n == 1 || !ctx.isArrayFormula()) {
                return new NumberValue(first + 1);
            }
            Value[] cells = new Value[n];
            for (int i = 0; i < n; i++) {
                cells[i] = new NumberValue(first + i + 1);
            }
            return row ? new ValueMatrix(n, 1, cells) : new ValueMatrix(1, n, cells);
        }
        return v instanceof ErrorValue ? v : ErrorValue.VALUE;
    }

    private static double roundAway(double x, int digits, boolean up) {
        java.math.BigDecimal d = new java.math.BigDecimal(Double.toString(x));
        return d.setScale(digits, up ? java.math.RoundingMode.UP : java.math.RoundingMode.DOWN).doubleValue();
    }

    private static double evenOdd(double x, boolean even) {
        double a = Math.ceil(Math.abs(x));
        if (even) {
            if (a % 2 != 0) {
                a++;
            }
        } else if (a % 2 == 0) {
            a++;
        }
        return x < 0 ? -a : a;
    }

    /** CEILING (up) or FLOOR (down) to a multiple of significance. */
    private static double multiple(double x, double significance, boolean up) throws ErrorValueException {
        if (x == 0 || significance == 0) {
            if (significance == 0 && x != 0 && !up) {
                throw new ErrorValueException(ErrorValue.DIV0);
            }
            return 0;
        }
        if (x > 0 && significance < 0) {
            throw new ErrorValueException(ErrorValue.NUM);
        }
        double q = x / significance;
        double r = up ? Math.ceil(q - 1e-12) : Math.floor(q + 1e-12);
        return r * significance;
    }

    private static String fixed(double x, int decimals, boolean commas, String prefix) {
        double rounded = DescriptiveStats.roundTo(x, decimals);
        java.text.DecimalFormat f = new java.text.DecimalFormat(commas ? "#,##0" : "0",
                java.text.DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumFractionDigits(Math.max(0, decimals));
        f.setMaximumFractionDigits(Math.max(0, decimals));
        String s = f.format(Math.abs(rounded));
        return (rounded < 0 ? "-" : "") + prefix + s;
    }

    /** CELL: what info asks of the reference's first cell, or of the formula's own cell. */
    private static Value cellInfo(String info, Value ref, EvalContext2 ctx) {
        if (ref instanceof AreaValue) {
            ref = ((AreaValue) ref).getCell(0, 0);
        } else if (ref == null && ctx instanceof EvalContext) {
            // without a workbook (a typed formula before it is stored) the cell counts as blank, as its references do
            ref = ctx.getWorkbook() == null ? EmptyValue.INSTANCE : new CellRefValue(new SheetWrapper(((EvalContext) ctx).getEngine(),
                    ctx.getSheetIndex()), ctx.getRowIndex(), ctx.getColumnIndex());
        }
        if (ref == EmptyValue.INSTANCE && (info.equals("contents") || info.equals("type"))) {
            return info.equals("type") ? new StringValue3("b") : ref;
        }
        if (!(ref instanceof CellRefValue)) {
            return ref instanceof ErrorValue ? ref : ErrorValue.VALUE;
        }
        CellRefValue cell = (CellRefValue) ref;
        switch (info) {
            case "row": return new NumberValue(cell.getRow() + 1);
            case "col": return new NumberValue(cell.getColumn() + 1);
            case "address": return new StringValue3(FormulaEvaluator5.cellText(cell.getRow(), cell.getColumn(), false, false));
            case "contents": return cell.getInnerValue();
            case "type": {
                Value v = cell.getInnerValue();
                return new StringValue3(v == EmptyValue.INSTANCE ? "b" : v instanceof StringValue3 ? "l" : "v");
            }
            case "filename": {
                // path[file]sheet, empty for a workbook not saved yet
                String path = ctx.getWorkbook() == null ? null : ctx.getWorkbook().getFileName();
                if (path == null || path.length() == 0) {
                    return StringValue3.EMPTY;
                }
                int name = path.lastIndexOf('/') + 1;
                return new StringValue3(path.substring(0, name) + "[" + path.substring(name) + "]"
                        + ctx.getWorkbook().getSheetName(cell.getSheet().getSheetIndex()));
            }
            case "width": return new NumberValue(cell.getSheet().getColumnWidth(cell.getColumn()) / 256);
            case "protect":
            case "prefix":
            case "format":
            case "color":
            case "parentheses": {
                Cell3 style = cell.getSheet().getCellFormat(cell.getRow(), cell.getColumn());
                if (style == null) {
                    return ErrorValue.VALUE;
                }
                if (info.equals("protect")) {
                    return new NumberValue(style.isLocked() ? 1 : 0);
                }
                if (info.equals("prefix")) {
                    // text's alignment: centre ^, right ", fill \, any other '
                    short align = style.getHorizontalAlignment();
                    return new StringValue3(!(cell.getInnerValue() instanceof StringValue3) ? ""
                            : align == 2 ? "^" : align == 3 ? "\"" : align == 4 ? "\\" : "'");
                }
                String code = formatCode(style.getFormatIndex(), style.getFormatString());
                return info.equals("format") ? new StringValue3(code)
                        : new NumberValue(info.equals("color") ? code.indexOf('-') < 0 ? 0 : 1 : code.endsWith("()") ? 1 : 0);
            }
            default: return ErrorValue.VALUE;
        }
    }

    /**
     * CELL's code of a number format: G (general, fraction, text), F, "," (thousands), C (currency), P or S with the
     * decimals, D1..D9 for dates and times; "-" after it when negatives show in a colour, "()" when positives or
     * negatives show in parentheses.
     */
    private static String formatCode(short index, String format) {
        String[] sections = new String[4];
        format = format == null ? "General" : format;
        int count = FormatSections.splitSections(format, sections);
        // the sections without quoted text, escapes other than parentheses, paddings and brackets other than a currency's
        String plain = "\"[^\"]*\"|\\\\[^()]|[_*].|\\[(?!\\$[^-\\]])[^\\]]*\\]";
        String first = count == 0 ? "" : sections[0].replaceAll(plain, "").toLowerCase(Locale.ENGLISH);
        String negative = count > 1 ? sections[1] : "";
        String code;
        switch (NumberFormatSpec.categoryOf(index, format)) {
            case GENERAL:
            case FRACTION:
            case TEXT:
                return "G";
            case DATE:
            case TIME:
            case DATE_TIME: {
                boolean year = first.indexOf('y') >= 0;
                boolean seconds = first.indexOf('s') >= 0;
                if (!year && first.indexOf('d') < 0 && (seconds || first.indexOf('h') >= 0)) {
                    return first.contains("am/pm") || first.contains("a/p") ? seconds ? "D6" : "D7" : seconds ? "D8" : "D9";
                }
                return !first.contains("mmm") ? year ? "D4" : "D5" : !year ? "D2" : first.indexOf('d') >= 0 ? "D1" : "D3";
            }
            case PERCENTAGE:
                code = "P";
                break;
            case SCIENTIC:
                code = "S";
                break;
            case CURRENCY:
                code = "C";
                break;
            default:
                code = first.matches(".*[$\u00a3\u00a5\u20ac\uffe5].*") ? "C" : first.indexOf(',') >= 0 ? "," : "F";
                break;
        }
        int point = first.indexOf('.');
        int decimals = 0;
        while (point >= 0 && point + 1 + decimals < first.length() && "0#?".indexOf(first.charAt(point + 1 + decimals)) >= 0) {
            decimals++;
        }
        code += decimals;
        if (negative.matches("(?is).*\\[(black|blue|cyan|green|magenta|red|white|yellow|color\\d+)].*")) {
            code += "-";
        }
        return (first + negative.replaceAll(plain, "")).indexOf('(') >= 0 ? code + "()" : code;
    }

    /** ASC and DBCS: full-width ASCII and the ideographic space as half-width, or the other way. */
    private static String width(String s, boolean full) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (full ? c > ' ' && c < 0x7f : c > 0xff00 && c < 0xff5f) {
                c = (char) (full ? c + 0xfee0 : c - 0xfee0);
            } else if (c == (full ? ' ' : '\u3000')) {
                c = full ? '\u3000' : ' ';
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** PERCENTRANK: the share of the sorted values below x, between two values in proportion. */
    private static double percentRank(double[] sorted, double x) {
        int n = sorted.length;
        if (n == 1) {
            return 1;
        }
        int below = 0;
        while (sorted[below] < x) {
            below++;
        }
        if (sorted[below] == x) {
            return below / (n - 1.0);
        }
        return (below - 1 + (x - sorted[below - 1]) / (sorted[below] - sorted[below - 1])) / (n - 1);
    }

    /** ROMAN: form 0 is classic; each further form up to 4 takes more subtractive pairs, as IM for 999. */
    private static String roman(int n, int form) {
        int[] values = {1000, 999, 995, 990, 950, 900, 500, 499, 495, 490, 450, 400, 100, 99, 95, 90, 50, 49, 45, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"M", "IM", "VM", "XM", "LM", "CM", "D", "ID", "VD", "XD", "LD", "CD", "C", "IC", "VC", "XC", "L",
            "IL", "VL", "XL", "X", "IX", "V", "IV", "I"};
        int[] leastForm = {0, 4, 3, 2, 1, 0, 0, 4, 3, 2, 1, 0, 0, 2, 1, 0, 0, 2, 1, 0, 0, 0, 0, 0, 0};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (leastForm[i] <= form && n >= values[i]) {
                sb.append(numerals[i]);
                n -= values[i];
            }
        }
        return sb.toString();
    }
}
