package unnamed;

/**
 * No fields or methods; each constant only names a list compatibility mode.
 */
public enum ListBehavior {
	// For Word 8.0 compatible lists
	kWord8ListBehavior,

	// For Word 9.0 compatible lists
	kWord9ListBehavior,

	// For Word 10.0 compatible lists
	kWord10ListBehavior
}
