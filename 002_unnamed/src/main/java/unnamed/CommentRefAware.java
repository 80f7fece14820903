/*
 * Marker type grouping comment-reference handlers that take run properties through ContextAware.
 */
package unnamed;

interface CommentRefAware extends ContextAware{

}
