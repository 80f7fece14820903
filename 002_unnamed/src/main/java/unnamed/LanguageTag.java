/*
 * Abstract wrapper around one string value that subclasses provide.
 */
package unnamed;

public abstract class LanguageTag {

    public abstract String getValue();
}
