/*
 * Concrete element writer that adds nothing to the base class and only forwards its constructor
 * arguments.
 */
package unnamed;

final class DefaultElementWriter extends AbstractElementWriter
{
    DefaultElementWriter(TextDocument docContext, StyleIdRegistry propMap, Converter formatter) {
        super(docContext, propMap, formatter);
    }
}
