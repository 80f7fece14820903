/*
 * Adapts a tracked run-properties change to TableStyle. It maps the author to the label, the
 * numeric id to the right indent, the nested run properties to a new RunPropertiesAdapter, and the
 * date to the holder's Date. Each getter returns null when that part of the source is missing.
 */
package unnamed;

import java.util.Date;

/**
 * Revision info adapter
 */
public final class WrappedTrackInfo extends TableStyle {
    private RPrChangeNested source;

    public WrappedTrackInfo(RPrChangeNested source) {
        this.source = source;
    }

    @Override
    public final String getLabel() {
        return source.getAuthor();
    }

    @Override
    public final Long getIndentRight() {
        RawElement id = source.getId();
        // A missing id element gives null rather than a default such as zero.
        return id != null ? id.getLongValue() : null;
    }

    @Override
    public final RunProperties getCellStyle() {
        RunProperties3 props = source.getRPr();
        return props != null ? new RunPropertiesAdapter(props) : null;
    }

    @Override
    public final Date getDate() {
        DateHolder holder = source.getDate();
        return holder == null ? null : holder.getDate();
    }
}
