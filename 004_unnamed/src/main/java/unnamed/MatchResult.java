package unnamed;

/**
 * Enum for package object matches.
 */
public enum MatchResult {
	
	/**
	 * The two outcomes PresentationPackage.compareEntry can report.
	 */
	CompleteMatch,
	NotMatch;
}
