/*
 * Marker type for drawing handlers that take run properties through ContextAware.
 */
package unnamed;

interface DrawingAware extends ContextAware{

}
