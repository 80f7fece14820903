package unnamed;

/**
 * Inflection pattern codes of AuxiliaryIrregulars's words, index for index (see InflectionCodes).
 */
final class AuxiliaryCodes {
    static final int[] codes = InflectionCodes.forWords(AuxiliaryIrregulars.words);

    private AuxiliaryCodes() {
    }
}
