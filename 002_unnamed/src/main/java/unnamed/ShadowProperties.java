/*
 * DatedEntry subtype that adds no members of its own.
 */
package unnamed;

public abstract class ShadowProperties extends DatedEntry {
}
