/*
 * Marker type for text-box handlers that take run properties through ContextAware.
 */
package unnamed;

interface TextBoxAware extends ContextAware{

}
