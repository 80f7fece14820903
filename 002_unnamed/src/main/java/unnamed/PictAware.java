/*
 * Marker type for picture handlers that take run properties through ContextAware.
 */
package unnamed;

interface PictAware extends ContextAware{

}
