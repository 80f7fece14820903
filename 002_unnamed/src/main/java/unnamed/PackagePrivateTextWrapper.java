/*
 * Adapts a TableRowPropertiesChange to ShadowProperties; getName2 returns the source's value and
 * the other three getters always return null. The constructor is package-private, so instances are
 * created inside package unnamed, as LazyInfoView.getShadow does.
 */
package unnamed;

import java.util.Date;

/**
 * Package-private text wrapper
 */
public final class PackagePrivateTextWrapper extends ShadowProperties {
    private TableRowPropertiesChange source;

    PackagePrivateTextWrapper(TableRowPropertiesChange source) {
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
