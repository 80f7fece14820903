/*
 * Adapts a TableCellPropertiesChange to OutlineProperties and exposes only the source's value,
 * through getName2. Label, right indent and date always return null, whatever the source holds.
 */
package unnamed;

import java.util.Date;

/**
 * Null-based text value wrapper
 */
public final class NullableTextWrapper extends OutlineProperties {
    private TableCellPropertiesChange source;

    public NullableTextWrapper(TableCellPropertiesChange source) {
        this.source = source;
    }

    @Override
    public final String getLabel() {
        return null;
    }

    @Override
    public final Long getIndentRight() {
        return null;
    }

    @Override
    public final String getName2() {
        return source.getValue();
    }

    @Override
    public final Date getDate() {
        return null;
    }
}
