package unnamed;

/**
 * What the text selection tool holds as its selection: a text range (TextRange) or a whole text
 * body (ComponentHolder).
 */
public interface EditRange {
}
