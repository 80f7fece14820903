/*
 * Lists seventeen icon set styles, each bound to a fixed integer tag running 1 to 17 in
 * declaration order.
 */
package unnamed;

public enum IconSetType {
    $3Arrows(1),
    $3ArrowsGray(2),
    $3Flags(3),
    $3TrafficLights1(4),
    $3TrafficLights2(5),
    $3Signs(6),
    $3Symbols(7),
    $3Symbols2(8),
    $4Arrows(9),
    $4ArrowsGray(10),
    $4RedToBlack(11),
    $4Rating(12),
    $4TrafficLights(13),
    $5Arrows(14),
    $5ArrowsGray(15),
    $5Rating(16),
    $5Quarters(17);

    public final int tag;

    private IconSetType(int tag) {
        this.tag = tag;
    }
}
