/*
 * Marker type for instruction-text handlers that take run properties through ContextAware.
 */
package unnamed;

interface InstrTextAware extends ContextAware{

}
