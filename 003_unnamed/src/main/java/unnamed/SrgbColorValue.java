/*
 * sRGB color given as a hex string and packed to an int by ColorUtil2.parseHexColor. Only the
 * first transform is examined, and only tag 1 changes the string that is parsed.
 */
package unnamed;

public final class SrgbColorValue extends ColorChoice {
    public int getColor () {
        if (size () != 0) {
            ColorTransform ct = getTransform (0);

            switch (ct.type.tag) {
                case 1: {
                    String alphaVal = ct.value;

                    // For example, value "50000" gives 0.5 * 255 = 127.5, which is truncated to
                    // 127 and becomes hex "7f"; this is prepended to form an eight-digit string.
                    int alpha = (int) (Integer.valueOf (alphaVal).intValue () / 100000.0 * 255.0);

                    // The alpha prefix must be two hex digits wide
                    String alphaHex = Integer.toHexString (alpha);

                    if (alphaHex.length () < 2) {
                        alphaHex = "0" + alphaHex;
                    }

                    return ColorUtil2.parseHexColor (alphaHex + hexValue);
                }

                default: {
                    break;
                }
            }
        }

        return ColorUtil2.parseHexColor (hexValue);
    }

    public String hexValue;
}
