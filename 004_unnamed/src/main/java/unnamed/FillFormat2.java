/*
 * Mutable holder for one Fill, null until setFill assigns it.
 */
package unnamed;

public final class FillFormat2 {
    private Fill fill;

    public final Fill getFill() {
        return this.fill;
    }

    public final void setFill( Fill fill ) {
        this.fill = fill;
    }
}
