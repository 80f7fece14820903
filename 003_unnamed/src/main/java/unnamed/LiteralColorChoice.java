/*
 * Adds a single string value to ColorChoice; the inherited transform list still works alongside
 * it.
 */
package unnamed;

public final class LiteralColorChoice extends ColorChoice {

    public String value;

}
