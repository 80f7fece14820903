/*
 * Holds a row's PropertySet2, initially the shared PropertySet2.EMPTY, replaced only by setProps.
 */
package unnamed;

public final class RowProps {
    private PropertySet2 props;

    public RowProps() {
        this.props = PropertySet2.EMPTY;
    }

    public final PropertySet2 getProps() {
        return this.props;
    }

    public final void setProps(PropertySet2 props) {
        this.props = props;
    }
}
