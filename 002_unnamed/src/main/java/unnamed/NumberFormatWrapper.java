package unnamed;

import unnamed.PageRestartBase.PageRestart;

/**
 * Lightweight adapter exposing page-restart semantics derived from
 * a VerticalMerge element. The adapter lazily converts the
 * underlying code to a PageRestart enum instance and stores the
 * result in a field.
 *
 * This class holds a reference to the supplied element and performs
 * the conversion on demand.
 */
public final class NumberFormatWrapper extends ListFormatBase {

    private VerticalMerge source;
    private PageRestart cachedFormat;

    // Ensure the PageRestart lookup registry is initialised once.
    static {
        // The static block runs once, at class initialisation. If another class has already
        // initialised the PageRestart lookup, this block registers nothing.
        if (!PageRestart.isInitialized()) {
            PageRestart.initLookup();
            PageRestart.CONTINUE.register(1);
            PageRestart.RESTART.register(2);
        }
    }

    /**
     * Construct an adapter backed by the supplied VerticalMerge
     * element. The element reference is retained and the enum
     * conversion is performed lazily on demand.
     */
    NumberFormatWrapper(VerticalMerge per) {
        // The constructor is package-private, so only classes in this package can create
        // instances.
        super();
        source = per;
        cachedFormat = null;
    }

    /**
     * Return the mapped PageRestart enum instance derived from the
     * underlying VerticalMerge element. The conversion is performed
     * on every call and the result is stored in a field.
     */
    @Override
    public final PageRestart getPageRestart() {
        VerticalMerge per = source;
        NamedValue5 value = per.getValue();
        // An absent value returns null and leaves cachedFormat as it was.
        if (value == null) return null;

        // The raw code is used directly as the lookup key. With the codes from this class's static
        // block, 1 gives CONTINUE and 2 gives RESTART.
        int ird = value.code;
        PageRestart pr = PageRestart.fromInt(ird);
        cachedFormat = pr;
        return cachedFormat;
    }
}
