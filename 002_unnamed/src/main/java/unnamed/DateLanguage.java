/*
 * Two-value enum that separates a bidirectional date language from a Latin one.
 */
package unnamed;

public enum DateLanguage {
	DateLanguageBidi,
	DateLanguageLatin;
}
