/*
 * Marker type for field-character handlers that take run properties through ContextAware.
 */
package unnamed;

interface FieldCharAware extends ContextAware{

}
