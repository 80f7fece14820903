package unnamed;

/**
 * Writes a number as a fraction after a fraction format code such as "# ?/?" or "?/??": an
 * optional whole part, then the numerator over the closest denominator with no more digits than
 * the code's denominator has '?' marks, padded with spaces to the marks' width.
 */
final class MixedFractionWriter {
    private final String pattern;

    MixedFractionWriter(String pattern) {
        this.pattern = pattern;
    }

    final void write(StringBuffer out, Number number) {
        double value = number.doubleValue();
        int slash = pattern.indexOf('/');
        String left = pattern.substring(0, slash).trim();
        String right = pattern.substring(slash + 1).trim();
        int space = left.lastIndexOf(' ');
        boolean mixed = space > 0;
        int numWidth = count(mixed ? left.substring(space + 1) : left);
        int denWidth = Math.max(1, count(right));
        boolean negative = value < 0;
        double v = Math.abs(value);
        long whole = mixed ? (long) Math.floor(v) : 0;
        double fraction = v - whole;
        int maxDen = (int) Math.pow(10, denWidth) - 1;
        long bestNum = 0;
        int bestDen = 1;
        double bestErr = Double.MAX_VALUE;
        for (int den = 1; den <= maxDen; den++) {
            long num = Math.round(fraction * den);
            double err = Math.abs(fraction - (double) num / den);
            if (err < bestErr) {
                bestErr = err;
                bestNum = num;
                bestDen = den;
            }
        }
        if (mixed && bestNum == bestDen) {
            whole++;
            bestNum = 0;
        }
        if (negative && (whole != 0 || bestNum != 0))
            out.append('-');
        if (mixed && whole != 0)
            out.append(whole).append(' ');
        if (bestNum == 0 && mixed) {
            for (int i = 0; i < numWidth + 1 + denWidth; i++)
                out.append(' ');
            return;
        }
        String num = Long.toString(bestNum);
        for (int i = num.length(); i < numWidth; i++)
            out.append(' ');
        out.append(num).append('/');
        String den = Integer.toString(bestDen);
        out.append(den);
        for (int i = den.length(); i < denWidth; i++)
            out.append(' ');
    }

    private static int count(String part) {
        int n = 0;
        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);
            if (c == '?' || c == '#' || c == '0')
                n++;
        }
        return n;
    }
}
