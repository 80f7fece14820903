package unnamed;

/**
 * A reference to one cell met while a formula is evaluated.
 */
public interface ReferenceValue extends Value {

	/**
	 * The value of the referenced cell.
	 */
	Value getInnerValue();
}
