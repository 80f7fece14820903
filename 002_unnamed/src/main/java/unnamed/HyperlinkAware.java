/*
 * Marker type for hyperlink handlers that take run properties through ContextAware.
 */
package unnamed;

interface HyperlinkAware extends ContextAware{

}
