/*
 * Pairs a transition effect with a speed setting and exposes the effect's transition type.
 */
package unnamed;

public final class ChartHolder {

    private TransitionEffect chart;
    private Speed quality;

    public ChartHolder(TransitionEffect chart, Speed quality) {
        this.chart = chart;
        this.quality = quality;
    }

    public final TransitionEffect getChart() {
        return chart;
    }

    public final Speed getQuality() {
        return quality;
    }

    public final TransitionType getTransition() {
        return chart.getTransitionType();
    }

    /**
     * A null speed becomes FAST here, while the constructor stores whatever it is given.
     */
    public final void setQuality(Speed quality) {
        if (quality == null) {
            this.quality = Speed.FAST;
        } else {
            this.quality = quality;
        }
    }

}
