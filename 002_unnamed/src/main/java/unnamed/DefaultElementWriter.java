package unnamed;

/**
 * Concrete writer with the base behavior unchanged.
 */
final class DefaultElementWriter extends AbstractElementWriter
{
    DefaultElementWriter(DocumentListener docContext, PropertyMap propMap, Converter formatter) {
        super(docContext, propMap, formatter);
    }
}
