/*
 * Holds an ordered list of colour transforms, each pairing a transform kind with a string value;
 * addTransform appends, and size and getTransform read them back by position in insertion order.
 */
package unnamed;

import java.util.ArrayList;

public class ColorChoice {
    ArrayList<ColorTransform> transforms = new ArrayList<ColorTransform>();

    public final void addTransform(ColorTransformType type, String value) {
        ColorTransform transform = new ColorTransform();
        transform.type = type;
        transform.value = value;
        this.transforms.add(transform);
    }

    public final int size() {
        // The list is created with the object but the field is not final, so code in the package
        // may replace it; a null list reads as size 0.
        return (this.transforms == null) ? 0 : this.transforms.size();
    }

    public final ColorTransform getTransform(int index) {
        // Returns null for a null list; otherwise ArrayList.get throws IndexOutOfBoundsException
        // for any index outside 0 to size() minus one.
        return (this.transforms == null) ? null : this.transforms.get(index);
    }

    /**
     * Inner class, so each transform needs an enclosing ColorChoice, which addTransform supplies.
     */
    public final class ColorTransform{
        public ColorTransformType type;
        public String value;
    }

    /**
     * Tags run 1 to 28 in declaration order, so each tag equals ordinal() plus one.
     */
    public static enum ColorTransformType {
        alpha(1),
        alphaMod(2),
        alphaOff(3),
        blue(4),
        blueMod(5),
        blueOff(6),
        comp(7),
        gamma(8),
        gray(9),
        green(10),
        greenMod(11),
        greenOff(12),
        hue(13),
        hueMod(14),
        hueOff(15),
        inv(16),
        invGamma(17),
        lum(18),
        lumMod(19),
        lumOff(20),
        red(21),
        redMod(22),
        refOff(23),
        sat(24),
        satMod(25),
        satOff(26),
        shade(27),
        tint(28);
        public final int tag;

        private ColorTransformType(int tag) {
            this.tag = tag;
        }
    }
}
