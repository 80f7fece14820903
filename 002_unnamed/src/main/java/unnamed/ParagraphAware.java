/*
 * Marker type for paragraph handlers that take run properties through ContextAware.
 */
package unnamed;

interface ParagraphAware extends ContextAware{

}
