package unnamed;

import java.util.Date;

/**
 * Lightweight adapter exposing small scalar properties and a
 * mapped date value from a RevisionMark element. The
 * adapter retains the supplied element and performs calculations
 * lazily when accessors are invoked. Date values delegate to
 * the contained DateHolder when present.
 */
public final class DateWrapper extends DatedEntry {

    private RevisionMark source;

    /**
     * Construct an adapter backed by the supplied RevisionMark
     * element. The element reference is stored and used for
     * on-demand property evaluation; no eager extraction is
     * performed.
     */
    public DateWrapper(RevisionMark rdata) {
        super();
        source = rdata;
    }

    @Override
    public final String getLabel() {
        RevisionMark xfld = source;
        return xfld.getAuthor();
    }

    @Override
    public final Long getIndentRight() {
        RevisionMark ipp = source;
        RawElement ielem = ipp.getId();
        // A missing indent element yields null rather than a default number.
        return ielem != null ? ielem.getLongValue() : null;
    }

    @Override
    public final String getName2() {
        RevisionMark ipp = source;
        return ipp.getValue();
    }

    @Override
    public final Date getDate() {
        RevisionMark ref = source;
        DateHolder dh = ref.getDate();
        // An absent date holder gives null. The date is fetched again on each call, so changes to
        // the element are seen.
        if (dh == null) return null;
        // Value extracted from DateHolder.
        return dh.getDateValue();
    }
}
