package unnamed;

/**
 * Thrown by the unit conversions (UnitConverter3.convert) when a value cannot be converted between
 * two map modes; the layout formatters catch it and keep their previous measure.
 */
public class ConversionException extends Exception {
}
