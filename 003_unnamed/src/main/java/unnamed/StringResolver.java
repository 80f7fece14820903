/*
 * Produces a name string from a reference resolver and number-format symbols.
 */
package unnamed;

public interface StringResolver {
    public String resolveName(ReferenceResolver resolver, NumberFormatSymbols symbols);
}
