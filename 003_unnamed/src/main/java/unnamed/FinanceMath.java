package unnamed;

/**
 * The time-value-of-money and depreciation formulas of the financial functions. Money paid out
 * is negative, as in the spreadsheet; type true means payments at the start of each period. The
 * method names are those the function classes call; each comment says which function it serves.
 */
public final class FinanceMath {

    private static final int MAX_ITERATIONS = 100;
    private static final double PRECISION = 1e-10;

    private FinanceMath() {
    }

    /** FV: the value after nper periods of payment pmt on a present value pv. */
    static double futureValue(double rate, double nper, double pmt, double pv, boolean type) {
        if (rate == 0) {
            return -(pv + pmt * nper);
        }
        double growth = Math.pow(1 + rate, nper);
        return -(pv * growth + pmt * (1 + (type ? rate : 0)) * (growth - 1) / rate);
    }

    /** PMT: the payment that turns pv into fv in nper periods. */
    static double periodicPayment(double rate, double nper, double pv, double fv, boolean type) {
        if (rate == 0) {
            return -(pv + fv) / nper;
        }
        double growth = Math.pow(1 + rate, nper);
        return -rate * (pv * growth + fv) / ((1 + (type ? rate : 0)) * (growth - 1));
    }

    /** IPMT: the interest part of the payment of period per. */
    public static double rate(double rate, double per, double nper, double pv, double fv, boolean type) {
        double pmt = periodicPayment(rate, nper, pv, fv, type);
        if (per == 1 && type) {
            return 0;
        }
        double interest = futureValue(rate, per - 1, pmt, pv, type) * rate;
        return type ? interest / (1 + rate) : interest;
    }

    /** PPMT: the principal part of the payment of period per. */
    public static double payment(double rate, double per, double nper, double pv, double fv, boolean type) {
        return periodicPayment(rate, nper, pv, fv, type) - rate(rate, per, nper, pv, fv, type);
    }

    /** RATE: the rate per period, by Newton's method from guess; #NUM! when it does not settle. */
    public static double rateWithGuess(double nper, double pmt, double pv, double fv, boolean type, double guess)
            throws ErrorValueException {
        double r = guess;
        for (int i = 0; i < MAX_ITERATIONS; i++) {
            double f = futureValue(r, nper, pmt, pv, type) - fv;
            double h = Math.max(1e-7, Math.abs(r) * 1e-7);
            double slope = (futureValue(r + h, nper, pmt, pv, type) - futureValue(r - h, nper, pmt, pv, type)) / (2 * h);
            if (slope == 0 || Double.isNaN(slope)) {
                break;
            }
            double next = r - f / slope;
            if (Math.abs(next - r) < PRECISION) {
                return next;
            }
            r = next;
        }
        throw new ErrorValueException(ErrorValue.NUM);
    }

    /** IRR: the rate at which the cash flows are worth nothing, from guess. */
    public static double irr(double[] flows, double guess) throws ErrorValueException {
        double r = guess;
        for (int i = 0; i < MAX_ITERATIONS; i++) {
            double value = 0;
            double slope = 0;
            for (int k = 0; k < flows.length; k++) {
                value += flows[k] / Math.pow(1 + r, k);
                slope -= k * flows[k] / Math.pow(1 + r, k + 1);
            }
            if (slope == 0) {
                break;
            }
            double next = r - value / slope;
            if (Math.abs(next - r) < PRECISION) {
                return next;
            }
            r = next;
        }
        throw new ErrorValueException(ErrorValue.NUM);
    }

    /** SLN: the depreciation of each period, straight line. */
    public static double straightLine(double cost, double salvage, double life) {
        return (cost - salvage) / life;
    }

    /** SYD: the depreciation of period per by the sum of the years' digits. */
    public static double decliningBalance(double cost, double salvage, double life, double per) {
        return (cost - salvage) * (life - per + 1) * 2 / (life * (life + 1));
    }

    /** ISPMT: the interest paid in period per of a loan repaid in equal parts. */
    public static double sumOfYearsDigits(double rate, double per, double nper, double pv) {
        return pv * rate * (per / nper - 1);
    }

    /** DDB: the depreciation of period per at factor times the straight-line rate. */
    public static double doubleDeclining(double cost, double salvage, double life, double per, double factor)
            throws ErrorValueException {
        if (cost < 0 || salvage < 0 || life <= 0 || per <= 0 || per > life || factor <= 0) {
            throw new ErrorValueException(ErrorValue.NUM);
        }
        double value = cost;
        double depreciation = 0;
        for (int i = 1; i <= Math.ceil(per); i++) {
            depreciation = Math.max(0, Math.min(value * factor / life, value - salvage));
            value -= depreciation;
        }
        return depreciation;
    }

    /** DB: the depreciation of period per at a fixed rate; month is the months of the first year. */
    public static double fixedDeclining(double cost, double salvage, double life, double per, double month)
            throws ErrorValueException {
        if (cost < 0 || salvage < 0 || life <= 0 || per <= 0 || month < 1 || month > 12 || per > life + 1) {
            throw new ErrorValueException(ErrorValue.NUM);
        }
        if (cost == 0) {
            return 0;
        }
        double rate = DescriptiveStats.roundTo(1 - Math.pow(salvage / cost, 1 / life), 3);
        double total = cost * rate * month / 12;
        double depreciation = total;
        for (int i = 2; i <= (int) per; i++) {
            depreciation = i == (int) life + 1 ? (cost - total) * rate * (12 - month) / 12 : (cost - total) * rate;
            total += depreciation;
        }
        return depreciation;
    }

    /**
     * VDB: the depreciation from period start to period end at factor times the straight-line
     * rate, changing to straight line once that is more (unless noSwitch). Parts of periods count
     * in proportion.
     */
    public static double cumulative(double cost, double salvage, double life, double start, double end, double factor,
            boolean noSwitch) {
        double value = cost;
        double total = 0;
        boolean straight = false;
        int periods = (int) Math.ceil(end);
        for (int i = 0; i < periods; i++) {
            double depreciation;
            double declining = Math.min(value * factor / life, Math.max(0, value - salvage));
            double left = life - i;
            double line = left > 0 ? Math.max(0, (value - salvage) / left) : 0;
            if (!noSwitch && (straight || line > declining)) {
                straight = true;
                depreciation = line;
            } else {
                depreciation = declining;
            }
            double from = Math.max(start, i);
            double to = Math.min(end, i + 1);
            if (to > from) {
                total += depreciation * (to - from);
            }
            value -= depreciation;
        }
        return total;
    }
}
