/*
 * Converts lengths between map units by passing through EMUs, with fixed EMU factors per unit and
 * Platform2's DPI for the pixel units. convert scales val by the factor of unitTo in toEmus, then
 * divides by the factor of unitFrom, so the result is val * factor(unitTo) / factor(unitFrom). A
 * pixel unit in either position needs a non-null platform, or StateException is thrown.
 */
package unnamed;

public final class UnitConverter3 {
    /**
     * Returns val multiplied by the EMU factor of unitFrom. Example: 2 MAP_CM gives 2 * 360000 =
     * 720000. Units without a case give 0.
     */
    private static double toEmus(MapMode unitFrom, float val, Platform2 platform) {
        double mapping = 1;

        switch (unitFrom) {
            case MAP_EMU:
                mapping = 1;
                break;
            case MAP_100TH_POINT:
                mapping = 127;
                break;
            case MAP_POINT:
                mapping = 12700;
                break;
            case MAP_TWIP:
                mapping = 635;
                break;
            case MAP_CM:
                mapping = 360000;
                break;
            case MAP_INCH:
                mapping = 914400;
                break;
            case MAP_MM:
                mapping = 36000;
                break;
            case MAP_PIXELX:
                if (platform == null)
                    throw new StateException();
                // A pixel is 72 / DPI points of 12700 EMUs each; with a DPI of 96, one pixel is
                // 9525 EMUs.
                mapping = 12700 * (72.0 / Platform2.getDpiX());
                break;
            case MAP_PIXELY:
                if (platform == null)
                    throw new StateException();
                mapping = 12700 * (72.0 / Platform2.getDpiY());
                break;
            case MAP_SP:
                mapping  = 5715;
                break;
            default:
                mapping = 0;
                break;
        }

        return mapping * val;
    }

    public static float convert(MapMode unitFrom, MapMode unitTo, float val)
            throws ConversionException {
        // No platform is passed, so a pixel unit in either position throws StateException.
        return convert(unitFrom, unitTo, val, null);
    }

    public static float convert(MapMode unitFrom, MapMode unitTo, float val, Platform2 platform) {
        double mapping = 1;

        float result;
        // MAP_EMU has a factor of 1, so it needs no second step and has no case in the switch
        // below.
        if (unitFrom == MapMode.MAP_EMU) {
            // val is given in unitTo; converting it to EMU is enough
            result = (float) toEmus(unitTo, val, platform);
        } else {
            // convert val from unitTo to EMU, then from EMU to unitFrom
            double temp = toEmus(unitTo, val, platform);
            // Example: unitFrom MAP_POINT, unitTo MAP_INCH and val 1 give 914400 EMUs from toEmus,
            // and multiplying by 1 / 12700 gives 72.
            switch (unitFrom) {
                case MAP_100TH_POINT:
                    mapping = 1 / 127d;
                    break;
                case MAP_POINT:
                    mapping = 1 / 12700d;
                    break;
                case MAP_TWIP:
                    mapping = 1 / 635d;
                    break;
                case MAP_CM:
                    mapping = 1 / 360000d;
                    break;
                case MAP_INCH:
                    mapping = 1 / 914400d;
                    break;
                case MAP_MM:
                    mapping = 1 / 36000d;
                    break;
                case MAP_PIXELX:
                    if (platform == null)
                        throw new StateException();
                    // This is the inverse of the pixel factor in toEmus; the platform is only
                    // checked for null, and the DPI comes from Platform2's static getters.
                    mapping = (Platform2.getDpiX() / 72.0) / 12700d;
                    break;
                case MAP_PIXELY:
                    if (platform == null)
                        throw new StateException();
                    mapping = (Platform2.getDpiY() / 72.0) / 12700d;
                    break;
                case MAP_SP:
                    mapping  = 1 / 5715d;
                    break;
                // A unitFrom without a case gives mapping 0 and so a result of 0, as does a unitTo
                // without a case in toEmus.
                default:
                    mapping = 0;
                    break;
            }

            // Results in pixel units are rounded to the nearest whole number, while other units
            // keep their fraction.
            if (unitFrom == MapMode.MAP_PIXELX
                    || unitFrom == MapMode.MAP_PIXELY)
                result = (int) Math.round(mapping * temp);
            else
                result = (float) (mapping * temp);
        }

        return result;
    }
}
