/*
 * Converts the four edges of a RectangleOffsets into Float fractions for SpacingSettings. Each
 * getter returns null for a missing edge and otherwise passes the edge to toFloat. toFloat prefers
 * the long form and uses the float form only when the long is absent.
 */
package unnamed;

/**
 * Percentage-based adapter
 */
public final class WrappedRatioInfo extends SpacingSettings {
    private RectangleOffsets source;

    // Uses the long value divided by 100000 when present, else the float value divided by 100.
    private static Float toFloat(RectangleCoordinate element) {
        Long aLong = element.getLong();
        if (aLong != null) {
            // Example: a getLong of 50000 gives 50000 / 100000F = 0.5; the float divisor keeps the
            // fraction instead of truncating to 0.
            return aLong / 100_000F;
        }
        element.getFloat();
        // Reached only when getLong is null; a float of 25 gives 0.25, the same scale as 25000
        // through the long branch.
        return element.getFloat() / 100F;
    }

    public WrappedRatioInfo(RectangleOffsets source) {
        this.source = source;
    }

    @Override
    public final Float getTopSpacing() {
        RectangleCoordinate top = source.getTop();
        return top == null ? null : toFloat(top);
    }

    @Override
    public final Float getBottomSpacing() {
        RectangleCoordinate bottom = source.getBottom();
        return bottom == null ? null : toFloat(bottom);
    }

    @Override
    public final Float getLeftSpacing() {
        RectangleCoordinate left = source.getLeft();
        return left == null ? null : toFloat(left);
    }

    @Override
    public final Float getRightSpacing() {
        RectangleCoordinate right = source.getRight();
        return right == null ? null : toFloat(right);
    }
}
