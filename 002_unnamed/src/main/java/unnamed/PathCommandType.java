package unnamed;

/**
 * The commands of a VML path (v:shape path, v:shapetype path), by their letters: moveto,
 * lineto, curveto, close, end, their relative forms, no fill/no stroke, the arc, quadrant and
 * quadratic commands, and the ha..hi extensions.
 */
public enum PathCommandType {
    M("m"), L("l"), C("c"), X("x"), E("e"), R("r"), T("t"), V("v"),
    NF("nf"), NS("ns"), AE("ae"), AL("al"), AT("at"), AR("ar"), WA("wa"), WR("wr"),
    QX("qx"), QY("qy"), QB("qb"),
    HA("ha"), HB("hb"), HC("hc"), HD("hd"), HE("he"), HF("hf"), HG("hg"), HH("hh"), HI("hi");

    final String letters;

    PathCommandType(String letters) {
        this.letters = letters;
    }

    /** The command written with these letters, or null. */
    static PathCommandType forLetters(String letters) {
        for (PathCommandType type : values()) {
            if (type.letters.equals(letters)) {
                return type;
            }
        }
        return null;
    }
}
