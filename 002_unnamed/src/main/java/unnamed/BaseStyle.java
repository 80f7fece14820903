package unnamed;

/**
 * Root of the read-only views of document model values (DeprecatedStyle and its subclasses).
 */
public abstract class BaseStyle {
}
