/*
 * Marker type for symbol handlers that take run properties through ContextAware.
 */
package unnamed;

interface SymbolAware extends ContextAware {

}
