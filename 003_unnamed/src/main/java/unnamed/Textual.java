package unnamed;

/**
 * A formula value that has a text form.
 */
public interface Textual extends Value {

	String getText();
}
