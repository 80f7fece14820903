/*
 * Predicate contract: matches reports whether a target meets its test.
 */
package unnamed;

public abstract interface ObjectMatcher {
	abstract boolean matches(Object target);
}
